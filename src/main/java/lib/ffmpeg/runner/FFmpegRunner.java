package lib.ffmpeg.runner;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;

/**
 * Runs an ffmpeg command in the background; the callback gets the return code on the main thread.
 */
public final class FFmpegRunner {

    private FFmpegRunner() {
    }

    public static long execute(String[] command, ExecuteCallback callback) {
        return FFmpeg.executeAsync(command, callback);
    }
}
