package app.jalvomex.core.editor.metadata;

import android.app.Activity;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

import java.io.File;

/**
 * Title and artist of an audio file: from the media store row of the path, else from the file's
 * own tags, else the file name (without extension) as the title and no artist.
 */
public class SongMetadata {

    public String title;
    public String artist;

    public SongMetadata(Activity activity, String path) {
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Media.getContentUriForPath(path),
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST},
                MediaStore.Audio.Media.DATA + " = ?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                title = cursor.getString(0);
                artist = cursor.getString(1);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (isEmpty(title) || isEmpty(artist)) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                if (isEmpty(title)) {
                    title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                }
                if (isEmpty(artist)) {
                    artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (isEmpty(title)) {
            String name = new File(path).getName();
            int dot = name.lastIndexOf('.');
            title = dot > 0 ? name.substring(0, dot) : name;
        }
        if (isEmpty(artist)) {
            artist = "";
        }
    }

    // The media store writes "<unknown>" where a tag is missing.
    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty() || MediaStore.UNKNOWN_STRING.equals(value);
    }
}
