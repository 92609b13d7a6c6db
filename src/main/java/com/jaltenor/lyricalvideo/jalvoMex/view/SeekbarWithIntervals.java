/*
 * Vertical layout built in code: a row of labels stacked above a SeekBar. setIntervals rebuilds
 * the labels and sets the bar's range so each label matches one progress step. Callers read the
 * step through getSeekbar or the listener given to setOnSeekBarChangeListener.
 */
package com.jaltenor.lyricalvideo.jalvoMex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

/**
 * A SeekBar with one stop per interval and the interval labels in a row above it.
 */
public class SeekbarWithIntervals extends LinearLayout {

    public LinearLayout labels;
    public SeekBar seekBar;

    public SeekbarWithIntervals(Context context) {
        this(context, null);
    }

    public SeekbarWithIntervals(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        labels = new LinearLayout(context);
        labels.setOrientation(HORIZONTAL);
        // The labels are added first so they sit above the bar in the vertical layout.
        addView(labels, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar = new SeekBar(context);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** One label and one seek-bar step per entry, e.g. 7 entries give progress 0 to 6. */
    public void setIntervals(List<String> intervals) {
        labels.removeAllViews();
        for (String interval : intervals) {
            TextView label = new TextView(getContext());
            label.setText(interval);
            label.setGravity(Gravity.CENTER);
            // Width 0 with weight 1 gives each label an equal share of the row, e.g. four labels
            // take a quarter each.
            labels.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Clamped at 0 so an empty list gives max 0 instead of -1.
        seekBar.setMax(Math.max(0, intervals.size() - 1));
    }

    public SeekBar getSeekbar() {
        return seekBar;
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }
}
