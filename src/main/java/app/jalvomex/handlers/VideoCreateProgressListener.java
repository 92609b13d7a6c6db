package app.jalvomex.handlers;

import android.os.Handler;
import android.os.Looper;

import com.jaltenor.lyricalvideo.jalvoMex.activity.VideoCreateActivity;

import java.util.Objects;

public final class VideoCreateProgressListener implements d.c.a.h_2 {
    public final VideoCreateActivity activity;

    @Override
    public final void a(d.c.a.g_2 result) {
        VideoCreateActivity activity = this.activity;
        Objects.requireNonNull(activity);
        // The update is posted to the main looper, so the task runs on the UI thread whatever
        // thread calls a.
        new Handler(Looper.getMainLooper()).post(new WatermarkProgressTask(activity, result));
    }

    public VideoCreateProgressListener(VideoCreateActivity activity) {
        this.activity = activity;
    }
}
