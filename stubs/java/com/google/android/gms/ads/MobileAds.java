// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads, an ad service that is not
// rebuilt here): initialising does nothing; the rewarded video ad never loads.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {

    private static RewardedVideoAd rewardedVideoAd;

    private MobileAds() {
    }

    /**
     * Does nothing here, unlike the SDK.
     */
    public static void initialize(Context context, String applicationCode) {
    }

    /** One instance per process, like the SDK's singleton. */
    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new NoFillRewardedVideoAd();
        }
        return rewardedVideoAd;
    }

    private static final class NoFillRewardedVideoAd implements RewardedVideoAd {
        private RewardedVideoAdListener listener;

        @Override
        public boolean isLoaded() {
            return false;
        }

        @Override
        public void show() {
        }

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        /** The failure goes to the listener set when the answer arrives, as with the singleton. */
        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            // Ad unit id and request are ignored.
            NoFill.answer(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    }
                }
            });
        }
    }
}
