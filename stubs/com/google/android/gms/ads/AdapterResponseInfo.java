// Stand-in for Google Mobile Ads' AdapterResponseInfo (the real SDK is not available here): which source served an ad.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

/** The ad source and adapter class that served an ad. */
public final class AdapterResponseInfo {
    private final String adSourceInstanceName;
    private final String adapterClassName;

    public AdapterResponseInfo(@NonNull String adSourceInstanceName, @NonNull String adapterClassName) {
        this.adSourceInstanceName = adSourceInstanceName;
        this.adapterClassName = adapterClassName;
    }

    @NonNull
    public String getAdSourceInstanceName() {
        return adSourceInstanceName;
    }

    @NonNull
    public String getAdapterClassName() {
        return adapterClassName;
    }
}
