// Stand-in for Yandex Mobile Ads' Reward (the real SDK is not available here): the amount and type of a granted reward.
package com.yandex.mobile.ads.rewarded;

import androidx.annotation.NonNull;

/** The stand-in always grants {@value #AMOUNT} x "{@value #TYPE}". */
public class Reward {
    static final int AMOUNT = 1;
    static final String TYPE = "reward";

    private final int amount;
    private final String type;

    Reward(int amount, @NonNull String type) {
        this.amount = amount;
        this.type = type;
    }

    @NonNull
    @Override
    public String toString() {
        return "Reward{amount=" + amount + ", type=" + type + "}";
    }
}
