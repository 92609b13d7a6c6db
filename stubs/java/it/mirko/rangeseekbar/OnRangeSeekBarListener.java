/*
 * Stand-in for the it.mirko Range-SeekBar library (com.github.Mirkoddd:Range-SeekBar), which is not
 * served: the listener RangeSeekBar calls with the new start and end while a thumb is dragged.
 */
package it.mirko.rangeseekbar;

public interface OnRangeSeekBarListener {

    void onRangeValues(RangeSeekBar rangeSeekBar, int start, int end);
}
