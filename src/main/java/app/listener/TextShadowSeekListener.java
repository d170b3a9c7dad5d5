/*
 * Turns the seek bar's progress into the text shadow radius, reusing the colour kept by the shadow
 * colour listener. The two listeners share shadowRadius and shadowColor on AddTextActivity.
 */
package app.listener;

import android.widget.SeekBar;

import com.gallarex.photo.effect.video.animation.activity.AddTextActivity;

public class TextShadowSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final AddTextActivity activity;

    public TextShadowSeekListener(AddTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.activity.shadowRadius = progress;
        // The offsets stay 0, so the shadow sits evenly around the glyphs. Progress 0 gives a zero
        // radius.
        this.activity.etText.setShadowLayer(progress, 0f, 0f, this.activity.shadowColor);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
