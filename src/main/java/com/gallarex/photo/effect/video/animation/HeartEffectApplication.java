/*
 * Application subclass that sets up shared state when the process starts. The static block loads
 * the native library when the class loads. onCreate stores the instance, initializes the ads SDK
 * with the app id, and caps the default video height at 720 before publishing it to VideoConfig.
 * It then starts loading rewarded and interstitial ads.
 */
package com.gallarex.photo.effect.video.animation;

import androidx.multidex.MultiDexApplication;

import lib.ads.common.base.setup.AdsInitializer;
import app.video.util.VideoConfig;
import app.video.util.InterstitialAdManager;
import app.video.util.RewardedAdManager;

public class HeartEffectApplication extends MultiDexApplication {


    public int maxVideoHeight = 720;
    public static HeartEffectApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        AdsInitializer.initialize(this, getString(R.string.admob_app_id));

        maxVideoHeight = AdsInitializer.getScreenHeight();

        // A reported screen height of 1920 becomes 720, while 480 stays 480.
        if (maxVideoHeight > 720) {
            maxVideoHeight = 720;
        }

        // This runs after the cap, so VideoConfig never receives a value above 720.
        VideoConfig.defaultVideoHeight = maxVideoHeight;

        RewardedAdManager rewardedAdManager = new RewardedAdManager();
        rewardedAdManager.loadRewardedAd(HeartEffectApplication.instance);
        rewardedAdManager.loadInterstitialAd(HeartEffectApplication.instance);

        InterstitialAdManager interstitialAdManager = new InterstitialAdManager();
        interstitialAdManager.loadInterstitialAd(HeartEffectApplication.instance);

    }


    static {
        // Runs when the class is loaded, before onCreate.
        System.loadLibrary("native-lib");
    }

}
