// Stand-in for Yandex Mobile Ads' AdRequest (the real SDK is not available here): an empty banner request.
package com.yandex.mobile.ads.common;

import androidx.annotation.NonNull;

/** A banner ad request. The project sets nothing on it, so it carries nothing. */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        @NonNull
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
