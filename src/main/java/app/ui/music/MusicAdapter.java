/*
 * Shows a list of tracks, each row giving a title and a formatted time. Tapping a row is handled
 * by ShowMusicSheetListener, which reads the adapter's songs and listener fields to open a preview
 * sheet for that track.
 */
package app.ui.music;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.music.ChangeMusicActivity;

import app.data.TrackDetail;
import app.util.ViewInflater;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MusicAdapter extends RecyclerView.Adapter {

    /**
     * Has no methods; ShowMusicSheetListener casts the listener to ChangeMusicActivity, so the
     * object passed in must be that activity.
     */
    public interface SongSelectListener {
    }

    public class MusicViewHolder extends RecyclerView.ViewHolder {

        public final MusicAdapter adapter;
        public TextView songName;
        public TextView songTime;

        public MusicViewHolder(View view) {
            super(view);
            this.adapter = MusicAdapter.this;
            this.songName = view.findViewById(R.id.song_name);
            this.songTime = view.findViewById(R.id.song_time);
            // The click listener keeps the holder, not an index, so the track is looked up at tap
            // time.
            view.setOnClickListener(new ShowMusicSheetListener(this));
        }
    }

    public List<TrackDetail> songs;
    public SongSelectListener listener;

    public int getItemCount() {
        return this.songs.size();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new MusicViewHolder(ViewInflater.inflate(parent, R.layout.item_music, parent, false));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        MusicViewHolder musicViewHolder = (MusicViewHolder) holder;
        // The title text is the track's streamUrl field, and the time text is its totalBytes value
        // formatted as milliseconds.
        musicViewHolder.songName.setText(this.songs.get(i).streamUrl);
        musicViewHolder.songTime.setText(formatTime(songs.get(i).totalBytes));
    }

    public MusicAdapter(ChangeMusicActivity changeMusicActivity, List<TrackDetail> songs, SongSelectListener listener) {
        this.songs = songs;
        this.listener = listener;
    }

    // Formats milliseconds as mm:ss, or hh:mm:ss when at least one hour.
    @SuppressLint({"DefaultLocale"})
    public String formatTime(long millis) {
        try {
            TimeUnit unit = TimeUnit.MILLISECONDS;
            long hours = unit.toHours(millis);
            long totalMinutes = unit.toMinutes(millis);
            TimeUnit minutesUnit = TimeUnit.MINUTES;
            // The remaining minutes are total minutes minus sixty per whole hour; for 3,725,000 ms
            // there are 62 total minutes and 1 hour, so 2 minutes remain.
            long minutes = totalMinutes - minutesUnit.toSeconds(unit.toHours(millis));
            // The remaining seconds are total seconds minus sixty per whole minute; for the same
            // 3,725,000 ms that is 3725 − 3720 = 5, which gives "01:02:05".
            long seconds = unit.toSeconds(millis) - minutesUnit.toSeconds(unit.toMinutes(millis));
            if (hours == 0L) {
                return String.format("%02d:%02d", Long.valueOf(minutes), Long.valueOf(seconds));
            }
            return String.format("%02d:%02d:%02d", Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds));
        } catch (Exception e) {
            // Any failure during formatting falls back to a zero time rather than propagating.
            return "00:00";
        }
    }
}
