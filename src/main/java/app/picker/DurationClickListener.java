package app.picker;

import android.view.View;

import com.jaltenor.lyricalvideo.mediaPicker.VideoCropActivity;

public final class DurationClickListener implements View.OnClickListener {

    public final VideoCropActivity cropActivity;

    public DurationClickListener(VideoCropActivity videoCropActivity) {
        this.cropActivity = videoCropActivity;
    }

    /**
     * Click handler that forwards to the trimmer view's duration getter.
     */
    @Override
    public final void onClick(View v) {
        this.cropActivity.trimmerView.getDuration();
    }
}
