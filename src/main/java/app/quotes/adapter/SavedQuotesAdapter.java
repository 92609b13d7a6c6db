/*
 * Lists saved quote images from a list of file paths, reusing the quote card layout with only the
 * image, share and delete controls visible. Each bind loads the file with Glide and attaches
 * delete and share listeners that capture the row position and read savedPaths through this
 * adapter, so that list is shared with DeleteConfirmListener, which removes entries from it.
 */
package app.quotes.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.quotes.QuotesActivity;

import java.util.ArrayList;

public class SavedQuotesAdapter extends RecyclerView.Adapter {
    public QuotesActivity activity;
    public ArrayList<String> savedPaths;

    /**
     * The save, copy and change-font buttons of the reused layout are hidden once when the holder
     * is created, so recycled rows keep them hidden.
     */
    public class SavedImageViewHolder extends RecyclerView.ViewHolder {
        public View divider;
        public LinearLayout shareButton;
        public ImageView imageView;
        public LinearLayout deleteButton;

        public SavedImageViewHolder(View itemView) {
            super(itemView);

             ImageView imageView2 = itemView.findViewById(R.id.imagePlaceHolder);
            imageView = imageView2;
            divider = itemView.findViewById(R.id.view);
            itemView.findViewById(R.id.saveQ).setVisibility(View.GONE);
            itemView.findViewById(R.id.copyQ).setVisibility(View.GONE);
            itemView.findViewById(R.id.changeFontQ).setVisibility(View.GONE);
            deleteButton = itemView.findViewById(R.id.deleteQ);
            shareButton = itemView.findViewById(R.id.shareQ);
        }
    }

    public SavedQuotesAdapter(QuotesActivity quotesActivity, ArrayList<String> arrayList) {
        savedPaths = arrayList;
        activity = quotesActivity;
    }

    /**
     * Visibility is reset on every bind because holders are recycled; the positions captured by
     * the listeners match the list only until it changes, which is why DeleteConfirmListener
     * notifies the following range after a removal.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        SavedImageViewHolder holder2 = (SavedImageViewHolder) holder;
        holder2.imageView.setVisibility(View.VISIBLE);
        holder2.divider.setVisibility(View.GONE);
        holder2.deleteButton.setVisibility(View.VISIBLE);
        Glide.with(activity).load(savedPaths.get(i)).into(holder2.imageView);
        holder2.deleteButton.setOnClickListener(new DeleteImageListener(this, i));
        holder2.shareButton.setOnClickListener(new ShareSavedImageListener(this, i));
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new SavedImageViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_quotes, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return savedPaths.size();
    }
}
