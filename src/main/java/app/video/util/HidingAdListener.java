package app.video.util;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;

/**
 * A custom {@link AdListener} that can change the visibility of an {@link FrameLayout}
 * when ads fails to load.
 */
public final class HidingAdListener extends AdListener {
    public final FrameLayout layout;

    /**
     * The layout is hidden when a load fails.
     */
    public HidingAdListener(FrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        layout.setVisibility(View.GONE);
    }
}
