// Stand-in for Google Mobile Ads' MediationAdConfiguration (the real SDK is not available here): what a host asks of an adapter.
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** The context, server parameters and mediation extras of one mediated request. Null bundles become empty ones. */
public class MediationAdConfiguration {
    private final Context context;
    private final Bundle serverParameters;
    private final Bundle mediationExtras;
    private final boolean isTestRequest;

    protected MediationAdConfiguration(@NonNull Context context, @Nullable Bundle serverParameters,
                                       @Nullable Bundle mediationExtras, boolean isTestRequest) {
        this.context = context;
        this.serverParameters = serverParameters != null ? serverParameters : new Bundle();
        this.mediationExtras = mediationExtras != null ? mediationExtras : new Bundle();
        this.isTestRequest = isTestRequest;
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    @NonNull
    public Bundle getServerParameters() {
        return serverParameters;
    }

    @NonNull
    public Bundle getMediationExtras() {
        return mediationExtras;
    }

    public boolean isTestRequest() {
        return isTestRequest;
    }
}
