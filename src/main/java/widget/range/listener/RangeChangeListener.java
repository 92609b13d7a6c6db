package widget.range.listener;

import it.mirko.rangeseekbar.OnRangeSeekBarListener;
import it.mirko.rangeseekbar.RangeSeekBar;

/**
 * The app's range listener: the bar's onRangeValues arrives as onRangeChanged.
 */
public interface RangeChangeListener extends OnRangeSeekBarListener {

    void onRangeChanged(RangeSeekBar rangeSeekBar, int start, int end);

    @Override
    default void onRangeValues(RangeSeekBar rangeSeekBar, int start, int end) {
        onRangeChanged(rangeSeekBar, start, end);
    }
}
