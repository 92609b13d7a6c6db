package com.jaltenor.lyricalvideo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jaltenor.lyricalvideo.music.ChangeMusicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import it.mirko.rangeseekbar.RangeSeekBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11: a device song is trimmed to the 30 s range chosen on the bar and handed back to the slideshow and the editor. */
@RunWith(RobolectricTestRunner.class)
public class ChangeMusicTest {

    @Test
    public void trimsTheChosenRangeAndReturnsItBothWays() {
        Application app = Host.prepare();
        TestMediaStore.song("Tune", 50);

        // From the slideshow (request 101): the trimmed file comes back as "path" and as the app's pending track.
        Intent result = trim(new Intent(app, ChangeMusicActivity.class).putExtra("extra_from_preview", true));
        String path = result.getStringExtra("path");
        assertEquals(path, MyApplication.instance.musicTrack.name);
        assertEquals(30, Ffmpeg.seconds(path), 0.5);

        // From the lyrical editor (request 100): the track replaces the silent sound of the template's video.
        File template = new File(app.getFilesDir(), "template");
        template.mkdirs();
        Ffmpeg.ffmpeg("-f", "lavfi", "-i", "testsrc=size=160x120:rate=10:duration=4", "-f", "lavfi", "-i",
                "anullsrc=r=44100:cl=stereo", "-shortest", "-c:v", "mpeg4", "-c:a", "aac", template + "/background_video.mp4");
        result = trim(new Intent(app, ChangeMusicActivity.class).putExtra("filepath", template.getPath()));
        assertEquals("Tune", result.getStringExtra("title"));
        String mixed = app.getExternalCacheDir() + "/" + app.getString(R.string.app_name) + "/.background_video.mp4";
        assertEquals(4, Ffmpeg.seconds(mixed), 0.3);
        assertTrue(Ffmpeg.peak(mixed) > -40);
    }

    @Test
    public void listsASongAtTheStorageRootAndClosesTheSheetOfOneThatCannotPlay() throws Exception {
        Application app = Host.prepare();
        TestMediaStore.song("Tune", 50);
        TestMediaStore.last().putNull("bucket_display_name"); // as the scanner lists a song at the storage root
        File broken = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "Broken.mp3");
        Files.write(broken.toPath(), "no sound".getBytes());
        TestMediaStore.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, broken, 0);
        ChangeMusicActivity screen = (ChangeMusicActivity) Driver.open(new Intent(app, ChangeMusicActivity.class));
        assertTrue(Driver.waitUntil(() -> screen.musicRecycler.getChildCount() == 2, 10000));
        View row = screen.musicRecycler.getChildAt(1);
        assertEquals("Broken", text(row, R.id.song_name));
        row.performClick();
        assertFalse(screen.musicLoader.isShowing());
        assertEquals(app.getString(R.string.play_error), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the screen, taps the song, drags the start to 0:10 (the bar keeps 30 s after it) and selects. */
    private static Intent trim(Intent intent) {
        ChangeMusicActivity screen = (ChangeMusicActivity) Driver.open(intent);
        assertTrue(Driver.waitUntil(() -> screen.musicRecycler.getChildCount() == 1, 10000));
        View row = screen.musicRecycler.getChildAt(0);
        assertEquals("Tune 00:50", text(row, R.id.song_name) + " " + text(row, R.id.song_time));
        row.performClick();
        Driver.idle(200);
        assertTrue(screen.mediaPlayer.isPlaying());
        RangeSeekBar bar = screen.rangeSeekBar;
        float r = 8 * app().getResources().getDisplayMetrics().density;
        float x = bar.getPaddingLeft() + r + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight() - 2 * r) * 10000f / bar.getMax();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, bar.getHeight() / 2f, 0));
        }
        assertEquals("00:10 00:40", screen.subtitleText.getText() + " " + screen.durationText.getText());
        screen.musicLoader.findViewById(R.id.select_music).performClick();
        assertTrue(Driver.waitUntil(screen::isFinishing, 30000));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent();
    }

    private static CharSequence text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText();
    }

    private static Application app() {
        return MyApplication.instance;
    }
}
