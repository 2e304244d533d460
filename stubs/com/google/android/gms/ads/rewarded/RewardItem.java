// Stand-in for Google Mobile Ads' RewardItem (the real SDK is not available here): the reward a rewarded show grants.
package com.google.android.gms.ads.rewarded;

import androidx.annotation.NonNull;

/** An amount of a reward type; the stand-in ads always grant 1 x "reward". */
public final class RewardItem {
    private final int amount;
    private final String type;

    public RewardItem(int amount, @NonNull String type) {
        this.amount = amount;
        this.type = type;
    }

    @NonNull
    @Override
    public String toString() {
        return "RewardItem{amount=" + amount + ", type=" + type + "}";
    }
}
