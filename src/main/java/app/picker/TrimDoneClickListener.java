package app.picker;

import android.view.View;

import com.jaltenor.lyricalvideo.mediaPicker.VideoCropActivity;

public final class TrimDoneClickListener implements View.OnClickListener {

    public final VideoCropActivity cropActivity;

    public TrimDoneClickListener(VideoCropActivity videoCropActivity) {
        this.cropActivity = videoCropActivity;
    }

    /**
     * Click handler that has the trimmer view trim the selected range.
     */
    @Override
    public final void onClick(View v) {
        this.cropActivity.trimmerView.trimVideo();
    }
}
