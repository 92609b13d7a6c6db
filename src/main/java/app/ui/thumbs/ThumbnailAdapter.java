/*
 * Shows the bitmaps in its public thumbs list as a RecyclerView strip, one inflated
 * video_thumb_item_layout per bitmap, in list order. Each holder sets its image to one thirtieth
 * of VideoTrimmerView.timelineWidth, so thirty thumbs fill the timeline. With timelineWidth 900,
 * each thumb is 30 px, and integer division drops any remainder. A change to thumbs appears only
 * after the adapter is notified.
 */
package app.ui.thumbs;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.view.trim.VideoTrimmerView;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailAdapter extends RecyclerView.Adapter {

    public LayoutInflater inflater;
    public List<Bitmap> thumbs = new ArrayList<>();

    public ThumbnailAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        int i = this.thumbs.size();
        return i;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i){
        ((ThumbViewHolder) holder).thumb.setImageBitmap((Bitmap) this.thumbs.get(i));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i){
        return new ThumbViewHolder(this.inflater.inflate(R.layout.video_thumb_item_layout, viewGroup, false));
    }

    public final class ThumbViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;

        public ThumbViewHolder( @NonNull View itemView) {
            super(itemView);
            this.thumb = (ImageView) itemView.findViewById(R.id.thumb);
            // The cast requires the thumb's parent in the item layout to be a LinearLayout; any
            // other parent throws ClassCastException here.
            LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams)this.thumb.getLayoutParams();
            layoutParams.width = VideoTrimmerView.timelineWidth/30;

            thumb.setLayoutParams(layoutParams);
        }


    }

}
