/*
 * Only onValueChanged acts; the start and stop of seeking are ignored, so the stored times follow
 * every value change the bar reports.
 */
package app.listener;

import com.gallarex.photo.effect.video.animation.activity.MusicActivity;
import com.innovattic.rangeseekbar.RangeSeekBar;

/**
 * Keeps the activity's start and end times and their labels in step with the range bar.
 */
public class MusicRangeListener implements RangeSeekBar.SeekBarChangeListener {
    public final MusicActivity activity;

    public MusicRangeListener(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartedSeeking() {
    }

    @Override
    public void onStoppedSeeking() {
    }

    @Override
    public void onValueChanged(int minThumbValue, int maxThumbValue) {
        // The stored times are the thumb values times 1000, while the labels format the raw
        // values: a thumb at 75 stores 75000 and formats 75.
        this.activity.startTime = minThumbValue * 1000;
        this.activity.endTime = maxThumbValue * 1000;
        this.activity.tvStartTime.setText(MusicActivity.formatTime(minThumbValue));
        this.activity.tvEndTime.setText(MusicActivity.formatTime(maxThumbValue));
    }
}
