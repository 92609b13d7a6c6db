/*
 * Click handler that sends the change-music screen's back action through the activity's own
 * onBackPressed.
 */
package app.music.edit;

import android.view.View;

import com.jaltenor.lyricalvideo.music.ChangeMusicActivity;

public final class BackClickListener implements View.OnClickListener {
    public final ChangeMusicActivity activity;

    public BackClickListener(ChangeMusicActivity changeMusicActivity) {
        this.activity = changeMusicActivity;
    }

    @Override
    public final void onClick(View view) {
        // Calls onBackPressed rather than finish(), so any back handling the activity overrides
        // still runs.
        this.activity.onBackPressed();
    }
}
