// Stand-in for mobile-ffmpeg (com.arthenica:mobile-ffmpeg), which is not served: return codes, the statistics
// callback, the last received statistics and the output (ffmpeg's log) of the last execution.
package com.arthenica.mobileffmpeg;

import android.util.Log;

public class Config {
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;
    static final String TAG = "mobile-ffmpeg";

    private static volatile StatisticsCallback statisticsCallback;
    private static volatile Statistics lastReceivedStatistics = new Statistics();
    private static volatile String lastCommandOutput = "";

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }

    public static void resetStatistics() {
        lastReceivedStatistics = new Statistics();
    }

    public static Statistics getLastReceivedStatistics() {
        return lastReceivedStatistics;
    }

    public static String getLastCommandOutput() {
        return lastCommandOutput;
    }

    /** Writes the output of the last execution to logcat with the given priority, in pieces logcat accepts. */
    public static void printLastCommandOutput(int logPriority) {
        String output = lastCommandOutput;
        final int chunk = 4000;
        for (int start = 0; start < output.length(); start += chunk) {
            Log.println(logPriority, TAG, output.substring(start, Math.min(output.length(), start + chunk)));
        }
    }

    static void statistics(Statistics statistics) {
        lastReceivedStatistics = statistics;
        StatisticsCallback callback = statisticsCallback;
        if (callback != null) {
            try {
                callback.apply(statistics);
            } catch (Exception e) {
                Log.e(TAG, "Exception thrown inside statistics callback", e);
            }
        }
    }

    static void lastCommandOutput(String output) {
        lastCommandOutput = output;
    }
}
