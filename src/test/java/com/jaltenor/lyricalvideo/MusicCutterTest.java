package com.jaltenor.lyricalvideo;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jaltenor.lyricalvideo.jalvoMex.activity.MusicListActivity;
import com.jaltenor.lyricalvideo.jalvoMex.view.MarkerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12: the device mp3 is decoded into the waveform, the range plays, and the cut between the dragged markers is saved. */
@RunWith(RobolectricTestRunner.class)
public class MusicCutterTest {

    @Test
    public void savesTheMarkedRange() {
        Application app = Host.prepare();
        TestMediaStore.song("Alpha", 6);
        String song = TestMediaStore.song("Song", 10).getPath();
        MusicListActivity screen = (MusicListActivity) Driver.open(new Intent(app, MusicListActivity.class));
        // The first song by title is loaded; choosing the other one decodes it and plays it from the start marker.
        assertTrue(Driver.waitUntil(() -> screen.maxPixel > 0 && screen.songList.getChildCount() == 2, 20000));
        screen.songList.getChildAt(1).findViewById(R.id.radioMusicName).performClick();
        assertTrue(Driver.waitUntil(() -> screen.isPlaying && screen.audioFile.getPath().equals(song), 20000));
        assertEquals(10, screen.waveform.pixelsToSeconds(screen.endPos), 0.1);

        screen.findViewById(R.id.play).performClick();
        assertFalse(screen.isPlaying);

        // Markers that meet make a cut too small to keep: the screen says so and saves nothing.
        drag(screen.endMarker, -screen.maxPixel);
        screen.findViewById(R.id.done).performClick();
        assertTrue(Driver.waitUntil(() -> Driver.dialog() instanceof AlertDialog, 10000));
        assertEquals(app.getString(R.string.too_small_error), ((TextView) Driver.dialog().findViewById(android.R.id.message)).getText().toString());
        Driver.dialog().dismiss();
        assertEquals(2, TestMediaStore.rows.size());

        drag(screen.endMarker, screen.maxPixel - 115);
        drag(screen.startMarker, 77);
        screen.findViewById(R.id.done).performClick();
        assertTrue(Driver.waitUntil(screen::isFinishing, 20000));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ContentValues saved = TestMediaStore.rows.get(Integer.parseInt(shadowOf(screen).getResultIntent().getData().getLastPathSegment()) - 1);
        String cut = saved.getAsString("_data");
        assertEquals(cut, MyApplication.instance.pendingAd.name);
        assertEquals(screen.waveform.pixelsToSeconds(screen.endPos - screen.startPos), Ffmpeg.seconds(cut), 0.03);
        assertEquals(screen.maxPixel - 115 - 77, screen.endPos - screen.startPos);
    }

    private static void drag(MarkerView marker, int dx) {
        long now = SystemClock.uptimeMillis();
        marker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        marker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, dx, 0, 0));
        marker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, dx, 0, 0));
        Driver.idle(200);
    }
}
