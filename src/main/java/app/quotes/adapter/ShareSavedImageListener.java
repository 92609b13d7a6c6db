/*
 * Shares one saved quote image: converts the stored file path at the captured position into a
 * content URI through the app's FileProvider and sends it with a share chooser.
 */
package app.quotes.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;

public final
class ShareSavedImageListener implements View.OnClickListener {
    public final SavedQuotesAdapter adapter;
    public final int position;

    public ShareSavedImageListener(SavedQuotesAdapter savedQuotesAdapter, int position) {
        this.adapter = savedQuotesAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.setType("image/*");
        // The position is fixed when the row binds, so the path read here is whichever entry holds
        // that index at click time.
        Uri uri = FileProvider.getUriForFile(adapter.activity, "com.jaltenor.lyricalvideo.provider", new File(adapter.savedPaths.get(position)));
        intent.putExtra("android.intent.extra.STREAM", uri);
        adapter.activity.startActivity(Intent.createChooser(intent, "Share Image Using"));
    }

}
