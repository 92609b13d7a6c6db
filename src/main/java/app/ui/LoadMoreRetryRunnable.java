package app.ui;

import android.view.View;

import com.jaltenor.lyricalvideo.MainActivity;

public class LoadMoreRetryRunnable implements Runnable {
    public final MainActivity activity;

    public LoadMoreRetryRunnable(final MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * Scheduled 60 s after an empty page; clears loadFailed so the bottom message stops
     * reappearing, then reloads.
     */
    public void run() {
        this.activity.loadFailed = false;
        this.activity.noMorePostTextSecondary.setVisibility(View.GONE);
        this.activity.progressBar.setVisibility(View.VISIBLE);
        this.activity.loadNextPage();
    }
}
