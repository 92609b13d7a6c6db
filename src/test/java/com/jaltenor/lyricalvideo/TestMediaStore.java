package com.jaltenor.lyricalvideo;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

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
 * The device's MediaStore (Robolectric has none that takes what the app does): rows kept in insert order under the
 * table uri they went to, read back from that table with any projection and the one-term selections the app asks
 * ("col > ?", "col != 0", "col = ?"). Device files are listed in it as the media scanner lists them.
 */
public class TestMediaStore extends ContentProvider {
    /** Every row inserted since the store started for this test, its _id being its place here plus one. */
    static final List<ContentValues> rows = new ArrayList<>();
    private static final List<Uri> tables = new ArrayList<>();
    private static Object installedIn;
    private static final String[] COLUMNS = {"_id", "_data", "_display_name", "title", "artist", "artist_id", "album", "album_id",
            "bucket_id", "bucket_display_name", "duration", "_size", "date_modified", "is_music", "mime_type"};

    /** Starts the store, empty, for the running app (once). */
    static void install() {
        if (installedIn != RuntimeEnvironment.getApplication()) {
            installedIn = RuntimeEnvironment.getApplication();
            rows.clear();
            tables.clear();
            Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
        }
    }

    /** Lists a device file in a table (images, video or audio) with the columns the scanner fills in; returns it. */
    static File add(Uri table, File file, long durationMs) {
        install();
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("_display_name", file.getName());
        row.put("title", file.getName().replaceFirst("\\.[^.]*$", ""));
        row.put("duration", durationMs);
        row.put("_size", file.length());
        row.put("date_modified", file.lastModified() / 1000);
        row.put("datetaken", file.lastModified());
        row.put("bucket_id", file.getParent().toLowerCase(Locale.ROOT).hashCode());
        row.put("bucket_display_name", file.getParentFile().getName());
        // An untagged file, as audio: music, by no known artist, its folder the album.
        row.put("is_music", 1);
        row.put("artist", "<unknown>");
        row.put("album", file.getParentFile().getName());
        RuntimeEnvironment.getApplication().getContentResolver().insert(table, row);
        return file;
    }

    /** Makes a sine-tone mp3 of the given seconds in the Music folder, lists it and lets MediaPlayer play it. */
    public static File song(String title, int seconds) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), title + ".mp3");
        file.getParentFile().mkdirs();
        Ffmpeg.ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-ar", "44100", "-b:a", "128k", file.getPath());
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), info);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(file).toString()), info);
        return add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, file, seconds * 1000L);
    }

    /** The row inserted last. */
    static ContentValues last() {
        return rows.get(rows.size() - 1);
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
        for (int r = 0; r < rows.size(); r++) {
            ContentValues row = rows.get(r);
            if (!tables.get(r).equals(uri)) {
                continue;
            }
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
        tables.add(uri);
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
