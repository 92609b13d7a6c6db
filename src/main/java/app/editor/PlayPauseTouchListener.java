package app.editor;

import android.view.MotionEvent;
import android.view.View;

import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.activity.SavedVideoActivity;

/**
 * This on touch listener implements the logic to pause and play the video view.
 */
public final class PlayPauseTouchListener implements View.OnTouchListener {
    public final SavedVideoActivity activity;

    /**
     * Constructs a new PlayPauseTouchListener with the given SavedVideoActivity.
     *
     * @param activity the SavedVideoActivity to interact with
     */
    public PlayPauseTouchListener(SavedVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * Handles the onTouch event for play/pause action.
     *
     * @param view  the View that was touched
     * @param event the MotionEvent object containing full information about the event
     * @return false to indicate that the event was not handled
     */
    @Override
    public final boolean onTouch(final View view, final MotionEvent event) {
        // Runs on every touch event. Returning false lets the view's own touch handling continue.
        if (activity.videoView.isPlaying()) {
            activity.videoView.pause();
            activity.playingStatus.setVisibility(View.VISIBLE);
            // The icon is changed only when pausing; resuming leaves it as it is.
            activity.playPauseButton.setImageResource(R.drawable.ic_video);
        } else {
            activity.playingStatus.setVisibility(View.GONE);
            activity.videoView.start(); }
        return false;
    }

}
