package app.lyrical.core.dialog;

import androidx.appcompat.app.AlertDialog;

/* Action run on a dialog's button (retry, confirm, dismiss); gets the dialog it came from. */
public interface DialogHandler {
    void onDialogAction(AlertDialog dialog);
}
