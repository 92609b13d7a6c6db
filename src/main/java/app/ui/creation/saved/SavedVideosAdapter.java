/*
 * Lists saved video files in a RecyclerView, showing a thumbnail for each path and giving each row
 * a delete button. A tap on a row goes to CountClickListener, which counts opens in the "ads"
 * preferences and may show an interstitial before calling openVideo. The delete button goes to
 * DeleteClickListener and then DeleteConfirmListener, which edit videoPaths and notify the
 * adapter. The path list is the one passed to the constructor, held by reference, and it is shared
 * with those listeners.
 */
package app.ui.creation.saved;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.activity.SavedVideoActivity;

import app.util.ViewInflater;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class SavedVideosAdapter extends RecyclerView.Adapter {

    /**
     * Editor and preferences for the "ads" file; CountClickListener reads and writes its "count"
     * key through them.
     */
    public SharedPreferences.Editor editor;
    public SharedPreferences prefs;
    /**
     * In-memory copy of the stored "count" value, set here from the preferences and updated by
     * CountClickListener.
     */
    public int count = 0;

    public ArrayList<String> videoPaths;
    public Activity activity;

    /**
     * Static so that listeners can call it with a holder's adapter; it starts SavedVideoActivity
     * with the path under the "videourl" extra.
     */
    public static void openVideo(SavedVideosAdapter adapter, int position) {
        Intent intent = new Intent(adapter.activity, SavedVideoActivity.class);
        intent.putExtra("videourl", adapter.videoPaths.get(position));
        // NEW_TASK together with CLEAR_TOP reuses an existing SavedVideoActivity instance instead
        // of stacking another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        adapter.activity.startActivity(intent);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public final SavedVideosAdapter adapter;
        public ImageView deleteButton;
        public LinearLayout container;
        public ImageView thumb;

        @SuppressLint({"WrongConstant"})
        public VideoViewHolder(View view) {
            super(view);
            this.adapter = SavedVideosAdapter.this;
            this.thumb = view.findViewById(R.id.video_thumb);
            this.deleteButton = view.findViewById(R.id.action_delete);
            this.container = view.findViewById(R.id.vide_tem);
            // The whole row view, not only the thumbnail, handles the open tap.
            view.setOnClickListener(new CountClickListener(this));
        }
    }

    public int getItemCount() {
        return this.videoPaths.size();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new VideoViewHolder(ViewInflater.inflate(parent, R.layout.item_creation_video, parent, false));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        int viewType = videoViewHolder.getItemViewType();
        // Type 1 comes from getItemViewType for a non-null path, and only those rows show the
        // container and load a thumbnail.
        if (viewType != 0 && viewType == 1) {
            videoViewHolder.container.setVisibility(View.VISIBLE);
            String path = "";
            if (this.videoPaths.get(i) != null) {
                path = this.videoPaths.get(i);
            }
            Glide.with(this.activity).load(path).placeholder(R.drawable.bg_card).into(videoViewHolder.thumb);
        }
        // A new listener is set on each bind so that the delete button always holds the position
        // this row is bound to now.
        videoViewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, i));
    }

    public SavedVideosAdapter(Activity activity, ArrayList<String> arrayList) {
        this.activity = activity;
        this.videoPaths = arrayList;
        SharedPreferences preferences = activity.getSharedPreferences("ads", Context.MODE_PRIVATE);
        this.prefs = preferences;
        this.editor = preferences.edit();
        // Starts the counter from the stored value, so the count carries over from one run of the
        // app to the next.
        this.count = this.prefs.getInt("count", 0);
    }

    /**
     * Non-null paths get type 1 and null paths type 0; onBindViewHolder checks this before loading
     * a thumbnail.
     */
    public int getItemViewType(int position) {
        return this.videoPaths.get(position) != null ? 1 : 0;
    }

    public void onAttachedToRecyclerView(RecyclerView recycler) {
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }


}
