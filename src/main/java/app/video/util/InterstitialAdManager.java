package app.video.util;

import android.content.Context;

import com.gallarex.photo.effect.video.animation.R;

import f.d.b.b.a.b_2;
import f.d.b.b.a.d_2;
import f.d.b.b.a.h_2;

/**
 * Keeps one interstitial in static fields, shared by every instance, and reloads it after each
 * close or load failure.
 */
public class InterstitialAdManager {

    public static d_2 adRequest;
    public static h_2 interstitialAd;
    public static OnAdClosedListener closeCallback;

    public InterstitialAdManager() {

    }

    /**
     * Replaces the static interstitial with a fresh one each call and starts loading it.
     */
    public void loadInterstitialAd(final Context context) {
        interstitialAd = new h_2(context);
        interstitialAd.a(context.getResources().getString(R.string.interstitial_ad_id));
        d_2.a_2 builder = new d_2.a_2();
        builder.a.a("B3EEABB8EE11C2BE770B684D95219ECB");

        adRequest = builder.a();

        interstitialAd.a(new b_2() {
            @Override
            public void n() {
            }

            @Override
            public void c() {
            }

            @Override
            public void e() {
            }

            @Override
            public void d() {
            }

            // The stored close callback runs before the next load starts, so the caller can
            // continue at once.
            @Override
            public void a() {
                if(closeCallback != null)
                    closeCallback.onAdClosed();
                loadInterstitialAd(context);
            }

            // A failed load starts another load straight away, with no delay or retry limit.
            @Override
            public void a(int errorCode) {
                loadInterstitialAd(context);
            }
        });
        interstitialAd.a(adRequest);
    }

    /**
     * When no ad is ready, the callback runs at once so the caller is never left waiting, and a
     * new load is started.
     */
    public void showInterstitialAd(Context context, OnAdClosedListener callback) {
        closeCallback = callback;
        if (interstitialAd != null && interstitialAd.a.b()) {
            interstitialAd.a.c();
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
