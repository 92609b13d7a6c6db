package app.picker.adapter;

import android.view.View;

import app.model.Subscription;

// Handles when the user clicks on an album
public final class AlbumClickListener implements View.OnClickListener {
    public final AlbumAdapter adapter;
    public final Subscription album;

    public AlbumClickListener(AlbumAdapter adapter, Subscription albumWrapper) {
        this.adapter = adapter;
        this.album = albumWrapper;
    }

    // Passes the media items of the album to the listener
    @Override
    public final void onClick(View view) {
        // Hands over the album's own record list, so anything the receiver changes in it changes
        // this album.
        adapter.listener.onItems(album.listeners);
    }
}
