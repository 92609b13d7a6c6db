/*
 * Tests the template detail screen reached by tapping a thumbnail on the home grid. It checks the
 * server's view count, the download and share buttons, the report form and the unpacking of a
 * template zip. home() follows the launcher to the home screen in a single follow call, and
 * openTemplate() waits for a titled thumbnail, taps it and opens the detail activity that tap
 * starts. started() and waitStarted() take intents off the queue of started activities; these
 * helpers are static and package-visible.
 */
package com.jaltenor.lyricalvideo;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jaltenor.lyricalvideo.activity.VideoCreateActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import apistub.ApiServer;
import video.download.VideoDownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J5: the template detail screen opened from the home grid, against the API stand-in (use now: FillSlotsTest). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateDetailTest {
    @Rule
    public final Api api = new Api();

    @Test
    public void viewCountedOnceDownloadShareReportAndZipSlipRefused() throws IOException {
        // Template 14's view count before any screen is opened; the two openings below must raise
        // it by exactly one.
        int before = api.server.getViewsCount(14);
        MainActivity main = home();
        VideoCreateActivity detail = openTemplate(main, "Merry Christmas Lyrics");
        assertEquals("Merry Christmas Lyrics by Lyrical Team", detail.songName.getText() + " " + detail.createdByName.getText());
        assertEquals(detail.videoData.getVideoUrl(), detail.exoPlayer.getCurrentMediaItem().localConfiguration.uri.toString());
        // The detail screen records the opened template as one row in its local template table.
        assertTrue(Driver.waitUntil(() -> DatabaseUtils.queryNumEntries(detail.dbHelper.getReadableDatabase(), "template") == 1, 10000));
        openTemplate(main, "Merry Christmas Lyrics");
        Driver.idle(1000);
        assertEquals(before + 1, api.server.getViewsCount(14));

        // Download saves the preview where the screen looks for it; share then offers that file.
        detail.findViewById(R.id.download).performClick();
        // Download saves preview_duo.mp4 into the downloader's folder; matching the served file's
        // length shows a full copy.
        File saved = new File(VideoDownloader.getFolder(detail), "preview_duo.mp4");
        assertTrue(Driver.waitUntil(saved::isFile, 10000));
        assertEquals(new File("stubs/api-data/files/videos/preview_duo.mp4").length(), saved.length());
        detail.findViewById(R.id.share).performClick();
        // The share tap starts a chooser; started(null) takes the next started intent whatever its
        // target.
        assertEquals(Intent.ACTION_CHOOSER, started(null).getAction());

        // Report: an empty description is refused, a full form reaches the server.
        detail.findViewById(R.id.report).performClick();
        Dialog dialog = Driver.dialog();
        ((RadioButton) dialog.findViewById(R.id.report_other)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.edt_email)).setText("demo.one@lyrical.test");
        dialog.findViewById(R.id.submit).performClick();
        Driver.idle(500);
        // Submitting with the description empty sets a Required error on that field.
        assertEquals("Required", ((EditText) dialog.findViewById(R.id.edt_tell_us)).getError().toString());
        ((EditText) dialog.findViewById(R.id.edt_tell_us)).setText("wrong lyrics");
        dialog.findViewById(R.id.submit).performClick();
        assertTrue(Driver.waitUntil(() -> !dialog.isShowing(), 10000));
        List<ApiServer.Report> reports = api.server.getReports();
        assertEquals(1, reports.size());
        // One report reaches the server, carrying the chosen type, the typed description and
        // template id 14.
        assertEquals("Other/wrong lyrics/14", reports.get(0).type + "/" + reports.get(0).description + "/" + reports.get(0).videoTemplateId);

        // Unpacking refuses a template zip with an entry that points outside its folder, and records nothing.
        File target = new File(detail.getDataDir(), "1014");
        File zip = new File(target, "1014.zip");
        new File(target, "1014").mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The entry name climbs one folder up; no evil.txt may appear in the target folder,
            // and template 1014 must not be recorded in the media store object.
            out.putNextEntry(new ZipEntry("../evil.txt"));
            out.write(1);
        }
        detail.unzip(zip, target);
        assertFalse(new File(target, "evil.txt").exists());
        assertFalse(detail.mediaStore.hasTemplate(1014));
    }

    /** Starts the app from its launcher and follows it to the home screen. */
    static MainActivity home() {
        Application app = Host.prepare();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // A single follow call with a 60-second limit; the cast fails if it stops on any other
        // screen.
        return (MainActivity) Driver.follow(Driver.open(launch), 3000, 60000);
    }

    /** Taps the template's thumbnail in the home grid and opens the detail screen it starts. */
    static VideoCreateActivity openTemplate(MainActivity main, String title) {
        // Only the grid's current child views are searched, so the template must be among the
        // items laid out.
        assertTrue(Driver.waitUntil(() -> thumb(main, title) != null, 20000));
        thumb(main, title).performClick();
        return (VideoCreateActivity) Driver.open(started(VideoCreateActivity.class));
    }

    private static View thumb(MainActivity main, String title) {
        for (int i = 0; i < main.templateList.getChildCount(); i++) {
            View item = main.templateList.getChildAt(i);
            TextView name = item.findViewById(R.id.video_name);
            // contentEquals compares the title with the item's shown name exactly, character by
            // character.
            if (name != null && title.contentEquals(name.getText())) {
                return item.findViewById(R.id.video_thumb);
            }
        }
        // No laid-out item carries that title.
        return null;
    }

    /** The next started activity of that class (or any, for null), skipping others. */
    static Intent started(Class<?> cls) {
        Intent next;
        // Each intent taken here is consumed, so intents of other classes skipped on the way are
        // lost to later calls; running out of intents fails the test.
        while ((next = Driver.nextStarted()) != null) {
            if (cls == null || (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName()))) {
                return next;
            }
        }
        throw new AssertionError("not started: " + cls);
    }

    static Intent waitStarted(Class<?> cls, long timeoutMillis) {
        Intent[] found = new Intent[1];
        // Polls the started queue until an intent for the class turns up or the time limit passes,
        // discarding other intents it takes; an intent with no component never matches.
        Driver.waitUntil(() -> {
            Intent next = Driver.nextStarted();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        }, timeoutMillis);
        assertNotNull("not started: " + cls, found[0]);
        return found[0];
    }
}
