// Stand-in for Google Mobile Ads' MediationAdLoadCallback (the real SDK is not available here): an adapter's load result.
package com.google.android.gms.ads.mediation;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;

/** An adapter answers a load with the ad (getting back the callback for its events) or an error. */
public interface MediationAdLoadCallback<MediationAdT, MediationAdCallbackT> {
    @NonNull
    MediationAdCallbackT onSuccess(@NonNull MediationAdT mediationAd);

    void onFailure(@NonNull AdError adError);
}
