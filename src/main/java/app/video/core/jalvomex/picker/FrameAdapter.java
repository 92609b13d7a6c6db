/*
 * Lists the frame overlays in the create screen's picker and mirrors the current choice on
 * activity.frameOverlay. Tapping a row hands its position to FrameClickListener, which updates
 * app.selectedIndex, deletes the rendered logo file, then calls showFrame and notifyDataSetChanged
 * so the preview and the border follow. The choice lives on the shared MyApplication instance, so
 * it outlasts this adapter.
 */
package app.video.core.jalvomex.picker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltenor.lyricalvideo.MyApplication;
import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.jalvoMex.activity.VideoCreateActivity;

/**
 * The frame overlays of the create screen. The first entry is "no frame" (-1). The chosen drawable
 * id goes to app.selectedIndex, which CreateVideoService renders over the video, and is shown over
 * the preview.
 */
public class FrameAdapter extends RecyclerView.Adapter {

    /**
     * -1 means no frame and the rest are drawable ids; array order is row order.
     */
    public final int[] frames = {-1, R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3, R.drawable.frame_4};
    public MyApplication app = MyApplication.instance;
    public VideoCreateActivity activity;

    public class FrameViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public RelativeLayout borderView;
        public TextView titleView;

        public FrameViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.iv_thumbnail);
            this.borderView = view.findViewById(R.id.relativeborder);
            this.titleView = view.findViewById(R.id.tvTitle);
        }
    }

    public FrameAdapter(VideoCreateActivity activity) {
        this.activity = activity;
        // Called here so a frame chosen earlier shows over the preview as soon as the adapter
        // exists.
        showFrame();
    }

    /** Shows the selected frame over the preview, or none. */
    public void showFrame() {
        // selectedIndex holds a drawable id or -1, not a row position, so it goes straight to
        // setImageResource.
        if (app.selectedIndex == -1) {
            activity.frameOverlay.setImageDrawable(null);
        } else {
            activity.frameOverlay.setImageResource(app.selectedIndex);
        }
    }

    @Override
    public int getItemCount() {
        return frames.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FrameViewHolder viewHolder = (FrameViewHolder) holder;
        viewHolder.thumbnail.setImageResource(frames[position] == -1 ? R.drawable.ic_close : frames[position]);
        // Titles come from the row position, so frame_2 at position 2 reads "Frame 2".
        viewHolder.titleView.setText(frames[position] == -1 ? "None" : "Frame " + position);
        // Compares drawable ids, so only a row whose id equals the selection shows its border.
        viewHolder.borderView.setVisibility(frames[position] == app.selectedIndex ? View.VISIBLE : View.INVISIBLE);
        viewHolder.itemView.setOnClickListener(new FrameClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FrameViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_filter, viewGroup, false));
    }
}
