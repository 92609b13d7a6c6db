package com.jaltenor.lyricalvideo;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltenor.lyricalvideo.activity.SavedVideoActivity;
import com.jaltenor.lyricalvideo.jalvoMex.PhotoVideoPickerActivity;
import com.jaltenor.lyricalvideo.jalvoMex.activity.ImagesArrangActivity;
import com.jaltenor.lyricalvideo.jalvoMex.activity.VideoCreateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import apistub.ApiServer;
import app.jalvomex.util.TempFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8: the photo slideshow, from the home screen's create button to the saved video. */
@RunWith(RobolectricTestRunner.class)
public class SlideshowTest {
    private ApiServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Host.prepare();
        // The host's MediaPlayer plays what it is told exists: every source is a 30 s track, as the theme music is.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        TestMediaStore.install();
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    @Test
    public void threePhotosBecomeAVideoOfTheChosenThemeAndFrame() throws Exception {
        List<String> photos = Arrays.asList(photo("one"), photo("two"), photo("three"));
        server = Api.start();
        Activity home = Driver.follow(Driver.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())), 3000, 60000);
        home.findViewById(R.id.action_create_video).performClick();
        Activity picker = Driver.open(Driver.nextStarted());
        RecyclerView media = picker.findViewById(R.id.media_rv);
        assertTrue(Driver.waitUntil(() -> media.getChildCount() == 3, 10000));
        for (int i = 0; i < 3; i++) {
            item(media, i).performClick();
        }
        assertEquals(photos, MyApplication.emailList);
        picker.findViewById(R.id.btn_next).performClick();

        ImagesArrangActivity arrange = (ImagesArrangActivity) Driver.open(Driver.nextStarted());
        RecyclerView grid = arrange.findViewById(R.id.rvVideoAlbum);
        arrange.touchCallback.onMove(grid, grid.findViewHolderForAdapterPosition(0), grid.findViewHolderForAdapterPosition(1));
        assertEquals(Arrays.asList(photos.get(1), photos.get(0), photos.get(2)), MyApplication.emailList);
        arrange.findViewById(R.id.done).performClick();

        VideoCreateActivity create = (VideoCreateActivity) Driver.open(Driver.nextStarted());
        item(create.animationList, 2).performClick(); // the Circle theme
        create.findViewById(R.id.ibAddDuration).performClick();
        SeekBar speed = create.intervalSeekBar.getSeekbar();
        MediaPlayer themeMusic = create.mediaPlayer;
        speed.setProgress(0); // 1 s a photo
        shadowOf(speed).getOnSeekBarChangeListener().onStopTrackingTouch(speed);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(themeMusic).getState()); // the new player replaced it
        create.findViewById(R.id.ibFrame).performClick();
        Driver.idle(100);
        item(create.frameList, 1).performClick();
        create.findViewById(R.id.llRemoveWatermark).performClick();
        Driver.dialog().findViewById(R.id.btn_watch).performClick(); // no rewarded ad: the watermark stays
        assertFalse(create.watermarkRemoved);
        runServices(); // the first render (Shine) stops at the theme change, the second renders Circle

        // 2 pairs x (22 transition frames + 8 repeats of the last), in the chosen theme's folder
        assertEquals("Circle", app.getSharedPreferences("theme", 0).getString("current_theme", null));
        List<String> frames = MyApplication.instance.themeNames;
        assertEquals(60, frames.size());
        assertEquals(new File(TempFiles.workDir, "Circle/IMG_001/img21.jpg").getPath(), frames.get(59));
        assertTrue(new File(frames.get(59)).isFile());
        assertTrue(create.mediaPlayer != null && MyApplication.instance.musicTrack.name.endsWith("temp.mp3"));

        create.findViewById(R.id.done).performClick();
        runServices();
        assertTrue(Driver.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 60000));
        Intent saved = Driver.nextStarted();
        assertEquals(SavedVideoActivity.class.getName(), saved.getComponent().getClassName());
        String video = saved.getStringExtra("videourl");
        assertEquals(TempFiles.outputDir, new File(video).getParentFile());
        assertTrue(new File(video).getName().matches("video_\\d\\d_\\d\\d_\\d{4}_\\d\\d_\\d\\d_\\d\\d\\.mp4")); // the watermarked copy
        assertTrue(TempFiles.logoFile.isFile()); // the chosen frame, overlaid
        // 60 frames at 30 a second, and the theme music for photos x 1 s - 1
        assertEquals("video 2.0 audio 2.0", probe(video));
        // MediaStore files the export as a video.
        try (Cursor rows = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "mime_type = ?", new String[]{"video/mp4"}, null)) {
            assertEquals(1, rows.getCount());
        }
    }

    @Test
    public void pickerTakesTwoToThirtyPhotos() throws Exception {
        String one = photo("one");
        MyApplication.emailList = new ArrayList<>(); // as the create button does
        Activity picker = Driver.open(new Intent(app, PhotoVideoPickerActivity.class));
        RecyclerView media = picker.findViewById(R.id.media_rv);
        assertTrue(Driver.waitUntil(() -> media.getChildCount() == 1, 10000));
        item(media, 0).performClick();
        picker.findViewById(R.id.btn_next).performClick();
        assertFalse(picker.isFinishing());
        for (int i = 0; i < 30; i++) {
            Driver.idle(20); // laid out again with the picks shown below the grid
            item(media, 0).performClick();
        }
        assertEquals(Collections.nCopies(30, one), MyApplication.emailList);
        assertEquals("Select only 30 images", ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.btn_next).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(ImagesArrangActivity.class.getName(), Driver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void themePickedEarlierRendersAfterARestart() throws Exception {
        app.getSharedPreferences("theme", 0).edit().putString("current_theme", "Wipe").commit();
        app.onCreate(); // the app's next start
        MyApplication.emailList = new ArrayList<>(Arrays.asList(photo("one"), photo("two")));
        VideoCreateActivity create = (VideoCreateActivity) Driver.open(new Intent(app, VideoCreateActivity.class));
        // One tick chain drives the preview, though onCreate and onResume both start it, and after a pause and a resume.
        assertEquals(1, queuedTicks());
        create.findViewById(R.id.video_clicker).performClick();
        create.findViewById(R.id.video_clicker).performClick();
        assertEquals(1, queuedTicks());
        runServices();
        assertEquals(new File(TempFiles.workDir, "Wipe/IMG_000/img00.jpg").getPath(), MyApplication.instance.themeNames.get(0));
    }

    /** Runs each service the app started, as the system does, one after the other. */
    private void runServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                Service service = Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
                assertTrue(Driver.waitUntil(() -> shadowOf(service).isStoppedBySelf(), 120000));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** How many ticks of the slideshow preview the main looper holds. */
    private static int queuedTicks() {
        StringBuilder queue = new StringBuilder();
        Looper.getMainLooper().dump(line -> queue.append(line).append('\n'), "");
        return queue.toString().split("PlaybackController", -1).length - 1;
    }

    private static View item(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    /** An 800x600 photo in the camera folder, listed in MediaStore as a camera does. */
    private String photo(String name) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/" + name + ".jpg");
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return TestMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file, 0).getPath();
    }

    /** Each stream of a media file with its length in seconds, by Debian's ffprobe, e.g. "video 2.0 audio 2.0". */
    private static String probe(String path) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (String line : Ffmpeg.probe(path, "-show_entries", "stream=codec_type,duration").split("\n")) {
            String[] f = line.split(",");
            sb.append(String.format(Locale.ROOT, " %s %.1f", f[0], Double.parseDouble(f[1])));
        }
        return sb.toString().trim();
    }
}
