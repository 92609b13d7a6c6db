/*
 * Adapter observer that swaps a RecyclerView with its empty-state view when the adapter reports a
 * change. The list shows when it has items, and the placeholder shows when it has none.
 */
package app.ui.common;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltenor.lyricalvideo.jalvoMex.view.EmptyRecyclerView;

public class EmptyViewObserver extends RecyclerView.AdapterDataObserver {
    public final EmptyRecyclerView emptyView;

    public EmptyViewObserver(EmptyRecyclerView emptyView) {
        this.emptyView = emptyView;
    }

    @Override
    public void onChanged() {
        RecyclerView.Adapter adapter = emptyView.getAdapter();

        // Does nothing until both an adapter and an empty-state view are set.
        if (adapter != null && emptyView.emptyStateView != null) {
            if (adapter.getItemCount() == 0) {
                emptyView.emptyStateView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.emptyStateView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }
}
