// Stand-in for Google Mobile Ads' mediation Adapter (the real SDK is not available here): base of mediation adapters.
package com.google.android.gms.ads.mediation;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.VersionInfo;

import java.util.List;

/**
 * Base of a mediation adapter, driven by the host (here: tests). An adapter that does not override
 * {@link #loadBannerAd} answers with error code 7,
 * "&lt;adapter class simple name&gt; does not support banner ads.", domain
 * "com.google.android.gms.ads".
 */
public abstract class Adapter {
    @NonNull
    public abstract VersionInfo getSDKVersionInfo();

    @NonNull
    public abstract VersionInfo getVersionInfo();

    public abstract void initialize(@NonNull Context context,
                                    @NonNull InitializationCompleteCallback initializationCompleteCallback,
                                    @NonNull List<MediationConfiguration> mediationConfigurations);

    public void loadBannerAd(@NonNull MediationBannerAdConfiguration mediationBannerAdConfiguration,
                             @NonNull MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback) {
        callback.onFailure(new AdError(7, getClass().getSimpleName() + " does not support banner ads.",
                "com.google.android.gms.ads"));
    }
}
