package com.jaltenor.lyricalvideo;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The device's audio for the music tests: mp3 files made with ffmpeg, rows in a MediaStore provider (Robolectric has
 * none) answering the one-term selections the app asks ("col > ?", "col != 0", "col = ?"), and MediaPlayer able to
 * play them (Robolectric's player needs their length).
 */
public class DeviceAudio extends ContentProvider {
    static Object installedIn;
    static final List<ContentValues> rows = new ArrayList<>();
    static final String[] COLUMNS = {"_id", "_data", "_display_name", "title", "artist", "artist_id", "album", "album_id",
            "bucket_id", "bucket_display_name", "duration", "_size", "date_modified", "is_music", "mime_type"};

    /** Makes a sine-tone mp3 of the given seconds in the device's Music folder and lists it in the media store. */
    public static File song(String title, int seconds) {
        if (installedIn != RuntimeEnvironment.getApplication()) {
            installedIn = RuntimeEnvironment.getApplication();
            rows.clear();
            Robolectric.setupContentProvider(DeviceAudio.class, "media");
        }
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), title + ".mp3");
        file.getParentFile().mkdirs();
        ffmpeg("-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-ar", "44100", "-b:a", "128k", file.getPath());
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), info);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(file).toString()), info);
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("_display_name", file.getName());
        row.put("title", title);
        row.put("duration", seconds * 1000);
        row.put("_size", file.length());
        row.put("date_modified", file.lastModified() / 1000);
        row.put("is_music", 1);
        // What the media scanner fills in for an untagged file in the Music folder.
        row.put("artist", "<unknown>");
        row.put("album", "Music");
        row.put("bucket_id", file.getParent().toLowerCase(Locale.ROOT).hashCode());
        row.put("bucket_display_name", "Music");
        new DeviceAudio().insert(Uri.parse("content://media/external/audio/media"), row);
        return file;
    }

    public static void ffmpeg(String... args) {
        List<String> all = new ArrayList<>(List.of("-nostdin"));
        all.addAll(List.of(args));
        run("ffmpeg", all.toArray(new String[0]));
    }

    /** Seconds of the file's audio, as ffprobe reads them. */
    public static double seconds(String path) {
        return Double.parseDouble(run("ffprobe", "-v", "error", "-select_streams", "a:0", "-show_entries",
                "stream=duration", "-of", "csv=p=0", path).trim());
    }

    /** Peak level of the file's audio in dB (-91 for silence). */
    public static double peak(String path) {
        Matcher m = Pattern.compile("max_volume: (\\S+) dB").matcher(run("ffmpeg", "-nostdin", "-loglevel", "info", "-i", path,
                "-af", "volumedetect", "-f", "null", "-"));
        return m.find() ? Double.parseDouble(m.group(1)) : -91;
    }

    static String run(String tool, String... args) {
        List<String> command = new ArrayList<>(List.of("/usr/bin/" + tool, "-loglevel", "error"));
        command.addAll(List.of(args));
        try {
            Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes());
            if (p.waitFor() != 0) {
                throw new IllegalStateException(command + ": " + out);
            }
            return out;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        Matcher m = selection == null ? null : Pattern.compile("(\\w+) (=|>|!=) (\\S+)").matcher(selection);
        for (ContentValues row : rows) {
            if (m != null && m.matches()) {
                String have = row.getAsString(m.group(1));
                String want = m.group(3).equals("?") ? args[0] : m.group(3);
                int cmp = have == null ? -1 : have.matches("-?\\d+") ? Long.compare(Long.parseLong(have), Long.parseLong(want)) : have.compareTo(want);
                if (m.group(2).equals("=") ? cmp != 0 : m.group(2).equals(">") ? cmp <= 0 : cmp == 0) {
                    continue;
                }
            }
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i].toLowerCase(Locale.ROOT));
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put("_id", rows.size() + 1);
        rows.add(row);
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
