/*
 * Click handler that routes a press on the video screen's back control into the activity's own
 * onBackPressed, so it behaves as the system back key.
 */
package app.jalvomex.handlers;

import android.view.View;

import com.jaltenor.lyricalvideo.jalvoMex.activity.VideoCreateActivity;

public final class CreateBackClickListener implements View.OnClickListener {
    public final VideoCreateActivity activity;

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }

    public CreateBackClickListener(VideoCreateActivity activity) {
        this.activity = activity;
    }
}
