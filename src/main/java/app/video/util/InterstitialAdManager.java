/*
 * Keeps one interstitial ad loading and shows it on demand, telling a single listener when the ad
 * closes or cannot be shown. loadInterstitialAd replaces the static ad and request and starts a
 * load. Its listener reloads after every close and every load failure. showInterstitialAd stores
 * the listener in the static closeCallback. If an ad is ready, the listener hears from onAdClosed;
 * otherwise a load starts and the listener is called at once.
 */
package app.video.util;

import android.content.Context;

import com.gallarex.photo.effect.video.animation.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdManager {

    public static AdRequest adRequest;
    public static InterstitialAd interstitialAd;
    public static OnAdClosedListener closeCallback;

    public InterstitialAdManager() {

    }

    public void loadInterstitialAd(final Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial_ad_id));
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

        adRequest = builder.build();

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                if(closeCallback != null)
                    closeCallback.onAdClosed();
                loadInterstitialAd(context);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load is retried immediately, with no delay or attempt limit.
                loadInterstitialAd(context);
            }
        });
        interstitialAd.loadAd(adRequest);
    }

    public void showInterstitialAd(Context context, OnAdClosedListener callback) {
        closeCallback = callback;
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            loadInterstitialAd(context);
            if (closeCallback != null) {
                closeCallback.onAdClosed();
            }
        }
    }

    public interface OnAdClosedListener {
        void onAdClosed();
    }
}
