package com.jaltenor.lyricalvideo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Debian's ffmpeg and ffprobe, to make the tests' media files and measure what the app wrote. */
public final class Ffmpeg {
    private Ffmpeg() {
    }

    /** Runs ffmpeg on the arguments, overwriting the output. */
    public static void ffmpeg(String... args) {
        List<String> all = new ArrayList<>(List.of("-nostdin", "-y"));
        all.addAll(List.of(args));
        run("ffmpeg", all.toArray(new String[0]));
    }

    /** What ffprobe, asked with the arguments (e.g. -show_entries ...), says of a file, as csv without headers. */
    public static String probe(String path, String... args) {
        List<String> all = new ArrayList<>(List.of(args));
        all.addAll(List.of("-of", "csv=p=0", path));
        return run("ffprobe", all.toArray(new String[0])).trim();
    }

    /** Seconds of the file's audio, as ffprobe reads them. */
    public static double seconds(String path) {
        return Double.parseDouble(probe(path, "-select_streams", "a:0", "-show_entries", "stream=duration"));
    }

    /** Peak level of the file's audio in dB (-91 for silence). */
    public static double peak(String path) {
        Matcher m = Pattern.compile("max_volume: (\\S+) dB").matcher(run("ffmpeg", "-nostdin", "-loglevel", "info", "-i", path,
                "-af", "volumedetect", "-f", "null", "-"));
        return m.find() ? Double.parseDouble(m.group(1)) : -91;
    }

    /** Runs the tool quietly; returns its output, or fails the test with it. */
    private static String run(String tool, String... args) {
        List<String> command = new ArrayList<>(List.of(tool, "-loglevel", "error"));
        command.addAll(List.of(args));
        try {
            Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes());
            if (p.waitFor() != 0) {
                throw new AssertionError(command + ": " + out);
            }
            return out;
        } catch (java.io.IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
