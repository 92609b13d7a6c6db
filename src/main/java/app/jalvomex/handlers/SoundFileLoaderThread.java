/*
 * Decodes the music activity's audio file on a worker thread, feeding progress to the given
 * listener, and stores the result in the shared soundFile field. When decoding yields null it
 * posts a failure dialog naming the file's extension. When it succeeds and loading was not
 * cancelled it posts waveform setup and a reset of the selection and scroll state to the UI
 * thread; if loading was cancelled the activity is closed. The loading dialog is dismissed before
 * each of these.
 */
package app.jalvomex.handlers;

import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.jalvoMex.activity.MusicListActivity;

import app.audio.codec.SoundFile;

public class SoundFileLoaderThread extends Thread {
    public final MusicListActivity activity;
    public final SoundFile.ProgressListener progressListener;

    public SoundFileLoaderThread(MusicListActivity activity, SoundFile.ProgressListener progressListener) {
        this.activity = activity;
        this.progressListener = progressListener;
    }

    @Override
    public void run() {
        try {
            activity.soundFile = SoundFile.create(activity.audioFile.getAbsolutePath(), progressListener);
            if (activity.soundFile == null) {
                activity.loadingDialog.dismiss();
                String[] components = activity.audioFile.getName().toLowerCase().split("\\.");
                String errorMessage;
                // The name is lower-cased and split on dots: "song" gives one part and the
                // no-extension message, "clip.xyz" gives two and the message ends with " xyz".
                if (components.length < 2) {
                    errorMessage = activity.getResources().getString(R.string.no_extension_error);
                } else {
                    errorMessage = activity.getResources().getString(R.string.bad_extension_error) + " " + components[components.length - 1];
                }
                activity.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.showFailureDialog(errorMessage);
                    }
                });
                return;
            }
            activity.loadingDialog.dismiss();
            // loaded is cleared when the progress dialog is cancelled, which also makes the
            // progress listener stop the decode.
            if (activity.loaded) {
                activity.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.waveform.setSoundFile(activity.soundFile);
                        activity.waveform.applyDensity(activity.density);
                        activity.maxPixel = activity.waveform.lengthsByZoomLevel[activity.waveform.zoomLevel];
                        activity.lastStartDisplay = -1;
                        activity.lastEndDisplay = -1;
                        activity.scrollLocked = false;
                        activity.scrollOffset = 0;
                        activity.targetOffset = 0;
                        activity.scrollVelocity = 0;
                        activity.startPos = activity.waveform.secondsToPixels(0.0);
                        activity.endPos = activity.waveform.secondsToPixels(activity.maxPixel);
                        // The end position is clamped so the selection never extends past
                        // maxPixel, the waveform length at the current zoom level.
                        if (activity.endPos > activity.maxPixel) {
                            activity.endPos = activity.maxPixel;
                        }
                        activity.updateDisplay();
                        // Playback starts on its own only once a track has been picked, which
                        // TrackSelectClickListener marks with initialized.
                        if (activity.initialized) {
                            activity.startPlayback(activity.startPos);
                        }
                    }
                });
            } else {
                activity.finish();
            }
        } catch (Exception e) {
            // An exception from decoding or from the null branch above lands here and shows the
            // read error dialog.
            activity.loadingDialog.dismiss();
            e.printStackTrace();
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.showFailureDialog(activity.getText(R.string.read_error));
                }
            });
        }
    }
}
