/*
 * Starts video export on click: it removes any pending run of the playback runnable from the
 * handler, starts CreateVideoService, and shows the static export dialog that VideoSavedCallback
 * dismisses on success.
 */
package app.jalvomex.handlers;

import android.content.Intent;
import android.view.View;

import com.jaltenor.lyricalvideo.jalvoMex.activity.VideoCreateActivity;
import com.jaltenor.lyricalvideo.jalvoMex.service.CreateVideoService;

public final class StartVideoServiceClickListener implements View.OnClickListener {
    public final VideoCreateActivity activity;

    @Override
    public final void onClick(View view) {
        VideoCreateActivity activity = this.activity;
        activity.handler.removeCallbacks(activity.playback);
        activity.startService(new Intent(activity, CreateVideoService.class));
        VideoCreateActivity.exportDialog.show();
    }

    public StartVideoServiceClickListener(VideoCreateActivity activity) {
        this.activity = activity;
    }
}
