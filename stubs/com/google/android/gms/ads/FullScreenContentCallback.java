// Stand-in for Google Mobile Ads' FullScreenContentCallback (the real SDK is not available here): full-screen events.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

/** Receives the events of a full-screen ad's show; all methods are empty by default. */
public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
