/*
 * Keeps EmptyViewObserver registered on whichever adapter is current, so the observer hears each
 * data change of that adapter.
 */
package com.jaltenor.lyricalvideo.jalvoMex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.common.EmptyViewObserver;

/**
 * RecyclerView that shows emptyStateView instead of itself while its adapter has no items.
 */
public class EmptyRecyclerView extends RecyclerView {

    public View emptyStateView;
    public final EmptyViewObserver observer = new EmptyViewObserver(this);

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter previous = getAdapter();
        // Unregisters from the old adapter first, so the replaced adapter no longer drives this
        // view.
        if (previous != null) {
            previous.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        // Runs the check once right away, since registering alone reports nothing until the data
        // next changes.
        observer.onChanged();
    }
}
