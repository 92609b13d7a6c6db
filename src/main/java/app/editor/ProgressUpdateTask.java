package app.editor;

import com.jaltenor.lyricalvideo.activity.VideoEditorActivity;

import com.arthenica.mobileffmpeg.Statistics;

/**
 * This class represents a task to update the progress of exporting a video in the video editor activity.
 */
public class ProgressUpdateTask implements Runnable {
    public final VideoEditorActivity activity;
    public final Statistics progressEvent;

    /**
     * Constructor for the ProgressUpdateTask class.
     *
     * @param activity      the VideoEditorActivity instance
     * @param progressEvent the progress event containing the progress information
     */
    public ProgressUpdateTask(VideoEditorActivity activity, Statistics progressEvent) {
        this.activity = activity;
        this.progressEvent = progressEvent;
    }

    /**
     * Overrides the run() method of the Runnable interface to update the progress of exporting a video.
     * It updates the progress bar and percentage text based on the progress information in the progress event.
     */
    @Override
    public void run() {
        // The first run after readyToExport is set only shows 0% and clears the flag. That event's
        // value is ignored.
        if (activity.readyToExport) {
            activity.readyToExport = false;
            activity.exportProgressBar.setProgress(0);
            activity.exportPercentText.setText("0%");
        } else {
            // Later runs show getProgressPercent of the event on both the bar and the label.
            activity.exportProgressBar.setProgress(VideoEditorActivity.getProgressPercent(activity, progressEvent.getTime()));
            activity.exportPercentText.setText(VideoEditorActivity.getProgressPercent(activity, progressEvent.getTime()) + "%");
        }
    }
}
