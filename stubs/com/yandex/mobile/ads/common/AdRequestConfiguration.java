// Stand-in for Yandex Mobile Ads' AdRequestConfiguration (the real SDK is not available here): the ad unit id of a full-screen ad request.
package com.yandex.mobile.ads.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** A full-screen ad request; it keeps the ad unit id given to its builder. */
public class AdRequestConfiguration {
    private final String adUnitId;

    private AdRequestConfiguration(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** The ad unit id given to the builder (may be null or empty; loading then fails). */
    @Nullable
    public String getAdUnitId() {
        return adUnitId;
    }

    public static class Builder {
        private final String adUnitId;

        public Builder(@Nullable String adUnitId) {
            this.adUnitId = adUnitId;
        }

        @NonNull
        public AdRequestConfiguration build() {
            return new AdRequestConfiguration(adUnitId);
        }
    }
}
