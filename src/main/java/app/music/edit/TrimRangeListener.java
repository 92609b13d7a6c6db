/*
 * Reacts to range-bar moves by showing the formatted start and end, nudging the bar toward a
 * 30000-unit window, and storing the range on the activity. The stored start and end are what
 * MusicTrimClickListener later uses to cut. The player seeks to the new start so playback previews
 * the chosen part.
 */
package app.music.edit;

import com.jaltenor.lyricalvideo.music.ChangeMusicActivity;

import it.mirko.rangeseekbar.RangeSeekBar;
import widget.range.listener.RangeChangeListener;

public class TrimRangeListener implements RangeChangeListener {
    public final ChangeMusicActivity activity;

    public TrimRangeListener(ChangeMusicActivity changeMusicActivity) {
        this.activity = changeMusicActivity;
    }

    @Override
    public void onRangeChanged(RangeSeekBar rangeSeekBar, int start, int end) {
        ChangeMusicActivity activity = this.activity;
        activity.subtitleText.setText(activity.formatDuration(start));
        activity.durationText.setText(activity.formatDuration(end));
        // With start at 0 or above, which any progress value is, this branch runs for all normal
        // moves.
        if (start >= 0 || end <= activity.mediaPlayer.getDuration()) {
            // Near the end, the window is pinned to the end. For example, duration 100000 and
            // start 80000 is at least 70000, so end becomes 100000 and start becomes 70000.
            if (rangeSeekBar.getStartProgress() >= activity.mediaPlayer.getDuration() - 30000) {
                rangeSeekBar.setMinDifference(30000);
                rangeSeekBar.setEndProgress(activity.mediaPlayer.getDuration());
                // If the whole track is 30000 or shorter, the start stays at 0 and a 30000 minimum
                // gap is kept.
                if (rangeSeekBar.getEndProgress() <= 30000) {
                    rangeSeekBar.setStartProgress(0);
                    rangeSeekBar.setMinDifference(30000);
                } else {
                    rangeSeekBar.setMinDifference(0);
                    rangeSeekBar.setStartProgress(rangeSeekBar.getEndProgress() - 30000);
                }
            } else {
                // Elsewhere the start is placed 30000 before the reported end. For example, start
                // 20000 and end 60000 set start to 30000, then end to start plus 30000, which is
                // 50000.
                rangeSeekBar.setStartProgress(end - 30000);
                if (rangeSeekBar.getStartProgress() <= 0) {
                    rangeSeekBar.setMinDifference(30000);
                } else {
                    rangeSeekBar.setMinDifference(0);
                }
                rangeSeekBar.setEndProgress(start + 30000);
            }
        }
        // Stores the values passed in, not the adjusted bar positions, so later trimming uses
        // these.
        activity.startTime = start;
        activity.endTime = end;
        activity.mediaPlayer.seekTo(start);
    }
}
