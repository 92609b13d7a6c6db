/*
 * Handles a tap on a filter thumbnail. It stores the position as the adapter's selection, then
 * notifies the activity.
 */
package app.jalvomex.picker;

import android.view.View;

public class FilterClickListener implements View.OnClickListener {

    public final FilterAdapter adapter;
    public final int position;

    public FilterClickListener(FilterAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.selectedValue = String.valueOf(this.position);
        // Rebinds every row so the previously highlighted row loses its border as well.
        this.adapter.notifyDataSetChanged();
        adapter.listener.onFilterSelected(this.position);
    }

}
