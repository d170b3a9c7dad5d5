// Stand-in for com.google.android.gms.ads.formats.MediaView (Google Mobile Ads): the native ad's
// media area, an empty FrameLayout here.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
