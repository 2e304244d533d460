// Stand-in for AppLovin MAX's MaxAdView banner (the real SDK is not available here): a FrameLayout that answers loads and clicks on the main looper.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Logs under tag "MaxAdView": loadAd() logs "loadAd unit=<id> extras={...} localExtras={...}" and
 * then reports onAdLoaded followed by onAdRevenuePaid (fixed revenue, see MaxAd), or
 * onAdLoadFailed(adUnitId, MaxError(-5, "Ad unit id is empty")) for a null or empty ad unit id.
 * performClick() on a view holding a loaded ad reports onAdClicked, onAdExpanded, onAdCollapsed;
 * with no loaded ad it reports nothing. startAutoRefresh() only logs; there is no refresh timer.
 */
public class MaxAdView extends FrameLayout {
    private static final String TAG = "MaxAdView";
    private static final int ERROR_EMPTY_AD_UNIT = -5;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final Map<String, String> extras = new LinkedHashMap<>();
    private final Map<String, Object> localExtras = new LinkedHashMap<>();
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loadedAd;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setExtraParameter(String key, String value) {
        extras.put(key, value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtras.put(key, value);
    }

    public void startAutoRefresh() {
        Log.i(TAG, "startAutoRefresh unit=" + adUnitId + " (no refresh timer in the stand-in)");
    }

    public void loadAd() {
        Log.i(TAG, "loadAd unit=" + adUnitId + " extras=" + extras + " localExtras=" + localExtras);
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
                MaxAd ad = new MaxAd(adUnitId);
                loadedAd = ad;
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
            }
        });
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        final MaxAd ad = loadedAd;
        if (ad == null) {
            return handled;
        }
        Log.i(TAG, "click unit=" + adUnitId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClicked(ad);
                    listener.onAdExpanded(ad);
                    listener.onAdCollapsed(ad);
                }
            }
        });
        return true;
    }
}
