/*
 * Video lifecycle callbacks whose only override, onVideoEnd, does nothing.
 */
package app.video.util;

import com.google.android.gms.ads.VideoController;

public final class NoOpAdCallback extends VideoController.VideoLifecycleCallbacks {
    @Override
    public void onVideoEnd() {

    }
}
