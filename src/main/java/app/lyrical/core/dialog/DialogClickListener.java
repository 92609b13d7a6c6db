package app.lyrical.core.dialog;

import android.content.DialogInterface;

/* Button listener handed to MyApplication.showAlertDialog. */
public interface DialogClickListener {
    void onClick(DialogInterface dialog, int which);
}
