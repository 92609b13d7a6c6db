/*
 * Drives the saved-video list and the crop screen under Robolectric. The first test writes two
 * small files with set modification times into the external cache's LyricalVideo folder. It then
 * opens MyCreationVideoActivity and finds its VideoListFragment among the support fragments.
 * Through that fragment's adapter and RecyclerView it checks the order of the files, that a row
 * click starts SavedVideoActivity, and that a delete confirmed in a dialog removes exactly one
 * file from disk and from the list. The second test only checks that ImageCropActivity's described
 * view tree holds the crop title.
 */
package com.jaltenor.lyricalvideo;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.jaltenor.lyricalvideo.activity.ImageCropActivity;
import com.jaltenor.lyricalvideo.activity.SavedVideoActivity;
import com.jaltenor.lyricalvideo.mycreation.MyCreationVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import app.mycreation.VideoListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J15: the exported videos listed newest first, opened and deleted; J16: the crop screen opens. */
@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {

    @Test
    public void listsExportsNewestFirstOpensAndDeletes() throws Exception {
        Application app = Host.prepare();
        // the export folder VideoListFragment reads from API 30 on
        File exports = new File(app.getExternalCacheDir(), "LyricalVideo");
        exports.mkdirs();
        // The older file's time (1,000,000 ms) is below the newer one's (2,000,000 ms), so the
        // expected list below puts newer first.
        File older = video(exports, "older.mp4", 1_000_000L);
        File newer = video(exports, "newer.mp4", 2_000_000L);

        MyCreationVideoActivity screen = (MyCreationVideoActivity) Driver.open(new Intent(app, MyCreationVideoActivity.class));
        VideoListFragment list = null;
        // Keeps the last VideoListFragment found. If there is none, list stays null and the
        // adapter read below throws.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoListFragment) {
                list = (VideoListFragment) f;
            }
        }
        // list is reassigned in the loop, so it is not effectively final; this copy is what the
        // lambda on the next lines can capture.
        VideoListFragment page = list;
        assertEquals(Arrays.asList(newer.getAbsolutePath(), older.getAbsolutePath()), page.adapter.videoPaths);

        // Rows bind only after layout, so position 0 has no view holder at first; this polls for
        // up to 3000 ms before clicking.
        assertTrue(Driver.waitUntil(() -> page.videoRecycler.findViewHolderForAdapterPosition(0) != null, 3000));
        page.videoRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = Driver.nextStarted();
        assertEquals(SavedVideoActivity.class.getName(), open.getComponent().getClassName());
        // Row 0 is the newer file, and its path travels in the "videourl" extra.
        assertEquals(newer.getAbsolutePath(), open.getStringExtra("videourl"));

        // The row's delete button asks first; the dialog's positive button is what removes the
        // file.
        page.videoRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.action_delete).performClick();
        ((AlertDialog) Driver.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Gives the main looper 100 ms to run the deletion before checking disk and adapter.
        Driver.idle(100);
        assertFalse(newer.exists());
        assertTrue(older.exists());
        assertEquals(Collections.singletonList(older.getAbsolutePath()), page.adapter.videoPaths);
        assertEquals(1, page.adapter.getItemCount());
    }

    @Test
    public void cropScreenOpensWithItsLayout() {
        Application app = Host.prepare();
        ImageCropActivity screen = (ImageCropActivity) Driver.open(new Intent(app, ImageCropActivity.class));
        assertTrue(Driver.describe(screen).contains("\"Crop image\""));
    }

    /**
     * The bytes are written before setLastModified, because writing afterwards would overwrite the
     * chosen time. The boolean that setLastModified returns is not checked.
     */
    private static File video(File dir, String name, long modified) throws Exception {
        File f = new File(dir, name);
        Files.write(f.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        f.setLastModified(modified);
        return f;
    }
}
