// Stand-in helper (not part of AppLovin's API; the real SDK is not available here): the load/show logic shared by MaxInterstitialAd and MaxRewardedAd.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * All callbacks run on the main looper. loadAd() logs "loadAd unit=<id> localExtras={...}" and then
 * reports onAdLoaded, or onAdLoadFailed(adUnitId, MaxError(-5, "Ad unit id is empty")) for a null or
 * empty ad unit id. showAd() logs "showAd unit=<id>" and reports, in one posted runnable,
 * onAdDisplayed, onAdRevenuePaid (fixed revenue, see MaxAd), the subclass's extra event, and
 * onAdHidden. It reports onAdDisplayFailed instead with MaxError(-24, ...) when no ad is loaded or
 * the loaded ad was already shown, and with MaxError(-23, ...) when the activity is finishing or
 * destroyed. The tag is the subclass's simple name.
 */
abstract class MaxFullscreenAd<L extends MaxAdListener> {
    static final int ERROR_EMPTY_AD_UNIT = -5;
    static final int ERROR_NOT_READY = -24;
    static final int ERROR_ACTIVITY_GONE = -23;

    private final String tag = getClass().getSimpleName();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> localExtras = new LinkedHashMap<>();
    final String adUnitId;
    Context context;
    L listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loadedAd;
    private boolean shown;

    MaxFullscreenAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtras.put(key, value);
    }

    public void loadAd() {
        Log.i(tag, "loadAd unit=" + adUnitId + " localExtras=" + localExtras);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    loadedAd = null;
                    if (listener != null) {
                        listener.onAdLoadFailed(adUnitId, new MaxError(ERROR_EMPTY_AD_UNIT, "Ad unit id is empty"));
                    }
                    return;
                }
                loadedAd = new MaxAd(adUnitId);
                shown = false;
                if (listener != null) {
                    listener.onAdLoaded(loadedAd);
                }
            }
        });
    }

    public void showAd() {
        Log.i(tag, "showAd unit=" + adUnitId);
        final MaxAd ad = loadedAd != null ? loadedAd : new MaxAd(adUnitId);
        final MaxError error;
        if (loadedAd == null) {
            error = new MaxError(ERROR_NOT_READY, "No ad is loaded");
        } else if (shown) {
            error = new MaxError(ERROR_NOT_READY, "The loaded ad was already shown");
        } else if (context instanceof Activity
                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            error = new MaxError(ERROR_ACTIVITY_GONE, "Activity is finishing or destroyed");
        } else {
            error = null;
        }
        if (error == null) {
            shown = true;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onAdDisplayFailed(ad, error);
                    return;
                }
                listener.onAdDisplayed(ad);
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
                onAfterRevenue(ad);
                listener.onAdHidden(ad);
            }
        });
    }

    /** Called between the paid event and onAdHidden of a successful show. */
    void onAfterRevenue(MaxAd ad) {
    }
}
