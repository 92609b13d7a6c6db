/*
 * Click handler whose every press asks the image-arranging screen to finish or continue, without
 * the preview check that ArrangClickListener makes.
 */
package app.jalvomex.handlers;

import android.view.View;

import com.jaltenor.lyricalvideo.jalvoMex.activity.ImagesArrangActivity;

public final class ArrangStartClickListener implements View.OnClickListener {
    public final ImagesArrangActivity activity;

    @Override
    public final void onClick(View view) {
        activity.finishOrContinue();
    }

    public ArrangStartClickListener(ImagesArrangActivity activity) {
        this.activity = activity;
    }
}
