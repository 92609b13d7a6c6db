// Stand-in for mobile-ffmpeg (com.arthenica:mobile-ffmpeg), which is not served: callback of an asynchronous execution.
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {
    /** Called on the main thread when the execution ends; returnCode is ffmpeg's exit code (255 when cancelled). */
    void apply(long executionId, int returnCode);
}
