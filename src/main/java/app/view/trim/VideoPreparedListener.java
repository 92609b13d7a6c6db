/*
 * When a MediaPlayer is prepared, sets scale-to-fit video scaling and then passes the ready player
 * to the trimmer view's static prepared handler.
 */
package app.view.trim;

import android.media.MediaPlayer;

import com.jaltenor.lyricalvideo.view.trim.VideoTrimmerView;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoTrimmerView videoTrimmerView;

    public VideoPreparedListener(VideoTrimmerView videoTrimmerView) {
        this.videoTrimmerView = videoTrimmerView;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        player.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        VideoTrimmerView.onVideoPrepared(videoTrimmerView, player);
    }

}
