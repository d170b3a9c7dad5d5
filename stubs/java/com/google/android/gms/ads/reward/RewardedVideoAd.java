// Stand-in for com.google.android.gms.ads.reward.RewardedVideoAd (Google Mobile Ads): the
// rewarded video ad; the instance from MobileAds never loads, shows nothing and rewards nothing.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {

    boolean isLoaded();

    void show();

    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest request);
}
