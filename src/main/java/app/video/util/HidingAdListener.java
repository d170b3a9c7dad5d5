package app.video.util;

import android.view.View;
import android.widget.FrameLayout;

import f.d.b.b.a.b_2;

/**
 * A custom {@link b_2} that can change the visibility of an {@link FrameLayout}
 * when ads fails to load.
 */
public final class HidingAdListener extends b_2 {
    public final FrameLayout layout;

    /**
     * The layout is hidden when a load fails.
     */
    public HidingAdListener(FrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void a(int errorCode) {
        layout.setVisibility(View.GONE);
    }
}
