package app.editor;

import android.os.Build;
import android.os.Environment;
import android.view.View;

import com.jaltenor.lyricalvideo.activity.VideoCreateActivity;

import java.io.File;

/**
 * Closes the download dialog, cancels the matching queued download, and deletes the template's
 * working folder.
 */
public final class OpenFileClickListener implements View.OnClickListener {
    public final VideoCreateActivity activity;

    public OpenFileClickListener(VideoCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        File file;
        VideoCreateActivity videoCreateActivity = this.activity;
        if (videoCreateActivity.downloadDialog.isShowing()) {
            videoCreateActivity.downloadDialog.dismiss();
        }
        d.e.a.j_2 downloader = videoCreateActivity.downloader;
        // A null downloader means none was created, so there is nothing to cancel.
        if (downloader != null) {
            int downloadId = videoCreateActivity.downloadId;
            d.e.a.l_2 queue = downloader.e;
            // Mark the queued request with this id as cancelled
            synchronized (queue.a) {
                for (d.e.a.k_2 request : queue.a) {
                    if (request.d_4 == downloadId) {
                        request.q = true;
                        break;
                    }
                }
            }
        }
        // getDataDir only exists from API 24. On 23 and below the folder sits under this package's
        // Android/data path on external storage.
        if (Build.VERSION.SDK_INT > 23) {
            file = new File(videoCreateActivity.getDataDir(), videoCreateActivity.videoData.getFolderName());
        } else {
            file = new File(Environment.getExternalStorageDirectory(), "Android/data/com.jaltenor.lyricalvideo/" + videoCreateActivity.videoData.getFolderName());
        }
        videoCreateActivity.deleteRecursive(new File(file.getAbsolutePath()));
    }
}
