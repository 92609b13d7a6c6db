/*
 * Click handler that sends a press on the music list's back control to the activity's
 * onBackPressed, matching the system back key.
 */
package app.jalvomex.handlers;

import android.view.View;

import com.jaltenor.lyricalvideo.jalvoMex.activity.MusicListActivity;

public final class MusicBackClickListener implements View.OnClickListener {
    public final MusicListActivity activity;

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }

    public MusicBackClickListener(MusicListActivity activity) {
        this.activity = activity;
    }
}
