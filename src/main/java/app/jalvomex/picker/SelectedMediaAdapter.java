/*
 * Lists the picker's chosen files as numbered thumbnails. Files whose name ends in .mp4 get the
 * video strip, and each row gets a RemoveImageListener. The paths list is stored as passed and
 * RemoveImageListener edits it in place, so the adapter and its owner see the same contents.
 */
package app.jalvomex.picker;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.jalvoMex.PhotoVideoPickerActivity;

import java.io.File;
import java.util.ArrayList;

public class SelectedMediaAdapter extends RecyclerView.Adapter {

    public PhotoVideoPickerActivity activity;
    public ArrayList<String> paths;

    public SelectedMediaAdapter(PhotoVideoPickerActivity activity, ArrayList<String> arrayList, boolean z) {
        this.activity = activity;
        this.paths = arrayList;
    }

    @Override
    public int getItemCount() {
        return this.paths.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectedViewHolder selectedViewHolder = (SelectedViewHolder) holder;
        // Only the file name's suffix decides this, and endsWith is case-sensitive, so a name
        // ending ".MP4" has the strip hidden.
        if (new File(this.paths.get(position)).getName().endsWith(".mp4")) {
            selectedViewHolder.bottomLayout.setVisibility(View.VISIBLE);
        } else {
            selectedViewHolder.bottomLayout.setVisibility(View.GONE);
        }
        // The file goes through the same Glide load call whether it is a still image or an .mp4.
        com.bumptech.glide.Glide.with(this.activity).asDrawable().load(new File(this.paths.get(position))).into(selectedViewHolder.thumbView);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeFile fill only the options' size and MIME fields and
        // return null without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(this.paths.get(position)).getAbsolutePath(), options);
        // Numbers are 1-based: position 0 shows "1".
        selectedViewHolder.countView.setText("" + (position + 1));
        // The listener captures this position. RemoveImageListener's range change renumbers later
        // rows after a removal.
        selectedViewHolder.removeView.setOnClickListener(new RemoveImageListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new SelectedViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.selected_photo_video_item, viewGroup, false));
    }

    public class SelectedViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout bottomLayout;
        public TextView countView;
        public ImageView removeView;
        public ImageView thumbView;

        public SelectedViewHolder(View view) {
            super(view);
            this.countView = (TextView) view.findViewById(R.id.count);
            this.thumbView = (ImageView) view.findViewById(R.id.image);
            this.removeView = (ImageView) view.findViewById(R.id.remove);
            this.bottomLayout = (LinearLayout) view.findViewById(R.id.video_bottom);
        }
    }
}
