/*
 * Robolectric tests that walk a template's "use now" flow through the real activities, checking
 * every output file on disk. Device media is made first: PNG files from blank bitmaps, and a video
 * with ffmpeg. Each is registered with TestMediaStore. The test opens each intent an activity
 * starts with Driver.open and hands results back through the Robolectric shadow's receiveResult,
 * as the system would. MainActivity.categoryNames is static state shared across the activities: it
 * holds one file path per slot, and every pick or crop rewrites an entry. Files are checked by
 * decoding image bounds or by asking ffprobe for durations and stream types.
 */
package com.jaltenor.lyricalvideo;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;

import com.jaltenor.lyricalvideo.activity.VideoCreateActivity;
import com.jaltenor.lyricalvideo.activity.VideoEditorActivity;
import com.jaltenor.lyricalvideo.mediaPicker.MediaPickerActivity;
import com.jaltenor.lyricalvideo.mediaPicker.VideoCropActivity;
import com.jaltenor.lyricalvideo.view.trim.VideoTrimmerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6: filling a template's slots from device media, reached through "use now" on the detail screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FillSlotsTest {
    /**
     * JUnit applies this rule around each test; neither test here reads the field itself.
     */
    @Rule
    public final Api api = new Api();

    @Test
    public void useNowUnzipsTemplateThenTwoDeviceImagesFillItsSlotsAndTheEditorRefillsOne() throws IOException {
        // One landscape and one portrait image, so the square crop is taken once from each
        // orientation.
        TestMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image("wide.png", 320, 160), 0);
        TestMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image("tall.png", 160, 320), 0);
        VideoCreateActivity detail = TemplateDetailTest.openTemplate(TemplateDetailTest.home(), "Merry Christmas Lyrics");
        // With no folder stored for this template yet, a dialog shows while it is prepared; it is
        // gone once the picker has been started.
        detail.findViewById(R.id.useNow).performClick();
        assertTrue(Driver.dialog() != null);
        // waitStarted polls up to 20 s for the picker's intent; its "filepath" must equal the
        // folder that mediaStore now holds under key 1014.
        Intent pick = TemplateDetailTest.waitStarted(MediaPickerActivity.class, 20000);
        String folder = pick.getStringExtra("filepath");
        assertEquals(folder, detail.mediaStore.getFilePath(1014));
        assertTrue(Driver.dialog() == null);
        MediaPickerActivity picker = (MediaPickerActivity) Driver.open(pick);
        // Before any pick, the slots hold the template's own images from that folder.
        assertArrayEquals(new String[]{folder + "/image1.png", folder + "/image2.png"}, MainActivity.categoryNames);
        assertTrue(Driver.waitUntil(() -> picker.mediaRecyclerView.getChildCount() == 2, 10000));
        for (int i = 0; i < 2; i++) {
            // Each click starts a crop for a result; runForResult runs it to the end and returns
            // its result to the picker, which fills the next slot.
            picker.mediaRecyclerView.getChildAt(i).performClick();
            runForResult(picker, 10000);
        }
        // Each slot now holds a crop of a device image to the slot's 100:100 ratio.
        for (String slot : MainActivity.categoryNames) {
            // Cropped slots are written to the picker's cache directory, not into the template
            // folder.
            assertTrue(slot, slot.startsWith(picker.getCacheDir().getPath()));
            BitmapFactory.Options size = new BitmapFactory.Options();
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(slot, size);
            // A 100:100 crop keeps the shorter side: 320x160 gives 160x160, and 160x320 gives
            // 160x160 too.
            assertEquals(160, size.outWidth);
            assertEquals(160, size.outHeight);
        }
        picker.doneButton.performClick();
        Intent editor = TemplateDetailTest.started(VideoEditorActivity.class);
        assertEquals(folder, editor.getStringExtra("filepath"));
        // Done hands the editor the same folder, the template id 14 and the template's preview
        // video.
        assertEquals(14, editor.getIntExtra("id", 0));
        assertTrue(editor.getStringExtra("video").endsWith("/preview_duo.mp4"));

        // In the editor, tapping slot 2 opens the picker (request 9162), whose crop comes back as that slot's "path".
        VideoEditorActivity edit = (VideoEditorActivity) Driver.open(editor);
        // The editor lists one row per slot, so two rows mean both slots reached it.
        assertTrue(Driver.waitUntil(() -> edit.imageListView.getChildCount() == 2, 10000));
        edit.imageListView.getChildAt(1).findViewById(R.id.gallery).performClick();
        // A timeout of 0 only opens the picker, because its own crop child has to run before it
        // can finish.
        MediaPickerActivity refill = (MediaPickerActivity) runForResult(edit, 0);
        assertTrue(Driver.waitUntil(() -> refill.mediaRecyclerView.getChildCount() == 2, 10000));
        refill.mediaRecyclerView.getChildAt(0).performClick();
        // This runs the crop and hands its result back to the refill picker, which then finishes
        // with the crop's path as its result.
        runForResult(refill, 10000);
        String path = shadowOf(refill).getResultIntent().getStringExtra("path");
        // The editor's result is delivered by hand, because the picker was opened without waiting;
        // it must land in index 1, the slot that was tapped.
        shadowOf(edit).receiveResult(refill.getIntent(), Activity.RESULT_OK, shadowOf(refill).getResultIntent());
        assertEquals(path, MainActivity.categoryNames[1]);

        // A second "use now" opens the picker at once from the stored folder, filling every slot again.
        detail.findViewById(R.id.useNow).performClick();
        // started, not waitStarted: the folder is already stored, so the picker opens at once
        // without unzipping again.
        Intent again = TemplateDetailTest.started(MediaPickerActivity.class);
        assertEquals(folder, again.getStringExtra("filepath"));
        assertEquals(View.VISIBLE, Driver.open(again).findViewById(R.id.linearLayout6).getVisibility());
    }

    @Test
    public void videoTrimmedToItsRangeThenLoopedAndMutedIntoTheSlot() throws Exception {
        // The clip is a 5 s, 10 fps, 160x120 test pattern with a sine track; -g 1 makes every
        // frame a keyframe, so a trim at any second starts on one.
        File clip = new File(dir(Environment.DIRECTORY_MOVIES), "clip.mp4");
        Ffmpeg.ffmpeg("-f", "lavfi", "-i", "testsrc=size=160x120:rate=10:duration=5", "-f", "lavfi", "-i", "sine=duration=5",
                "-c:v", "mpeg4", "-g", "1", "-c:a", "aac", "-shortest", clip.getPath());
        // A media store row with no file path comes first; the clip after it is still listed.
        ContentValues noPath = new ContentValues();
        noPath.put("duration", 5000L);
        // The store is installed before the bare insert, which goes through the application's
        // content resolver rather than add().
        TestMediaStore.install();
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, noPath);
        TestMediaStore.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, clip, 5000);
        VideoCreateActivity detail = TemplateDetailTest.openTemplate(TemplateDetailTest.home(), "Diwali Lights");
        detail.findViewById(R.id.useNow).performClick();
        // This template asks first whether to pick images or video, through a dialog that can take
        // up to 20 s to show.
        assertTrue(Driver.waitUntil(() -> detail.pickDialog != null && detail.pickDialog.isShowing(), 20000));
        detail.pickDialog.findViewById(R.id.video_pick).performClick();
        MediaPickerActivity picker = (MediaPickerActivity) Driver.open(TemplateDetailTest.started(MediaPickerActivity.class));
        // Only the clip is listed; the row with no file path is left out.
        assertTrue(Driver.waitUntil(() -> picker.mediaRecyclerView.getChildCount() == 1, 10000));
        picker.mediaRecyclerView.getChildAt(0).performClick();

        // The request is kept so the crop's result can be handed back to the picker later.
        ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
        VideoCropActivity crop = (VideoCropActivity) Driver.open(request.intent);
        // The video view prepares the 5 s clip, as the device's player does.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(clip.getPath());
        player.prepare();
        ShadowVideoView video = shadowOf(crop.trimmerView.videoView);
        video.setDuration(5000);
        video.getOnPreparedListener().onPrepared(player);
        // Once prepared, the range covers the whole 5000 ms clip.
        assertEquals(5000, crop.trimmerView.endMs);
        // Play runs the position marker over the thumbnail strip, to the strip's end at the range end; then pause.
        crop.trimmerView.surfaceLayout.performClick();
        // Jumping the animation to its end must put the marker's left margin at 40 + sideMargin +
        // timelineWidth, within 1 px.
        crop.trimmerView.positionAnimator.setCurrentFraction(1);
        assertEquals(40 + VideoTrimmerView.sideMargin + VideoTrimmerView.timelineWidth,
                ((FrameLayout.LayoutParams) crop.trimmerView.positionIcon.getLayoutParams()).leftMargin, 1);
        crop.trimmerView.surfaceLayout.performClick();
        // The user drags the range to 1 s - 3 s, then taps done.
        crop.trimmerView.rangeSeekListener.onRangeChanged(crop.trimmerView.rangeSeekBar, 1000, 3000, 1, true, 1);
        crop.doneText.performClick();
        assertTrue(Driver.waitUntil(crop::isFinishing, 30000));
        // outputPath holds the trimmed range, 3000 - 1000 = 2000 ms, or 2 s, within 0.15 s, while
        // the file handed back lasts 3 s.
        assertEquals(2.0, duration(crop.outputPath), 0.15);
        Intent result = shadowOf(crop).getResultIntent();
        assertEquals(3.0, duration(result.getStringExtra("trimmed_video_path")), 0.15);

        shadowOf(picker).receiveResult(request.intent, Activity.RESULT_OK, result);
        // The picker then writes a "videoa_" file into slot 0, which may take up to 30 s.
        assertTrue(Driver.waitUntil(() -> MainActivity.categoryNames[0].contains("/videoa_"), 30000));
        // The csv lists one codec_type per stream, so a lone "video" means the slot file has no
        // audio stream.
        assertEquals("video", Ffmpeg.probe(MainActivity.categoryNames[0], "-show_entries", "stream=codec_type"));
        assertEquals(3.0, duration(MainActivity.categoryNames[0]), 0.15);
    }

    /**
     * Opens the activity `from` started for a result; with a timeout, waits until it finishes and hands its result
     * back to `from`.
     */
    static Activity runForResult(Activity from, long timeoutMillis) {
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        Activity child = Driver.open(request.intent);
        // A timeout of 0 or less skips waiting and returning the result; the caller delivers it
        // once the child's own child has run.
        if (timeoutMillis > 0) {
            assertTrue(Driver.waitUntil(child::isFinishing, timeoutMillis));
            // The result code and intent are read from the child's shadow and passed on unchanged.
            shadowOf(from).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        }
        return child;
    }

    private static File dir(String type) {
        File dir = Environment.getExternalStoragePublicDirectory(type);
        // mkdirs returns false when the folder already exists, which is fine here.
        dir.mkdirs();
        return dir;
    }

    private static File image(String name, int width, int height) throws IOException {
        File file = new File(dir(Environment.DIRECTORY_DCIM), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The pixels are blank; only the width and height matter for the crop sizes checked.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static double duration(String file) {
        // Reads the container's duration, not the audio stream's as Ffmpeg.seconds does, so files
        // with no audio still measure.
        return Double.parseDouble(Ffmpeg.probe(file, "-show_entries", "format=duration"));
    }
}
