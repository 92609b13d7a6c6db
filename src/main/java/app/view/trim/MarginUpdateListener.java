/*
 * Animator listener that slides the trimmer's position icon sideways by rewriting its left margin
 * on every animation frame.
 */
package app.view.trim;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import com.jaltenor.lyricalvideo.view.trim.VideoTrimmerView;

public class MarginUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final VideoTrimmerView trimmerView;
    public final FrameLayout.LayoutParams layoutParams;

    public MarginUpdateListener(VideoTrimmerView trimmerView, FrameLayout.LayoutParams layoutParams) {
        this.trimmerView = trimmerView;
        this.layoutParams = layoutParams;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value must be an Integer and is added to a fixed 40-pixel inset.
        layoutParams.leftMargin = 40 + (int) animation.getAnimatedValue();
        trimmerView.positionIcon.setLayoutParams(layoutParams);
    }
}
