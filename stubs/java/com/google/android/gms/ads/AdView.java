// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads banner): a plain empty View
// that layouts can hold; every load reports "no fill" to its listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The failure goes to the listener set when the answer arrives. */
    public void loadAd(AdRequest request) {
        NoFill.failToLoad(() -> adListener);
    }
}
