/*
 * Closes the music list screen from a dialog button; the button index is ignored, so any button
 * wired to this listener finishes the activity.
 */
package app.jalvomex.handlers;

import android.content.DialogInterface;

import com.jaltenor.lyricalvideo.jalvoMex.activity.MusicListActivity;

/**
 * Dialog click listener that finishes the music list screen.
 */
public class ExitDialogClickListener implements DialogInterface.OnClickListener {
    public final MusicListActivity activity;

    public ExitDialogClickListener(final MusicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        activity.finish();
    }
}
