/*
 * Binds the album list built by MediaLoader to album_item rows, each showing a thumbnail, the
 * album tag and its record count. The thumbnail is loaded with Glide from the label of the album's
 * callback record. A row click goes through AlbumClickListener and hands the album's listeners
 * list to the ItemsCallback.
 */
package app.picker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.mediaPicker.MediaPickerActivity;

import app.callback.ItemsCallback;
import app.model.Subscription;

import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter {
    public ArrayList<Subscription> albums;
    public ItemsCallback listener;

    public MediaPickerActivity activity = null;

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        public TextView albumName;
        public ImageView thumbnail;
        public TextView count;

        public AlbumViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.image);
            this.albumName = (TextView) view.findViewById(R.id.album_name);
            this.count = (TextView) view.findViewById(R.id.count);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AlbumViewHolder view = (AlbumViewHolder) viewHolder;
        Subscription _wrapper = this.albums.get(position);

        com.bumptech.glide.Glide.with(this.activity)
                .load(_wrapper.callback.label)
                .into(view.thumbnail);
        view.albumName.setText(_wrapper.tag);
        // The count is the size of the album's record list, so an album of 12 records shows
        // "(12)".
        view.count.setText("(" + _wrapper.listeners.size() + ")");

        // A new listener is attached on every bind, so a recycled row reports the album now at its
        // position.
        view.itemView.setOnClickListener(new AlbumClickListener(this, _wrapper));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(this.activity).inflate(R.layout.album_item, parent, false);
        return new AlbumViewHolder(view);
    }

    public AlbumAdapter(MediaPickerActivity activity, ArrayList<Subscription> albums, ItemsCallback listener) {
        this.activity = activity;
        this.albums = albums;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.albums.size();
    }
}
