// Stand-in for Yandex Mobile Ads' AdError (the real SDK is not available here): the description of a failed show.
package com.yandex.mobile.ads.common;

import androidx.annotation.NonNull;

/** Why a full-screen show failed (see {@link StandInAd} for the descriptions used). */
public class AdError {
    private final String description;

    public AdError(@NonNull String description) {
        this.description = description;
    }

    @NonNull
    public String getDescription() {
        return description;
    }

    @NonNull
    @Override
    public String toString() {
        return "AdError{description=" + description + "}";
    }
}
