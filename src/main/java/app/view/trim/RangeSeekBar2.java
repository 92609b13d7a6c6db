/*
 * Custom range slider drawn over video thumbnails: two handles mark a selection between
 * absoluteMinValue and absoluteMaxValue, with the area outside it shaded and time labels at the
 * handles. Each handle has two normalized positions: normalizedMin/normalizedMax over the full
 * width place it on screen, while normalizedMinTime/normalizedMaxTime over the width less two
 * handle widths produce the selected values. Touches flow from onTouchEvent through
 * trackTouchEvent into calculateNormalizedValue, which keeps the handles at least minShootTime
 * apart and snaps them to the ends; the setters then store the result and redraw. A registered
 * listener hears down and up events, and moves when notifyWhileDragging is set.
 */
package app.view.trim;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.jaltenor.lyricalvideo.R;
import support.common.util.DimenUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class RangeSeekBar2 extends View {
    public static final String TAG = RangeSeekBar2.class.getSimpleName();
    public static final int textBaselineY = DimenUtil.dpToPx(20);
    /**
     * Smallest allowed span between the selected min and max, in the units of
     * absoluteMinValue/absoluteMaxValue; touch is also ignored when the whole range is no longer
     * than this.
     */
    public long minShootTime = 30*1000;
    public static final int thumbY = DimenUtil.dpToPx(28);
    public double absoluteMinValue;
    public double absoluteMaxValue;
    /**
     * Handle positions read by getSelectedMinValue/getSelectedMaxValue, measured over the width
     * minus two handle widths; written by calculateNormalizedValue and by state restore.
     */
    public double normalizedMinTime = 0.0;
    public double normalizedMaxTime = 1.0;
    public Bitmap leftThumbBitmap;
    public Bitmap rightThumbBitmap;
    public int thumbWidth;
    public Bitmap pressedThumbBitmap;
    /**
     * 0 when no handle is held, 1 for the left handle, 2 for the right.
     */
    public int pressedThumb;
    public float touchX;
    public boolean dragging;
    /**
     * When true, onTouchEvent hands every event to View without handling it.
     */
    public boolean touchDown;
    /**
     * Set when the last drag was clamped by the minimum span; passed to the listener.
     */
    public boolean limitReached;
    public float thumbHalfWidth;

    /**
     * Handle positions as fractions of the width between paddings, used for drawing and hit
     * testing.
     */
    public double normalizedMin = 0.0;
    public double normalizedMax = 1.0;
    public int activePointerId = 255;
    public int whiteColor;

    public final Paint startTextPaint = new Paint();
    public final Paint endTextPaint = new Paint();
    public Paint barPaint;
    public Paint bitmapPaint;
    public final Paint shadowPaint = new Paint();
    public long startTime = 0;
    public long endTime = 0;
    /**
     * Pixel width that minShootTime covers on the track, recomputed on every drag step.
     */
    public double stepSize = 1;
    /**
     * Whether to notify listener while dragging, default is false
     */
    public boolean notifyWhileDragging = false;
    public int touchSlop;
    public RangeSeekBar2.OnRangeSeekBarChangeListener listener;


    public RangeSeekBar2(Context context, long minValue, long maxValue) {
        super(context);
        absoluteMinValue = minValue;
        absoluteMaxValue = maxValue;
        setFocusable(true);
        setFocusableInTouchMode(true);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        int thumbid = R.drawable.ic_video_thumb_handle;
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), thumbid);
        leftThumbBitmap = thumb;
        int width = leftThumbBitmap.getWidth();
        int height = leftThumbBitmap.getHeight();
        // The handle drawable is scaled to 11 x 55 dp whatever its own size.
        int newWidth = DimenUtil.dpToPx(11);
        int newHeight = DimenUtil.dpToPx(55);

        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth) * 1 / width;
        float scaleHeight = ((float) newHeight) * 1 / height;
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbm = Bitmap.createBitmap(leftThumbBitmap, 0, 0, width, height, matrix,
                true);

        // One scaled bitmap serves as the left, right and pressed handle.
        leftThumbBitmap = newbm;
        rightThumbBitmap = leftThumbBitmap;

        pressedThumbBitmap = leftThumbBitmap;

        thumbWidth = newWidth;
        // Integer division, so an odd width loses half a pixel.
        thumbHalfWidth = (float) (newWidth / 2);
        int shadowColor = getContext().getResources().getColor(R.color.shadow_color1);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(shadowColor);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);
        whiteColor = getContext().getResources().getColor(R.color.white);
        barPaint.setColor(whiteColor);

        this.startTextPaint.setStrokeWidth(3);
        this.startTextPaint.setARGB(255, 51, 51, 51);
        this.startTextPaint.setTextSize(22);
        this.startTextPaint.setAntiAlias(true);
        this.startTextPaint.setColor(whiteColor);
        this.startTextPaint.setTextAlign(Paint.Align.LEFT);
        this.endTextPaint.setStrokeWidth(3);
        this.endTextPaint.setARGB(255, 51, 51, 51);
        this.endTextPaint.setTextSize(22);
        this.endTextPaint.setAntiAlias(true);
        this.endTextPaint.setColor(whiteColor);
        this.endTextPaint.setTextAlign(Paint.Align.RIGHT);
    }


    /**
     * Maps a touch x to a handle's new drawn position, where pressedThumb 0 means the left handle
     * and any other value the right, and stores the matching normalizedMinTime or
     * normalizedMaxTime as a side effect. A touch within a quarter handle width of the handle's
     * hit point returns its current position unchanged.
     */
    public final double calculateNormalizedValue(float touchedX, int pressedThumb) {
        int width = this.getWidth();
        // Before layout, report the left end without touching any state.
        if (width <= 0f) {
            return 0.0D;
        } else {
            this.limitReached = false;
            double x = touchedX;

            float startX = this.normalizedToX(this.normalizedMin);
            float endX = this.normalizedToX(this.normalizedMax);

            // Pixels the minimum span covers, e.g. width 1000, thumbWidth 30, range 0..120000 and
            // minShootTime 30000 give 30000 / 120000 * 940 = 235.
            double oneThumbWidthVideoSize = this.minShootTime / (this.absoluteMaxValue - this.absoluteMinValue) * (width - this.thumbWidth * 2);
            // Above 300000 the step keeps four decimals; otherwise Math.round(v + 0.5) gives the
            // next whole number above the floor, so 235 and 235.4 both become 236.
            if (this.absoluteMaxValue > 300000.0D) {
                // US symbols so that the formatted text can always be parsed back
                DecimalFormat one = new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.US));
                String str = one.format(oneThumbWidthVideoSize);
                this.stepSize = Double.parseDouble(str);
            } else {
                this.stepSize = Math.round(oneThumbWidthVideoSize + 0.5D);
            }


            boolean firstThumb;
            if (pressedThumb == 0) {
                // The left handle's hit point sits one handle width right of its drawn position.
                if (Math.abs(touchedX - this.normalizedToX(this.normalizedMin) - (float) this.thumbWidth) <= this.thumbHalfWidth * 0.5) {
                    firstThumb = true;
                } else {
                    firstThumb = false;
                }

                if (firstThumb) {
                    return this.normalizedMin;
                } else {
                    float xx = (float) this.getWidth() - endX;
                    if (xx < 0.0F) {
                        xx = 0.0F;
                    }
                    // Farthest right the left handle may go: endX less two handle widths less
                    // stepSize, so with endX 1000 and stepSize 236 that is 1000 - 60 - 236 = 704.
                    double maxx = (double) (this.getValueLength()) - ((double) xx + this.stepSize);

                    if (x > startX) {
                        x = (x - startX) + startX;
                    } else if (x <= startX) {
                        x = startX - (startX - x);
                    }

                    // In that example, a touch at 800 is pulled back to 704 and limitReached is
                    // set.
                    if (x > maxx) {
                        this.limitReached = true;
                        x = maxx;
                    }

                    // Snap to the start when the touch is within two thirds of a handle width of
                    // the edge (integer math, 20 for a 30-pixel handle).
                    if (x < this.thumbWidth * 2 / 3) {
                        x = 0.0D;
                    }

                    // Continuing the example, 704 / 940 gives normalizedMinTime 0.749, a selected
                    // min near 89872 of 120000, just over minShootTime below the max, while 704 /
                    // 1000 is returned for drawing.
                    this.normalizedMinTime = Math.min(1.0D, Math.max(0.0D, x / (width - this.thumbWidth * 2)));
                    return Math.min(1.0D, Math.max(0.0D, x / (double) width));

                }
            } else {
                if (isNearThumb(touchedX, this.normalizedMax, 0.5)) {
                    firstThumb = true;
                } else {
                    firstThumb = false;
                }

                if (firstThumb) {
                    return this.normalizedMax;
                } else {
                    // Largest allowed distance of the right handle from the right edge: the track
                    // width less the left handle's x less stepSize.
                    double maxx = (double) (this.getValueLength()) - ((double) startX + this.stepSize);

                    if (x > endX) {
                        x = (x - endX) + endX;
                    } else if (x <= endX) {
                        x = endX - (endX - x);
                    }

                    // distance of the touch from the right edge
                    double distance = (double) this.getWidth() - x;
                    // With startX 0 the limit is 940 - 236 = 704, so a touch at 100 (distance 900)
                    // is moved to 296.
                    if (distance > maxx) {
                        this.limitReached = true;
                        x = (double) this.getWidth() - maxx;
                        distance = maxx;
                    }

                    // Snap to the right end when closer than two thirds of a handle width.
                    if (distance < this.thumbWidth * 2 / 3) {
                        x = this.getWidth();
                        distance = 0.0D;
                    }

                    // Distance 704 over 940 gives normalizedMaxTime 0.251, a selected max near
                    // 30128 with the min at 0.
                    this.normalizedMaxTime = Math.min(1.0D, Math.max(0.0D, 1.0D - distance / (width - this.thumbWidth * 2)));
                    return Math.min(1.0D, Math.max(0.0D, x / (double) width));
                }
            }
        }
    }


    /**
     * Uses normalizedMaxTime, not normalizedMax; e.g. 0.25 on 0..120000 gives 30000, truncated by
     * the long cast.
     */
    public long getSelectedMaxValue() {
        return (long) ((absoluteMinValue + (absoluteMaxValue - absoluteMinValue) * normalizedMaxTime));
    }

    /**
     * Returns the currently selected min value.
     *
     * @return The currently selected min value.
     */
    public long getSelectedMinValue() {
        return (long) ((absoluteMinValue + (absoluteMaxValue - absoluteMinValue) * normalizedMinTime));
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Right end of the right shading, inside the right padding.
        int width2 = getWidth() - getPaddingRight();

        float leftThumbX = normalizedToX(normalizedMin);
        float rightThumbX = normalizedToX(normalizedMax);


        // Shade the parts of the strip outside the selection.
        Rect leftShadowRect = new Rect((int) 0, this.getHeight(), (int) leftThumbX, (int) 0);
        Rect rightShadowRect = new Rect((int) rightThumbX, this.getHeight(), (int) width2, (int) 0);
        canvas.drawRect(leftShadowRect, shadowPaint);
        canvas.drawRect(rightShadowRect, shadowPaint);

        // Two 2 dp bars join the handles, one at the handles' top and one along the bottom of the
        // view.
        canvas.drawRect(leftThumbX, (float) 0 + thumbY, rightThumbX, (float) 0 + thumbY + DimenUtil.dpToPx(2), barPaint);
        canvas.drawRect(leftThumbX, (float) getHeight() - DimenUtil.dpToPx(2), rightThumbX, (float) getHeight(), barPaint);

        //draw minimum thumb
        drawThumb(normalizedToX(normalizedMin), false, canvas, true);

        //draw maximum thumb
        drawThumb(normalizedToX(normalizedMax), false, canvas, false);
        // Labels show the seconds stored by setStartEndTime; the start label is left-aligned at
        // the left handle and the end label right-aligned at the right handle, so both sit between
        // them.
        String minTimeText = formatTime(startTime);
        String maxTimeText = formatTime(endTime);
        canvas.drawText(minTimeText, normalizedToX(normalizedMin), textBaselineY, startTextPaint);
        canvas.drawText(maxTimeText, normalizedToX(normalizedMax), textBaselineY, endTextPaint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchDown) {
            return super.onTouchEvent(event);
        }
        //do not handle multitouch inputs
        if (event.getPointerCount() > 1) {
            return super.onTouchEvent(event);
        }
        if (!isEnabled())
            return false;
        // When the whole range fits within minShootTime no selection can be narrowed, so touches
        // fall through to View.
        if (absoluteMaxValue - absoluteMinValue <= minShootTime) return super.onTouchEvent(event);
        int pointerIndex;
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_POINTER_DOWN:
                // a non-primary pointer has gone down
                pointerIndex = event.getPointerCount() - 1;
                touchX = event.getX(pointerIndex);
                activePointerId = event.getPointerId(pointerIndex);
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:

                // Moves after a down that missed both handles are consumed and ignored.
                if (pressedThumb == 0) {
                    return true;
                }

                if (dragging) {
                    trackTouchEvent(event);
                } else {
                    // Scroll to follow the motion event
                    pointerIndex = event.findPointerIndex(activePointerId);
                    final float x = event.getX(pointerIndex);

                    // An undragged move starts dragging only once the finger passes the system
                    // touch slop.
                    if (Math.abs(x - touchX) > touchSlop) {
                        setPressed(true);
                        invalidate();
                        dragging = true;
                        trackTouchEvent(event);
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                // Event type 2 means move, 1 means up and 0 means down.
                if (notifyWhileDragging && listener != null) {
                    listener.onRangeChanged(this, getSelectedMinValue(), getSelectedMaxValue(), 2, limitReached, pressedThumb);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    trackTouchEvent(event);
                    dragging = false;
                    setPressed(false);
                } else {
                    // Touch up when we never crossed the touch slop threshold
                    // should be interpreted as a tap-seek to that location.
                    dragging = true;
                    trackTouchEvent(event);
                    dragging = false;
                }

                invalidate();
                // An up reports action 1 with the final values, then releases the handle.
                if (listener != null)
                    listener.onRangeChanged(this, getSelectedMinValue(), getSelectedMaxValue(), 1, limitReached, pressedThumb);
                pressedThumb = 0;


                break;
            case MotionEvent.ACTION_DOWN:
                // Remember where the motion event started
                pointerIndex = event.getPointerCount() - 1;

                activePointerId = event.getPointerId(pointerIndex);
                float xx = event.getX(event.findPointerIndex(activePointerId));
                touchX = xx;
                int thumbb;
                // A zoom of 2.0 accepts touches within one full handle width of a handle.
                boolean isInThumbRangeLeft = isNearThumb(touchX, normalizedMin, 2.0);
                boolean isInThumbRangeRight = isNearThumb(touchX, normalizedMax, 2.0);

                if (isInThumbRangeLeft && isInThumbRangeRight) {
                    // both thumbs are in near, select based on position
                    thumbb = (xx / this.getWidth()) > 0.5f ? 1 : 2;

                } else {
                    if (isInThumbRangeLeft) {
                        thumbb = 1;
                    } else {
                        thumbb = isInThumbRangeRight ? 2 : 0;
                    }
                }
                pressedThumb = thumbb;
                // A touch on neither handle is left to View's default handling.
                if (pressedThumb == 0) {
                    return super.onTouchEvent(event);
                } else {
                    // A handle touch starts dragging at once, moves the handle to the finger,
                    // stops the parent from intercepting and reports action 0.
                    setPressed(true);
                    dragging = true;
                    trackTouchEvent(event);
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }

                    if (listener != null) {
                        listener.onRangeChanged(this, getSelectedMinValue(), getSelectedMaxValue(), 0, limitReached, pressedThumb);
                    }

                }

                break;
            case MotionEvent.ACTION_POINTER_UP:
                // a non-primary pointer has gone up
                int pointerId = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                if (event.getPointerId(pointerId) == activePointerId) {
                    final int newPointerIndex = pointerId == 0 ? 1 : 0;
                    touchX = event.getX(newPointerIndex);
                    activePointerId = event.getPointerId(newPointerIndex);
                }
                invalidate();

                break;
            // Cancel ends a drag without notifying the listener or clearing pressedThumb.
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    setPressed(false);
                }
                invalidate();

                break;
        }
        return true;
    }

    /**
     * Formats seconds as mm:ss below an hour and hh:mm:ss up to 99 hours; zero or less gives
     * 00:00. E.g. 3725 gives 62 minutes, then hour 1, minute 2 and 3725 - 3600 - 120 = 5 seconds,
     * so 01:02:05.
     */
    public static String formatTime(long time) {
        if (time <= 0) {
            return "00:00";
        } else {
            int sec = (int) time;
            int min = sec / 60;
            sec %= 60;
            if (min < 60) {
                return padTwoDigits(min) + ":" + padTwoDigits(sec);
            } else {
                int hour = min / 60;
                // 100 hours or more show the fixed ceiling 99:59:59.
                if (hour > 99) {
                    return "99:59:59";
                } else {
                    min %= 60;
                    return padTwoDigits(hour) + ":" + padTwoDigits(min) + ":" + padTwoDigits((int) (time - hour * 3600 - min * 60));
                }
            }
        }
    }

    /**
     * Track width less one handle width at each end, the same span the time positions are measured
     * over.
     */
    private int getValueLength() {
        return getWidth() - thumbWidth * 2;
    }


    /**
     * Adds a leading zero to 0 through 9; negatives and larger numbers come back as they are.
     */
    public static String padTwoDigits(int num) {
        return num >= 0 && num < 10 ? "0" + Integer.toString(num) : "" + num;
    }


    // Draw the thumb.
    public final void drawThumb(float screenCoord, boolean pressed, Canvas canvas, boolean isLeft) {
        Bitmap buttonToDraw;
        if (pressed) {
            buttonToDraw = pressedThumbBitmap;
        } else {
            if (isLeft) {
                buttonToDraw = leftThumbBitmap;
            } else {
                buttonToDraw = rightThumbBitmap;
            }
        }
        // The left handle is drawn starting at its x and the right handle ending at it, so the
        // selection lies between their inner edges.
        float posX = screenCoord - ((isLeft) ? 0 : thumbWidth);
        canvas.drawBitmap(buttonToDraw, posX, thumbY, bitmapPaint);
    }

    /**
     * A zoom of 0.5 accepts a quarter handle width, and 2.0 a full one.
     */
    public final boolean isNearThumb(float touchX, double normalizedThumbValue, double zoom) {
        return Math.abs(touchX - normalizedToX(normalizedThumbValue)) <= thumbHalfWidth * zoom;
    }



    /**
     * Converts a normalized value to an X coordinate on the screen. The normalized
     * parameter must be between 0 and 1.
     *
     * @param normalized The value to convert.
     * @return The converted value.
     */
    public final float normalizedToX(double normalized) {
        // Spans the full width between paddings, unlike the time positions, which leave out two
        // handle widths.
        return (float) (getPaddingLeft() +
                normalized * (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    /**
     * Takes effect on the next drag's stepSize and on the range check in onTouchEvent.
     */
    public void setMinShootTime(long min_shoot_time) {
        this.minShootTime = min_shoot_time;
    }



    /**
     * Converted by dividing by 1000 and drawn as labels by onDraw; the handles do not move.
     */
    public void setStartEndTime(long startTime, long endTime) {
        this.startTime = startTime / 1000;
        this.endTime = endTime / 1000;
    }

    /**
     * Interface for listening to change events
     *
     */
    public interface OnRangeSeekBarChangeListener {
        /**
         * action is 0 for down, 1 for up and 2 for move; the boolean receives limitReached, and
         * pressedThumb is 1 for the left handle or 2 for the right.
         */
        void onRangeChanged(RangeSeekBar2 bar, long minValue, long maxValue, int action, boolean isMin, int pressedThumb);
    }

    /**
     * Applies the active pointer's x to the held handle, turning pressedThumb 1 and 2 into
     * calculateNormalizedValue's 0 and 1.
     */
    public final void trackTouchEvent(MotionEvent event) {
        if (event.getPointerCount() > 1) {
            return;
        }
        final int action = event.getAction();
        final float x = event.getX();
        final int pointerIndex = event.findPointerIndex(activePointerId);
        float xx = 0.0f;
        // If the active pointer is not in this event, the lookup fails and the event is ignored.
        try {
            xx = event.getX(pointerIndex);
        } catch (Exception e) {
            return;
        }


        if (1 == pressedThumb) {

            double value = calculateNormalizedValue(xx, 0);
            setNormalizedMinValue(value);

        } else if (2 == pressedThumb) {
            setNormalizedMaxValue(calculateNormalizedValue(xx, 1));
        }

    }



    public final double valueToNormalized(long value) {
        if (0 == absoluteMaxValue - absoluteMinValue) {
            // prevent division by zero, simply return 0.
            return 0d;
        }

        // E.g. 30000 on 0..120000 gives 0.25; results outside 0..1 are clamped later by the
        // setters.
        return (value - absoluteMinValue) / (absoluteMaxValue - absoluteMinValue);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // we require a width
        int width = 300;
        // we require a height
        int height = 120;

        // The 300 x 120 defaults apply only to an unspecified mode; exact and at-most specs both
        // take the offered size.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);

    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the Bundle from onSaveInstanceState, and restores both position pairs so drawing
        // and selected values survive recreation.
        final Bundle bundle = (Bundle) state;
        final Parcelable superState = bundle.getParcelable("SUPER");
        super.onRestoreInstanceState(superState);
        normalizedMin = (double) bundle.getDouble("MIN");
        normalizedMax = bundle.getDouble("MAX");
        normalizedMinTime = bundle.getDouble("MIN_TIME");
        normalizedMaxTime = bundle.getDouble("MAX_TIME");
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        // Saves the parent state plus the drawn and the time position of each handle under fixed
        // keys.
        bundle.putParcelable("SUPER", super.onSaveInstanceState());
        bundle.putDouble("MIN", normalizedMin);
        bundle.putDouble("MAX", normalizedMax);
        bundle.putDouble("MIN_TIME", normalizedMinTime);
        bundle.putDouble("MAX_TIME", normalizedMaxTime);



        return bundle;
    }

    /**
     * Sets normalized min value to value so that 0 <= value <= normalized max value <= 1.
     *
     * @param value The new minimum value to set.
     */
    public void setNormalizedMinValue(double value) {
        // normalizedMinTime is left as it was, so getSelectedMinValue does not change.
        normalizedMin = Math.max(0d, Math.min(1d, Math.min(value, normalizedMax)));

        invalidate();

    }

    public void setTouchDown(boolean touchDown) {
        this.touchDown = touchDown;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Sets normalized max value to value so that 0 <= normalized min value <= value <= 1.
     *
     * @param value The new maximum value to set.
     */
    public void setNormalizedMaxValue(double value) {
        normalizedMax = Math.max(0d, Math.min(1d, Math.max(value, normalizedMin)));

        invalidate();

    }

    /**
     * Sets value of the maximum selected value. A value is considered normalized
     * if it is scaled so that it is between 0 and 1.
     */
    public void setSelectedMaxValue(long value) {
        // prevent division by zero
        if (0 == absoluteMaxValue - absoluteMinValue) {
            setNormalizedMaxValue(1d);
        } else {
            // Changes only the drawn normalizedMax; normalizedMaxTime, which getSelectedMaxValue
            // reads, stays as it was.
            setNormalizedMaxValue(valueToNormalized(value));
        }
    }

    /**
     * Sets value of the minimum selected value. A value is considered normalized
     * if it is scaled so that it is between 0 and 1.
     */
    public void setSelectedMinValue(long value) {
        // prevent division by zero, simply use 0.
        if (0 == absoluteMaxValue - absoluteMinValue) {
            // An empty range parks the left handle at the start.
            setNormalizedMinValue(0d);
        } else {
            setNormalizedMinValue(valueToNormalized(value));
        }
    }


    /**
     * Set whether to notify the parent when the user drags the seek bar
     *
     * @param flag whether to notify
     */
    public void setNotifyWhileDragging(boolean flag) {
        notifyWhileDragging = flag;
    }


}
