/*
 * Click handler that dismisses the one alert dialog passed to its constructor. It keeps no other
 * state.
 */
package app.editor;

import android.view.View;

import com.jaltenor.lyricalvideo.activity.VideoCreateActivity;

public final class DialogCloseClickListener implements View.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;

    public DialogCloseClickListener(androidx.appcompat.app.AlertDialog dialog2) {
        this.dialog = dialog2;
    }

    @Override
    public final void onClick(View view) {
        androidx.appcompat.app.AppCompatDialog closingDialog = this.dialog;
        int requestCode = VideoCreateActivity.requestCode;
        closingDialog.dismiss();
    }
}
