// Stand-in for Google Mobile Ads' RewardedAd (the real SDK is not available here): a rewarded ad that answers itself.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandInFullScreenAd;

/**
 * Load and show behave as described in {@link StandInFullScreenAd} (log tag "RewardedAd"). Each paid event has the fixed value {@link #PAID_VALUE_MICROS} micros USD ($0.02).
 */
public final class RewardedAd extends StandInFullScreenAd {
    static final long PAID_VALUE_MICROS = 20_000L;

    private RewardedAd(String adUnitId) {
        super(adUnitId, PAID_VALUE_MICROS);
    }

    public static void load(@NonNull Context context, @NonNull String adUnitId, @NonNull AdRequest adRequest,
                            @NonNull RewardedAdLoadCallback loadCallback) {
        startLoad(new RewardedAd(adUnitId), adRequest, loadCallback);
    }

    public void show(@NonNull Activity activity, @NonNull OnUserEarnedRewardListener onUserEarnedRewardListener) {
        showAd(activity, onUserEarnedRewardListener);
    }
}
