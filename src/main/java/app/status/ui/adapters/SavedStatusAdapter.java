/*
 * Binds saved status file paths to grid cells. Each cell shows a Glide-loaded thumbnail and, for
 * videos, a play icon. A tap starts the preview activity with the cell's position and the isSaved
 * flag. The paths field is static, so the fragment can swap the list on the class and call
 * notifyDataSetChanged to redraw every cell.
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

public class SavedStatusAdapter extends RecyclerView.Adapter {

    /**
     * This is a class field that the constructor assigns, so the newest adapter's list is the one
     * getItemCount and onBindViewHolder use for all instances.
     */
    public static List<String> paths;
    public StatusSaveActivity activity;
    public boolean isSaved;

    public SavedStatusAdapter(List<String> paths, StatusSaveActivity activity, boolean isSaved) {

        this.activity = activity;
        this.paths = paths;
        this.isSaved = isSaved;

    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        SavedStatusViewHolder viewHolder = (SavedStatusViewHolder) holder;


        ImageView image = viewHolder.itemView.findViewById(R.id.status_img);
        ImageView play = viewHolder.itemView.findViewById(R.id.status_v_play);

        // The test is case-sensitive and checks only the name's suffix: movie.mp4 gets the play
        // icon, while movie.MP4 and image.jpg do not.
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
        return new SavedStatusViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public class SavedStatusViewHolder extends RecyclerView.ViewHolder {

        public SavedStatusViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent1 = new Intent(activity, StatusPreviewActivity.class);
                    // getAdapterPosition is taken when the cell is tapped, so it reflects the
                    // holder's current place in paths.
                    intent1.putExtra("pos", getAdapterPosition());
                    intent1.putExtra("isSaved", isSaved);
                    activity.startActivity(intent1);
                }
            });
        }
    }
}
