// Stand-in for AppLovin MAX's MaxRewardedAd (the real SDK is not available here): one instance per ad unit id; load/show behaviour is in MaxFullscreenAd.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs under tag "MaxRewardedAd"; see MaxFullscreenAd for events, codes and log wording. A
 * successful show reports onUserRewarded after the paid event and before
 * onAdHidden. getInstance keeps one instance per ad unit id and points it at the latest context.
 */
public class MaxRewardedAd extends MaxFullscreenAd<MaxRewardedAdListener> {
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private MaxRewardedAd(String adUnitId, Context context) {
        super(adUnitId, context);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Context context) {
        MaxRewardedAd ad = INSTANCES.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId, context);
            INSTANCES.put(adUnitId, ad);
        } else {
            ad.context = context;
        }
        return ad;
    }

    @Override
    void onAfterRevenue(MaxAd ad) {
        listener.onUserRewarded(ad, new MaxReward());
    }
}
