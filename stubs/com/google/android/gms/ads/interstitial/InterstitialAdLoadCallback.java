// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback (the real SDK is not available here).
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

/** Receives the loaded {@link InterstitialAd} or the load error. */
public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
