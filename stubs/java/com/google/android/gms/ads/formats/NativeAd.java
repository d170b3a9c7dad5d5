// Stand-in for com.google.android.gms.ads.formats.NativeAd (Google Mobile Ads): only its nested
// Image asset type, which the app reads through UnifiedNativeAd.getIcon().
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public static abstract class Image {

        public abstract Drawable getDrawable();
    }
}
