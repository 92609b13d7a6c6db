/*
 * Click handler that abandons a template download. It closes the download dialog if it is showing,
 * cancels the queued download by its id when a downloader exists, and deletes the template's
 * folder recursively.
 */
package app.editor;

import android.os.Build;
import android.os.Environment;
import android.view.View;

import com.coolerfall.download.DownloadManager;
import com.jaltenor.lyricalvideo.activity.VideoCreateActivity;

import java.io.File;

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
        DownloadManager downloader = videoCreateActivity.downloader;
        if (downloader != null) {
            int downloadId = videoCreateActivity.downloadId;
            // Mark the queued request with this id as cancelled
            downloader.cancel(downloadId);
        }
        // getDataDir exists from API 24, so above 23 the folder lives under the app's private data
        // directory. On 23 and below it sits in the app's folder under external storage's
        // Android/data. In both cases the folder name is the template name up to its first dot.
        if (Build.VERSION.SDK_INT > 23) {
            file = new File(videoCreateActivity.getDataDir(), videoCreateActivity.videoData.getTemplate().split("\\.")[0]);
        } else {
            file = new File(Environment.getExternalStorageDirectory(), "Android/data/com.jaltenor.lyricalvideo/" + videoCreateActivity.videoData.getTemplate().split("\\.")[0]);
        }
        videoCreateActivity.deleteRecursive(new File(file.getAbsolutePath()));
    }
}
