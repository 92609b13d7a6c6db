/*
 * Reads the quote field of the held activity on each click rather than at construction, puts it on
 * the system clipboard and confirms with a short toast.
 */
package app.core.main.quotes;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.jaltenor.lyricalvideo.quotes.CreateQuotesActivity;

/**
 * Copies the quote typed in CreateQuotesActivity to the clipboard as plain text.
 */
public final class CopyQuoteClickListener implements View.OnClickListener {

    public final CreateQuotesActivity activity;

    public CopyQuoteClickListener(CreateQuotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label only describes the clip; an empty field copies an empty string.
        clipboard.setPrimaryClip(ClipData.newPlainText("label", activity.quoteEditText.getText().toString()));
        Toast.makeText(activity, "Quote Copied!", Toast.LENGTH_SHORT).show();
    }
}
