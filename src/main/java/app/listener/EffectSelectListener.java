/*
 * Hooks AllEffectActivity into the store adapter's effect taps. onEffectSelected takes the tapped
 * position and has no statements, so a tap changes nothing.
 */
package app.listener;

import app.adapters.StoreEffectAdapter;

import com.gallarex.photo.effect.video.animation.activity.AllEffectActivity;

public class EffectSelectListener implements StoreEffectAdapter.EffectClickListener {
    public final AllEffectActivity activity;

    public EffectSelectListener(AllEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEffectSelected(int position) {
    }
}
