/*
 * Turns a SoundFile's per-frame gains into a scrollable, zoomable waveform and converts between
 * waveform pixels and time. setSoundFile must run first: it normalises the gains into heights,
 * fills lengthsByZoomLevel and sets initialized, which onDraw checks. The owner sets offset, zoom
 * and selection through the public fields, and it applies the scrolls and taps that the view
 * reports to its listener.
 */
package com.jaltenor.lyricalvideo.jalvoMex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.audio.codec.SoundFile;

/**
 * Draws the frame gains of a SoundFile as a waveform, one frame per zoomFactors[zoomLevel] pixels,
 * scrolled by offset, with the selection [selectionStart, selectionEnd) and the playback pixel
 * marked. All positions are waveform pixels at the current zoom level. A tap asks the listener to
 * play from the tapped pixel, a drag to scroll.
 */
public class WaveformView extends View {

    public interface WaveformListener {
        /**
         * The waveform was tapped at this pixel.
         */
        void startPlayback(int pixel);

        /**
         * A drag asks for this pixel at the left edge.
         */
        void setScrollOffset(int pixel);

        /**
         * Called after each draw, so scrolling and the playback position can take their next step.
         */
        void onWaveformDraw();
    }

    /**
     * Pixels per frame at each level. lengthsByZoomLevel is sized from this array when the view is
     * built, so a replacement array must keep the same length.
     */
    public double[] zoomFactors = {0.5, 1.0, 2.0};
    public int zoomLevel = 1;
    /**
     * Width of the whole waveform in pixels at each level, truncated: 1000 frames give 500, 1000
     * and 2000.
     */
    public int[] lengthsByZoomLevel = new int[zoomFactors.length];
    public int sampleRate = 44100;
    public int samplesPerFrame = 1152;
    public boolean initialized;
    public int selectionStart;
    public int selectionEnd;
    public int offset;
    public int playbackPos = -1;
    public float density = 1.0f;
    public SoundFile soundFile;
    // Frame gains scaled to 0..1 between the quietest and the loudest frame.
    public float[] heights = new float[0];
    public WaveformListener listener;

    private final Paint selectedPaint = new Paint();
    private final Paint unselectedPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Paint playbackPaint = new Paint();
    private float downX;
    private int downOffset;
    private boolean dragging;

    public WaveformView(Context context) {
        this(context, null);
    }

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedPaint.setColor(Color.rgb(0x3F, 0x51, 0xB5));
        unselectedPaint.setColor(Color.rgb(0x9E, 0x9E, 0x9E));
        borderPaint.setColor(Color.rgb(0xFF, 0x98, 0x00));
        playbackPaint.setColor(Color.WHITE);
        applyDensity(context.getResources().getDisplayMetrics().density);
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }

    /**
     * Expects getFrameGains to hold at least getNumFrames entries. With no frames, heights ends up
     * empty and onDraw draws nothing. When every gain is equal, each height is a flat 0.5.
     */
    public void setSoundFile(SoundFile soundFile) {
        this.soundFile = soundFile;
        this.sampleRate = soundFile.getSampleRate();
        this.samplesPerFrame = soundFile.getSamplesPerFrame();
        int numFrames = soundFile.getNumFrames();
        int[] gains = soundFile.getFrameGains();
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (int i = 0; i < numFrames; i++) {
            min = Math.min(min, gains[i]);
            max = Math.max(max, gains[i]);
        }
        heights = new float[numFrames];
        for (int i = 0; i < numFrames; i++) {
            // Linear scaling: with gains from 10 to 50, a gain of 30 becomes (30 - 10) / 40 = 0.5.
            heights[i] = max > min ? (gains[i] - min) / (float) (max - min) : 0.5f;
        }
        for (int level = 0; level < zoomFactors.length; level++) {
            lengthsByZoomLevel[level] = (int) (numFrames * zoomFactors[level]);
        }
        initialized = true;
        invalidate();
    }

    /**
     * Scales the line widths to the screen density.
     */
    public void applyDensity(float density) {
        this.density = density;
        borderPaint.setStrokeWidth(2 * density);
        playbackPaint.setStrokeWidth(2 * density);
        invalidate();
    }

    public void setPlayback(int pos) {
        this.playbackPos = pos;
    }

    public int pixelsToMillisecs(int pixels) {
        // Converts pixels to frames by dividing by the zoom factor, then frames to samples, then
        // samples to milliseconds, rounding by adding 0.5: 100 px at zoom 1.0, 1152 samples per
        // frame and 44100 Hz give 2612.24, so 2612.
        return (int) (pixels * (1000.0 * samplesPerFrame) / (sampleRate * zoomFactors[zoomLevel]) + 0.5);
    }

    public double pixelsToSeconds(int pixels) {
        return (pixels * (double) samplesPerFrame) / (sampleRate * zoomFactors[zoomLevel]);
    }

    public int secondsToFrames(double seconds) {
        // Ignores zoom: 1 s at 44100 Hz and 1152 samples per frame is 38.28 frames, rounded to 38.
        return (int) (seconds * sampleRate / samplesPerFrame + 0.5);
    }

    public int secondsToPixels(double seconds) {
        return (int) (zoomFactors[zoomLevel] * seconds * sampleRate / samplesPerFrame + 0.5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returns before the listener callback, so onWaveformDraw is not called until a sound file
        // with frames is set.
        if (!initialized || heights.length == 0) {
            return;
        }
        int width = getMeasuredWidth();
        int center = getMeasuredHeight() / 2;
        int length = lengthsByZoomLevel[zoomLevel];
        double factor = zoomFactors[zoomLevel];
        for (int x = 0; x < width && offset + x < length; x++) {
            int pixel = offset + x;
            // A pixel covers 1/factor frames. At zoom 0.5, pixel 10 shows frame 20 and frame 21 is
            // skipped. At zoom 2.0, pixels 10 and 11 both show frame 5.
            int frame = Math.min(heights.length - 1, (int) (pixel / factor));
            // The height is scaled to center - 1 so the column from center - h to center + 1 + h
            // stays inside the view: at height 101, center is 50 and a full height draws from 1 to
            // 100.
            int h = (int) (heights[frame] * (center - 1));
            Paint paint = pixel >= selectionStart && pixel < selectionEnd ? selectedPaint : unselectedPaint;
            canvas.drawLine(x, center - h, x, center + 1 + h, paint);
            if (pixel == playbackPos) {
                canvas.drawLine(x, 0, x, getMeasuredHeight(), playbackPaint);
            }
        }
        canvas.drawLine(selectionStart - offset, 0, selectionStart - offset, getMeasuredHeight(), borderPaint);
        canvas.drawLine(selectionEnd - offset, 0, selectionEnd - offset, getMeasuredHeight(), borderPaint);
        if (listener != null) {
            listener.onWaveformDraw();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // Scrolling is measured from the offset at touch-down, so each move asks for an
                // absolute target instead of adding up deltas.
                downOffset = offset;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                if (dragging && listener != null) {
                    // Content follows the finger: with offset 200 at touch-down, a 50 px move to
                    // the right asks for 150. Only the listener applies the new offset.
                    listener.setScrollOffset((int) (downOffset - dx));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging && listener != null) {
                    // A gesture that never passed the slop counts as a tap; the tapped pixel is
                    // the current offset plus the touch x.
                    listener.startPlayback((int) (offset + event.getX()));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
