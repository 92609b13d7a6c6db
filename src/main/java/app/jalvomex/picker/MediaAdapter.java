/*
 * Binds Record entries to picker cells, loading each label as a Glide thumbnail. When showDuration
 * is false, it also shows a duration formatted from the record's timestamp. Each cell gets a
 * MediaClickListener that forwards the record, the showDuration flag and a running click counter
 * to the EventCallback. The counter is the static selectedIndex, so every MediaAdapter instance
 * shares it and it survives when an adapter is replaced.
 */
package app.jalvomex.picker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.jalvoMex.PhotoVideoPickerActivity;

import app.callback.EventCallback;
import app.model.Record;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class MediaAdapter extends RecyclerView.Adapter {

    public PhotoVideoPickerActivity activity;
    /**
     * Starts at -1 and is incremented before use, so the first click reports 0. It changes only
     * when code assigns it.
     */
    public static int selectedIndex = -1;
    public ArrayList<Record> medias;
    public boolean showDuration;
    public EventCallback listener;

    public MediaAdapter(PhotoVideoPickerActivity activity, ArrayList<Record> medias, boolean showDuration, EventCallback listener) {
        this.activity = activity;
        this.medias = medias;
        this.showDuration = showDuration;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.medias.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
        Record imageEntry = this.medias.get(position);
        String videoDuration;

        com.bumptech.glide.Glide.with(this.activity).load(imageEntry.label).into(mediaViewHolder.thumbnail);

        // The duration strip is shown and filled only when showDuration is false. When it is true,
        // the strip's visibility is not touched here.
        if (!this.showDuration) {
            mediaViewHolder.bottomLayout.setVisibility(View.VISIBLE);
            // This value is kept if the conversion below throws.
            videoDuration = "00:00";
            try {
                // The timestamp is read as milliseconds and split into whole hours, minutes within
                // the hour and seconds within the minute.
                long min = TimeUnit.MILLISECONDS.toHours(imageEntry.timestamp);

                // Subtracts hours times 60 (MINUTES.toSeconds multiplies by 60) from total
                // minutes. For 3,725,000 ms: 62 minus 60 gives 2.
                long sec = TimeUnit.MILLISECONDS.toMinutes(imageEntry.timestamp) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toHours(imageEntry.timestamp));
                // For 3,725,000 ms: 3725 total seconds minus 62 times 60 gives 5.
                long sec2 = TimeUnit.MILLISECONDS.toSeconds(imageEntry.timestamp) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(imageEntry.timestamp));
                // Under an hour the hours field is dropped: 125,000 ms shows "02:05", while
                // 3,725,000 ms shows "01:02:05".
                if (min == 0) {
                    videoDuration = String.format("%02d:%02d", new Object[] {sec, sec2});
                } else {
                    videoDuration = String.format("%02d:%02d:%02d", new Object[] {min, sec, sec2});
                }
            } catch (Exception e2) {
            }
            mediaViewHolder.durationView.setText(videoDuration);
        }

        // A new listener on each bind makes a recycled cell report the record now bound to it.
        mediaViewHolder.itemView.setOnClickListener(new MediaClickListener(this, imageEntry));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MediaViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.media_item, viewGroup, false));
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public LinearLayout bottomLayout;
        public TextView durationView;

        public MediaViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.image);
            this.bottomLayout = (LinearLayout) view.findViewById(R.id.video_bottom);
            this.durationView = (TextView) view.findViewById(R.id.video_duration);
        }
    }
}
