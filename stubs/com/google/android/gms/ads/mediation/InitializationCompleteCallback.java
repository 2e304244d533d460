// Stand-in for Google Mobile Ads' mediation InitializationCompleteCallback (the real SDK is not available here).
package com.google.android.gms.ads.mediation;

import androidx.annotation.NonNull;

/** How an adapter reports the end of its initialization to the host. */
public interface InitializationCompleteCallback {
    void onInitializationSucceeded();

    void onInitializationFailed(@NonNull String error);
}
