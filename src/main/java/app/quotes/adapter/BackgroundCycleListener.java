package app.quotes.adapter;

/**
 * Applies the background at the adapter's shared imageIndex and then advances it. The index lives
 * on the adapter, so clicks in every row move the same counter.
 */
public final
class BackgroundCycleListener implements android.view.View.OnClickListener {
    public final QuotesAdapter adapter;
    public final QuotesAdapter.QuoteViewHolder holder;

    public BackgroundCycleListener(QuotesAdapter adapter, QuotesAdapter.QuoteViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(android.view.View v) {
        QuotesAdapter  quotesAdapter = adapter;
        QuotesAdapter.QuoteViewHolder quoteHolder = holder;
        quoteHolder.backgroundLayout.setBackgroundResource(quotesAdapter.imageIds[quotesAdapter.imageIndex]);
        // Step to the next background, wrapping around after the last entry
        if (++quotesAdapter.imageIndex == quotesAdapter.imageIds.length) {
            quotesAdapter.imageIndex = 0;
        }

    }
}
