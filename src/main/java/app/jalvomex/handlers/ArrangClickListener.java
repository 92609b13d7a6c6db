package app.jalvomex.handlers;

import android.view.View;

import com.jaltenor.lyricalvideo.jalvoMex.activity.ImagesArrangActivity;

public final class ArrangClickListener implements View.OnClickListener {
    public final ImagesArrangActivity activity;

    @Override
    public final void onClick(View view) {
        ImagesArrangActivity imagesActivity = activity;
        // Coming from preview, the screen finishes or continues directly. Otherwise the click is
        // passed to the activity's back-press dispatcher.
        if (imagesActivity.fromPreview) {
            imagesActivity.finishOrContinue();
        } else {
            imagesActivity.getOnBackPressedDispatcher().onBackPressed();
        }
    }

    public ArrangClickListener(ImagesArrangActivity activity) {
        this.activity = activity;
    }
}
