// Stand-in for Yandex Mobile Ads' Reward (the real SDK is not available here): a granted reward.
package com.yandex.mobile.ads.rewarded;

/** The reward of a rewarded show; the project reads nothing from it. */
public class Reward {
    Reward() {
    }
}
