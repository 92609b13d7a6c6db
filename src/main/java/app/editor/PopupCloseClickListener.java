/*
 * Click handler that only dismisses the video-create activity's pick dialog, leaving all other
 * state unchanged.
 */
package app.editor;

import android.view.View;

import com.jaltenor.lyricalvideo.activity.VideoCreateActivity;

public final class PopupCloseClickListener implements View.OnClickListener {
    public final VideoCreateActivity activity;

    public PopupCloseClickListener(VideoCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.pickDialog.dismiss();
    }
}
