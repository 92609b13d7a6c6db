/*
 * Dialog action for the splash screen. It restarts category fetching for the activity, then
 * dismisses the dialog, so the fetch begins before the dialog closes.
 */
package app.editor;

import com.jaltenor.lyricalvideo.activity.SplashScreenActivity;

import app.lyrical.core.dialog.DialogHandler;

public class SplashDialogDismissListener implements DialogHandler {
    public final SplashScreenActivity activity;

    public SplashDialogDismissListener(SplashScreenActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onDialogAction(androidx.appcompat.app.AlertDialog alertDialog) {
        SplashScreenActivity.fetchCategories(this.activity);
        alertDialog.dismiss();
    }
}
