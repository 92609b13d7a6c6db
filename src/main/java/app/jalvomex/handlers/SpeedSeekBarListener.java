/*
 * Maps the speed seek bar's final position to a secondsPerImage value on the video-creation
 * activity and asks its playback to refresh. Only the release of the thumb is acted on, since the
 * start and progress callbacks are empty.
 */
package app.jalvomex.handlers;

import android.widget.SeekBar;

import com.jaltenor.lyricalvideo.jalvoMex.activity.VideoCreateActivity;

public class SpeedSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final VideoCreateActivity activity;

    public SpeedSeekBarListener(VideoCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // 2.0 is the result for progress 2 and for any position outside 0 to 6, because neither
        // branch chain overwrites it then.
        float speed = 2.0F;
        if (seekBar.getProgress() == 0) {
            speed = 1.0F;
        } else if (seekBar.getProgress() != 1) {

        } else {
            speed = 1.5F;
        }
        // Positions step by 0.5 seconds: 0 gives 1.0, 1 gives 1.5, 3 gives 2.5 and 6 gives 4.0.
        if (seekBar.getProgress() != 2) {
            if (seekBar.getProgress() == 3) {
                speed = 2.5F;
            } else if (seekBar.getProgress() == 4) {
                speed = 3.0F;
            } else if (seekBar.getProgress() == 5) {
                speed = 3.5F;
            } else if (seekBar.getProgress() == 6) {
                speed = 4.0F;
            }
        }
        // Refreshes playback only when the value really changes. The same value is also written to
        // app.secondsPerImage.
        if (speed != this.activity.secondsPerImage) {
            this.activity.secondsPerImage = speed;
            this.activity.app.secondsPerImage = speed;
            this.activity.playback.refresh();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }
}
