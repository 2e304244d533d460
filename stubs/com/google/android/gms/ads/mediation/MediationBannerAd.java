// Stand-in for Google Mobile Ads' MediationBannerAd (the real SDK is not available here): a mediated banner.
package com.google.android.gms.ads.mediation;

import android.view.View;

import androidx.annotation.NonNull;

public interface MediationBannerAd {
    @NonNull
    View getView();
}
