/*
 * Click handler that forwards any tap on its view to the video-create activity's back-press
 * handling, so the view acts as a back button.
 */
package app.editor;

import android.view.View;

import com.jaltenor.lyricalvideo.activity.VideoCreateActivity;

public final class BackPressClickListener implements View.OnClickListener {
    public final VideoCreateActivity activity;

    public BackPressClickListener(VideoCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
