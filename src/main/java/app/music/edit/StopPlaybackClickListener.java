/*
 * Stops the preview player and closes the activity's music loader in one click.
 */
package app.music.edit;

import android.view.View;

import com.jaltenor.lyricalvideo.music.ChangeMusicActivity;

public final class StopPlaybackClickListener implements View.OnClickListener {
    public final ChangeMusicActivity activity;

    public StopPlaybackClickListener(ChangeMusicActivity changeMusicActivity) {
        this.activity = changeMusicActivity;
    }

    @Override
    public final void onClick(View view) {
        ChangeMusicActivity activity = this.activity;
        // A MediaPlayer-style stop needs a prepare before it can start again, which matters if
        // play is pressed after this.
        activity.mediaPlayer.stop();
        activity.musicLoader.dismiss();
    }
}
