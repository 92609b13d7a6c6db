/*
 * FFmpeg completion callback that prints the last command output, then reports the result. A zero
 * return code hands the stored output path to the service app's creation listener, and any other
 * code is only logged. The service and output path are fixed at construction.
 */
package app.jalvomex.handler;

import android.util.Log;

import com.arthenica.mobileffmpeg.Config;
import com.jaltenor.lyricalvideo.jalvoMex.service.CreateVideoService;

import app.videocallback.VideoCreationListener;

import com.arthenica.mobileffmpeg.ExecuteCallback;

import java.util.Objects;

/**
 * Video Save Callback
 */
public final class ExecutionCallback implements ExecuteCallback {
    public final CreateVideoService service;
    public final String outputPath;

    public ExecutionCallback(CreateVideoService service, String outputPath) {
        this.service = service;
        this.outputPath = outputPath;
    }

    @Override
    public final void apply(long executionId, int returnCode) {
        CreateVideoService service = this.service;
        String outputPath = this.outputPath;
        Objects.requireNonNull(service);
        Config.printLastCommandOutput(4);
        // In mobile-ffmpeg a return code of 0 means the command succeeded.
        if (returnCode == 0) {
            VideoCreationListener listener = service.app.creationListener;
            // With no listener registered, a success goes unreported.
            if (listener != null) {
                listener.onSuccess(outputPath);
            }
        } else {
            Log.println(7, "asd", "failed");
        }
    }
}
