/*
 * Video lifecycle callbacks for a native ad; the end of playback is passed straight to the default
 * handling.
 */
package app.adapters;

import com.google.android.gms.ads.VideoController;

public class NativeAdCallback extends VideoController.VideoLifecycleCallbacks {

    public NativeAdCallback(StoreEffectAdapter adapter) {
    }

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }
}
