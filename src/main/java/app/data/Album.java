/*
 * Serializable album with an id, a name and a track list, whose equality and hash use only id and
 * name.
 */
package app.data;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Album implements Serializable {

    public String id;
    public String name = "";
    public List<TrackDetail> tracks = new ArrayList<>();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Album)) return false;

        Album album = (Album) o;

        // An album with an empty or null id equals only its own instance, never another album with
        // the same fields.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(album.id)) {
            return false;
        }
        return TextUtils.equals(id, album.id) &&
                TextUtils.equals(name, album.name);
    }

    @Override
    public int hashCode() {
        // Without an id the hash falls back to the name's hash, or 0 when the name is empty too.
        if (TextUtils.isEmpty(id)) {
            return TextUtils.isEmpty(name) ? 0 : name.hashCode();
        }
        int result = id.hashCode();
        result = TextUtils.isEmpty(name) ? result : 31 * result + name.hashCode();
        return result;
    }
}
