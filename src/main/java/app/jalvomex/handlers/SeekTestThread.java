/*
 * Decides in the background whether the device can play a slice of an MP3 file from a byte offset,
 * stores that answer on the music activity as canSubsetPlay, and then prepares a MediaPlayer for
 * the activity's audio file. The answer comes from shared preferences when the last test ran
 * within a week; otherwise a fresh test runs and its date and result are saved. Any early exit
 * from the test leaves the answer false for this run. The player is stored on the activity only if
 * preparing it succeeds.
 */
package app.jalvomex.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.jalvoMex.activity.MusicListActivity;

import app.ui.common.CompletionTimestampListener;
import app.ui.common.SilenceData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.Random;

/**
 * Runs the seek test in a background thread and then creates the media player.
 */
public class SeekTestThread extends Thread {
    public final MusicListActivity activity;

    public SeekTestThread(final MusicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        /*
         * Writes a silent MP3 file and plays its tail starting at a byte offset. If playback starts and
         * completes within 2 seconds, playing from an offset is treated as working. The result is stored
         * and the test is repeated at most once a week.
         */
        final SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
        // Stays false unless the test reaches its end or the stored result is reused; every break
        // out of the labelled block below leaves it false.
        boolean subsetPlayable = false;
        boolean seekResult = prefs.getBoolean("seek_test_result", false);
        final long lastSeekTestTime = prefs.getLong("seek_test_date", 0);
        final long now = new Date().getTime();
        // Seven days is 604,800,000 ms, which still fits in int arithmetic; a stored date of 0 on
        // a first run makes the difference large enough to run the test.
        if (now - lastSeekTestTime >= 1000 * 60 * 60 * 24 * 7) {
            final String outPath = "/sdcard/silence" + new Random().nextLong() + ".mp3";
            final File outFile = new File(outPath);
            boolean needsCreation = true;
            try {
                // Opening with "r" succeeds only if the file already exists; in that case the test
                // is skipped and nothing is written to preferences.
                final RandomAccessFile randomAccess = new RandomAccessFile(outFile, "r");
                needsCreation = false;
            } catch (final Exception e) {
            }
            if (needsCreation) {
                seekTest:
                {
                    try {
                        // If the file cannot be created the test ends without saving a date, so it
                        // runs again next time.
                        outFile.createNewFile();
                    } catch (final Exception e) {
                        break seekTest;
                    }
                    try (final FileOutputStream fos = new FileOutputStream(outFile)) {
                        // The test file is 80 copies of the silent frame.
                        for (int i = 0; i < 80; i++) {
                            fos.write(SilenceData.frameBytes, 0, SilenceData.frameBytes.length);
                        }
                    } catch (final Exception e) {
                        try {
                            outFile.delete();
                        } catch (final Exception f) {
                            f.printStackTrace();
                        }
                        break seekTest;
                    }
                    try {
                        final MediaPlayer mediaPlayer = new MediaPlayer();
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        final FileInputStream fis = new FileInputStream(outPath);
                        // The data source skips the first 70 frames and plays only the last 10,
                        // which is the offset playback under test.
                        mediaPlayer.setDataSource(fis.getFD(), 70 * SilenceData.frameBytes.length, 10 * SilenceData.frameBytes.length);
                        fis.close();
                        mediaPlayer.prepare();
                        // Both timestamps on the shared SilenceData are reset before starting, so
                        // values from an earlier run cannot end the waits below.
                        SilenceData.startTime = 0;
                        SilenceData.completionTime = 0;
                        mediaPlayer.setOnCompletionListener(new CompletionTimestampListener());
                        mediaPlayer.start();
                        int i;
                        // We have to wait for a max of 2 seconds for playback to
                        // start.
                        for (i = 0; i < 200 && SilenceData.startTime == 0; i++) {
                            if (mediaPlayer.getCurrentPosition() > 0) {
                                SilenceData.startTime = System.currentTimeMillis();
                            }
                            sleep(10);
                        }
                        // If playback never began, the date is saved with the previous stored
                        // result unchanged, while this run still reports false.
                        if (SilenceData.startTime == 0) {
                            mediaPlayer.release();
                            try {
                                outFile.delete();
                            } catch (final Exception f) {
                                f.printStackTrace();
                            }
                            final SharedPreferences.Editor editor = prefs.edit();
                            editor.putLong("seek_test_date", now);
                            editor.putBoolean("seek_test_result", seekResult);
                            editor.commit();
                            break seekTest;
                        }
                        // Otherwise, we have to wait for a max of 3
                        // seconds for playback to finish
                        for (i = 0; i < 300 && SilenceData.completionTime == 0; i++) {
                            mediaPlayer.getCurrentPosition();
                            sleep(10);
                        }
                        mediaPlayer.release();
                        // Success needs completion after start and within 2000 ms: started at 1000
                        // and done at 2500 passes, done at 3200 fails.
                        if ((SilenceData.completionTime > SilenceData.startTime) && (SilenceData.completionTime < SilenceData.startTime + 2000)) {
                            seekResult = true;
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                        e.toString();
                        try {
                            outFile.delete();
                        } catch (final Exception f) {
                            f.printStackTrace();
                        }
                        // An exception during playback is handled like a start timeout: the date
                        // is saved with the old result, so the test waits another week.
                        final SharedPreferences.Editor editor = prefs.edit();
                        editor.putLong("seek_test_date", now);
                        editor.putBoolean("seek_test_result", seekResult);
                        editor.commit();
                        break seekTest;
                    }
                    final SharedPreferences.Editor editor = prefs.edit();
                    editor.putLong("seek_test_date", now);
                    editor.putBoolean("seek_test_result", seekResult);
                    editor.commit();
                    try {
                        outFile.delete();
                    } catch (final Exception f) {
                        f.printStackTrace();
                    }
                    // Only this path both stores and uses the freshly measured result.
                    subsetPlayable = seekResult;
                }
            }
        } else {
            subsetPlayable = seekResult;
        }
        activity.canSubsetPlay = subsetPlayable;
        System.out.println("Seek test done, creating media player.");
        try {
            final MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(activity.audioFile.getAbsolutePath());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            activity.mediaPlayer = mediaPlayer;
        } catch (final IOException e) {
            // A failure to prepare the player is reported through the activity's handler, since
            // this code runs on the worker thread.
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.showError(e, R.string.play_error);
                }
            });
        }
    }
}
