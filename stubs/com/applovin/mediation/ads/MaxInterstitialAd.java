// Stand-in for AppLovin MAX's MaxInterstitialAd (the real SDK is not available here): load/show behaviour is in MaxFullscreenAd.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdListener;

/** Logs under tag "MaxInterstitialAd"; see MaxFullscreenAd for events, codes and log wording. */
public class MaxInterstitialAd extends MaxFullscreenAd<MaxAdListener> {
    public MaxInterstitialAd(String adUnitId, Context context) {
        super(adUnitId, context);
    }
}
