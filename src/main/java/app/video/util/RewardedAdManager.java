/*
 * Shows a rewarded video when one is loaded. Otherwise it waits up to four seconds behind a
 * progress dialog, then falls back to an interstitial, reporting the outcome to one
 * RewardCallback. The ads, request, callback and timer are static and shared by all instances,
 * while the dialog and rewardEarned belong to each instance. loadRewardedAd and loadInterstitialAd
 * must run before the show methods can find a loaded ad. Each path that answers the callback then
 * sets it to null.
 */
package app.video.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;

import com.gallarex.photo.effect.video.animation.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Loads and shows rewarded video ads, with an interstitial ad as a fallback.
 */
public class RewardedAdManager {

    // The Rewarded Video Ad.
    public static RewardedVideoAd rewardedAd;
    public static InterstitialAd interstitialAd;
    public static AdRequest adRequest;
    /**
     * The caller waiting for an answer; cleared once it has one, so a later ad event can't answer
     * it again.
     */
    public static RewardCallback callback;

    /**
     * Created on first need by showRewardedAd and reused for later waits.
     */
    public Dialog progressDialog;
    /**
     * Set while showRewardedAd waits for the rewarded ad to load; AdWaitTimer cancels and clears
     * it once it shows the ad.
     */
    public static CountDownTimer countdownTimer;

    /**
     * Reset when a show starts and again when the rewarded ad opens, set by onRewarded, and read
     * when the rewarded ad closes.
     */
    public boolean rewardEarned = false;

    public void loadInterstitialAd(final Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial_ad_id));
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        builder.addTestDevice("88AB42A55F999E7F8AC46A4305AFF84D");
        builder.addTestDevice("91ADD0396B6AABF02BEB37F7099E6AD2");
        builder.addTestDevice("1D23AB5D9DDC0E0A0C6ECA794AFA246D");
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
                // Closing the interstitial answers with (true, false). Both ad kinds are then
                // reloaded so the next request can find one ready.
                if(callback != null)
                    callback.onRewardResult(true, false);
                callback = null;
                loadRewardedAd(context);
                loadInterstitialAd(context);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed interstitial load ends any wait. The dialog is hidden and a rewarded ad
                // is requested again. A pending caller gets onDismissed after the timer is
                // cancelled, so the timer cannot start a fallback later.
                dismissProgressDialog();
                loadRewardedAd(context);
                if(callback != null) {
                    if (countdownTimer != null)
                        countdownTimer.cancel();
                    callback.onDismissed();
                }
                callback = null;
            }
        });
        interstitialAd.loadAd(adRequest);
    }

    public void loadRewardedAd(final Context context) {
        // The rewarded ad instance comes from MobileAds, and its listener is replaced on every
        // load.
        rewardedAd = MobileAds.getRewardedVideoAdInstance(context);
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        builder.addTestDevice("88AB42A55F999E7F8AC46A4305AFF84D");
        builder.addTestDevice("91ADD0396B6AABF02BEB37F7099E6AD2");
        builder.addTestDevice("1D23AB5D9DDC0E0A0C6ECA794AFA246D");

        AdRequest adRequest = builder.build();
        rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdClosed() {
                // Reports rewardEarned as the first argument and true as the second. A viewer who
                // closes the video before onRewarded fires yields (false, true).
                loadRewardedAd(context);
                if (callback != null) {
                    callback.onRewardResult(rewardEarned, true);
                }
                callback = null;
            }

            @Override
            public void onRewardedVideoAdLoaded() {
            }

            @Override
            public void onRewardedVideoAdOpened() {
                rewardEarned = false;
            }

            @Override
            public void onRewardedVideoStarted() {
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoCompleted() {
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                // Retries immediately, with no delay or attempt limit.
                loadRewardedAd(context);
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                rewardEarned = true;
            }
        });
        rewardedAd.loadAd(context.getResources().getString(R.string.reward_ad_id), adRequest);
    }

    /**
     * Stores the caller and resets rewardEarned, then either shows the loaded ad or starts
     * waiting. context must be an Activity, or the cast throws ClassCastException. The dialog is
     * shown only if the activity is not finishing. The timer runs 4000 ms with 500 ms ticks, so
     * AdWaitTimer checks about eight times before calling showInterstitialAd.
     */
    public void showRewardedAd(Context context, RewardCallback rewardCallback) {
        callback = rewardCallback;
        rewardEarned = false;
        if (rewardedAd != null && rewardedAd.isLoaded()) {
            rewardedAd.show();
        } else {
            Activity activity = (Activity) context;
            if (progressDialog == null) {
                progressDialog = AppUtils.createProgressDialog(activity);
            }
            if (!activity.isFinishing()) {
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
            countdownTimer = new AdWaitTimer( this, 4000, 500, context, rewardCallback);
            countdownTimer.start();
        }
    }


    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows a loaded interstitial, whose listener answers later. Otherwise it requests a rewarded
     * ad, answers onDismissed at once and clears the callback.
     */
    public void showInterstitialAd(Context context, RewardCallback rewardCallback) {
        callback = rewardCallback;
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            loadRewardedAd(context);
            if (callback != null) {
                callback.onDismissed();
            }
            callback = null;
        }
    }

    /**
     * onRewardResult is called when a shown ad closes; onDismissed is called when no ad could be
     * shown.
     */
    public interface RewardCallback {
        void onRewardResult(boolean isFinished, boolean isRewarded);
        void onDismissed();
    }
}
