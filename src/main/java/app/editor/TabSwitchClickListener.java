/*
 * Does the reverse of PickVideoClickListener's colour swap: the image tab text turns white and the
 * video tab text takes the primary colour. It then shows imageListView and hides videoListLayout.
 * No picker is opened and nothing else changes.
 */
package app.editor;

import android.view.View;

import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.activity.VideoEditorActivity;

// Highlights the tab texts and shows the image list instead of the video list.
public final class TabSwitchClickListener implements View.OnClickListener {
    public final VideoEditorActivity activity;

    public TabSwitchClickListener(VideoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        VideoEditorActivity a = activity;
        a.imageCardText.setTextColor(a.getColor(R.color.white));
        a.videoCardText.setTextColor(a.getColor(R.color.colorPrimary));
        a.imageListView.setVisibility(View.VISIBLE);
        a.videoListLayout.setVisibility(View.GONE);
    }
}
