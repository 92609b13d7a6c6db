package com.jaltenor.lyricalvideo;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jaltenor.lyricalvideo.jalvoMex.activity.MusicListActivity;
import com.jaltenor.lyricalvideo.jalvoMex.view.MarkerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import app.jalvomex.util.TempFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12: the device mp3 is decoded into the waveform, the range plays, and the cut between the dragged markers is saved. */
@RunWith(RobolectricTestRunner.class)
public class MusicCutterTest {

    @Test
    public void savesTheMarkedRange() throws Exception {
        Application app = Host.prepare();
        // The host's MediaPlayer plays what it is told exists, a range of the song's bytes too.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        TestMediaStore.song("Alpha", 6);
        String song = TestMediaStore.song("Song", 10).getPath();
        MusicListActivity screen = (MusicListActivity) Driver.open(new Intent(app, MusicListActivity.class));
        // The first song by title is loaded; choosing the other one decodes it and plays it from the start marker.
        assertTrue(Driver.waitUntil(() -> screen.maxPixel > 0 && screen.songList.getChildCount() == 2, 20000));
        // This week's seek test passed: a range plays from its own first byte, as a file of its own.
        app.getSharedPreferences("jalvoMex.activity.MusicListActivity", 0).edit().putLong("seek_test_date", System.currentTimeMillis())
                .putBoolean("seek_test_result", true).commit();
        screen.songList.getChildAt(1).findViewById(R.id.radioMusicName).performClick();
        assertTrue(Driver.waitUntil(() -> screen.isPlaying && screen.audioFile.getPath().equals(song), 20000));
        assertEquals(10, screen.waveform.pixelsToSeconds(screen.endPos), 0.1);

        screen.findViewById(R.id.play).performClick();
        assertFalse(screen.isPlaying);

        // Markers that meet make a cut too small to keep: the screen says so and saves nothing.
        drag(screen.endMarker, -screen.maxPixel);
        screen.findViewById(R.id.done).performClick();
        assertEquals(app.getString(R.string.too_small_error), message());
        Driver.dialog().dismiss();
        assertEquals(2, TestMediaStore.rows.size());

        drag(screen.endMarker, screen.maxPixel - 115);
        drag(screen.startMarker, 77);
        // Two seconds into the range, rewinding goes back to its start.
        screen.findViewById(R.id.play).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.findViewById(R.id.rew).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.playStartPos, screen.mediaPlayer.getCurrentPosition() + screen.playSubsetOffset);

        // A cut that cannot be written (no folder for it) is reported, and nothing is saved.
        TempFiles.deleteFile(TempFiles.tempDir);
        assertTrue(TempFiles.tempDir.createNewFile());
        screen.findViewById(R.id.done).performClick();
        assertEquals(app.getString(R.string.write_error), message());
        Driver.dialog().dismiss();
        assertTrue(TempFiles.tempDir.delete());
        assertEquals(2, TestMediaStore.rows.size());

        screen.findViewById(R.id.done).performClick();
        assertTrue(Driver.waitUntil(screen::isFinishing, 20000));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ContentValues saved = TestMediaStore.rows.get(Integer.parseInt(shadowOf(screen).getResultIntent().getData().getLastPathSegment()) - 1);
        String cut = saved.getAsString("_data");
        assertEquals(cut, MyApplication.instance.musicTrack.name);
        assertEquals(screen.waveform.pixelsToSeconds(screen.endPos - screen.startPos), Ffmpeg.seconds(cut), 0.03);
        assertEquals(screen.maxPixel - 115 - 77, screen.endPos - screen.startPos);
    }

    @Test
    public void saysWhenASongCannotBeReadOrPlayedAndLetsGoOfThePlayerOnLeaving() {
        Application app = Host.prepare();
        TestMediaStore.song("Alpha", 6);
        File broken = TestMediaStore.song("Broken", 6);
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken.getPath()), new IOException("Prepare failed")); // as the device's player
        File gone = TestMediaStore.song("Gone", 6);
        ActivityController<MusicListActivity> controller = Robolectric.buildActivity(MusicListActivity.class, new Intent(app, MusicListActivity.class)).setup();
        MusicListActivity screen = controller.get();
        assertTrue(Driver.waitUntil(() -> screen.maxPixel > 0 && screen.mediaPlayer != null && screen.songList.getChildCount() == 3, 20000));

        // A song deleted from the device, which MediaStore still lists, cannot be read.
        assertTrue(gone.delete());
        screen.songList.getChildAt(2).findViewById(R.id.radioMusicName).performClick();
        assertEquals(app.getString(R.string.read_error), message());
        Driver.dialog().dismiss();
        // A song the device's player cannot open cannot be played.
        screen.songList.getChildAt(1).findViewById(R.id.radioMusicName).performClick();
        assertEquals(app.getString(R.string.play_error), message());

        // Leaving the screen lets go of its player and ends its refresh loop.
        MediaPlayer player = screen.mediaPlayer;
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertFalse(screen.handler.hasCallbacks(screen.updateRunnable));
    }

    /** The message of the alert the screen shows next. */
    private static String message() {
        assertTrue(Driver.waitUntil(() -> Driver.dialog() instanceof AlertDialog, 10000));
        return ((TextView) Driver.dialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void drag(MarkerView marker, int dx) {
        long now = SystemClock.uptimeMillis();
        marker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        marker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, dx, 0, 0));
        marker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, dx, 0, 0));
        Driver.idle(200);
    }
}
