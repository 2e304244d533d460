// Stand-in for Google Mobile Ads' AdError (the real SDK is not available here): an error code, message and domain.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

/**
 * An error reported by the stand-in ads (failed loads and failed shows) or created by mediation
 * adapters. The stand-ins use the domain {@link #DOMAIN}.
 */
public class AdError {
    /** Domain of the errors the stand-in itself reports. */
    static final String DOMAIN = "com.google.android.gms.ads";

    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, @NonNull String message, @NonNull String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    @NonNull
    public String getMessage() {
        return message;
    }

    @NonNull
    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + ", message=" + message + ", domain=" + domain + "}";
    }
}
