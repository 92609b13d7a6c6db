/*
 * Opens SavedVideoActivity on a one-second 64x64 video that ffmpeg makes in the external cache.
 * ShadowVideoView is used to check that the video starts, that a touch pauses it and shows
 * playingStatus, that completion starts it again, and that two more touches pause and then resume
 * it. Each of four share buttons must then start a chooser around an ACTION_SEND intent. That
 * intent targets a fixed package, or none for the last button, and carries the share text, a
 * read-grant flag and a content URI from the app's provider that reads back the same bytes.
 * Finally, the toolbar's image button must finish the activity.
 */
package com.jaltenor.lyricalvideo;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;


import com.jaltenor.lyricalvideo.activity.SavedVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10: the saved video plays, loops, pauses on touch and is shared through the app's FileProvider. */
@RunWith(RobolectricTestRunner.class)
public class SavedVideoTest {

    @Test
    public void playsLoopsPausesSharesAndGoesBack() throws Exception {
        Application app = Host.prepare();
        // Where an export leaves its copy.
        File video = new File(app.getExternalCacheDir(), "video_01_01_2024_10_00_00.mp4");
        // lavfi's color source at s=64x64, d=1, written as yuv420p to the path that the screen is
        // given next.
        Ffmpeg.ffmpeg("-f", "lavfi", "-i", "color=c=red:s=64x64:d=1", "-pix_fmt", "yuv420p", video.getPath());
        SavedVideoActivity screen = (SavedVideoActivity) Driver.open(
                new Intent(app, SavedVideoActivity.class).putExtra("videourl", video.getPath()));

        ShadowVideoView player = shadowOf(screen.videoView);
        assertEquals(video.getPath(), player.getVideoURIString());
        // Playback has already begun by the time Driver.open returns.
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertTrue(screen.videoView.isShown());
        touch(screen.videoView);
        assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
        assertEquals(View.VISIBLE, screen.playingStatus.getVisibility());
        // Invokes the completion listener directly, with a null player, to check that the screen
        // loops by starting again.
        player.getOnCompletionListener().onCompletion(null);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        // The first touch pauses and the second resumes, so the state ends at START with the
        // status view hidden.
        touch(screen.videoView);
        touch(screen.videoView);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertEquals(View.GONE, screen.playingStatus.getVisibility());

        // Each share button sends the video's content uri and the share text, to its app or to any app.
        int[] buttons = {R.id.whatsapp, R.id.facebook, R.id.insta, R.id.more};
        // The last button leaves the package null, so any app can take the share.
        String[] apps = {"com.whatsapp", "com.facebook.katana", "com.instagram.android", null};
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            Intent chooser = Driver.nextStarted();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(apps[i], share.getPackage());
            // The text is R.string.share followed directly by the package name.
            assertEquals(app.getString(R.string.share) + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
            assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
            assertTrue(uri.toString(), uri.toString().startsWith("content://com.jaltenor.lyricalvideo.provider/"));
            // Reading the URI back through the ContentResolver proves that the provider maps it to
            // this exact file.
            try (InputStream in = app.getContentResolver().openInputStream(uri)) {
                assertArrayEquals(Files.readAllBytes(video.toPath()), in.readAllBytes());
            }
        }

        // The toolbar's back goes back like the system back.
        for (int i = 0; i < screen.toolbar.getChildCount(); i++) {
            // Only ImageButton children are clicked, and the toolbar's navigation icon is one of
            // them.
            if (screen.toolbar.getChildAt(i) instanceof ImageButton) {
                screen.toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(screen.isFinishing());
    }

    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent. The asserts right after each call show that the screen toggles
        // playback on the down itself.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
    }
}
