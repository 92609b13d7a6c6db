/*
 * Applies the adapter's current font to the tapped card's quote text and advances a font index
 * shared by all cards, wrapping at the end of a six-entry font array.
 */
package app.quotes.adapter;

import android.graphics.Typeface;

public final
class FontCycleListener implements android.view.View.OnClickListener {
    public final QuotesAdapter adapter;
    public final QuotesAdapter.QuoteViewHolder holder;

    public FontCycleListener(QuotesAdapter adapter, QuotesAdapter.QuoteViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(android.view.View v) {
        // The six typefaces are loaded from assets on each tap and stored on the adapter,
        // replacing any earlier array.
        adapter.fonts = new Typeface[6];
        adapter.fonts[0] = Typeface.createFromAsset(adapter.activity.getAssets(), "fonts/1.ttf");
        adapter.fonts[1] = Typeface.createFromAsset(adapter.activity.getAssets(), "fonts/2.ttf");
        adapter.fonts[2] = Typeface.createFromAsset(adapter.activity.getAssets(), "fonts/3.ttf");
        adapter.fonts[3] = Typeface.createFromAsset(adapter.activity.getAssets(), "fonts/4.ttf");
        adapter.fonts[4] = Typeface.createFromAsset(adapter.activity.getAssets(), "fonts/5.ttf");
        adapter.fonts[5] = Typeface.createFromAsset(adapter.activity.getAssets(), "fonts/6.ttf");
        holder.quoteText.setTypeface(adapter.fonts[adapter.fontIndex]);
        // Step to the next font, wrapping around after the last entry
        if (++adapter.fontIndex == adapter.fonts.length) {
            // Because fontIndex lives on the adapter, taps on different cards continue one
            // sequence: index 5 is applied, the increment reaches 6, and the next tap on any card
            // uses font 0.
            adapter.fontIndex = 0;
        }

    }
}
