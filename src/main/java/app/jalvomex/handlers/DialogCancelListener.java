/*
 * Clearing the loaded flag makes SoundProgressListener return false and makes
 * SoundFileLoaderThread finish the activity instead of showing the waveform.
 */
package app.jalvomex.handlers;

import android.content.DialogInterface;

import com.jaltenor.lyricalvideo.jalvoMex.activity.MusicListActivity;

/**
 * Stops loading when the progress dialog is cancelled.
 */
public class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final MusicListActivity activity;

    public DialogCancelListener(final MusicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        activity.loaded = false;
    }
}
