/*
 * Binds a list of Subscription entries to album rows in the photo/video picker. Each row shows the
 * entry's image, its tag and the size of its listeners list. Tapping a row hands that entry's
 * listeners list to the ItemsCallback through AlbumClickListener, so the caller decides what
 * happens next. The list is held as passed, so changes to it appear only after a notify call.
 */
package app.jalvomex.picker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.jalvoMex.PhotoVideoPickerActivity;

import app.callback.ItemsCallback;
import app.model.Subscription;

import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter {

    public PhotoVideoPickerActivity activity;
    public ArrayList<Subscription> albums;
    public ItemsCallback listener;

    public AlbumAdapter(PhotoVideoPickerActivity activity, ArrayList<Subscription> albums, ItemsCallback listener) {
        this.activity = activity;
        this.albums = albums;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.albums.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlbumViewHolder viewHolder = (AlbumViewHolder) holder;
        Subscription album = this.albums.get(position);
        // Glide is tied to the activity, so pending loads follow its lifecycle.
        RequestManager requestManager = Glide.with(this.activity);

        // callback.label is used as the load source for the thumbnail.
        requestManager.load(album.callback.label).into(viewHolder.imageView);
        viewHolder.nameView.setText(album.tag);
        TextView textView = viewHolder.countView;

        // The count is shown in parentheses: an album with 12 listeners shows "(12)".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("(");

        stringBuilder.append(album.listeners.size());

        stringBuilder.append(")");
        textView.setText(stringBuilder.toString());
        // A new listener on each bind captures the album now bound, so a recycled row never acts
        // on an entry it showed earlier.
        viewHolder.itemView.setOnClickListener(new AlbumClickListener(this, album));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new AlbumViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.album_item, viewGroup, false));
    }

    /**
     * Looks up the row's views once per inflated row so that binding only sets their contents.
     */
    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView nameView;
        public TextView countView;

        public AlbumViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.image);
            this.nameView = (TextView) view.findViewById(R.id.album_name);
            this.countView = (TextView) view.findViewById(R.id.count);
        }
    }
}
