/*
 * Confirms the picker selection: with two or more paths in the shared imagePaths list it finishes
 * with RESULT_OK, first opening the arranging screen unless the picker was reached from preview;
 * with fewer it shows a long toast and stays open.
 */
package app.jalvomex.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.jaltenor.lyricalvideo.MyApplication;
import com.jaltenor.lyricalvideo.jalvoMex.PhotoVideoPickerActivity;
import com.jaltenor.lyricalvideo.jalvoMex.activity.ImagesArrangActivity;

import java.util.Objects;

public final class PhotoPickerDoneListener implements View.OnClickListener {
    public final PhotoVideoPickerActivity activity;

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        Objects.requireNonNull(activity);
        if (MyApplication.imagePaths.size() >= 2) {
            // From preview, finishing alone returns to the screen that opened the picker.
            if (!PhotoVideoPickerActivity.fromPreview) {
                activity.startActivity(new Intent(activity, ImagesArrangActivity.class));
            }
            activity.setResult(-1);
            activity.finish();
        } else {
            Toast.makeText(activity, "Select more than 2 Images for create video", 1).show();
        }
    }

    public PhotoPickerDoneListener(PhotoVideoPickerActivity activity) {
        this.activity = activity;
    }
}
