/*
 * Loads and shows one AdMob interstitial at a time for a placement and attaches Amazon APS bid
 * data to each request. load starts a request on the UI thread only when no ad is held. The load
 * callback stores the ad, wires its full-screen and paid-event listeners and passes events to
 * onCallback. Showing clears the held ad and immediately starts the next load, while a failed load
 * schedules a retry that update counts down.
 */
package com.mibevan.libsdk.ad.admob;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.mibevan.libsdk.ad.AdUtil;
import com.mibevan.libsdk.ad.BaseAd;
import com.mibevan.libsdk.service.AppsFlyerService;
import com.mibevan.libsdk.service.FireBaseService;
import com.amazon.admob_adapter.APSAdMobCustomEvent;
import com.amazon.device.ads.DTBAdUtil;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class Interstitial extends BaseAd {
    private static String APS_SlotId = "YOUR_APS_INTERSTITIAL_SLOT_ID";

    private static final String TAG = Interstitial.class.getSimpleName();

    private static final String OnInterstitialLoaded = "onInterstitialLoaded";
    private static final String OnInterstitialLoadFail = "onInterstitialLoadFail";
    private static final String OnInterstitialShow = "onInterstitialShow";
    private static final String OnInterstitialClick = "onInterstitialClick";
    private static final String OnInterstitialClose = "onInterstitialClose";
    private static final String OnInterstitialFailedToShow = "onInterstitialFailedToShow";

    private InterstitialAd ad;
    private boolean isLoading = false;
    private boolean isAdReady = false;

    private int retryCnt = 0;
    private float retryCountdown = 0;
    private void cancelRetryCountdown() { retryCnt = 0; retryCountdown = 0; }

    public Interstitial(String placementID) {
        this.activity = AdUtil.getActivity();
        this.placementID = placementID;
    }

    /**
     * Does nothing while an ad is held, so a loaded but unshown ad is never replaced; ad stays
     * null until the request completes.
     */
    public void load(String extraInfo) {
        Log.i(TAG, "load:placementID=" + placementID);

        AdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    // Starting a request cancels any pending retry but keeps retryCnt, so the next
                    // failure still waits longer.
                    retryCountdown = 0;
                    isLoading = true;
                    isAdReady = false;

                    Bundle extras = DTBAdUtil.createAdMobInterstitialRequestBundle(APS_SlotId);
                    AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(APSAdMobCustomEvent.class, extras).build();
                    InterstitialAd.load(activity, placementID, adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            Interstitial.this.onAdLoaded(interstitialAd);
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError error) {
                            // The ad failed to load.
                            Interstitial.this.onAdFailedToLoad(error.getCode(), error.getMessage());
                        }
                    });
                }
            }
        });
    }

    /**
     * Subtracts delta from a scheduled retry and calls load(null) once the value reaches zero or
     * below; zero means no retry is pending.
     */
    @Override
    public void update(float delta) {
        if ( retryCountdown > 0) {
            retryCountdown -= delta;
            if (retryCountdown <= 0) {
                retryCountdown = 0;
                load(null);
            }
        }
    }

    /**
     * False after a show, because ad is cleared then, until the reload started on show completes.
     */
    public boolean isReady() {
        return ad != null && isAdReady;
    }

    /**
     * When not ready, the failure is reported at once through onCallback with WAS_NOT_READY_YET,
     * code -1 and NoReady, and no load is started.
     */
    public void show() {
        AdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isReady()) {
                    Interstitial.this.onCallback(OnInterstitialFailedToShow, WAS_NOT_READY_YET, -1, "NoReady");
                } else {
                    ad.show(activity);
                }
            }
        });
    }

    /**
     * Every load returns a fresh InterstitialAd, so the callbacks are attached to each new object
     * as it arrives.
     */
    private void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        Log.i(TAG, "interstitial loaded:placementID=" + placementID);

        ad = interstitialAd;
        isLoading = false;
        isAdReady = true;
        cancelRetryCountdown();

        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                Interstitial.this.onAdDismissedFullScreenContent();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                // Called when fullscreen content failed to show.
                Interstitial.this.onAdFailedToShowFullScreenContent(adError.getCode(), adError.getMessage());
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                // Make sure to set your reference to null so you don't
                // show it a second time.
                Interstitial.this.onAdShowedFullScreenContent();
                // onAdShowedFullScreenContent clears ad first, so this load passes its ad == null
                // check and fetches the next interstitial while the current one is on screen.
                Interstitial.this.load(null);
            }

            @Override
            public void onAdImpression() {
                // Impressions reach only the base callback; nothing is passed to onCallback.
                super.onAdImpression();
            }

            @Override
            public void onAdClicked() {
                Interstitial.this.onAdClicked();
            }
        });

        ad.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                // Uses the captured interstitialAd rather than the field, which is null once the
                // ad has been shown.
                AppsFlyerService.reportAdRevenue_Admob("Interstitial", interstitialAd.getAdUnitId(), interstitialAd.getResponseInfo(), adValue);
                FireBaseService.reportToTaichi_Admob("Interstitial", interstitialAd.getAdUnitId(), interstitialAd.getResponseInfo(), adValue);
            }
        });

        onCallback(OnInterstitialLoaded);
    }

    /**
     * Clears the ad and both flags and reports FAILED_TO_LOAD with AdMob's code and message.
     */
    private void onAdFailedToLoad(int code, String message) {
        Log.i(TAG, "interstitial failed to load:placementID=" + placementID + ",code=" + code + ",message=" + message);

        ad = null;
        isLoading = false;
        isAdReady = false;

        onCallback(OnInterstitialLoadFail, FAILED_TO_LOAD, code, message);

        // Retry delay is the failure count times 30 in update's delta units; only a successful
        // load resets the count, so each failure in a row waits 30 longer.
        retryCountdown = (++retryCnt) * 30;
    }

    private void onAdShowedFullScreenContent() {
        Log.i(TAG, "interstitial showed:placementID=" + placementID);

        ad = null;

        onCallback(OnInterstitialShow);
    }

    /**
     * ad and isAdReady are left unchanged, so isReady stays true and show can try the same ad
     * again.
     */
    private void onAdFailedToShowFullScreenContent(int code, String message) {
        Log.i(TAG, "interstitial failed to show:placementID=" + placementID);

        onCallback(OnInterstitialFailedToShow, FAILED_TO_SHOW, code, message);
    }

    /**
     * Dismissal only sends OnInterstitialClose; the next load already started when the ad was
     * shown.
     */
    private void onAdDismissedFullScreenContent() {
        Log.i(TAG, "interstitial dismissed:placementID=" + placementID);
        onCallback(OnInterstitialClose);
    }

    private void onAdClicked() {
        Log.i(TAG, "interstitial clicked:placementID=" + placementID);

        onCallback(OnInterstitialClick);
    }
}
