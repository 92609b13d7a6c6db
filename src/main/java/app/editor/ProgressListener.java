package app.editor;

import com.jaltenor.lyricalvideo.activity.VideoEditorActivity;

import d.c.a.g_2;
import d.c.a.h_2;

/**
 * Forwards progress updates of the video creation to the UI thread.
 */
public final class ProgressListener implements h_2 {
    public final VideoEditorActivity activity;
    public ProgressListener(VideoEditorActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void a(final g_2 progressEvent) {
        // Skips events until the progress bar exists, and hands the view update to the UI thread.
        if (activity.exportProgressBar != null) {
            activity.runOnUiThread(new ProgressUpdateTask(activity, progressEvent));
        }
    }
}
