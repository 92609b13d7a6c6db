/*
 * Opens a bottom sheet that previews the tapped track and lets the user trim it. It writes the
 * sheet, its views, the MediaPlayer, the range bar and the initial start and end times into fields
 * of ChangeMusicActivity, which its trim, play/pause, stop and range listeners then read. Playback
 * starts right away, and two delayed runnables on the activity keep the time labels updated.
 */
package app.ui.music;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.music.ChangeMusicActivity;

import app.data.TrackDetail;
import app.music.edit.MusicTrimClickListener;
import app.music.edit.PlayPauseClickListener;
import app.music.edit.StopPlaybackClickListener;
import app.music.edit.TrimRangeListener;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import it.mirko.rangeseekbar.RangeSeekBar;

import java.io.File;

public final class ShowMusicSheetListener implements View.OnClickListener {
    public final MusicAdapter.MusicViewHolder holder;
    @Override
    public final void onClick(View view) {
        MusicAdapter.MusicViewHolder musicViewHolder = this.holder;
        MusicAdapter.SongSelectListener songSelectListener = musicViewHolder.adapter.listener;
        // The track is looked up by the holder's current position when the row is tapped.
        TrackDetail track = musicViewHolder.adapter.songs.get(musicViewHolder.getAdapterPosition());
        ChangeMusicActivity activity = (ChangeMusicActivity) songSelectListener;
        View inflate = LayoutInflater.from(activity).inflate(R.layout.bottom_sheet_music, null);
        activity.musicLoader = new BottomSheetDialog(activity);
        activity.musicLoader.setContentView(inflate);
        // Back presses and touches outside the sheet are ignored, so the sheet closes through the
        // close button, the select action or the failure path below.
        activity.musicLoader.setCancelable(false);
        activity.musicLoader.setCanceledOnTouchOutside(false);
        activity.musicLoader.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        activity.musicLoader.show();
        activity.musicFile = new File(track.url);
        activity.currentTimeText = inflate.findViewById(R.id.totle_time);
        activity.headerText = inflate.findViewById(R.id.song_name);
        activity.subtitleText = inflate.findViewById(R.id.start_time);
        activity.durationText = inflate.findViewById(R.id.end_time);
        ImageView close = inflate.findViewById(R.id.close);
        Button select = (AppCompatButton) inflate.findViewById(R.id.select_music);
        ImageView playPuase = inflate.findViewById(R.id.playPause);
        // MediaPlayer.create returns null when it cannot prepare the file; the sheet then closes
        // with a message.
        activity.mediaPlayer = MediaPlayer.create(activity, Uri.fromFile(activity.musicFile));
        if (activity.mediaPlayer == null) {
            activity.musicLoader.dismiss();
            Toast.makeText(activity, R.string.play_error, Toast.LENGTH_SHORT).show();
            return;
        }
        activity.mediaPlayer.start();
        activity.rangeSeekBar = inflate.findViewById(R.id.rangeSeekBar);
        activity.rangeSeekBar.setMax(activity.mediaPlayer.getDuration());
        // The bar's maximum is the track length in milliseconds, and its end handle starts at
        // 30,000 ms.
        activity.rangeSeekBar.setEndProgress(30000);
        // positionUpdater runs one second after the sheet opens, posted on the range bar.
        activity.rangeSeekBar.postDelayed(activity.positionUpdater, 1000);
        activity.durationText.setText(activity.formatDuration(activity.mediaPlayer.getDuration()));
        // The trim reads the range from these until the bar is moved: the whole track, as labelled.
        activity.startTime = 0;
        activity.endTime = activity.mediaPlayer.getDuration();
        activity.currentTimeText.setText(activity.formatDuration(activity.mediaPlayer.getCurrentPosition()));
        activity.rangeSeekBar.setOnRangeSeekBarListener(new TrimRangeListener(activity));
        close.setOnClickListener(new StopPlaybackClickListener(activity));
        playPuase.setOnClickListener(new PlayPauseClickListener(activity, playPuase));
        // This overwrites the label set a few lines above, this time using
        // MusicAdapter.formatTime.
        activity.currentTimeText.setText(activity.listAdapter.formatTime(((long) activity.mediaPlayer.getCurrentPosition())));
        int forwardbyone = 7;
        // Priority 7 is Log.ASSERT, the highest log level.
        Log.println(forwardbyone, "asf", "" + activity.mediaPlayer.getCurrentPosition());
        activity.headerText.setText(track.streamUrl);
        File sdcardoutputdir;
        // On API 30 and later the trim output goes to the app's external cache directory; on older
        // versions it goes to the package's folder under external storage.
        sdcardoutputdir = (Build.VERSION.SDK_INT >= 30) ? new File(activity.getExternalCacheDir().getAbsolutePath()) :
                new File(Environment.getExternalStorageDirectory(), "Android/data/com.jaltenor.lyricalvideo");
        // The trim listener receives the output folder and the track, and reads the chosen range
        // from the activity.
        select.setOnClickListener(new MusicTrimClickListener(activity, sdcardoutputdir, track));
        // secondTicker is posted one second after the sheet opens, on the activity's handler.
        activity.handler.postDelayed(activity.secondTicker, 1000);
    }

    public ShowMusicSheetListener(MusicAdapter.MusicViewHolder holder) {
        this.holder = holder;
    }
}
