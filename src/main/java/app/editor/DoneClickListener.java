package app.editor;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.jaltenor.lyricalvideo.activity.VideoEditorActivity;

/**
 * When clicked, it hides the container view unless the button text is "Cancel",
 * then dismisses the watermark dialog.
 */
public final class DoneClickListener implements View.OnClickListener {
    public final VideoEditorActivity activity;
    public final Button cancelButton;
    public final RelativeLayout container;
    public DoneClickListener(VideoEditorActivity activity, Button cancelButton,
                      RelativeLayout container) {
        this.activity = activity;
        this.cancelButton = cancelButton;
        this.container = container;
    }
    @Override
    public final void onClick(final View view) {
        // Matches only the exact text "Cancel"; for example, "cancel" still hides the container.
        if (!cancelButton.getText().equals("Cancel")) {
            container.setVisibility(View.GONE);
        }
        activity.watermarkDialog.dismiss();
    }
}
