package app.listener;

import com.gallarex.photo.effect.video.animation.activity.MusicActivity;
import com.innovattic.rangeseekbar.RangeSeekBar;

/**
 * Holds the activity only. The range callbacks are declared but do nothing here.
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
    }
}
