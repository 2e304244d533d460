// Stand-in for Yandex Mobile Ads' RewardedAd (the real SDK is not available here): a loaded rewarded ad that can be shown once.
package com.yandex.mobile.ads.rewarded;

import androidx.annotation.NonNull;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.StandInAd;

/**
 * setAdEventListener and show(Activity) come from {@link StandInAd}. A show brings onAdShown,
 * onAdImpression (adType "rewarded", fixed revenue, see {@link ImpressionData}), onRewarded
 * and onAdDismissed; a failed show brings onAdFailedToShow. Logged under the tag
 * "RewardedAd".
 */
public class RewardedAd extends StandInAd<RewardedAdEventListener> {
    RewardedAd(@NonNull String adUnitId) {
        super(adUnitId, "rewarded");
    }

    @Override
    protected void deliverShow(@NonNull RewardedAdEventListener listener, @NonNull ImpressionData impression) {
        listener.onAdShown();
        listener.onAdImpression(impression);
        listener.onRewarded(new Reward());
        listener.onAdDismissed();
    }

    @Override
    protected void deliverShowFailure(@NonNull RewardedAdEventListener listener, @NonNull AdError error) {
        listener.onAdFailedToShow(error);
    }
}
