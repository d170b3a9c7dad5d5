/*
 * Waits for the shared rewarded ad to finish loading while a countdown runs, and falls back to an
 * interstitial if time runs out. On each tick it checks the static RewardedAdManager.rewardedAd.
 * Once that ad is loaded, it hides the owner's progress dialog and shows the ad. If no tick finds
 * a loaded ad, onFinish hides the dialog and passes the same callback to the owner's interstitial
 * path.
 */
package app.video.util;

import android.content.Context;
import android.os.CountDownTimer;

public class AdWaitTimer extends CountDownTimer {
    public final RewardedAdManager owner;
    public final Context context;
    public final RewardedAdManager.RewardCallback callback;

    public AdWaitTimer(RewardedAdManager owner, long millisInFuture, long countDownInterval, Context context,
            RewardedAdManager.RewardCallback callback) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (RewardedAdManager.rewardedAd != null && RewardedAdManager.rewardedAd.isLoaded()) {
            owner.dismissProgressDialog();
            RewardedAdManager.rewardedAd.show();
            // This timer is the one stored in countdownTimer, so cancelling it stops later ticks
            // and prevents the onFinish fallback. Clearing the field marks that no wait is
            // pending.
            if (RewardedAdManager.countdownTimer != null) {
                RewardedAdManager.countdownTimer.cancel();
                RewardedAdManager.countdownTimer = null;
            }
        }
    }

    @Override
    public void onFinish() {
        owner.dismissProgressDialog();
        owner.showInterstitialAd(context, callback);
    }
}
