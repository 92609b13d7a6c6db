/*
 * Binds a list of records, such as one album's listeners list, to media_item cells in the picker
 * grid. Each cell loads its thumbnail from the record's label with Glide. Outside image mode it
 * also shows the bottom bar with a duration text built from the record's timestamp. A click goes
 * through MediaClickListener to the EventCallback with the label, the mode and the bound position.
 */
package app.picker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.mediaPicker.MediaPickerActivity;

import app.callback.EventCallback;
import app.model.Record;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class MediaAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, as passed to the constructor, so MediaLoader's album list is shown
     * directly.
     */
    public ArrayList<Record> medias;

    public EventCallback listener;

    public MediaPickerActivity activity = null;
    /**
     * Fixed for the adapter's lifetime, so every cell is bound in the same mode.
     */
    public boolean isImageMode;

    public class MediaViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public LinearLayout bottomBar;
        public TextView durationView;

        public MediaViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.image);
            this.bottomBar = (LinearLayout) view.findViewById(R.id.video_bottom);
            this.durationView = (TextView) view.findViewById(R.id.video_duration);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MediaViewHolder view = (MediaViewHolder) viewHolder;
        Record media = this.medias.get(position);
        com.bumptech.glide.Glide.with(this.activity)
                .load(media.label)
                .into(view.thumbnail);
        // The duration bar is shown only for videos; timestamp is read as milliseconds.
        if (!this.isImageMode) {
            view.bottomBar.setVisibility(View.VISIBLE);
            TextView textView = view.durationView;
            long millis = media.timestamp;
            // This text is kept if formatting throws.
            String hms = "00:00";
            try {
                // Builds minutes and the leftover seconds. For example, 125000 ms gives toMinutes
                // 2 and toSeconds 125, so the seconds are 125 - 120 = 5 and the text is "02:05".
                hms = String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toHours(millis)),
                        TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));

                // A clip of an hour or more switches to a three-field, hours-first format.
                if (TimeUnit.MILLISECONDS.toHours(millis) != 0) {
                    hms = String.format("%02d:%02d:%02d",
                            TimeUnit.MILLISECONDS.toHours(millis),
                            TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toHours(millis)),
                            TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
                }
            } catch (Exception e) {
            }
            textView.setText(hms);
        }
        // The position is the adapter position at bind time, captured into the listener.
        view.itemView.setOnClickListener(new MediaClickListener(this, media, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.activity).inflate(R.layout.media_item, parent, false);
        return new MediaViewHolder(view);
    }

    public MediaAdapter(MediaPickerActivity activity, ArrayList<Record> medias, boolean isImageMode, EventCallback listener) {
        this.activity = activity;
        this.medias = medias;
        this.isImageMode = isImageMode;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.medias.size();
    }
}
