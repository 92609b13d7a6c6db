/*
 * Saves the edited image on click: it records a fresh folder, file name and full path on the
 * editor activity, then asks the GPUImage view to save its picture there, passing the activity as
 * the library's save listener.
 */
package app.jalvomex.handlers;

import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import com.jaltenor.lyricalvideo.jalvoMex.activity.EditImageActivity;

import java.io.File;
import java.util.Objects;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public final class EditSaveClickListener implements View.OnClickListener {
    public final EditImageActivity activity;

    @Override
    public final void onClick(View view) {
        EditImageActivity activity = this.activity;
        Objects.requireNonNull(activity);
        File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        activity.pendingPath = "temp";
        // The name comes from the current time in milliseconds, so a value of 12345 gives
        // 12345.jpg inside the temp folder.
        activity.tempPath = System.currentTimeMillis() + ".jpg";
        // The full path under the public Pictures directory is kept on the activity, while the
        // library only receives the folder and name as two parts.
        activity.imagePath = String.valueOf(new File(externalStoragePublicDirectory, activity.pendingPath + "/" + activity.tempPath));
        GPUImageView gpuImageView = activity.gpuImageView;
        String pendingPath = activity.pendingPath;
        String tempPath = activity.tempPath;
        // The save task gets the folder and file name separately. It runs in the background, so
        // the click returns at once.
        gpuImageView.saveToPictures(pendingPath, tempPath, activity);
    }

    public EditSaveClickListener(EditImageActivity activity) {
        this.activity = activity;
    }
}
