// Stand-in for mobile-ffmpeg (com.arthenica:mobile-ffmpeg), which is not served: runs the machine's ffmpeg
// (/usr/bin/ffmpeg, or "ffmpeg" on the PATH) as a process on the same arguments, synchronously or on a background
// thread with the result delivered on the main thread; reports progress to Config's statistics callback.
package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Unlike mobile-ffmpeg, which runs its bundled ffmpeg libraries inside the app process, this stub
 * starts the host machine's ffmpeg as a separate process, so results depend on that binary being
 * installed and on its version and build options.
 */
public class FFmpeg {
    private static final AtomicLong executionIds = new AtomicLong(1000);
    private static final Map<Long, Process> running = new ConcurrentHashMap<>();
    private static final Set<Long> cancelled = ConcurrentHashMap.newKeySet();

    /** Runs ffmpeg with the given arguments and waits for it; returns its exit code (255 when cancelled). */
    public static int execute(String[] arguments) {
        return run(executionIds.incrementAndGet(), arguments);
    }

    /** Runs ffmpeg on a background thread; the callback gets the exit code on the main thread. */
    public static long executeAsync(final String[] arguments, final ExecuteCallback callback) {
        final long executionId = executionIds.incrementAndGet();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final int returnCode = FFmpeg.run(executionId, arguments);
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.apply(executionId, returnCode);
                        }
                    });
                }
            }
        }, "mobile-ffmpeg-" + executionId);
        thread.setDaemon(true);
        thread.start();
        return executionId;
    }

    /** Cancels every running execution. */
    public static void cancel() {
        for (Long executionId : running.keySet()) {
            cancel(executionId);
        }
    }

    public static void cancel(long executionId) {
        Process process = running.get(executionId);
        if (process != null) {
            cancelled.add(executionId);
            process.destroy();
        }
    }

    static String binary() {
        File debian = new File("/usr/bin/ffmpeg");
        return debian.canExecute() ? debian.getPath() : "ffmpeg";
    }

    private static int run(long executionId, String[] arguments) {
        List<String> command = new ArrayList<>();
        command.add(binary());
        // These options are added to the caller's arguments so that progress arrives as key=value
        // blocks on stdout for readProgress; statistics are therefore only as frequent and as
        // complete as ffmpeg's -progress output.
        command.add("-nostdin");
        command.add("-progress");
        command.add("pipe:1");
        command.addAll(Arrays.asList(arguments));
        Log.d(Config.TAG, "Running FFmpeg with arguments: " + Arrays.toString(arguments));
        final StringBuilder output = new StringBuilder();
        Process process;
        try {
            process = new ProcessBuilder(command).start();
        } catch (IOException e) {
            // When no ffmpeg can be started, the stub returns 1 and keeps the exception text as
            // the command output, a failure the real library, which needs no external binary, does
            // not have.
            Config.lastCommandOutput(String.valueOf(e));
            Log.e(Config.TAG, "FFmpeg could not be started", e);
            return 1;
        }
        running.put(executionId, process);
        Thread errorReader = readInto(process.getErrorStream(), output);
        try {
            readProgress(executionId, process.getInputStream());
            int exitCode = process.waitFor();
            errorReader.join();
            synchronized (output) {
                Config.lastCommandOutput(output.toString());
            }
            return cancelled.contains(executionId) ? Config.RETURN_CODE_CANCEL : exitCode;
        } catch (InterruptedException e) {
            process.destroy();
            Thread.currentThread().interrupt();
            return Config.RETURN_CODE_CANCEL;
        } finally {
            running.remove(executionId);
            cancelled.remove(executionId);
        }
    }

    private static Thread readInto(final InputStream stream, final StringBuilder output) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                char[] buffer = new char[4096];
                try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                    int n;
                    while ((n = reader.read(buffer)) > 0) {
                        synchronized (output) {
                            output.append(buffer, 0, n);
                        }
                    }
                } catch (IOException ignored) {
                    // the process ended
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    // Reads ffmpeg's "-progress" blocks (key=value lines, each block ending with "progress=...").
    private static void readProgress(long executionId, InputStream stream) {
        Map<String, String> block = new ConcurrentHashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int eq = line.indexOf('=');
                if (eq <= 0) {
                    continue;
                }
                String key = line.substring(0, eq).trim();
                String value = line.substring(eq + 1).trim();
                block.put(key, value);
                if (key.equals("progress")) {
                    Config.statistics(statistics(executionId, block));
                    block.clear();
                }
            }
        } catch (IOException ignored) {
            // the process ended
        }
    }

    private static Statistics statistics(long executionId, Map<String, String> block) {
        float quality = 0;
        for (Map.Entry<String, String> entry : block.entrySet()) {
            if (entry.getKey().startsWith("stream_") && entry.getKey().endsWith("_q")) {
                quality = (float) number(entry.getValue());
                break;
            }
        }
        long timeUs = (long) number(block.get("out_time_us"));
        if (timeUs <= 0) {
            timeUs = (long) number(block.get("out_time_ms"));
        }
        return new Statistics(executionId, (int) number(block.get("frame")), (float) number(block.get("fps")), quality,
                (long) number(block.get("total_size")), (int) Math.max(0, timeUs / 1000), number(block.get("bitrate")),
                number(block.get("speed")));
    }

    // Leading number of a value such as "25.00", "1234.5kbits/s" or "1.5x"; 0 for "N/A".
    private static double number(String value) {
        if (value == null) {
            return 0;
        }
        int end = 0;
        while (end < value.length() && "+-0123456789.eE".indexOf(value.charAt(end)) >= 0) {
            end++;
        }
        try {
            return end == 0 ? 0 : Double.parseDouble(value.substring(0, end));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
