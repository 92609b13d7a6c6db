/*
 * Keeps a frame layout at a width-to-height ratio read from XML attributes: when one measured side
 * is exact, onMeasure derives the other from the ratio and makes it exact too before the children
 * are measured.
 */
package com.jaltenor.lyricalvideo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.ui.ResourceIdLists;

public class AspectRatioLayout extends FrameLayout {
    public float widthRatio;
    public float heightRatio;

    public AspectRatioLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Index 1 of the styled array fills widthRatio and index 0 fills heightRatio, each
        // defaulting to 1, so leaving an attribute unset gives a square.
        TypedArray array = context.obtainStyledAttributes(attributeSet, ResourceIdLists.firstIds, 0, 0);
        this.widthRatio = array.getFloat(1, 1.0f);
        this.heightRatio = array.getFloat(0, 1.0f);
        array.recycle();
    }

    public float getAspectRatio() {
        return this.widthRatio / this.heightRatio;
    }

    public float getHeightRatio() {
        return this.heightRatio;
    }

    public float getWidthRatio() {
        return this.widthRatio;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int newWidthSpec = MeasureSpec.getMode(widthMeasureSpec);
        int newHeightSpace = MeasureSpec.getMode(heightMeasureSpec);
        // Width wins when both sides are exact, so 1080 px at 16:9 gives round(1080 × 9/16) = 608
        // px high. If neither side is exact, both specs pass through unchanged.
        if (newWidthSpec == MeasureSpec.EXACTLY) {
            newHeightSpace = MeasureSpec.EXACTLY;
            height = Math.round(width * (this.heightRatio / this.widthRatio));
        } else if (newHeightSpace == MeasureSpec.EXACTLY) {
            newWidthSpec = MeasureSpec.EXACTLY;
            width = Math.round(height * (this.widthRatio / this.heightRatio));
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, newWidthSpec), MeasureSpec.makeMeasureSpec(height, newHeightSpace));
    }
}
