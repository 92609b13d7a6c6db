/*
 * Turns one FFmpeg statistics snapshot into a whole percentage for the app's creation listener,
 * run as a Runnable posted to the main looper.
 */
package app.jalvomex.handler;

import com.jaltenor.lyricalvideo.jalvoMex.service.CreateVideoService;

import app.videocallback.VideoCreationListener;

import com.arthenica.mobileffmpeg.Statistics;

public class ProgressUpdater implements Runnable{
    public final CreateVideoService service;
    public final Statistics statistics;

    public ProgressUpdater(CreateVideoService service, Statistics statistics) {
        this.service = service;
        this.statistics = statistics;
    }

    @Override
    public void run() {
        CreateVideoService service = this.service;
        VideoCreationListener listener = service.app.creationListener;
        if (listener != null) {
            // Example: time 15000 with duration 30 gives 15000/30*100/1000 = 50. A zero duration
            // makes the float division infinite, and the cast then clamps to 100.
            int progress = (int) ((float) statistics.getTime() / ((int) service.videoDuration) * 100 / 1000);
            // Only the upper bound is clamped.
            if (progress >= 100) {
                progress = 100;
            }
            listener.onProgress(progress);
        }
    }
}
