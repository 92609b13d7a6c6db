/*
 * Scans the device's videos, builds the picker's album list, then shows it. The query runs on
 * whatever thread runs this task. Each kept video goes into an "All Videos" album at index 0 and
 * into an album for its bucket. The first bucket found under the app's external cache "Camera"
 * folder is moved to index 1. Once the cursor is closed, the views are set up on the UI thread,
 * with the grid showing the first album's videos.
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class MediaScanTask implements Runnable {
    public final MediaPickerActivity activity;

    public MediaScanTask(MediaPickerActivity mediaPickerActivity) {
        this.activity = mediaPickerActivity;
    }

    @Override
    public void run() {
        // Holds the albums in display order; bucketMap maps each bucket id to its album, so a
        // bucket gets one album however many videos it has.
        ArrayList albums = new ArrayList();
        HashMap bucketMap = new HashMap();
        // Stays null until the camera album is placed; after that, every new bucket is appended.
        Integer cameraId = null;
        Subscription allVideos = null;
        Cursor cursor = null;
        File cameraFilePath = this.activity.getExternalCacheDir();
        String cameraFileStr = cameraFilePath.getAbsolutePath() + "/Camera/";
        try {
            // Rows come newest first by date taken, so "All Videos" and each bucket list their
            // videos in that order.
            cursor = MediaStore.Images.Media.query(this.activity.getContentResolver(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaPickerActivity.videoProjection, "", null, "datetaken DESC");
            if (cursor != null) {
                int idColumn = cursor.getColumnIndex("_id");
                int bucketIdColumn = cursor.getColumnIndex("bucket_id");
                int bucketNameColumn = cursor.getColumnIndex("bucket_display_name");
                int dataColumn = cursor.getColumnIndex("_data");
                int durationColumn = cursor.getColumnIndex("duration");
                while (cursor.moveToNext()) {
                    int videoId = cursor.getInt(idColumn);
                    int bucketId = cursor.getInt(bucketIdColumn);
                    String bucketName = cursor.getString(bucketNameColumn);
                    String videoPath = cursor.getString(dataColumn);
                    long duration = cursor.getLong(durationColumn);
                    // Videos without a file path or whose formatted duration is "00:00" are left
                    // out of every album.
                    if (videoPath != null && !this.activity.formatDuration(duration).equals("00:00")) {
                        // The modified time comes from the file on disk, not from the cursor.
                        Record mediaModel = new Record(bucketId, videoId, new File(videoPath).lastModified(), videoPath, duration);
                        // The album is created with the first kept video and id 0, so it only
                        // appears when at least one video passes the filter.
                        if (allVideos == null) {
                            allVideos = new Subscription(0, "All Videos", mediaModel);
                            albums.add(0, allVideos);
                        }
                        allVideos.listeners.add(mediaModel);
                        Subscription bucketAlbum = (Subscription) bucketMap.get(Integer.valueOf(bucketId));
                        if (bucketAlbum == null) {
                            bucketAlbum = new Subscription(bucketId, bucketName, mediaModel);
                            bucketMap.put(Integer.valueOf(bucketId), bucketAlbum);
                            // The first album in the app's camera folder is placed right after "All Videos".
                            if (cameraId != null || cameraFileStr == null || videoPath == null || !videoPath.startsWith(cameraFileStr)) {
                                albums.add(bucketAlbum);
                            } else {
                                cameraId = Integer.valueOf(bucketId);
                                albums.add(1, bucketAlbum);
                            }
                        }
                        // Each kept video is added twice, once to "All Videos" and once to its
                        // bucket.
                        bucketAlbum.listeners.add(mediaModel);
                    }
                }
            }
        } catch (Exception e2) {
            e2.toString();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.toString();
            }
        }
        // Views may only be touched on the UI thread, so every view change goes through
        // runOnUiThread.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The loading animation is hidden even when nothing was found; with no albums,
                // both lists are left without adapters.
                MediaScanTask.this.activity.lottieAnimation.setVisibility(View.GONE);
                ArrayList list = albums;
                if (list != null && list.size() != 0) {
                    // The album list is vertical and not reversed.
                    MediaScanTask.this.activity.albumRecyclerView.setLayoutManager(new LinearLayoutManager(MediaScanTask.this.activity, 1, false));
                    MediaPickerActivity mediaPickerActivity = MediaScanTask.this.activity;
                    mediaPickerActivity.albumAdapter = new AlbumAdapter(mediaPickerActivity, albums, mediaPickerActivity.albumListener);
                    MediaPickerActivity mediaPickerActivity2 = MediaScanTask.this.activity;
                    mediaPickerActivity2.albumRecyclerView.setAdapter(mediaPickerActivity2.albumAdapter);
                    MediaPickerActivity mediaPickerActivity3 = MediaScanTask.this.activity;
                    mediaPickerActivity3.mediaRecyclerView.setLayoutManager(new GridLayoutManager(mediaPickerActivity3, 3));
                    MediaPickerActivity mediaPickerActivity4 = MediaScanTask.this.activity;
                    // The grid opens on album 0, which is the "All Videos" list.
                    mediaPickerActivity4.mediaAdapter = new MediaAdapter(mediaPickerActivity4, ((Subscription) albums.get(0)).listeners, MediaScanTask.this.activity.isImageMode, MediaScanTask.this.activity.mediaSelectListener);
                    MediaPickerActivity mediaPickerActivity5 = MediaScanTask.this.activity;
                    mediaPickerActivity5.mediaRecyclerView.setAdapter(mediaPickerActivity5.mediaAdapter);
                }
            }
        });
    }
}
