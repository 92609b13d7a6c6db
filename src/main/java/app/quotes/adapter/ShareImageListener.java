/*
 * Shares a snapshot of a quote card: renders its background layout into a bitmap, saves it through
 * the adapter to get a content URI, and opens a chooser carrying that image plus a text link to
 * the app's store listing.
 */
package app.quotes.adapter;

import com.jaltenor.lyricalvideo.R;

public final
class ShareImageListener implements android.view.View.OnClickListener {
    public final QuotesAdapter adapter;
    public final QuotesAdapter.QuoteViewHolder holder;

    public ShareImageListener(QuotesAdapter adapter, QuotesAdapter.QuoteViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(android.view.View v) {
        QuotesAdapter quotesAdapter = adapter;
        QuotesAdapter.QuoteViewHolder quoteHolder = holder;
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(quoteHolder.backgroundLayout.getWidth(), quoteHolder.backgroundLayout.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        quoteHolder.backgroundLayout.draw(new android.graphics.Canvas(bitmap));
        android.content.Intent intent = new android.content.Intent("android.intent.action.SEND");
        // The wildcard MIME type leaves the receiver open to apps accepting any content, since the
        // intent carries both an image stream and text.
        intent.setType("*/*");
        intent.putExtra("android.intent.extra.STREAM", quotesAdapter.saveBitmap(bitmap));
        // The link is built from the running package name, so it follows whatever package the app
        // is installed under.
        intent.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=" + quotesAdapter.activity.getPackageName());
        quotesAdapter.activity.startActivity(android.content.Intent.createChooser(intent, quotesAdapter.activity.getString(R.string.app_name)));
        android.widget.Toast.makeText(quotesAdapter.activity, "Share as Image", android.widget.Toast.LENGTH_SHORT).show();
    }
}
