// Stand-in for mobile-ffmpeg (com.arthenica:mobile-ffmpeg), which is not served: receives the progress of a running execution.
package com.arthenica.mobileffmpeg;

public interface StatisticsCallback {
    /** Called on the execution's background thread for every progress report of ffmpeg. */
    void apply(Statistics statistics);
}
