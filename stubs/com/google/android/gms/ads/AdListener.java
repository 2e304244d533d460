// Stand-in for Google Mobile Ads' AdListener (the real SDK is not available here): banner events, all empty by default.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

/** Receives the events of an {@link AdView}; override only the ones wanted. */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(@NonNull LoadAdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
