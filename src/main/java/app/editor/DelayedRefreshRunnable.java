package app.editor;

import com.jaltenor.lyricalvideo.activity.VideoCreateActivity;

// Turns off the loading state of the create screen.
public final class DelayedRefreshRunnable implements Runnable {
    public final VideoCreateActivity.Listener.Callback activity;

    public DelayedRefreshRunnable(VideoCreateActivity.Listener.Callback activity) {
        this.activity = activity;
    }

    /**
     * Always sets loading to false; it never turns loading back on.
     */
    @Override
    public final void run() {
        activity.listener.createActivity.progressController.setLoading(false);
    }
}
