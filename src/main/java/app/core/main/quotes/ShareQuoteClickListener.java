package app.core.main.quotes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Toast;

import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.quotes.CreateQuotesActivity;

/**
 * Snapshots the quote's background layout, saves it through saveBitmapToUri and offers it in a
 * send chooser with a store link built from this app's package name.
 */
public final class ShareQuoteClickListener implements View.OnClickListener {

    public final CreateQuotesActivity activity;

    public ShareQuoteClickListener(CreateQuotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Bitmap bitmap = Bitmap.createBitmap(activity.backgroundLayout.getWidth(), activity.backgroundLayout.getHeight(), Bitmap.Config.ARGB_8888);
        activity.backgroundLayout.draw(new Canvas(bitmap));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        // null when the write failed; the chooser then gets no stream
        intent.putExtra(Intent.EXTRA_STREAM, activity.saveBitmapToUri(bitmap));
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.app_name)));
        Toast.makeText(activity, "Share as Image", Toast.LENGTH_SHORT).show();
    }
}
