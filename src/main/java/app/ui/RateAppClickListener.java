/*
 * Click listener for the dialog it is built with. It saves isShowing as false in MainActivity's
 * preferences, dismisses the dialog and opens the app's store page.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.jaltenor.lyricalvideo.MainActivity;

public final class RateAppClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final AlertDialog dialog;

    public RateAppClickListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        AlertDialog alertDialog = this.dialog;
        // apply() saves in the background without blocking the click. Because the flag is set
        // before the store page starts, it is kept even if that start throws.
        mainActivity.prefsEditor.putBoolean("isShowing", false).apply();
        alertDialog.dismiss();
        mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.jaltenor.lyricalvideo")));
    }
}
