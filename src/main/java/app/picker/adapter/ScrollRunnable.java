/*
 * When run, performs a click on the held view holder's item view and logs whether a click listener
 * handled it.
 */
package app.picker.adapter;

import android.util.Log;

// Clicks the item view of the given holder
public class ScrollRunnable implements Runnable {
    public final SelectMediaAdapter.SelectMediaViewHolder holder;

    public ScrollRunnable(SelectMediaAdapter selectMediaAdapter, SelectMediaAdapter.SelectMediaViewHolder selectMediaViewHolder) {
        holder = selectMediaViewHolder;
    }

    @Override
    public void run() {
        Log.println(7, "inno", holder.itemView.performClick() + "");
    }
}
