// Stand-in for Yandex Mobile Ads' AdRequestError (the real SDK is not available here): the code and description of a failed load.
package com.yandex.mobile.ads.common;

import androidx.annotation.NonNull;

/** Why a load failed. The stand-in reports only an empty ad unit id (see {@link StandInAd}). */
public class AdRequestError {
    private final int code;
    private final String description;

    public AdRequestError(int code, @NonNull String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    @NonNull
    public String getDescription() {
        return description;
    }

    @NonNull
    @Override
    public String toString() {
        return "AdRequestError{code=" + code + ", description=" + description + "}";
    }
}
