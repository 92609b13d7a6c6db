/*
 * Connects the player's events to the video editor screen. The only visible effects are the
 * buffering progress bar and hiding the player controls after a connection error. The listener
 * holds no state of its own beyond the activity it updates.
 */
package app.editor;

import android.annotation.SuppressLint;
import android.view.View;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.jaltenor.lyricalvideo.activity.VideoEditorActivity;

import java.util.Objects;

/**
 * Player listener that acts only on buffering state and one kind of playback error. The other
 * callbacks are empty or forwarded to the interface defaults.
 */
public class PlayerEventListener implements Player.Listener {
    public final VideoEditorActivity activity;

    public PlayerEventListener(VideoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Show the loader only while buffering
        activity.loadingProgressBar.setVisibility(playbackState == 2 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
    }

    @Override
    public void onLoadingChanged(boolean z) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParams) {
    }

    @Override
    public void onIsPlayingChanged(boolean z) {
        Player.Listener.super.onIsPlayingChanged(z);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int i) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(i);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean z) {
    }

    @Override
    public void onPositionDiscontinuity(int i) {
    }

    @Override
    public void onRepeatModeChanged(int i) {
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onPlayerError(PlaybackException playbackError) {

        // Only errors whose message contains "Unable to connect" are handled. Any other error, or
        // one with a null message, leaves the screen unchanged. No retry or player release happens
        // here.
        if(playbackError != null && playbackError.getMessage() != null && playbackError.getMessage().contains("Unable to connect")) {
            activity.playerView.hideController();
            Objects.requireNonNull(activity);
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int i) {
        Player.Listener.super.onTimelineChanged(timeline, i);
    }
}
