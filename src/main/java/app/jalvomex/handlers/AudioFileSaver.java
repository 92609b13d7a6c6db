/*
 * Runs off the UI thread to cut a frame range out of the music screen's decoded sound, write it to
 * a file and read it back with SoundFile.create. On success it posts work to the activity's
 * handler that registers the file in the media store, returns its URI as the result, points the
 * selected song at the new path and closes the screen. On an exception, or a file too small to
 * keep, it shows a failure dialog instead; the caller's loading dialog is dismissed in both cases.
 */
package app.jalvomex.handlers;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;

import com.jaltenor.lyricalvideo.MyApplication;
import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.jalvoMex.activity.MusicListActivity;

import app.audio.codec.SoundFile;
import app.model2.FileInfo;

import java.io.File;

/**
 * Writes the selected part of the sound file to the given path and registers it in the media store.
 */
public class AudioFileSaver extends Thread {
    /**
     * MusicSaveClickListener passes the selection as frame numbers and its length rounded to whole
     * seconds.
     */
    public final MusicListActivity activity;
    public final String path;
    public final int startFrame;
    public final int endFrame;
    public final CharSequence title;
    public final int durationSeconds;

    public AudioFileSaver(final MusicListActivity activity, final String path, final int startFrame, final int endFrame, final CharSequence title, final int durationSeconds) {
        this.activity = activity;
        this.path = path;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.title = title;
        this.durationSeconds = durationSeconds;
    }

    @Override
    public void run() {
        final File outFile = new File(path);
        try {
            // The third argument is a frame count, not an end frame: startFrame 100 and endFrame
            // 350 write 250 frames.
            activity.soundFile.writeFile(outFile, startFrame, endFrame - startFrame);
            // The result is discarded and the listener always returns true, so the read is never
            // asked to stop; an exception thrown here skips the success path and reaches the catch
            // below.
            SoundFile.create(path, new SoundFile.ProgressListener() {
                @Override
                public boolean onProgress(double fractionComplete) {
                    return true;
                }
            });
            activity.loadingDialog.dismiss();

            // The size check and every call on the activity's views and result are posted to the
            // handler rather than run on this worker thread.
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Files of 512 bytes or less are treated as failed writes
                    if (outFile.length() <= 512L) {
                        outFile.delete();
                        activity.showFailureDialog(activity.getText(R.string.too_small_error));
                    } else {
                        long length = outFile.length();
                        String artist = activity.getResources().getString(R.string.artist_name);
                        ContentValues values = new ContentValues();
                        values.put("_data", path);
                        values.put("title", title.toString());
                        values.put("_size", Long.valueOf(length));
                        values.put("mime_type", "audio/mpeg");
                        values.put("artist", artist);
                        // The duration column gets the whole-second value computed by the caller.
                        values.put("duration", Integer.valueOf(durationSeconds));
                        values.put("is_music", Boolean.TRUE);
                        // -1 is Activity.RESULT_OK; the returned intent carries the URI that the
                        // media-store insert gives back.
                        activity.setResult(-1,
                                new Intent()
                                .setData(activity.getContentResolver()
                                .insert(MediaStore.Audio.Media.getContentUriForPath(path), values)));
                        // The selected song is changed in place before it is handed to the
                        // application, so setMusic receives an entry whose name is the saved
                        // file's path.
                        FileInfo selectedSong = activity.selectedSong;
                        selectedSong.name = path;
                        MyApplication.instance.setMusic(selectedSong);
                        activity.finish();
                    }
                }
            });
        } catch (Exception e) {
            activity.loadingDialog.dismiss();
            String errorMessage;
            // Only an exception whose message is exactly this text gets the no-space message; any
            // other failure, including one from the read-back, shows the generic write error.
            if ("No space left on device".equals(e.getMessage())) {
                errorMessage = activity.getResources().getString(R.string.no_space_error);
            } else {
                errorMessage = activity.getResources().getString(R.string.write_error);
            }
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.showFailureDialog(errorMessage);
                }
            });
        }
    }
}
