// Stand-in for Google Mobile Ads' AdLoadCallback (the real SDK is not available here): result of a full-screen ad load.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

/** Shared parent of the full-screen load callbacks; both methods are empty by default. */
public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(@NonNull AdT ad) {
    }

    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
    }
}
