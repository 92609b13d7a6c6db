/*
 * Background task that reads the device image store newest first and groups each kept image into
 * albums. A leading "All Photos" album holds every kept image, followed by one album per bucket id
 * in order of first appearance. When the scan ends, a UI-thread step installs the album list and
 * fills a three-column photo grid with the All Photos records. It reads and writes the owning
 * PhotoPickerFragment's activity, recycler, adapter and listener fields.
 */
package app.photopicker;

import android.database.Cursor;
import android.provider.MediaStore;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.model.Record;
import app.model.Subscription;
import app.jalvomex.picker.AlbumAdapter;
import app.jalvomex.picker.MediaAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class MediaLoader implements Runnable{

    public final PhotoPickerFragment fragment;
    public MediaLoader(PhotoPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ArrayList<Subscription> users = new ArrayList<>();
        Cursor cursor = null;

        HashMap<Integer, Subscription> usersMap = new HashMap<>();
        // Images whose path starts with this prefix mark the album that gets moved to second
        // place.
        String albumPath = fragment.activity.getExternalCacheDir().getAbsolutePath() + "/Camera/";
        Integer cameraBucketId = null;

        try {
            // An empty selection returns every image row. Sorting on date taken descending keeps
            // All Photos and each album newest first.
            cursor = MediaStore.Images.Media.query(fragment.activity.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PhotoPickerFragment.PROJECTION, "", null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
            if (cursor != null) {
                int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                int bucketIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                int bucketNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int dateColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
                // The Video column constants name the same columns as PROJECTION, so they index
                // these image rows.
                int urlColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                int orientationColumn = cursor.getColumnIndex(MediaStore.Video.Media.ORIENTATION);

                while (cursor.moveToNext()) {
                    int id = cursor.getInt(idColumn);
                    int bucketId = cursor.getInt(bucketIdColumn);
                    String bucketName = cursor.getString(bucketNameColumn);
                    String path = cursor.getString(urlColumn);
                    long date = cursor.getLong(dateColumn);
                    cursor.getInt(orientationColumn);

                    if(path!=null && path.length()!=0) {
                        File file = new File(path);


                        String filename = file.getName();

                        // Only a lowercase .mp4 suffix is excluded; every other file name is kept.
                        if (!filename.endsWith(".mp4") ) {

                            Record record = new Record(bucketId, id, date, path, 0L);
                            Subscription user = null;
                            // "All Photos" is created on the first kept image, so users stays
                            // empty when nothing matches.
                            if (users.isEmpty()) {
                                user = new Subscription(0, "All Photos", record);
                                users.add(0, user);
                            } else {
                                user = users.get(0);
                            }
                            // The same Record object is added to both All Photos and its bucket's
                            // album.
                            user.listeners.add(record);

                            // usersMap makes each bucket id produce one album, even if its rows
                            // are not adjacent.
                            user = usersMap.get(bucketId);
                            if (user == null) {
                                user = new Subscription(bucketId, bucketName, record);
                                usersMap.put(bucketId, user);

                                // The first album under the cache camera folder goes right after "All Photos"
                                if (cameraBucketId == null && albumPath != null && path.startsWith(albumPath)) {
                                    // All Photos always sits at index 0 here, so this lands right
                                    // after it. Example: buckets seen as A, Camera, B give All
                                    // Photos, Camera, A, B.
                                    users.add(1, user);
                                    cameraBucketId = bucketId;
                                } else {
                                    users.add(user);
                                }
                            }
                            user.listeners.add(record);

                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure stops the scan, but the UI step below still runs with the albums gathered
            // so far.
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
        // Android views may only be touched on the main thread, so adapters are installed through
        // runOnUiThread.
        fragment.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.albumRecycler.setLayoutManager(new LinearLayoutManager(fragment.activity));
                fragment.albumAdapter = new AlbumAdapter(fragment.activity, users, fragment.albumListener);
                fragment.albumRecycler.setAdapter(fragment.albumAdapter);

                // Now show photos for All Albums in MediaRecyclerview.
                fragment.mediaRecycler.setLayoutManager(new GridLayoutManager(fragment.activity, 3));
                // With no albums, the grid gets an empty list instead of reading index 0.
                fragment.mediaAdapter = new MediaAdapter(fragment.activity, users.isEmpty() ? new ArrayList<Record>() : users.get(0).listeners, true, fragment.photoListener);
                fragment.mediaRecycler.setAdapter(fragment.mediaAdapter);
            }
        });

    }
}
