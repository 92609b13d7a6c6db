package app.editor;

import com.jaltenor.lyricalvideo.activity.SplashScreenActivity;

import app.dialog.DialogHandler;

/**
 * Dialog action on the splash screen. It starts the category fetch again, then closes the dialog.
 */
public class SplashDialogDismissListener implements DialogHandler {
    public final SplashScreenActivity activity;

    public SplashDialogDismissListener(SplashScreenActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void handle(c.b.c.i_2 alertDialog) {
        SplashScreenActivity.fetchCategories(this.activity);
        alertDialog.dismiss();
    }
}
