// Stand-in for Google Mobile Ads' RewardedAdLoadCallback (the real SDK is not available here).
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

/** Receives the loaded {@link RewardedAd} or the load error. */
public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
