/*
 * Receives the end of an FFmpeg run and prints the last command's output to the log. It then posts
 * the outcome to the main looper: return code 0 posts the finish Runnable, and any other code
 * posts the failure Runnable, so UI updates run on the main thread.
 */
package app.editor;

import android.os.Handler;
import android.os.Looper;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.jaltenor.lyricalvideo.activity.VideoEditorActivity;

import java.util.Objects;

public final class ExportResultCallback implements ExecuteCallback {
    public final VideoEditorActivity activity;

    public ExportResultCallback(VideoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void apply(long j, int i) {
        VideoEditorActivity videoEditorActivity = this.activity;
        Objects.requireNonNull(videoEditorActivity);
        Config.printLastCommandOutput(4);
        new Handler(Looper.getMainLooper()).post(i == 0 ? new ExportFinishRunnable(videoEditorActivity) : new ExportFailRunnable(videoEditorActivity));
    }
}
