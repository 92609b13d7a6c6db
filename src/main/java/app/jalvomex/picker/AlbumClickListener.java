/*
 * Click handler for one album row. It passes the bound album's listeners list to whichever
 * ItemsCallback the adapter holds at click time.
 */
package app.jalvomex.picker;

import android.view.View;

import app.model.Subscription;

public final class AlbumClickListener implements View.OnClickListener {

    public final AlbumAdapter adapter;
    public final Subscription album;

    public AlbumClickListener(AlbumAdapter adapter, Subscription album) {
        this.adapter = adapter;
        this.album = album;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.listener.onItems(this.album.listeners);
    }

}
