/*
 * Closes the remove-watermark dialog on the video screen; the progress layout is hidden first
 * unless the cancel button's text is exactly "Cancel", in which case it keeps its visibility.
 */
package app.jalvomex.handlers;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.jaltenor.lyricalvideo.jalvoMex.activity.VideoCreateActivity;

import java.util.Objects;

public final class CancelClickListener implements View.OnClickListener {
    public final VideoCreateActivity activity;
    public final Button cancelButton;
    public final RelativeLayout progressLayout;

    @Override
    public final void onClick(View view) {
        VideoCreateActivity activity = this.activity;
        Button cancelButton = this.cancelButton;
        RelativeLayout progressLayout = this.progressLayout;
        // Fails at once with a NullPointerException if the listener was built without an activity.
        Objects.requireNonNull(activity);
        if (!cancelButton.getText().equals("Cancel")) {
            // 8 is View.GONE, so the layout also stops taking up space.
            progressLayout.setVisibility(8);
        }
        activity.removeWatermarkDialog.dismiss();
    }

    public CancelClickListener(VideoCreateActivity activity, Button cancelButton, RelativeLayout progressLayout) {
        this.activity = activity;
        this.cancelButton = cancelButton;
        this.progressLayout = progressLayout;
    }
}
