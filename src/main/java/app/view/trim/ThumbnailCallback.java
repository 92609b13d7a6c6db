/*
 * Holds the trimmer view that extracted frames go to; FrameReadyTask reads its thumbnail adapter.
 */
package app.view.trim;

import android.graphics.Bitmap;

import com.jaltenor.lyricalvideo.view.trim.VideoTrimmerView;

public class ThumbnailCallback {
    public final VideoTrimmerView trimmerView;

    public ThumbnailCallback(VideoTrimmerView trimmerView) {
        this.trimmerView = trimmerView;
    }



}
