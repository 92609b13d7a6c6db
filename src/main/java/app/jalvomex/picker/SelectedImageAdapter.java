/*
 * Shows the images chosen for the video, each with thumbnail, remove and edit controls, reading
 * count and paths from MyApplication.imagePaths. Removing goes through
 * SelectedImageRemoveListener, which changes the list, sets stopRendering and rebinds everything.
 * Editing goes through EditImageListener, which reads the path back through getImagePath. Both
 * listeners are created on each bind with the bound position, so they depend on a rebind after
 * every list change.
 */
package app.jalvomex.picker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltenor.lyricalvideo.MyApplication;
import com.jaltenor.lyricalvideo.R;

import java.util.ArrayList;

/**
 * Displays the static MyApplication.imagePaths directly and keeps no copy of it. Any change to that
 * list needs a notify call before it appears.
 */
public class SelectedImageAdapter extends RecyclerView.Adapter {

    public Activity activity;
    public LayoutInflater inflater;
    /**
     * Application singleton captured at construction. SelectedImageRemoveListener uses it to lower
     * renderRestartIndex.
     */
    public MyApplication application = MyApplication.instance;
    /**
     * One Glide request manager, tied to the activity, is reused for every thumbnail.
     */
    public com.bumptech.glide.RequestManager requestManager;

    public class SelectedViewHolder extends RecyclerView.ViewHolder {
        public ImageView editView;
        public ImageView thumbView;
        public View clickableView;
        public View rootView;
        public ImageView removeView;

        public SelectedViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.thumbView = (ImageView) view.findViewById(R.id.ivThumb);
            this.removeView = (ImageView) view.findViewById(R.id.ivRemove);
            clickableView = view.findViewById(R.id.clickableView);
            this.editView = (ImageView) view.findViewById(R.id.ivEdit);
        }
    }

    public SelectedImageAdapter(Activity activity) {
        this.inflater = LayoutInflater.from(activity);
        this.requestManager = com.bumptech.glide.Glide.with(activity);
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return MyApplication.imagePaths.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint({"RecyclerView"}) final int position) {
        SelectedViewHolder selectedImageViewHolder = (SelectedViewHolder) holder;
        selectedImageViewHolder.rootView.setVisibility(View.VISIBLE);
        String imagePath = getImagePath(position);
        this.requestManager.load(imagePath).into(selectedImageViewHolder.thumbView);

        // With two or fewer images the remove icon is hidden, so these rows cannot shrink the
        // selection below two. With three or more, it shows on every row.
        if (getItemCount() <= 2) {
            selectedImageViewHolder.removeView.setVisibility(View.GONE);
        } else {
            selectedImageViewHolder.removeView.setVisibility(View.VISIBLE);
        }

        // Position and path are captured at bind time. SelectedImageRemoveListener checks the
        // position against the current list size before removing.
        selectedImageViewHolder.removeView.setOnClickListener(new SelectedImageRemoveListener(this, position, imagePath));
        selectedImageViewHolder.editView.setOnClickListener(new EditImageListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = this.inflater.inflate(R.layout.item_image_selected, viewGroup, false);
        SelectedViewHolder selectedImageViewHolder = new SelectedViewHolder(inflate);
        inflate.setVisibility(View.VISIBLE);
        return selectedImageViewHolder;
    }

    /**
     * Returns an empty string instead of throwing when the position is at or past the end, such as
     * position 5 in a 5-item list.
     */
    public final String getImagePath(int position) {
        if (MyApplication.imagePaths.size() <= position) {
            return new String();
        }
        ArrayList<String> arrayList = MyApplication.imagePaths;
        return arrayList.get(position);
    }
}
