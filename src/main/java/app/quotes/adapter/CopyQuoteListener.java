/*
 * Copies one quote's text to the system clipboard as plain text when its copy button is tapped,
 * then confirms with a short toast from the adapter's activity.
 */
package app.quotes.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.data.Quote;

public final
class CopyQuoteListener implements View.OnClickListener {

    public final QuotesAdapter adapter;
    public final Quote quote;

    /**
     * The quote is captured at bind time, so the copied text is the one the card showed when the
     * listener was attached.
     */
    public CopyQuoteListener(QuotesAdapter quotesAdapter, Quote quoteItem) {
        this.adapter = quotesAdapter;
        this.quote = quoteItem;
    }

    @Override
    public final void onClick(View view) {
        ClipboardManager clipboard = (ClipboardManager)adapter.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("label", quote.getText()));
        Toast.makeText(adapter.activity, "Quote Copied!", Toast.LENGTH_SHORT).show();
    }

}
