// Stand-in for Yandex Mobile Ads' RewardedAdLoader (the real SDK is not available here): loads rewarded ads on the main looper.
package com.yandex.mobile.ads.rewarded;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.StandInAd;

/**
 * Logs each request under the tag "RewardedAdLoader" as {@code loadAd: adUnitId=<id>}, then
 * (posted) hands a new {@link RewardedAd} to onAdLoaded, or for a null/empty ad unit id an
 * AdRequestError (code 1, "Invalid request: the ad unit id is empty.") to onAdFailedToLoad.
 */
public class RewardedAdLoader {
    private static final String TAG = "RewardedAdLoader";

    private RewardedAdLoadListener listener;

    public RewardedAdLoader(@NonNull Context context) {
    }

    public void setAdLoadListener(@Nullable RewardedAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(@NonNull AdRequestConfiguration configuration) {
        StandInAd.load(TAG, configuration.getAdUnitId(),
                adUnitId -> {
                    if (listener != null) {
                        listener.onAdLoaded(new RewardedAd(adUnitId));
                    }
                },
                error -> {
                    if (listener != null) {
                        listener.onAdFailedToLoad(error);
                    }
                });
    }
}
