/*
 * Receives encoding statistics from mobile-ffmpeg and, while the export progress bar exists, posts
 * each one as a ProgressUpdateTask to the UI thread, because views may be changed only there.
 */
package app.editor;

import com.jaltenor.lyricalvideo.activity.VideoEditorActivity;

import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;

/**
 * Forwards progress updates of the video creation to the UI thread.
 */
public final class ProgressListener implements StatisticsCallback {
    public final VideoEditorActivity activity;
    public ProgressListener(VideoEditorActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void apply(final Statistics progressEvent) {
        if (activity.exportProgressBar != null) {
            activity.runOnUiThread(new ProgressUpdateTask(activity, progressEvent));
        }
    }
}
