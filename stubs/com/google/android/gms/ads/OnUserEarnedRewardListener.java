// Stand-in for Google Mobile Ads' OnUserEarnedRewardListener (the real SDK is not available here): receives rewards.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(@NonNull RewardItem rewardItem);
}
