package app.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.jaltenor.lyricalvideo.R;

import java.util.ArrayList;

import app.data.template.Template;

/**
 * RecyclerView adapter for the category selector.
 *
 * Displays categories as title + subtitle + thumbnail cards.
 * The selected position is highlighted with an indicator view.
 *
 * Click events are handled by CategoryClickListener.
 */
public class CategoryAdapter extends RecyclerView.Adapter {

    public SharedPreferences.Editor prefsEditor;
    public Context context;
    public CategoryListener listener;
    public ArrayList<Template> items;
    /**
     * The first category shows the indicator until another one is selected.
     */
    public int selectedPosition = 0;
    public SharedPreferences prefs;
    /**
     * clickCount mirrors the "count" preference. The click listeners always write both together.
     */
    public int clickCount = 0;

    public CategoryAdapter(Context context, ArrayList<Template> items) {
        this.context = context;
        this.items = items;
        // The "ads" preferences are shared with VideoListAdapter, so category and video clicks
        // advance one count.
        prefs = context.getSharedPreferences("ads", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        clickCount = prefs.getInt("count", 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        Template item = items.get(position);

        // Show the first two words of the title on two lines; otherwise the whole title on one line
        try {
            // Selection and visibility are set on every bind because recycled rows may carry the
            // previous item's state.
            viewHolder.title.setSelected(false);
            viewHolder.subtitle.setVisibility(View.VISIBLE);
            // Only the first two words are shown. "Old Hindi Songs" shows "Old" / "Hindi", and a
            // one-word title throws at titleParts[1], so the catch shows it whole.
            String[] titleParts = item.getTitle().split(" ");
            viewHolder.title.setText(titleParts[0]);
            viewHolder.subtitle.setText(titleParts[1]);
        } catch (Exception e) {
            viewHolder.title.setSelected(true);
            viewHolder.subtitle.setVisibility(View.GONE);
            viewHolder.title.setText(item.getTitle());
        }

        // Load thumbnail with a 300 ms transition
        if (!TextUtils.isEmpty(item.getImageUrl())) {
            // A null or empty URL skips loading and clears the image the recycled row had.
            RequestBuilder<Drawable> request = Glide.with(context).load(item.getImageUrl());
            DrawableTransitionOptions transition = DrawableTransitionOptions.withCrossFade(300);
            request.transition(transition).into(viewHolder.thumb);
        } else {
            Glide.with(context).clear(viewHolder.thumb);
        }

        // Only this row's indicator is set. After selectedPosition changes, both the old and new
        // rows must be rebound for the indicator to move.
        if (this.selectedPosition == position) {
            viewHolder.indicator.setVisibility(View.VISIBLE);
        } else {
            viewHolder.indicator.setVisibility(View.GONE);
        }

        // A new listener is created per bind so it captures this bind's position.
        viewHolder.itemView.setOnClickListener(new CategoryClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the thumbnail image, title text, subtitle text and a
     * selection indicator view.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumb;
        public TextView title, subtitle;
        public View indicator;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.cat_img);
            title = itemView.findViewById(R.id.cat_title);
            subtitle = itemView.findViewById(R.id.cat_title1);
            indicator = itemView.findViewById(R.id.view);
            ConstraintLayout ll_constra = itemView.findViewById(R.id.ll_constra);
            title.setSelected(true);
        }
    }

    /**
     * Receiver of category selections.
     */
    public interface CategoryListener {
    }
}
