/*
 * Click listener that toggles the trimmer's play/pause state and logs each click.
 */
package app.view.trim;

import android.util.Log;
import android.view.View;

import com.jaltenor.lyricalvideo.view.trim.VideoTrimmerView;

public class TrimmerClickListener implements View.OnClickListener {
    public final VideoTrimmerView videoTrimmerView;

    public TrimmerClickListener(VideoTrimmerView videoTrimmerView) {
        this.videoTrimmerView = videoTrimmerView;
    }

    @Override
    public void onClick(View v) {
        VideoTrimmerView.togglePlayPause(videoTrimmerView);
        // Logged at ASSERT, the highest priority.
        Log.println(Log.ASSERT, "asd", "click");
    }


}
