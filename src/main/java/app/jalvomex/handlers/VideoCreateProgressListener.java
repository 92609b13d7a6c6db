package app.jalvomex.handlers;

import android.os.Handler;
import android.os.Looper;

import com.jaltenor.lyricalvideo.jalvoMex.activity.VideoCreateActivity;

import java.util.Objects;

public final class VideoCreateProgressListener implements com.arthenica.mobileffmpeg.StatisticsCallback {
    public final VideoCreateActivity activity;

    @Override
    public final void apply(com.arthenica.mobileffmpeg.Statistics result) {
        VideoCreateActivity activity = this.activity;
        Objects.requireNonNull(activity);
        // The update is posted to the main looper, so the task runs on the UI thread whatever
        // thread calls apply.
        new Handler(Looper.getMainLooper()).post(new WatermarkProgressTask(activity, result));
    }

    public VideoCreateProgressListener(VideoCreateActivity activity) {
        this.activity = activity;
    }
}
