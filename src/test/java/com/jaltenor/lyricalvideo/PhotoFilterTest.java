/*
 * Checks that one photo of the arranged slideshow can be edited and that the saved result replaces
 * it in MyApplication.imagePaths. The test gives the device a GL ES configuration and seeds two
 * JPEGs in DCIM. It clicks the edit icon of the second grid item in ImagesArrangActivity and opens
 * EditImageActivity from the captured for-result intent. There it applies a brightness change,
 * then a LUT filter, and presses done. With no GL thread on the host, it pumps GPUImage's renderer
 * by hand until the editor finishes, then delivers the result back to the arrange screen. The
 * Scanner shadow makes MediaScannerConnection.scanFile report completion for every path right
 * away.
 */
package com.jaltenor.lyricalvideo;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltenor.lyricalvideo.jalvoMex.activity.EditImageActivity;
import com.jaltenor.lyricalvideo.jalvoMex.activity.ImagesArrangActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import app.jalvomex.filters.LutFilterOne;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9: a photo of the slideshow edited with a filter and handed back in its place. */
@RunWith(RobolectricTestRunner.class)
// GPUImage instrumented: its JNI library, which the host lacks, is left out as Robolectric leaves out Android's.
@Config(shadows = PhotoFilterTest.Scanner.class, instrumentedPackages = "jp.co.cyberagent.android.gpuimage")
public class PhotoFilterTest {

    @Test
    public void filteredPhotoReplacesTheOriginal() throws Exception {
        Application app = Host.prepare();
        ConfigurationInfo gles2 = new ConfigurationInfo(); // a device's GL ES version, which GPUImage asks for
        gles2.reqGlEsVersion = 0x20000;
        // Set before the editor opens, since GPUImage reads this configuration when it is built.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        // A mutable list, because the returned result overwrites index 1 in place.
        MyApplication.imagePaths = new ArrayList<>(Arrays.asList(photo("one"), photo("two")));
        ImagesArrangActivity arrange = (ImagesArrangActivity) Driver.open(new Intent(app, ImagesArrangActivity.class));
        RecyclerView grid = arrange.findViewById(R.id.rvVideoAlbum);
        // Position 1 is the photo named "two", so the edit concerns the second entry.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivEdit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(arrange).getNextStartedActivityForResult();
        // The arrange screen asks for the edit with request code 100. The same intent is used
        // later to route the result back.
        assertEquals(100, edit.requestCode);

        EditImageActivity editor = (EditImageActivity) Driver.open(edit.intent);
        // Moving the brightness bar installs a GPUImageBrightnessFilter. The next lines check that
        // picking thumbnail 1 of the filter list swaps it for LutFilterOne.
        editor.brightnessSeekBar.setProgress(80);
        assertTrue(editor.gpuImageView.getFilter() instanceof GPUImageBrightnessFilter);
        editor.filterRecycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_thumbnail).performClick();
        assertTrue(editor.gpuImageView.getFilter() instanceof LutFilterOne);
        editor.doneButton.performClick();
        // The host has no GL thread: draw frames as it would, until the save hands the photo back.
        Field field = GPUImage.class.getDeclaredField("renderer");
        field.setAccessible(true);
        GPUImageRenderer renderer = (GPUImageRenderer) field.get(editor.gpuImageView.getGPUImage());
        // Each poll draws one frame, with no GL10, and then asks whether the editor has finished.
        // The save completes only once enough frames have been drawn, within 10 s.
        assertTrue(Driver.waitUntil(() -> {
            renderer.onDrawFrame(null);
            return editor.isFinishing();
        }, 10000));
        // 1001 is the result code the editor sets on a successful save.
        assertEquals(1001, shadowOf(editor).getResultCode());

        // Feeds the editor's result intent to the arrange screen's result handler under the
        // original request.
        shadowOf(arrange).receiveResult(edit.intent, 1001, shadowOf(editor).getResultIntent());
        // The edited copy's path now sits at index 1, and that file exists on disk.
        assertEquals(editor.imagePath, MyApplication.imagePaths.get(1));
        assertTrue(new File(editor.imagePath).isFile());
    }

    /**
     * Writes an 800x600 single-colour JPEG at quality 95 into DCIM, making the folder if needed,
     * and returns its path.
     */
    private static String photo(String name) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name + ".jpg");
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getPath();
    }

    /** The device's media scanner: reports each scanned file back, which the host's scanner never does. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] types, MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                callback.onScanCompleted(path, Uri.fromFile(new File(path)));
            }
        }
    }
}
