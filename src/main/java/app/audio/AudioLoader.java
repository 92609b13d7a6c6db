/*
 * Loads all external audio rows with a size above zero, newest modified first, after checking that
 * the source is an AudioLoadCallback.
 */
package app.audio;

import android.content.Context;
import android.provider.MediaStore;

import app.loader.AudioLoadCallback;
import app.source.MediaSource;

import java.util.Objects;

public class AudioLoader extends androidx.loader.content.CursorLoader {

    public AudioLoader(Context context, MediaSource source) {
        super(context);
        Objects.requireNonNull((AudioLoadCallback) source);
        setUri(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        // The bound value 0 from the argument array keeps zero-size entries out of the result.
        setSelection(MediaStore.Audio.Media.SIZE + " > ?");
        setSelectionArgs(new String[]{"0"});
        setSortOrder(MediaStore.Audio.Media.DATE_MODIFIED + " DESC");
    }
}
