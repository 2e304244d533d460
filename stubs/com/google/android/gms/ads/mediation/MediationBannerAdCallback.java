// Stand-in for Google Mobile Ads' MediationBannerAdCallback (the real SDK is not available here): banner events to the host.
package com.google.android.gms.ads.mediation;

/** How a mediated banner reports its events to the host. */
public interface MediationBannerAdCallback {
    void reportAdClicked();

    void reportAdImpression();

    void onAdOpened();

    void onAdClosed();
}
