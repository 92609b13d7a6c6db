/*
 * Captures the quote layout as drawn on screen into a bitmap, writes it as a JPEG to the Uri from
 * activity.saveBitmapToUri, and toasts whether the write completed.
 */
package app.quotes;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.jaltenor.lyricalvideo.quotes.CreateQuotesActivity;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

public final class SaveImageListener implements View.OnClickListener {

    public final CreateQuotesActivity activity;

    public SaveImageListener(CreateQuotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Sized to the layout's current width and height; before layout both are 0, and
        // createBitmap throws IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(activity.backgroundLayout.getWidth(), activity.backgroundLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        activity.backgroundLayout.draw(canvas);

        ContentResolver resolver = activity.getContentResolver();
        boolean saved = false;
        try {
            // saveBitmapToUri returns null when it could not write the file
            Uri uri = activity.saveBitmapToUri(bitmap);
            if (uri != null) {
                OutputStream imageout = resolver.openOutputStream(uri);
                // Quality 100 is the highest JPEG setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG,100,imageout);

                imageout.flush();
                imageout.close();
                // Set only after close succeeds; a null Uri or a caught exception leaves it false
                // and shows File not saved.
                saved = true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Frees the pixel memory; the bitmap must not be used after this.
        bitmap.recycle();
        Toast.makeText(activity, saved ? "File Saved" : "File not saved", Toast.LENGTH_SHORT).show();
    }
}
