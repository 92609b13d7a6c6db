/*
 * Opens the media picker in image mode for the current template, then closes the pick dialog. The
 * picker receives the template's file path, its id and its video URL.
 */
package app.editor;

import android.content.Intent;
import android.view.View;

import com.jaltenor.lyricalvideo.activity.VideoCreateActivity;
import com.jaltenor.lyricalvideo.mediaPicker.MediaPickerActivity;

import java.util.Objects;

public final class ImagePickerClickListener implements View.OnClickListener {
    public final VideoCreateActivity activity;

    public ImagePickerClickListener(VideoCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        VideoCreateActivity activity = this.activity;
        Objects.requireNonNull(activity);
        Intent intent = new Intent(activity.activity, MediaPickerActivity.class);
        intent.putExtra("isImage", true);
        // The path is looked up by the template name's part before its first dot. Example:
        // "12.zip" gives 12. A non-numeric first part makes parseInt throw NumberFormatException.
        intent.putExtra("filepath", activity.mediaStore.getFilePath(Integer.parseInt(activity.videoData.getTemplate().split("\\.")[0])));
        intent.putExtra("id", activity.videoData.getId());
        intent.putExtra("video", activity.videoData.getVideoUrl());
        activity.startActivity(intent);
        activity.pickDialog.dismiss();
    }
}
