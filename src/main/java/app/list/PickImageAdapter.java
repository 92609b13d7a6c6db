/*
 * Grid adapter that shows local image files by path and measures each file's pixel size while
 * binding the row. The size is written as "width,height" into the shared
 * MainActivity.templateNames slot for that position. It is also handed to a
 * PickMediaClickListener, which opens the pick flow on the activity reached through the
 * ImageClickListener.
 */
package app.list;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jaltenor.lyricalvideo.MainActivity;
import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.activity.VideoEditorActivity;

import java.io.File;

import app.picker.adapter.SelectMediaAdapter;

/**
 * RecyclerView adapter for displaying a grid of images to pick in the editor.
 * Each bound image records its "width,height" in MainActivity.templateNames;
 * clicks are handled by PickMediaClickListener.
 */
public class PickImageAdapter extends RecyclerView.Adapter {

    public Context context;
    public int count = 0;
    public String[] paths;
    public VideoEditorActivity.ImageClickListener listener;

    /**
     * The row count comes from count, not paths.length. A row past the end of paths throws inside
     * onBindViewHolder's try and is left unbound.
     */
    public PickImageAdapter(Context context, int count, String[] paths, VideoEditorActivity.ImageClickListener listener) {
        this.context = context;
        this.count = count;
        this.paths = paths;
        this.listener = listener;

        // Sets a static flag on SelectMediaAdapter each time an adapter is built.
        SelectMediaAdapter.animateFirst = true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_img_list_, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ImageViewHolder viewHolder = (ImageViewHolder) holder;

        // Any exception, such as a position past the end of paths or templateNames, is swallowed
        // and skips the remaining steps. The row then gets no size entry, container width or click
        // listener.
        try {
            Glide.with(context)
                    .asDrawable()
                    .load(new File(paths[position]))
                    .into(viewHolder.image);

            // Read only the image bounds to get its size
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes only the file header, so no bitmap is allocated, and outWidth and outHeight
            // are -1 if the file cannot be decoded. A photo 1080 wide and 1920 high records
            // "1080,1920".
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(new File(paths[position]).getAbsolutePath(), options);
            int outHeight = options.outHeight;
            int outWidth = options.outWidth;
            MainActivity.templateNames[position] = outWidth + "," + outHeight;
            viewHolder.container.getLayoutParams().width = SelectMediaAdapter.lastWidth;
            // The PickMediaClickListener constructor takes height before width.
            viewHolder.image.setOnClickListener(new PickMediaClickListener(this, position, outHeight, outWidth));

        } catch (Exception ignored) {
        }
    }

    @Override
    public int getItemCount() {
        return count;
    }

    /**
     * Holds the gallery thumbnail image and its container.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public RelativeLayout container;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.gallery);
            container = itemView.findViewById(R.id.relative_img);
        }
    }
}
