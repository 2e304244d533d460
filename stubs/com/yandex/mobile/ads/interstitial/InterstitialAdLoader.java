// Stand-in for Yandex Mobile Ads' InterstitialAdLoader (the real SDK is not available here): loads interstitials on the main looper.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.StandInAd;

/**
 * Logs each request under the tag "InterstitialAdLoader" as {@code loadAd: adUnitId=<id>}, then
 * (posted) hands a new {@link InterstitialAd} to onAdLoaded, or for a null/empty ad unit id an
 * AdRequestError (code 1, "Invalid request: the ad unit id is empty.") to onAdFailedToLoad.
 */
public class InterstitialAdLoader {
    private static final String TAG = "InterstitialAdLoader";

    private InterstitialAdLoadListener listener;

    public InterstitialAdLoader(@NonNull Context context) {
    }

    public void setAdLoadListener(@Nullable InterstitialAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(@NonNull AdRequestConfiguration configuration) {
        StandInAd.load(TAG, configuration.getAdUnitId(),
                adUnitId -> {
                    if (listener != null) {
                        listener.onAdLoaded(new InterstitialAd(adUnitId));
                    }
                },
                error -> {
                    if (listener != null) {
                        listener.onAdFailedToLoad(error);
                    }
                });
    }
}
