package app.jalvomex.handlers;

import android.util.Log;

import com.jaltenor.lyricalvideo.jalvoMex.activity.VideoCreateActivity;

public class WatermarkProgressTask implements Runnable {

    public final VideoCreateActivity activity;
    public final com.arthenica.mobileffmpeg.Statistics result;

    public WatermarkProgressTask(VideoCreateActivity activity, com.arthenica.mobileffmpeg.Statistics result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        // result.getTime() is divided by videoDuration, multiplied by 100, then divided by 1000. With
        // f=5000 and videoDuration=10 this gives 50, which maps to 87 below.
        int currentDone = (int) ((float) this.result.getTime() / this.activity.videoDuration * 100.0F / 1000.0F);
        // The watermark pass fills the last quarter (75-100) of the overall progress
        int percentDone = (int) (((float) (currentDone < 100 ? currentDone : 100)) * 25.0f / 100.0f + 75.0f);
        // A capped value of 100 maps to 100, which this check skips, so the bar only shows 75 to
        // 99.
        if (percentDone < 100 && percentDone >= 75) {
            Log.println(7, "video add watermark", "" + percentDone);
            this.activity.progressBar.setProgress(percentDone);
            this.activity.progressText.setText(percentDone + "%");
        }
    }
}
