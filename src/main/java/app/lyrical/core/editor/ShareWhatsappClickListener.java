/*
 * Click handler that passes the video at activity.videoUrl to ShareMoreClickListener.share,
 * limited to the WhatsApp package. It shows an install hint when no app accepts the intent.
 */
package app.lyrical.core.editor;

import android.view.View;
import android.widget.Toast;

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
        // A false result means starting the chooser threw ActivityNotFoundException.
        if (!ShareMoreClickListener.share(activity, new File(activity.videoUrl), "com.whatsapp")) {
            Toast.makeText(activity, "Please Install WhatsApp", Toast.LENGTH_LONG).show();
        }
    }
}
