/*
 * Progress callback for SoundFileLoaderThread. loadStartTime doubles as the time of the last
 * dialog update, and the return value is the activity's loaded flag, so cancelling the dialog ends
 * the decode.
 */
package app.jalvomex.handlers;

import com.jaltenor.lyricalvideo.jalvoMex.activity.MusicListActivity;

import app.audio.codec.SoundFile;

/**
 * Updates the progress dialog at most every 100 ms and reports whether loading should go on.
 */
public class SoundProgressListener implements SoundFile.ProgressListener {
    public final MusicListActivity activity;

    public SoundProgressListener(final MusicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onProgress(final double completeFraction) {
        long now = System.currentTimeMillis();
        if (now - activity.loadStartTime > 100) {
            // With a maximum of 100, a fraction of 0.37 sets the bar to 37.
            activity.loadingDialog.setProgress((int) (activity.loadingDialog.getMax() * completeFraction));
            activity.loadStartTime = now;
        }
        return activity.loaded;
    }
}
