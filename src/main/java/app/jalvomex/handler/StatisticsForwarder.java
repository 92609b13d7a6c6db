package app.jalvomex.handler;

import android.os.Handler;
import android.os.Looper;

import com.jaltenor.lyricalvideo.jalvoMex.service.CreateVideoService;

import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;

import java.util.Objects;

/**
 * Reposts each update to the main looper as a ProgressUpdater, so the listener runs on the UI
 * thread whichever thread calls apply.
 */
public final class StatisticsForwarder implements StatisticsCallback {
    public final CreateVideoService service;

    public StatisticsForwarder(CreateVideoService service) {
        this.service = service;
    }

    @Override
    public final void apply(Statistics statistics) {
        CreateVideoService service = this.service;
        // A null service fails here, before anything is posted.
        Objects.requireNonNull(service);
        new Handler(Looper.getMainLooper()).post(new ProgressUpdater(service, statistics));
    }
}
