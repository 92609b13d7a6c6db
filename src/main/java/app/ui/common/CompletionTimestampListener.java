/*
 * Stores the wall-clock millisecond time of each MediaPlayer completion in a shared static field.
 */
package app.ui.common;

import android.media.MediaPlayer;

public class CompletionTimestampListener implements MediaPlayer.OnCompletionListener {

    @Override
    public synchronized void onCompletion(MediaPlayer mp) {
        SilenceData.completionTime = System.currentTimeMillis();
    }
}
