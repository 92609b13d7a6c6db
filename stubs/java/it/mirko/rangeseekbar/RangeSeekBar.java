/*
 * Stand-in for the it.mirko Range-SeekBar library (com.github.Mirkoddd:Range-SeekBar), which is not
 * served: a horizontal bar with two thumbs (start and end progress within 0..max, kept at least
 * minDifference apart while dragged) that reports each drag to its OnRangeSeekBarListener.
 * Setting a value in code does not call the listener.
 */
package it.mirko.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {

    private int max = 100;
    private int startProgress = 0;
    private int endProgress = 50;
    private int minDifference = 20;
    private OnRangeSeekBarListener listener;
    // The thumb being dragged: 0 none, 1 start, 2 end.
    private int dragging;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 8 * density;
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(2 * density);
        rangePaint.setColor(Color.rgb(0x3F, 0x51, 0xB5));
        rangePaint.setStrokeWidth(4 * density);
    }

    public void setMax(int max) {
        this.max = Math.max(0, max);
        startProgress = clamp(startProgress);
        endProgress = clamp(endProgress);
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setStartProgress(int startProgress) {
        this.startProgress = clamp(startProgress);
        invalidate();
    }

    public int getStartProgress() {
        return startProgress;
    }

    public void setEndProgress(int endProgress) {
        this.endProgress = clamp(endProgress);
        invalidate();
    }

    public int getEndProgress() {
        return endProgress;
    }

    public void setMinDifference(int minDifference) {
        this.minDifference = Math.max(0, minDifference);
    }

    public void setOnRangeSeekBarListener(OnRangeSeekBarListener listener) {
        this.listener = listener;
    }

    private int clamp(int value) {
        return Math.max(0, Math.min(max, value));
    }

    private float toX(int progress) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
        return getPaddingLeft() + thumbRadius + (max == 0 ? 0 : width * progress / max);
    }

    private int toProgress(float x) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
        if (width <= 0) {
            return 0;
        }
        return clamp(Math.round((x - getPaddingLeft() - thumbRadius) * max / width));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(toX(0), y, toX(max), y, trackPaint);
        float startX = toX(startProgress);
        float endX = toX(endProgress);
        canvas.drawLine(startX, y, endX, y, rangePaint);
        canvas.drawCircle(startX, y, thumbRadius, rangePaint);
        canvas.drawCircle(endX, y, thumbRadius, rangePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int progress = toProgress(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; when both are as near, the side touched decides.
                int toStart = Math.abs(progress - startProgress);
                int toEnd = Math.abs(progress - endProgress);
                dragging = toStart < toEnd || (toStart == toEnd && progress < startProgress) ? 1 : 2;
                getParent().requestDisallowInterceptTouchEvent(true);
                moveThumb(progress);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging != 0) {
                    moveThumb(progress);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(int progress) {
        if (dragging == 1) {
            startProgress = Math.max(0, Math.min(progress, endProgress - minDifference));
        } else {
            endProgress = Math.min(max, Math.max(progress, startProgress + minDifference));
        }
        invalidate();
        if (listener != null) {
            listener.onRangeValues(this, startProgress, endProgress);
        }
    }
}
