// Stand-in for Google Mobile Ads' ResponseInfo (the real SDK is not available here): what answered a successful load.
package com.google.android.gms.ads;

import androidx.annotation.Nullable;

/**
 * The response of a successful load. The stand-in ads answer with {@link #forStandIn(Class)}:
 * source name {@link #STAND_IN_SOURCE_NAME} and, as adapter class name, the stand-in ad's own
 * class name (e.g. {@code com.google.android.gms.ads.AdView}).
 */
public final class ResponseInfo {
    /** The ad source name the stand-in reports. */
    static final String STAND_IN_SOURCE_NAME = "AdMob Network (stand-in)";

    private final AdapterResponseInfo loadedAdapterResponseInfo;

    public ResponseInfo(@Nullable AdapterResponseInfo loadedAdapterResponseInfo) {
        this.loadedAdapterResponseInfo = loadedAdapterResponseInfo;
    }

    @Nullable
    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return loadedAdapterResponseInfo;
    }

    static ResponseInfo forStandIn(Class<?> adClass) {
        return new ResponseInfo(new AdapterResponseInfo(STAND_IN_SOURCE_NAME, adClass.getName()));
    }
}
