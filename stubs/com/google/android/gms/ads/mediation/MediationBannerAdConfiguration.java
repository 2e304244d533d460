// Stand-in for Google Mobile Ads' MediationBannerAdConfiguration (the real SDK is not available here): a banner request.
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** A mediated banner request; the host (here: a test) builds it. */
public class MediationBannerAdConfiguration extends MediationAdConfiguration {
    public MediationBannerAdConfiguration(@NonNull Context context, @Nullable Bundle serverParameters,
                                          @Nullable Bundle mediationExtras, boolean isTestRequest) {
        super(context, serverParameters, mediationExtras, isTestRequest);
    }
}
