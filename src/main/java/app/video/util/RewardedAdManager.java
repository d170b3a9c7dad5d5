package app.video.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;

import com.gallarex.photo.effect.video.animation.R;

import f.d.b.b.a.b_2;
import f.d.b.b.a.d_2;
import f.d.b.b.a.h_2;
import f.d.b.b.a.u.c_2;
import f.d.b.b.g.a.ce;
import f.d.b.b.g.a.hy1;
import f.d.b.b.g.a.vd;

/**
 * Loads and shows rewarded video ads, with an interstitial ad as a fallback.
 */
public class RewardedAdManager {

    // The Rewarded Video Ad.
    public static f.d.b.b.a.u.b_2 rewardedAd;
    public static h_2 interstitialAd;
    public static d_2 adRequest;
    public static RewardCallback callback;

    /**
     * Created lazily on the first wait and reused after that.
     */
    public Dialog progressDialog;
    public static CountDownTimer countdownTimer;

    /**
     * Set by the reward event and read when the ad closes; cleared again before each show.
     */
    public boolean rewardEarned = false;

    /**
     * Fallback interstitial; its close reports onRewardResult(true, false) and reloads both ads.
     */
    public void loadInterstitialAd(final Context context) {
        interstitialAd = new h_2(context);
        interstitialAd.a(context.getResources().getString(R.string.interstitial_ad_id));
        d_2.a_2 builder = new d_2.a_2();
        builder.a.a("B3EEABB8EE11C2BE770B684D95219ECB");
        builder.a.a("882DA2C29EEA8F4B8D96EF5C7B895484");
        builder.a.a("914F29368CA33B96715143FE4169E43E");
        builder.a.a("1D6B3A0EB5837FEB0011845658395325");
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

            @Override
            public void a() {
                if(callback != null)
                    callback.onRewardResult(true, false);
                loadRewardedAd(context);
                loadInterstitialAd(context);
            }

            // A failed fallback load ends the wait with onDismissed rather than a reward result.
            @Override
            public void a(int errorCode) {
                dismissProgressDialog();
                loadRewardedAd(context);
                if(callback != null)
                    callback.onDismissed();
            }
        });
        interstitialAd.a(adRequest);
    }

    /**
     * Replaces the static rewarded ad and starts loading it; a load failure starts another load at
     * once.
     */
    public void loadRewardedAd(final Context context) {
        rewardedAd = hy1.a().a(context);
        d_2.a_2 builder = new d_2.a_2();
        builder.a.a("B3EEABB8EE11C2BE770B684D95219ECB");
        builder.a.a("882DA2C29EEA8F4B8D96EF5C7B895484");
        builder.a.a("914F29368CA33B96715143FE4169E43E");
        builder.a.a("1D6B3A0EB5837FEB0011845658395325");

        d_2 adRequest = builder.a();
        ((ce) rewardedAd).a(new c_2() {
            @Override
            public void J() {
                // Reloads first so a new ad is ready for the next show, then reports whether the
                // reward event fired before the close.
                loadRewardedAd(context);
                if (callback != null) {
                    callback.onRewardResult(rewardEarned, true);
                }
            }

            @Override
            public void Q() {
            }

            @Override
            public void M() {
                rewardEarned = false;
            }

            @Override
            public void L() {
            }

            @Override
            public void p() {

            }

            @Override
            public void o() {
            }

            @Override
            public void b(int i) {
                loadRewardedAd(context);
            }

            @Override
            public void a(vd rewardItem) {
                rewardEarned = true;
            }
        });
        ((ce) rewardedAd).a(context.getResources().getString(R.string.reward_ad_id), adRequest);
    }

    /**
     * Shows the ad right away if it is loaded; otherwise shows a progress dialog and waits up to
     * 4000 ms, checking every 500 ms.
     */
    public void showRewardedAd(Context context, RewardCallback rewardCallback) {
        callback = rewardCallback;
        rewardEarned = false;
        if (rewardedAd != null && ((ce) rewardedAd).a()) {
            ((ce) rewardedAd).b();
        } else {
            // The context must be an Activity here, or the cast throws ClassCastException.
            Activity activity = (Activity) context;
            if (progressDialog == null) {
                progressDialog = AppUtils.createProgressDialog(activity);
            }
            // A dialog must not be shown on a finishing activity.
            if (!activity.isFinishing()) {
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
            // Replaces the shared timer field; an earlier timer that is still running is not
            // cancelled here.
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
     * Used as the fallback after the wait; when no interstitial is ready, the callback is told at
     * once through onDismissed.
     */
    public void showInterstitialAd(Context context, RewardCallback rewardCallback) {
        callback = rewardCallback;
        if (interstitialAd != null && interstitialAd.a.b()) {
            interstitialAd.a.c();
        } else {
            loadRewardedAd(context);
            if (callback != null) {
                callback.onDismissed();
            }
        }
    }

    public interface RewardCallback {
        void onRewardResult(boolean isFinished, boolean isRewarded);
        void onDismissed();
    }
}
