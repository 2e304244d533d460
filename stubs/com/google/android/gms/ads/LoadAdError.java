// Stand-in for Google Mobile Ads' LoadAdError (the real SDK is not available here): the error of a failed ad load.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

/**
 * The error passed to a failed load. The stand-ins report code {@link #ERROR_CODE_INVALID_REQUEST}
 * (1) when the ad unit id is null or empty.
 */
public class LoadAdError extends AdError {
    /** Code of a load whose request is invalid (here: an empty ad unit id). */
    static final int ERROR_CODE_INVALID_REQUEST = 1;

    public LoadAdError(int code, @NonNull String message, @NonNull String domain) {
        super(code, message, domain);
    }

    /** The error every stand-in load reports for a null or empty ad unit id. */
    static LoadAdError emptyAdUnitId() {
        return new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid request: the ad unit id is empty.", DOMAIN);
    }
}
