package app.editor;

import android.widget.Toast;

import com.jaltenor.lyricalvideo.activity.VideoEditorActivity;

/**
 * Runs on the main looper when the export command ends with a non-zero code: resets the progress
 * and closes the export dialog. A dialog the user already closed by cancelling gets no toast.
 */
public final class ExportFailRunnable implements Runnable {
    public final VideoEditorActivity activity;

    public ExportFailRunnable(VideoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.readyToExport = true;
        if (activity.exportProgressBar != null) {
            activity.exportProgressBar.setProgress(0);
            activity.exportPercentText.setText("0%");
        }
        if (activity.exportDialog != null && activity.exportDialog.isShowing()) {
            activity.exportDialog.dismiss();
            Toast.makeText(activity, "Something is wrong!", Toast.LENGTH_SHORT).show();
        }
    }
}
