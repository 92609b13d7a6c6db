/*
 * Click handler that forwards the image editor's back control to the activity's onBackPressed, so
 * the on-screen button behaves as the system back key.
 */
package app.jalvomex.handlers;

import android.view.View;

import com.jaltenor.lyricalvideo.jalvoMex.activity.EditImageActivity;

public final class EditBackClickListener implements View.OnClickListener {
    public final EditImageActivity activity;

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }

    public EditBackClickListener(EditImageActivity activity) {
        this.activity = activity;
    }
}
