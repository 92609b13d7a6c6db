package app.editor;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.activity.VideoEditorActivity;

// Opens the system video picker, unless the export dialog is showing.
public final class PickVideoClickListener implements View.OnClickListener {
    public final VideoEditorActivity activity;

    public PickVideoClickListener(VideoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        VideoEditorActivity a = activity;
        // The colours change before the export check, so they switch even when the picker is not
        // opened.
        a.videoCardText.setTextColor(a.getColor(R.color.white));
        a.imageCardText.setTextColor(a.getColor(R.color.colorPrimary));

        Dialog exportDialog = a.exportDialog;
        // A null exportDialog means no export has been set up yet, and picking goes ahead.
        if (exportDialog != null && exportDialog.isShowing()) {
            return;
        }

        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        // resolveActivity returns null when no installed activity handles ACTION_PICK on that
        // collection; only then is the generic content picker wrapped in a chooser.
        if (pickIntent.resolveActivity(a.getPackageManager()) == null) {
            Intent fallback = new Intent();
            fallback.setType("video/*");
            fallback.setAction(Intent.ACTION_GET_CONTENT);
            pickIntent = Intent.createChooser(fallback, a.getString(R.string.label_select_video));
        }
        a.startActivityForResult(pickIntent, 1001);
    }
}
