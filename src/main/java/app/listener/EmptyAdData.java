/*
 * A UnifiedNativeAd whose nine overridden getters (headline, body, call to action, advertiser,
 * icon, store, star rating, price and video controller) all return null. The constructor stores
 * nothing.
 */
package app.listener;

import com.gallarex.photo.effect.video.animation.activity.AllEffectActivity;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Any code that renders this ad has to handle null for every one of these fields.
 */
public class EmptyAdData extends UnifiedNativeAd {
    @Override
    public String getHeadline() {
        return null;
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    public String getCallToAction() {
        return null;
    }

    @Override
    public String getAdvertiser() {
        return null;
    }

    @Override
    public NativeAd.Image getIcon() {
        return null;
    }

    @Override
    public String getStore() {
        return null;
    }

    @Override
    public Double getStarRating() {
        return null;
    }

    @Override
    public String getPrice() {
        return null;
    }

    @Override
    public VideoController getVideoController() {
        return null;
    }

    public EmptyAdData(AllEffectActivity allEffectActivity) {
    }
}
