// Stand-in for Google Mobile Ads' RewardedInterstitialAd (the real SDK is not available here): answers itself.
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandInFullScreenAd;

/**
 * Load and show behave as described in {@link StandInFullScreenAd} (log tag
 * "RewardedInterstitialAd"). Each paid event has the fixed value
 * {@link #PAID_VALUE_MICROS} micros USD ($0.015).
 */
public final class RewardedInterstitialAd extends StandInFullScreenAd {
    static final long PAID_VALUE_MICROS = 15_000L;

    private RewardedInterstitialAd(String adUnitId) {
        super(adUnitId, PAID_VALUE_MICROS);
    }

    public static void load(@NonNull Context context, @NonNull String adUnitId, @NonNull AdRequest adRequest,
                            @NonNull RewardedInterstitialAdLoadCallback loadCallback) {
        startLoad(new RewardedInterstitialAd(adUnitId), adRequest, loadCallback);
    }

    public void show(@NonNull Activity activity, @NonNull OnUserEarnedRewardListener onUserEarnedRewardListener) {
        showAd(activity, onUserEarnedRewardListener);
    }
}
