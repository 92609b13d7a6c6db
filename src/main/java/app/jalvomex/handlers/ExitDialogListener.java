package app.jalvomex.handlers;

import android.content.DialogInterface;

import com.jaltenor.lyricalvideo.MyApplication;
import com.jaltenor.lyricalvideo.jalvoMex.activity.VideoCreateActivity;

import app.lyrical.core.dialog.DialogClickListener;

public class ExitDialogListener implements DialogClickListener {

    public final VideoCreateActivity activity;

    public ExitDialogListener(VideoCreateActivity activity) {
        this.activity = activity;
    }

    /**
     * Clears the application-wide frame paths and sets the static stopRendering flag before
     * finishing, because both outlive this activity.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.activity.app.framePaths.clear();
        MyApplication.stopRendering = true;
        this.activity.finish();
    }

}
