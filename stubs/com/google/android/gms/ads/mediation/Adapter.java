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
 * "&lt;adapter class simple name&gt; does not support banner ads." (the full class name for an
 * anonymous adapter), domain "com.google.android.gms.ads".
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
        String name = getClass().getSimpleName();
        if (name.isEmpty()) { // anonymous subclass
            name = getClass().getName();
        }
        callback.onFailure(new AdError(7, name + " does not support banner ads.", "com.google.android.gms.ads"));
    }
}
