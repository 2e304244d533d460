// Stand-in for Google Mobile Ads' RewardItem (the real SDK is not available here): the reward a rewarded show grants.
package com.google.android.gms.ads.rewarded;

/** The reward of a rewarded show; the project reads nothing from it. */
public final class RewardItem {
}
