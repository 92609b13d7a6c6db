package app.audio;

import android.content.Context;
import android.provider.MediaStore;

import app.loader.AudioLoadCallback;
import app.source.MediaSource;

import java.util.Objects;

/**
 * Loader whose setup reads audio from shared external storage.
 */
public class AudioLoader extends c.q.b.b_2 {

    public AudioLoader(Context context, MediaSource source) {
        super(context);
        Objects.requireNonNull((AudioLoadCallback) source);
        n = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // With the "0" bound below, only rows whose size is above zero are returned, most recently
        // modified first.
        o = MediaStore.Audio.Media.SIZE + " > ?";
        p = new String[]{"0"};
        q = MediaStore.Audio.Media.DATE_MODIFIED + " DESC";
    }
}
