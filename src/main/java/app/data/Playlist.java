/*
 * Timestamped holder of albums and tracks; the constructor sorts the given track list in place, so
 * the caller's list is reordered.
 */
package app.data;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Playlist extends Timestamp {
    public List<Album> albums ;
    public List<TrackDetail> tracks ;

    public Playlist(List<Album>albums ,List<TrackDetail>tracks , long updatedAt) {
        super(updatedAt);
        this.albums=albums;
        this.tracks = tracks;

        // newest first
        Collections.sort(tracks, new Comparator<TrackDetail>() {
            @Override
            public int compare(TrackDetail o1, TrackDetail o2) {
                // Arguments are swapped so larger updatedAt comes first; tracks must not be null
                // or the sort throws.
                return Long.compare(o2.updatedAt, o1.updatedAt);
            }
        });
    }
}
