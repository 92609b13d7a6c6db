/*
 * Click handler for one image slot in the editor that stores the slot's size as the activity's
 * imageRatio. It then either offers an image/video choice dialog or launches MediaPickerActivity
 * for a result. State is shared through fields of the VideoEditorActivity reached via the
 * adapter's ImageClickListener: watermarkDialog, imageRatio, pendingIntent and currentIndex. While
 * the export dialog is missing or showing, only a wait toast is shown.
 */
package app.list;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jaltenor.lyricalvideo.MainActivity;
import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.activity.VideoEditorActivity;
import com.jaltenor.lyricalvideo.mediaPicker.MediaPickerActivity;

import app.editor.DismissDialogClickListener;
import app.editor.ImagePickClickListener;
import app.editor.VideoPickClickListener;

import java.util.Objects;

/**
 * Handles clicking a pick-media thumbnail in the gallery grid.
 *
 * Click behavior:
 * - singleImageMode: shows a dialog with "Pick Image" / "Pick Video" options
 * - Export dialog missing or showing: shows a toast warning
 * - Otherwise: opens MediaPickerActivity to pick media
 */
public final class PickMediaClickListener implements View.OnClickListener {

    private final PickImageAdapter adapter;
    private final int index;
    private final int height;
    private final int width;

    public PickMediaClickListener(PickImageAdapter adapter, int index, int height, int width) {
        this.adapter = adapter;
        this.index = index;
        this.height = height;
        this.width = width;
    }

    @Override
    public final void onClick(View view) {
        PickImageAdapter adapter = this.adapter;
        int index = this.index;
        int height = this.height;
        int width = this.width;
        VideoEditorActivity.ImageClickListener listener;
        androidx.appcompat.app.AlertDialog.Builder builder;
        ViewGroup viewGroup;
        listener = adapter.listener;
        // The flag is set to true on every click, so whether the choice dialog appears below
        // depends only on the activity's singleImageMode.
        VideoEditorActivity.isSingleImage = true;
        builder = new androidx.appcompat.app.AlertDialog.Builder(listener.activity.hostActivity);
        viewGroup = (ViewGroup) listener.activity.hostActivity.findViewById(android.R.id.content);

        final View inflate = LayoutInflater.from(listener.activity.hostActivity).inflate(R.layout.pick_media_dialog,
                viewGroup, false);

        builder.setView(inflate);
        // A new dialog is built on every click and replaces watermarkDialog, even when this click
        // does not show it.
        listener.activity.watermarkDialog = builder.create();
        listener.activity.watermarkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Log.println(7, "asd", height + "==" + width);
        // Width comes first, so a slot measured 1080 wide and 1920 high gives "1080,1920",
        // matching its templateNames entry.
        listener.activity.imageRatio = width + "," + height;
        // A null exportDialog falls to the else branch and shows the wait toast, just as a showing
        // one does.
        if (listener.activity.exportDialog != null && !listener.activity.exportDialog.isShowing()) {
            if (VideoEditorActivity.isSingleImage && listener.activity.singleImageMode) {
                listener.activity.watermarkDialog.show();
                final ImageView close = (ImageView) inflate.findViewById(R.id.close);
                final LinearLayout imgs = (LinearLayout) inflate.findViewById(R.id.image_pick);
                final LinearLayout vids = (LinearLayout) inflate.findViewById(R.id.video_pick);

                close.setOnClickListener(new DismissDialogClickListener(listener));


                // Both option listeners get this slot's index.
                imgs.setOnClickListener(new ImagePickClickListener(listener, index));
                vids.setOnClickListener(new VideoPickClickListener(listener, index));

            } else {
                listener.activity.pendingIntent = new Intent(listener.activity, MediaPickerActivity.class);
                // The extras carry MainActivity.categoryNames under "img_count", an image-only
                // flag and the ratio string built above.
                listener.activity.pendingIntent.putExtra("img_count", MainActivity.categoryNames);
                listener.activity.pendingIntent.putExtra("isImage", true);
                listener.activity.pendingIntent.putExtra("ratio", listener.activity.imageRatio);
                try {
                    // currentIndex is set before the launch, so it already names this slot when
                    // the result for request code 0x23ca comes back to the activity.
                    listener.activity.currentIndex = index;

                    listener.activity.startActivityForResult(listener.activity.pendingIntent, 0x23ca);
                } catch (ActivityNotFoundException unused) {
                    // If no activity can handle the intent, the dialog is dismissed and a short
                    // toast shows the pick error text.
                    listener.activity.watermarkDialog.dismiss();
                    Toast.makeText(listener.activity.hostActivity, R.string.crop__pick_error, 0).show();
                }
            }

        } else {
            try {
                Objects.requireNonNull(listener.activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Toast.makeText(listener.activity.hostActivity, "Please Wait while Creating Video.", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
