package app.quotes.adapter;

import android.graphics.Typeface;

/**
 * Applies the font at the adapter's shared fontIndex to this row's quote text and then advances
 * it. All rows step through one counter.
 */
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
        QuotesAdapter  quotesAdapter = adapter;
        QuotesAdapter.QuoteViewHolder quoteHolder = holder;
        // The array is rebuilt from the six asset files on every click and replaces the adapter's
        // array. fontIndex must stay below 6 to index it.
        quotesAdapter.fonts = new Typeface[6];
        quotesAdapter.fonts[0] = Typeface.createFromAsset(quotesAdapter.activity.getAssets(), "fonts/1.ttf");
        quotesAdapter.fonts[1] = Typeface.createFromAsset(quotesAdapter.activity.getAssets(), "fonts/2.ttf");
        quotesAdapter.fonts[2] = Typeface.createFromAsset(quotesAdapter.activity.getAssets(), "fonts/3.ttf");
        quotesAdapter.fonts[3] = Typeface.createFromAsset(quotesAdapter.activity.getAssets(), "fonts/4.ttf");
        quotesAdapter.fonts[4] = Typeface.createFromAsset(quotesAdapter.activity.getAssets(), "fonts/5.ttf");
        quotesAdapter.fonts[5] = Typeface.createFromAsset(quotesAdapter.activity.getAssets(), "fonts/6.ttf");
        quoteHolder.quoteText.setTypeface(quotesAdapter.fonts[quotesAdapter.fontIndex]);
        // Step to the next font, wrapping around after the last entry
        if (++quotesAdapter.fontIndex == quotesAdapter.fonts.length) {
            quotesAdapter.fontIndex = 0;
        }

    }
}
