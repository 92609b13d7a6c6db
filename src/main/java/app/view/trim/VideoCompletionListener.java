/*
 * Forwards a MediaPlayer's playback completion to the trimmer view's static completion handler,
 * passing the trimmer this listener was built with.
 */
package app.view.trim;

import android.media.MediaPlayer;

import com.jaltenor.lyricalvideo.view.trim.VideoTrimmerView;

public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final VideoTrimmerView videoTrimmerView;

    public VideoCompletionListener(VideoTrimmerView videoTrimmerView) {
        this.videoTrimmerView = videoTrimmerView;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        VideoTrimmerView.onPlaybackComplete(videoTrimmerView);
    }

}
