/*
 * Starts the MobileAds SDK with an app id and reports the screen size in pixels.
 */
package lib.ads.common.base.setup;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.ads.MobileAds;

public class AdsInitializer {

    public static void initialize(Context context, String appId) {
        MobileAds.initialize(context, appId);
    }

    public static int getScreenHeight() {
        // System resources carry the whole display's metrics, with no context needed.
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
