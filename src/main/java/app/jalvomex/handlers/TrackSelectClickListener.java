/*
 * Row click handler for the music list adapter. It makes the clicked row the only selected one and
 * calls startPlayback with -1, loading the track from disk only when the row differs from
 * defaultIndex, so a repeat click keeps the loaded sound. It then sets initialized, which
 * SoundFileLoaderThread checks before starting playback, and redraws the list.
 */
package app.jalvomex.handlers;

import android.view.View;

import com.jaltenor.lyricalvideo.jalvoMex.activity.MusicListActivity;

public class TrackSelectClickListener implements View.OnClickListener {
    public final MusicListActivity.MusicAdapter parent;
    public final int position;

    public TrackSelectClickListener(final MusicListActivity.MusicAdapter parent, final int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        parent.selectedItems.clear();
        parent.selectedItems.put(position, true);
        parent.activity.startPlayback(-1);
        if (parent.defaultIndex != position) {
            parent.activity.selectedSong = parent.activity.fileList.get(position);
            parent.activity.songPath = parent.activity.selectedSong.name;
            MusicListActivity.loadFromFile(parent.activity);
        }
        parent.defaultIndex = position;
        parent.activity.initialized = true;
        parent.notifyDataSetChanged();
    }
}
