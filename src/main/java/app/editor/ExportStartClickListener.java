package app.editor;

import android.view.View;

import com.jaltenor.lyricalvideo.activity.VideoEditorActivity;

/**
 * Pauses the player, resets and shows the export progress dialog and
 * starts VideoEditorActivity.BuildCommandTask.
 */
public final class ExportStartClickListener implements View.OnClickListener {

    /**
     * The export task is started even when exportDialog is null. The dialog checks below only
     * change the progress UI.
     */
    private final VideoEditorActivity activity;

    public ExportStartClickListener(VideoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.pausePlayer();

        // Reset progress bar and percentage text if dialog already showing
        if (activity.exportDialog != null && activity.exportDialog.isShowing()) {
            activity.exportProgressBar.setProgress(0);
            activity.exportPercentText.setText("0%");
        }

        // Show progress dialog if not already shown
        if (activity.exportDialog != null && !activity.exportDialog.isShowing()) {
            activity.exportProgressBar.setProgress(0);
            activity.exportPercentText.setText("0%");
            // The bar and text are reset before show(), so a reopened dialog never starts at the
            // previous run's percentage.
            activity.exportDialog.show();
        }

        // Launch background export task
        activity.exportTask = activity.new BuildCommandTask();
        // A new BuildCommandTask is created on every click and replaces the stored reference.
        activity.exportTask.execute();
    }
}
