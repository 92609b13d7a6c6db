package app.jalvomex.handler;

import android.os.Handler;
import android.os.Looper;

import com.jaltenor.lyricalvideo.jalvoMex.service.CreateVideoService;

import d.c.a.g_2;
import d.c.a.h_2;

import java.util.Objects;

/**
 * Reposts each update to the main looper as a ProgressUpdater, so the listener runs on the UI
 * thread whichever thread calls a.
 */
public final class StatisticsForwarder implements h_2 {
    public final CreateVideoService service;

    public StatisticsForwarder(CreateVideoService service) {
        this.service = service;
    }

    @Override
    public final void a(g_2 statistics) {
        CreateVideoService service = this.service;
        // A null service fails here, before anything is posted.
        Objects.requireNonNull(service);
        new Handler(Looper.getMainLooper()).post(new ProgressUpdater(service, statistics));
    }
}
