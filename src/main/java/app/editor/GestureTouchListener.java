/*
 * Turns touches on the editor's player view into gestures. A single tap toggles playback, a double
 * tap only resumes it, and a leftward fling of moderate length acts as back. Every event goes to
 * one GestureDetector, and onTouch always returns true, so the view's own touch and click handling
 * never receives the event.
 */
package app.editor;

import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.jaltenor.lyricalvideo.activity.VideoEditorActivity;

public class GestureTouchListener implements View.OnTouchListener {

    public final VideoEditorActivity activity;
    public GestureDetector gestureDetector;

    public GestureTouchListener(VideoEditorActivity activity) {
        this.activity = activity;
        gestureDetector = new GestureDetector(activity.hostActivity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                super.onSingleTapUp(e);

                if (!activity.player.getPlayWhenReady()) {
                    activity.player.setPlayWhenReady(true);
                } else {
                    Handler handler = new Handler(activity.getMainLooper());
                    // This branch waits 200 ms before pausing, while the other branch
                    // plays at once.
                    handler.postDelayed(new PausePlayerRunnable(GestureTouchListener.this), 200);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!activity.player.getPlayWhenReady()) {
                    activity.player.setPlayWhenReady(true);
                }
                // A double tap never pauses. It only resumes a stopped player, so it cannot undo
                // itself the way the single-tap toggle can.
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                super.onFling(e1, e2, velocityX, velocityY);
                // distance is start x minus end x, so a positive value means the finger moved
                // left. Example: a fling from 600 to 200 gives 400, which falls inside the 100 to
                // 1000 window and triggers back. A move of 50 or 1200 pixels, or any rightward
                // fling, is ignored.
                float distance = e1.getX() - e2.getX();
                if (Math.abs(distance) > 100 && Math.abs(distance) < 1000 ){
                    if (distance > 0) {
                        activity.onBackPressed();
                    }
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
