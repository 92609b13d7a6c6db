package app.editor;

import com.jaltenor.lyricalvideo.activity.VideoEditorActivity;

/**
 * This class implements a task that dismisses the export dialog.
 */
public final class DismissDialogTask implements Runnable {
    public final VideoEditorActivity activity;

    /**
     * Constructor for DismissDialogTask.
     * @param activity The VideoEditorActivity instance.
     */
    public DismissDialogTask(VideoEditorActivity activity) {
        this.activity = activity;
    }

    /**
     * Executes the dismiss dialog task.
     */
    @Override
    public final void run() {
        // The null and isShowing checks make a repeat run, or a run before the dialog exists, do
        // nothing.
        if (activity.exportDialog != null && activity.exportDialog.isShowing()) {
            activity.exportDialog.dismiss();
        }
    }
}
