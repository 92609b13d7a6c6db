/*
 * Toggles preview playback of the track and swaps the button icon to show the next action: play
 * when paused, pause when playing.
 */
package app.music.edit;

import android.view.View;
import android.widget.ImageView;

import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.music.ChangeMusicActivity;

public final class PlayPauseClickListener implements View.OnClickListener {
    public final ChangeMusicActivity activity;
    public final ImageView icon;

    public PlayPauseClickListener(ChangeMusicActivity changeMusicActivity, ImageView imageView) {
        this.activity = changeMusicActivity;
        this.icon = imageView;
    }

    @Override
    public final void onClick(View view) {
        ChangeMusicActivity activity = this.activity;
        ImageView imageView = this.icon;
        // Returns right after pausing so the start branch below only runs when the player was not
        // already playing.
        if (activity.mediaPlayer.isPlaying()) {
            imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_play));
            activity.mediaPlayer.pause();
            return;
        }
        imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_pause));
        activity.mediaPlayer.start();
    }
}
