// Stand-in for Google Mobile Ads' InterstitialAd (the real SDK is not available here): a full-screen ad that answers itself.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandInFullScreenAd;

/**
 * Load and show behave as described in {@link StandInFullScreenAd} (log tag "InterstitialAd", no
 * reward). Each paid event has the fixed value {@link #PAID_VALUE_MICROS} micros USD ($0.01).
 */
public final class InterstitialAd extends StandInFullScreenAd {
    static final long PAID_VALUE_MICROS = 10_000L;

    private InterstitialAd(String adUnitId) {
        super(adUnitId, PAID_VALUE_MICROS);
    }

    public static void load(@NonNull Context context, @NonNull String adUnitId, @NonNull AdRequest adRequest,
                            @NonNull InterstitialAdLoadCallback loadCallback) {
        startLoad(new InterstitialAd(adUnitId), adRequest, loadCallback);
    }

    public void show(@NonNull Activity activity) {
        showAd(activity, null);
    }
}
