package app.editor;

import com.jaltenor.lyricalvideo.activity.VideoCreateActivity;

// Pauses the preview player of the create screen.
public final class DelayedRefreshRunnable implements Runnable {
    public final VideoCreateActivity.Listener.Callback activity;

    public DelayedRefreshRunnable(VideoCreateActivity.Listener.Callback activity) {
        this.activity = activity;
    }

    /**
     * Always pauses; it never starts playback again.
     */
    @Override
    public final void run() {
        activity.listener.createActivity.exoPlayer.setPlayWhenReady(false);
    }
}
