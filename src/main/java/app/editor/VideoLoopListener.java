/*
 * Restarts the saved video's view each time playback completes, so the video loops until something
 * else stops it.
 */
package app.editor;

import android.media.MediaPlayer;

import com.jaltenor.lyricalvideo.activity.SavedVideoActivity;

public final class VideoLoopListener implements MediaPlayer.OnCompletionListener {
    public final SavedVideoActivity activity;
    public VideoLoopListener(SavedVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        activity.videoView.start(); } }
