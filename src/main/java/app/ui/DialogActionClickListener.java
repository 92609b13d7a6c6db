/*
 * Click listener that passes the click on to DialogHandler.onDialogAction, together with the
 * AlertDialog it was built with.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.lyrical.core.dialog.DialogHandler;

import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.jaltenor.lyricalvideo.MyApplication;

/**
 * Both references are fixed at construction. What happens to the dialog is left to the handler,
 * since this listener neither dismisses nor shows it.
 */
public final class DialogActionClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final DialogHandler handler;

    public DialogActionClickListener(DialogHandler dialogHandler, AlertDialog alertDialog) {
        this.handler = dialogHandler;
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DialogHandler dialogHandler = this.handler;
        AlertDialog alertDialog = this.dialog;
        SimpleCache simpleCache = MyApplication.simpleCache;
        dialogHandler.onDialogAction(alertDialog);
    }
}
