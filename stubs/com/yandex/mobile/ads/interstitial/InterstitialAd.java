// Stand-in for Yandex Mobile Ads' InterstitialAd (the real SDK is not available here): a loaded interstitial that can be shown once.
package com.yandex.mobile.ads.interstitial;

import androidx.annotation.NonNull;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.StandInAd;

/**
 * setAdEventListener and show(Activity) come from {@link StandInAd}. A show brings onAdShown,
 * onAdImpression (adType "interstitial", fixed revenue, see {@link ImpressionData}) and
 * onAdDismissed; a failed show brings onAdFailedToShow. Logged under the tag "InterstitialAd".
 */
public class InterstitialAd extends StandInAd<InterstitialAdEventListener> {
    InterstitialAd(@NonNull String adUnitId) {
        super(adUnitId, "interstitial");
    }

    @Override
    protected void deliverShow(@NonNull InterstitialAdEventListener listener, @NonNull ImpressionData impression) {
        listener.onAdShown();
        listener.onAdImpression(impression);
        listener.onAdDismissed();
    }

    @Override
    protected void deliverShowFailure(@NonNull InterstitialAdEventListener listener, @NonNull AdError error) {
        listener.onAdFailedToShow(error);
    }
}
