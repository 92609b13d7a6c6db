/*
 * Opens EditImageActivity for one selected image, passing its path under "editImage" and its index
 * under "position". The activity is started for result with request code 100, so the result comes
 * back to the adapter's activity under that code.
 */
package app.jalvomex.picker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jaltenor.lyricalvideo.jalvoMex.activity.EditImageActivity;

public class EditImageListener implements View.OnClickListener {

    public final SelectedImageAdapter adapter;
    public final int position;

    public EditImageListener(SelectedImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.activity, EditImageActivity.class);
        // getImagePath returns an empty string if the position is past the end of
        // MyApplication.imagePaths.
        intent.putExtra("editImage", adapter.getImagePath(this.position));
        intent.putExtra("position", this.position);
        Activity activity = this.adapter.activity;
        activity.startActivityForResult(new Intent(intent), 100);
    }

}
