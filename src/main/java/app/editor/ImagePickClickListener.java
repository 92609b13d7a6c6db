/*
 * Builds an intent for MediaPickerActivity that carries img_count, isImage set to true and the
 * editor's image ratio, and stores it in the editor's pendingIntent. It then closes the
 * watermarkDialog, records the tapped position in currentIndex and starts the picker with request
 * code 9162. If no activity can take the intent, the dialog is still closed and a pick-error toast
 * is shown.
 */
package app.editor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.jaltenor.lyricalvideo.MainActivity;
import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.activity.VideoEditorActivity;
import com.jaltenor.lyricalvideo.mediaPicker.MediaPickerActivity;

import java.util.Objects;

// Opens the media picker for images and remembers which position it is for.
public final class ImagePickClickListener implements View.OnClickListener {
    public final VideoEditorActivity.ImageClickListener owner;
    public final int position;

    public ImagePickClickListener(VideoEditorActivity.ImageClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        VideoEditorActivity.ImageClickListener self = owner;
        int position = this.position;
        VideoEditorActivity editor = self.activity;
        boolean z = VideoEditorActivity.isSingleImage;
        Objects.requireNonNull(editor);
        // pendingIntent is shared editor state, so each click replaces whatever intent was built
        // before.
        self.activity.pendingIntent = new Intent(self.activity, MediaPickerActivity.class);
        self.activity.pendingIntent.putExtra("img_count", MainActivity.categoryNames);
        self.activity.pendingIntent.putExtra("isImage", true);
        editor.pendingIntent.putExtra("ratio", editor.imageRatio);
        try {
            self.activity.watermarkDialog.dismiss();
            // currentIndex is written just before the launch, so a launch that throws still leaves
            // it set to this position.
            editor.currentIndex = position;
            // VideoPickClickListener uses the same request code 9162; only the isImage extra
            // differs between the two.
            editor.startActivityForResult(editor.pendingIntent, 9162);
        } catch (ActivityNotFoundException e) {
            self.activity.watermarkDialog.dismiss();
            // The toast uses the editor's hostActivity as its context, not the editor itself.
            Toast.makeText(self.activity.hostActivity, R.string.crop__pick_error, Toast.LENGTH_SHORT).show();
        }
    }
}
