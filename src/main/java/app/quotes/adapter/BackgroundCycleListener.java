/*
 * Cycles a quote card's background through the adapter's shared image list on each tap, applying
 * the entry at the adapter's current index and then advancing that index.
 */
package app.quotes.adapter;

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
        holder.backgroundLayout.setBackgroundResource(adapter.imageIds[adapter.imageIndex]);
        // Step to the next background, wrapping around after the last entry
        if (++adapter.imageIndex == adapter.imageIds.length) {
            // With 31 images, showing index 30 makes the increment reach 31, so the next tap
            // starts over at 0.
            adapter.imageIndex = 0;
        }

    }
}
