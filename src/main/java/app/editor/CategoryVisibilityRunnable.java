package app.editor;

import android.view.View;

import com.jaltenor.lyricalvideo.activity.VideoCategoryActivity;

/**
 * Clears loadFailed, hides the alternate end label and shows progress before asking the activity for
 * more videos.
 */
public class CategoryVisibilityRunnable implements Runnable {
    public final VideoCategoryActivity activity;

    public CategoryVisibilityRunnable(VideoCategoryActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void run() {
        activity.loadFailed = false;
        activity.noMorePostTextAlt.setVisibility(View.GONE);
        activity.progressLayout.setVisibility(View.VISIBLE);
        activity.loadMoreVideos();
    }
}
