package app.lyrical.core.editor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.activity.SavedVideoActivity;

import java.io.File;

// Shares the saved video through the WhatsApp app.
public final class ShareWhatsappClickListener implements View.OnClickListener {
    public final SavedVideoActivity activity;

    public ShareWhatsappClickListener(SavedVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SavedVideoActivity a = activity;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        Uri videoUri = FileProvider.getUriForFile(a.getApplicationContext(),
                "com.jaltenor.lyricalvideo.provider", new File(a.videoUrl));
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, a.getString(R.string.share) + a.getPackageName());
        shareIntent.setPackage("com.whatsapp");
        try {
            a.startActivity(Intent.createChooser(shareIntent, "Share Video..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(a, "Please Install WhatsApp", Toast.LENGTH_LONG).show();
        }
    }
}
