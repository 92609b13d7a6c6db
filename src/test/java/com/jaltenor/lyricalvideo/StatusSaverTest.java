/*
 * Tests the status saver screens against status files written into the folder the recent list
 * reads, using the test media store and Robolectric's package manager. write() puts a file there
 * with a chosen modified time, which sets the list order. fragment() finds a tab's fragment among
 * the screen's support fragments. One test lists two statuses, saves the older one through its
 * preview and finds the copy in the Saved tab. Another deletes the status while its preview is
 * open, so the download reports it not saved. The last starts from an empty folder and follows the
 * link to WhatsApp's launcher activity.
 */
package com.jaltenor.lyricalvideo;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.jaltenor.lyricalvideo.status.StatusPreviewActivity;
import com.jaltenor.lyricalvideo.status.StatusSaveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import app.status.ui.adapters.RecentStatusAdapter;
import app.status.ui.adapters.SavedStatusAdapter;
import app.status.ui.fragments.RecentStatusFragment;
import app.status.ui.fragments.SavedStatusFragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13: WhatsApp's statuses are listed, one is saved through the preview and shows in the Saved tab. */
@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {
    // the folder RecentStatusFragment reads from API 30 on (Robolectric runs SDK 35)
    private final File statuses = new File(Environment.getExternalStorageDirectory(), "Android/media/com.whatsapp/WhatsApp/Media/.Statuses");

    @Test
    public void listsStatusesAndSavesOneIntoSavedTab() throws Exception {
        Application app = Host.prepare();
        statuses.mkdirs();
        // Modified times of 1,000,000 and 2,000,000 ms make b.mp4 the newer file, so it is listed
        // first and a.jpg sits at position 1.
        File older = write("a.jpg", 1_000_000L, new byte[]{1, 2, 3});
        File newer = write("b.mp4", 2_000_000L, new byte[]{4, 5, 6, 7});
        // An empty .nomedia file sits in the folder too; it is not among the listed paths and is
        // gone after the listing.
        write(".nomedia", 500_000L, new byte[0]);
        TestMediaStore.install(); // it takes the file path (_data) a row names, as below API 30

        StatusSaveActivity screen = (StatusSaveActivity) Driver.open(new Intent(app, StatusSaveActivity.class));
        RecentStatusFragment recent = fragment(screen, RecentStatusFragment.class);
        assertTrue(Driver.waitUntil(() -> recent.adapter != null, 5000));
        assertEquals(Arrays.asList(newer.getAbsolutePath(), older.getAbsolutePath()), RecentStatusAdapter.paths);
        assertFalse(new File(statuses, ".nomedia").exists());

        // tap the image, save it from the preview
        assertTrue(Driver.waitUntil(() -> recent.recyclerView.findViewHolderForAdapterPosition(1) != null, 3000));
        // Position 1 is a.jpg, the older image, whose bytes are compared with the saved copy at
        // the end.
        recent.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent preview = Driver.nextStarted();
        assertEquals(StatusPreviewActivity.class.getName(), preview.getComponent().getClassName());
        Activity previewScreen = Driver.open(preview);
        // A recent status opened in the preview offers no delete button.
        assertEquals(View.GONE, previewScreen.findViewById(R.id.delete).getVisibility());
        previewScreen.findViewById(R.id.download).performClick();
        previewScreen.finish();
        // The copy lands under LyricalVideo/WhatsApp Status with the status's own name, and the
        // last media store row records that path.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "LyricalVideo/WhatsApp Status/a.jpg").getPath(),
                TestMediaStore.last().getAsString(MediaStore.MediaColumns.DATA));

        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(1).select();
        SavedStatusFragment saved = fragment(screen, SavedStatusFragment.class);
        // Only one file was saved, so the Saved tab must list exactly one item.
        assertTrue(Driver.waitUntil(() -> saved.adapter != null && saved.adapter.getItemCount() == 1, 5000));
        File copy = new File(SavedStatusAdapter.paths.get(0));
        assertEquals(TestMediaStore.last().getAsString(MediaStore.MediaColumns.DATA), copy.getPath());
        // The saved copy must match the original status byte for byte.
        assertArrayEquals(Files.readAllBytes(older.toPath()), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void statusGoneBeforeItsDownloadIsNotReportedSaved() throws Exception {
        Application app = Host.prepare();
        statuses.mkdirs();
        File status = write("c.jpg", 1_000_000L, new byte[]{1});
        StatusSaveActivity screen = (StatusSaveActivity) Driver.open(new Intent(app, StatusSaveActivity.class));
        RecentStatusFragment recent = fragment(screen, RecentStatusFragment.class);
        assertTrue(Driver.waitUntil(() -> recent.recyclerView.findViewHolderForAdapterPosition(0) != null, 5000));
        recent.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity previewScreen = Driver.open(Driver.nextStarted());
        // WhatsApp drops the day-old status while it is shown
        assertTrue(status.delete());
        previewScreen.findViewById(R.id.download).performClick();
        // With the file gone, the download must report failure by toast rather than a save.
        assertEquals("Not saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyStatusFolderListsNothingAndOffersWhatsApp() {
        Application app = Host.prepare();
        statuses.mkdirs();
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        // Registers a WhatsApp main activity with a MAIN/LAUNCHER filter so the package manager
        // can resolve WhatsApp's launch intent.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsApp);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsApp, launcher);

        StatusSaveActivity screen = (StatusSaveActivity) Driver.open(new Intent(app, StatusSaveActivity.class));
        RecentStatusFragment recent = fragment(screen, RecentStatusFragment.class);
        assertTrue(Driver.waitUntil(() -> recent.emptyLayout.getVisibility() == View.VISIBLE, 5000));
        // An empty folder leaves the adapter unset and the list hidden, with only the empty layout
        // visible.
        assertNull(recent.adapter);
        assertEquals(View.GONE, recent.recyclerView.getVisibility());

        recent.openWhatsAppLayout.performClick();
        // The empty layout's link must start exactly the registered WhatsApp component.
        assertEquals(whatsApp, Driver.nextStarted().getComponent());
    }

    /**
     * Writes the bytes into the status folder under the given name, replacing any file already
     * there, then sets its modified time in milliseconds.
     */
    private File write(String name, long modified, byte[] bytes) throws Exception {
        File f = new File(statuses, name);
        Files.write(f.toPath(), bytes);
        f.setLastModified(modified);
        return f;
    }

    /**
     * Returns the first fragment of the given type held by the screen's support fragment manager,
     * failing the test if none is attached.
     */
    private static <T extends Fragment> T fragment(Activity screen, Class<T> type) {
        for (Fragment f : ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
