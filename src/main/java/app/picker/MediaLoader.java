/*
 * Queries every image in the device's MediaStore, newest first, and groups the rows into albums
 * for the picker. run builds a synthetic "All Photos" album that holds every record, plus one
 * album per bucket id. It then posts a UI task that fills the album list and shows the first album
 * in a three-column grid. The album list is built away from the views and is read only inside the
 * posted task. The activity's recycler views, listeners and image projection must exist before run
 * is called.
 */
package app.picker;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaltenor.lyricalvideo.mediaPicker.MediaPickerActivity;

import app.picker.adapter.AlbumAdapter;
import app.picker.adapter.MediaAdapter;
import app.model.Record;
import app.model.Subscription;

import java.util.ArrayList;
import java.util.HashMap;

// Loads all images from the device and groups them into albums
public class MediaLoader implements Runnable {

    /**
     * Supplies the content resolver, the cache dir, the projection and every view the result is
     * pushed into.
     */
    public final MediaPickerActivity activity;

    public MediaLoader(MediaPickerActivity activity) {
        this.activity = activity;
    }


    public void run() {
        final ArrayList<Subscription> albums = new ArrayList<>();
        HashMap<Integer, Subscription> albumMap = new HashMap<>();
        // The first new album whose image path starts with this folder under the external cache
        // dir is promoted to position 1.
        String cameraPath = activity.getExternalCacheDir().getAbsolutePath() + "/Camera/";
        Cursor cursor = null;
        Subscription allMedia = null;
        try {
            // An empty selection with no args means no filter. DATE_TAKEN DESC puts the newest
            // image first, so the first record seen for any album is its newest.
            cursor = MediaStore.Images.Media.query(activity.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaPickerActivity.imageProjection, "", null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
            if (cursor != null) {
                int columnIdIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                int bucketIdColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                int bucketNameColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int dateTakenIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
                int orientationIndex = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
                // Stays null until the first camera-folder album is found, so at most one album is
                // promoted.
                Integer cameraAlbumId = null;
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(columnIdIndex);
                    int albumId = cursor.getInt(bucketIdColumnIndex);
                    String albumName = cursor.getString(bucketNameColumnIndex);

                    String path = cursor.getString(dataIndex);
                    long dateTaken = cursor.getLong(dateTakenIndex);
                    int orientation = cursor.getInt(orientationIndex);
                    // Rows without a file path are dropped before they reach any album, so no
                    // album counts them.
                    if (path == null || path.length() == 0) continue;
                    Record media = new Record(albumId, id, dateTaken, path, 0L);
                    // Created on the first usable row, so when there are no images there is no All
                    // Photos entry and albums stays empty.
                    if (allMedia == null) {
                        allMedia = new Subscription(0, "All Photos", media);
                        albums.add(0, allMedia);
                    }
                    allMedia.listeners.add(media);

                    // Bucket ids key the map, so later rows of a known bucket only append to that
                    // album's list.
                    Subscription albumEntry = albumMap.get(albumId);
                    if (albumEntry == null) {
                        albumEntry = new Subscription(albumId, albumName, media);
                        albumMap.put(albumId, albumEntry);
                        // All Photos is already at index 0 here, so add(1) is in range. Other new
                        // albums are appended in the order their newest image appears.
                        if (cameraAlbumId == null && cameraPath != null && path.startsWith(cameraPath)) {
                            cameraAlbumId = albumId;
                            albums.add(1, albumEntry);// Album in the app's camera folder goes right under "All Photos"
                        } else {
                            albums.add(albumEntry);
                        }
                    }
                    albumEntry.listeners.add(media);
                }
            }
        } catch (Exception e) {
            // A failing query or row read ends the scan and is swallowed, and the albums found so
            // far are still shown.
            e.toString();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.toString();
                }
            }
        }

        //Set up UI on main thread
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides the loading animation whether or not any album was found.
                activity.lottieAnimation.setVisibility(View.GONE);

                // Initialize album list RecyclerView
                activity.albumRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                activity.albumAdapter = new AlbumAdapter(activity, albums, activity.albumListener);
                activity.albumRecyclerView.setAdapter(activity.albumAdapter);

                // Initialize media list RecyclerView with "All Photos" by default
                activity.mediaRecyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
                // Index 0 is All Photos whenever any image was found.
                activity.mediaAdapter = new MediaAdapter(activity, albums.isEmpty() ? new ArrayList<Record>() : albums.get(0).listeners, activity.isImageMode, activity.mediaSelectListener);
                activity.mediaRecyclerView.setAdapter(activity.mediaAdapter);

            }
        });
    }
}
