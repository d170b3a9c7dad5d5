/*
 * Routes an option picked in a MediaAdapter to EditSessionHolder.selectOption. Positions 1 and 3
 * first show an interstitial and select only when it closes. Every other position is selected at
 * once.
 */
package app.listener;

import android.graphics.drawable.Drawable;

import com.gallarex.photo.effect.video.animation.activity.EditMultiplePhotoActivity;

import app.adapters.MediaAdapter;
import app.video.util.InterstitialAdManager;

public class OptionSelectListener implements MediaAdapter.OnDrawableSelectListener {

    public final EditMultiplePhotoActivity.EditSessionHolder holder;

    public OptionSelectListener(EditMultiplePhotoActivity.EditSessionHolder editSessionHolder) {
        this.holder = editSessionHolder;
    }

    @Override
    public void onDrawableSelected(final int position, Drawable drawable) {
        if (position == 1 || position == 3) {
            // position is final so the anonymous listener can read it after the ad.
            new InterstitialAdManager().showInterstitialAd(this.holder.activity.context, new InterstitialAdManager.OnAdClosedListener() {
                @Override
                public void onAdClosed() {
                    EditMultiplePhotoActivity.EditSessionHolder.selectOption(OptionSelectListener.this.holder, position);
                }
            });
        } else {
            // With no ad, the selection happens synchronously inside this call.
            EditMultiplePhotoActivity.EditSessionHolder.selectOption(this.holder, position);
        }
    }
}
