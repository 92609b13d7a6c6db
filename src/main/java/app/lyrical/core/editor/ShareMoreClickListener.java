package app.lyrical.core.editor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.activity.SavedVideoActivity;

import java.io.File;

// Shares the saved video through any app the user picks.
public final class ShareMoreClickListener implements View.OnClickListener {
    public final SavedVideoActivity activity;

    public ShareMoreClickListener(SavedVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!share(activity, new File(activity.videoUrl), null)) {
            Toast.makeText(activity, "No app can share this video", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Offers the video's content uri with the app's share text in a chooser, limited to one app when packageName is
     * set; false when no app can take it.
     */
    public static boolean share(Activity a, File video, String packageName) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        Uri videoUri = FileProvider.getUriForFile(a.getApplicationContext(),
                "com.jaltenor.lyricalvideo.provider", video);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, a.getString(R.string.share) + a.getPackageName());
        if (packageName != null) {
            shareIntent.setPackage(packageName);
        }
        try {
            a.startActivity(Intent.createChooser(shareIntent, "Share Video..."));
            return true;
        } catch (ActivityNotFoundException ex) {
            return false;
        }
    }
}
