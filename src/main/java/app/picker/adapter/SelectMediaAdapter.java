/*
 * Shows a row of thumbnails loaded from file paths and marks the one at the activity's
 * currentIndex with a visible selected bar. A tap goes through SelectClickListener, which changes
 * currentIndex and rebinds every item. Each bind also smooth-scrolls the activity's
 * selectedRecyclerView to currentIndex. The first bind of the current item after the adapter is
 * built posts a delayed click on it through ScrollRunnable.
 */
package app.picker.adapter;

import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.mediaPicker.MediaPickerActivity;

import java.io.File;

public class SelectMediaAdapter extends RecyclerView.Adapter {
    /**
     * Static, so every instance shares it. The constructor resets it, giving each new adapter one
     * delayed click.
     */
    public static boolean animateFirst = true;
    /**
     * The last nonzero thumbnail width seen by any instance.
     */
    public static int lastWidth;
    public MediaPickerActivity activity = null;
    public String[] paths;

    public class SelectMediaViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public LinearLayout selectedBar;
        public RelativeLayout layout;

        public SelectMediaViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.image);
            this.selectedBar = (LinearLayout) view.findViewById(R.id.selected_img);
            this.layout = (RelativeLayout) view.findViewById(R.id.main_layout);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SelectMediaViewHolder selectMediaViewHolder = (SelectMediaViewHolder) viewHolder;
        try {
            com.bumptech.glide.Glide.with(this.activity).asDrawable().load(new File(this.paths[position])).into(selectMediaViewHolder.thumbnail);
            Log.println(7, "sfdx", "" + selectMediaViewHolder.thumbnail.getWidth());
            // The width is 0 until the view has been laid out, so on those binds the bar keeps its
            // layout width.
            if (selectMediaViewHolder.thumbnail.getWidth() != 0) {
                selectMediaViewHolder.selectedBar.getLayoutParams().width = selectMediaViewHolder.thumbnail.getWidth();
                lastWidth = selectMediaViewHolder.thumbnail.getWidth();
            }
            if (position == activity.currentIndex) {
                // Click the selected item once, shortly after the first bind
                if (animateFirst) {
                    animateFirst = false;
                    // Posted to a Handler on the current thread's looper and run 200 ms later.
                    new Handler().postDelayed(new ScrollRunnable(this, selectMediaViewHolder), 200);
                }
                selectMediaViewHolder.selectedBar.setVisibility(View.VISIBLE);
            } else {
                selectMediaViewHolder.selectedBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        // Sits outside the try, so it runs on every bind, even when loading or sizing throws.
        activity.selectedRecyclerView.smoothScrollToPosition(activity.currentIndex);
        // Captures the bind-time position for SelectClickListener.
        selectMediaViewHolder.layout.setOnClickListener(new SelectClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectMediaViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.select_media_item, parent, false));
    }

    public SelectMediaAdapter(MediaPickerActivity activity, String[] data) {
        this.activity = activity;
        this.paths = data;
        animateFirst = true;
    }

    @Override
    public int getItemCount() {
        return this.paths.length;
    }

}
