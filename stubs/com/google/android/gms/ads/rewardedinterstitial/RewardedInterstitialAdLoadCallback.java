// Stand-in for Google Mobile Ads' RewardedInterstitialAdLoadCallback (the real SDK is not available here).
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.AdLoadCallback;

/** Receives the loaded {@link RewardedInterstitialAd} or the load error. */
public abstract class RewardedInterstitialAdLoadCallback extends AdLoadCallback<RewardedInterstitialAd> {
}
