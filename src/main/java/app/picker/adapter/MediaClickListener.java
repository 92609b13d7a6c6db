package app.picker.adapter;

import android.view.View;

import app.model.Record;

public final class MediaClickListener implements View.OnClickListener {
    public final MediaAdapter adapter;
    public final Record media;
    public final int position;

    public MediaClickListener(MediaAdapter adapter, Record media, int position) {
        this.adapter = adapter;
        this.media = media;
        this.position = position;
    }

    // Handles when user clicks on media item
    @Override
    public final void onClick(View view) {
        // Position is the one captured when the item was bound, sent with the record's label and
        // isImageMode.
        adapter.listener.onEvent(media.label, adapter.isImageMode, position);
    }
}
