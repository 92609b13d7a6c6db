/*
 * Binds status file paths to grid cells. Each cell shows a Glide-loaded thumbnail, plus a play
 * icon for videos, and a tap opens the preview activity with the cell's position and the isSaved
 * flag. The path list is static and shared by all instances, so a fragment can replace it and then
 * call notifyDataSetChanged to change what is shown.
 */
package app.status.ui.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.status.StatusPreviewActivity;
import com.jaltenor.lyricalvideo.status.StatusSaveActivity;

import java.io.File;
import java.util.List;

public class RecentStatusAdapter extends RecyclerView.Adapter {

    /**
     * Although the constructor sets it through this, it belongs to the class, so constructing
     * another adapter replaces the list that every instance reads.
     */
    public static List<String> paths;
    public StatusSaveActivity activity;
    public boolean isSaved;

    public RecentStatusAdapter(List<String> paths, StatusSaveActivity activity, boolean isSaved) {

        this.activity = activity;
        this.paths = paths;
        this.isSaved = isSaved;

    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        RecentStatusViewHolder viewHolder = (RecentStatusViewHolder) holder;


        ImageView image = viewHolder.itemView.findViewById(R.id.status_img);
        ImageView play = viewHolder.itemView.findViewById(R.id.status_v_play);

        // Only a lower-case .mp4 suffix on the file name counts as video, so clip.MP4 or clip.3gp
        // shows no play icon.
        if (new File(paths.get(position)).getName().endsWith(".mp4")){
            play.setVisibility(View.VISIBLE);
        }else {
            play.setVisibility(View.GONE);
        }

        Glide.with(activity).load(paths.get(position)).into(image);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View  view = LayoutInflater.from(parent.getContext()).inflate(R.layout.status_list, parent, false);
        return new RecentStatusViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public class RecentStatusViewHolder extends RecyclerView.ViewHolder {

        public RecentStatusViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent1 = new Intent(activity, StatusPreviewActivity.class);
                    // The position is read at tap time rather than bind time, so it reflects the
                    // holder's current place in the list.
                    intent1.putExtra("pos", getAdapterPosition());
                    intent1.putExtra("isSaved", isSaved);
                    activity.startActivity(intent1);
                }
            });
        }
    }
}
