/*
 * Loads and shows one Yandex interstitial for a placement, holding at most one loaded ad in the ad
 * field. load() starts a loader only when no ad is held. The load listener then either stores the
 * ad, attaches its event listener and reports it loaded, or sets a growing retry delay that
 * update(dt) counts down before calling load again. show() plays the held ad when isReady, and
 * otherwise reports a not-ready failure. Once the ad is shown or fails to show it is dropped and
 * the next load starts at once.
 */
package com.mibevan.libsdk.ad.yandex;

import android.util.Log;

import androidx.annotation.NonNull;

import com.mibevan.libsdk.ad.AdUtil;
import com.mibevan.libsdk.ad.BaseAd;
import com.mibevan.libsdk.service.AppsFlyerService;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

public class Interstitial extends BaseAd {
    private static final String TAG = "Interstitial";
    private static final String OnInterstitialClick = "onInterstitialClick";
    private static final String OnInterstitialClose = "onInterstitialClose";
    private static final String OnInterstitialFailedToShow = "onInterstitialFailedToShow";
    private static final String OnInterstitialLoadFail = "onInterstitialLoadFail";
    private static final String OnInterstitialLoaded = "onInterstitialLoaded";
    private static final String OnInterstitialShow = "onInterstitialShow";

    private InterstitialAd ad;
    private boolean isLoading = false;
    /**
     * isAdReady stays true after a show until the next load resets it, which is why isReady also
     * checks that ad is non-null.
     */
    private boolean isAdReady = false;

    private int retryCnt = 0;
    /**
     * Zero means no retry is pending; a positive value is reduced by each dt passed to update.
     */
    private float retryCountdown = 0;

    public Interstitial(String placementID) {
        activity = AdUtil.getActivity();
        this.placementID = placementID;
    }

    private void cancelRetryCountdown() {
        retryCnt = 0;
        retryCountdown = 0;
    }

    private void onAdClicked() {
        Log.i(TAG, "Yandex_interstitial clicked:placementID=" + placementID);
        onCallback(OnInterstitialClick);
    }

    private void onAdDismissedFullScreenContent() {
        Log.i(TAG, "Yandex_interstitial dismissed:placementID=" + placementID);
        onCallback(OnInterstitialClose);
    }

    /**
     * Dropping ad lets the next load() pass its null check. The retry delay is count × 30, the
     * count being the failures since the last successful load.
     */
    private void onAdFailedToLoad(int code, String message) {
        Log.i(TAG, "Yandex_interstitial failed to load:placementID=" + placementID + ",code=" + code + ",message=" + message);
        ad = null;
        isLoading = false;
        isAdReady = false;
        onCallback(OnInterstitialLoadFail, FAILED_TO_LOAD, code, message);
        retryCountdown = ++retryCnt * 30;
    }

    private void onAdFailedToShowFullScreenContent(int code, String message) {
        Log.i(TAG, "Yandex_interstitial failed to show:placementID=" + placementID);
        // The ad that failed to show is spent: drop it and fetch the next one.
        ad = null;
        onCallback(OnInterstitialFailedToShow, FAILED_TO_SHOW, code, message);
        load(null);
    }

    private void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        Log.i(TAG, "Yandex_interstitial loaded:placementID=" + placementID);
        // The event listener is attached to each newly loaded ad, because every load produces a
        // new ad object.
        ad = interstitialAd;
        isLoading = false;
        isAdReady = true;
        cancelRetryCountdown();
        ad.setAdEventListener(new InterstitialAdEventListener() {
            @Override
            public void onAdClicked() {
                Interstitial.this.onAdClicked();
            }

            @Override
            public void onAdDismissed() {
                Interstitial.this.onAdDismissedFullScreenContent();
            }

            @Override
            public void onAdFailedToShow(AdError adError) {
                Interstitial.this.onAdFailedToShowFullScreenContent(adError.hashCode(), adError.getDescription());
            }

            @Override
            public void onAdImpression(ImpressionData impressionData) {
                // An impression without data is skipped, so no revenue is reported for it.
                if (impressionData == null) {
                    return;
                }
                // Revenue is reported from the impression's raw data.
                AppsFlyerService.reportAdRevenue_Yandex(impressionData.getRawData());
            }

            @Override
            public void onAdShown() {
                Interstitial.this.onAdShowedFullScreenContent();
            }
        });
        onCallback(OnInterstitialLoaded);
    }

    /**
     * An interstitial can be shown once, so it is dropped here and a replacement is requested
     * right away.
     */
    private void onAdShowedFullScreenContent() {
        Log.i(TAG, "Yandex_interstitial showed:placementID=" + placementID);
        ad = null;
        onCallback(OnInterstitialShow);
        load(null);
    }

    public boolean isReady() {
        return ad != null && isAdReady;
    }

    public void load(String extraInfo) {
        Log.i(TAG, "Yandex_interstitial load:placementID=" + placementID);
        AdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The guard is the ad field, which stays null from the start of a request until
                // onAdLoaded stores the result.
                if (ad == null) {
                    // Clearing the countdown here means a manual load replaces any scheduled
                    // retry; the failure count is kept until a load succeeds.
                    retryCountdown = 0;
                    isLoading = true;
                    isAdReady = false;
                    // A new loader and listener are built on each load, and the listener routes
                    // its result back into this instance.
                    InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader(activity);
                    interstitialAdLoader.setAdLoadListener(new InterstitialAdLoadListener() {
                        @Override
                        public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                            Interstitial.this.onAdFailedToLoad(adRequestError.getCode(), adRequestError.getDescription());
                        }

                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            Interstitial.this.onAdLoaded(interstitialAd);
                        }
                    });
                    AdRequestConfiguration interstitialAdRequestConfiguration = new AdRequestConfiguration.Builder(placementID).build();
                    interstitialAdLoader.loadAd(interstitialAdRequestConfiguration);
                }
            }
        });
    }

    public void show() {
        AdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isReady()) {
                    // A show before any ad has loaded reports the failure with -1 and "NoReady"
                    // and does not start a load.
                    onCallback(OnInterstitialFailedToShow, WAS_NOT_READY_YET, -1, "NoReady");
                    return;
                }
                ad.show(activity);
            }
        });
    }

    @Override
    public void update(float dt) {
        // After three failures the countdown is 90; once the summed dt reaches it, the countdown
        // is zeroed and load runs once.
        if (retryCountdown > 0) {
            retryCountdown -= dt;
            if (retryCountdown <= 0) {
                retryCountdown = 0;
                load(null);
            }
        }
    }
}
