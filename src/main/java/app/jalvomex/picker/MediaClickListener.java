/*
 * Forwards a tap on a media cell to the adapter's EventCallback. It passes the record's label, the
 * adapter's showDuration flag as the isVideo argument, and the next value of the shared static
 * selectedIndex.
 */
package app.jalvomex.picker;

import android.view.View;

import app.callback.EventCallback;
import app.model.Record;

public final class MediaClickListener implements View.OnClickListener {

    public final MediaAdapter adapter;
    public final Record media;

    public MediaClickListener(MediaAdapter adapter, Record media) {
        this.adapter = adapter;
        this.media = media;
    }

    @Override
    public final void onClick(View view) {
        boolean isVideo = this.adapter.showDuration;
        MediaAdapter mediaAdapter = this.adapter;
        EventCallback eventCallback = mediaAdapter.listener;
        Record asset = this.media;
        // Increments and stores the shared counter before calling back, so a fresh counter reports
        // 0 on the first click and 1 on the second.
        int index = MediaAdapter.selectedIndex + 1;
        MediaAdapter.selectedIndex = index;
        eventCallback.onEvent(asset.label, isVideo, index);
    }

}
