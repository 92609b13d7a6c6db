/*
 * Runnable that sets the dialog window's animation style to DialogAnimation and then shows the
 * dialog, so showing it can be posted to run later.
 */
package app.ui;

import androidx.appcompat.app.AlertDialog;

import com.jaltenor.lyricalvideo.MainActivity;
import com.jaltenor.lyricalvideo.R;

public class DialogShowRunnable implements Runnable {
    public final AlertDialog dialog;

    public DialogShowRunnable(final MainActivity mainActivity, final AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        this.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        this.dialog.show();
    }
}
