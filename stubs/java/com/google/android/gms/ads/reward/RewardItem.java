// Stand-in for com.google.android.gms.ads.reward.RewardItem (Google Mobile Ads): the reward handed
// to onRewarded. The app reads none of its members, and nothing is ever rewarded here.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
