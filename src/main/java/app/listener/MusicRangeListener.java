package app.listener;

import com.gallarex.photo.effect.video.animation.activity.MusicActivity;
import com.innovattic.rangeseekbar.RangeSeekBar;

/**
 * Holds the activity only. No range callback is overridden here.
 */
public class MusicRangeListener implements RangeSeekBar.a_2 {
    public final MusicActivity activity;

    public MusicRangeListener(MusicActivity activity) {
        this.activity = activity;
    }
}
