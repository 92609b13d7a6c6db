/*
 * Turns the file at videoUrl into a content URI through the app's FileProvider authority. It wraps
 * that URI in an ACTION_SEND video intent with a read grant and share text, limits the intent to
 * the Instagram package and starts it through a chooser. If no activity is found, a long toast
 * asks for Instagram to be installed.
 */
package app.editor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.activity.SavedVideoActivity;

import java.io.File;

// Shares the saved video through the Instagram app.
public final class ShareInstagramClickListener implements View.OnClickListener {
    public final SavedVideoActivity activity;

    public ShareInstagramClickListener(SavedVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SavedVideoActivity a = activity;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        // getUriForFile throws IllegalArgumentException when the path lies outside the provider's
        // configured roots; that case is not caught here.
        Uri videoUri = FileProvider.getUriForFile(a.getApplicationContext(),
                "com.jaltenor.lyricalvideo.provider", new File(a.videoUrl));
        // The read grant lets the receiving app open the content URI without storage permission.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, a.getString(R.string.share) + a.getPackageName());
        // setPackage restricts the send to that one package; the catch below handles a launch that
        // finds no matching activity.
        shareIntent.setPackage("com.instagram.android");
        try {
            a.startActivity(Intent.createChooser(shareIntent, "Share Video..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(a, "Please Install Instagram", Toast.LENGTH_LONG).show();
        }
    }
}
