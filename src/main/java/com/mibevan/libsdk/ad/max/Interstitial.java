/*
 * Wraps one MAX interstitial for a placement and keeps an ad loaded ahead of show(). load(...)
 * creates the ad on the UI thread and requests it, through an Amazon bid only the first time. The
 * listener methods then update the loading and ready flags and forward named events through
 * onCallback. Closing the ad or failing to display it loads the next one at once, while a failed
 * load schedules a retry that update(dt) counts down. Paid revenue is reported to AppsFlyer and
 * Firebase.
 */
package com.mibevan.libsdk.ad.max;

import android.util.Log;

import androidx.annotation.NonNull;

import com.mibevan.libsdk.ad.AdUtil;
import com.mibevan.libsdk.ad.BaseAd;
import com.mibevan.libsdk.service.AppsFlyerService;
import com.mibevan.libsdk.service.FireBaseService;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;

public class Interstitial extends BaseAd implements MaxAdListener, MaxAdRevenueListener {
    private final static String TAG = Interstitial.class.getSimpleName();

    private static String APS_SlotId = "YOUR_APS_INTERSTITIAL_SLOT_ID";
    /**
     * Static, so the Amazon bid is made once per process across all Interstitial instances, not
     * once per instance.
     */
    private static boolean isFirstLoad = true;

    private MaxInterstitialAd ad;

    /**
     * _isLoading stops overlapping requests; _isReady backs isReady() and is set only by a
     * successful load.
     */
    private boolean _isLoading = false;
    private boolean _isReady = false;

    /**
     * retryCnt counts failures in a row and sets the backoff; retryCountdown is the time left
     * before update() reloads, 0 meaning none pending.
     */
    private int retryCnt = 0;
    private float retryCountdown = 0;

    private final static String OnInterstitialFailedToShow = "onInterstitialFailedToShow";
    private final static String OnInterstitialLoadFail = "onInterstitialLoadFail";
    private final static String OnInterstitialLoaded = "onInterstitialLoaded";
    private final static String OnInterstitialClick = "onInterstitialClick";
    private final static String OnInterstitialShow = "onInterstitialShow";
    private final static String OnInterstitialClose = "onInterstitialClose";



    public Interstitial(String placementID) {
        activity = AdUtil.getActivity();
        this.placementID = placementID;
    }

    private void cancelRetryCountdown() {
        retryCnt = 0;
        retryCountdown = 0;
    }

    /**
     * Work runs on the UI thread. The ad object is created on the first call and reused; every
     * call also clears any pending retry, even if a request is already in flight, but keeps the
     * failure count until a load succeeds.
     */
    public void load(String extraInfo) {
        Log.i(TAG,"load:placementID="+ this.placementID);
        AdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    ad = new MaxInterstitialAd(Interstitial.this.placementID, activity);
                    ad.setListener(Interstitial.this);
                    ad.setRevenueListener(Interstitial.this);
                }

                retryCountdown = 0;

                // A second call while a request is running starts nothing new.
                if (!_isLoading) {
                    _isLoading = true;
                    _isReady = false;

                    // Only the first load goes through an Amazon bid request
                    if (isFirstLoad) {
                        isFirstLoad = false;
                        DTBAdRequest loader = new DTBAdRequest();
                        loader.setSizes(new DTBAdSize.DTBInterstitialAdSize(APS_SlotId));
                        // Either Amazon outcome is attached to the ad as a local extra parameter
                        // before the MAX load starts, so MAX loading waits for that answer.
                        loader.loadAd(new DTBAdCallback() {
                            @Override
                            public void onFailure(@NonNull AdError adError) {
                                Interstitial.this.ad.setLocalExtraParameter("amazon_ad_error", adError);
                                Interstitial.this.ad.loadAd();
                            }

                            @Override
                            public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                                Interstitial.this.ad.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                                Interstitial.this.ad.loadAd();
                            }
                        });
                    } else {
                        // Later loads, including the reloads after a close or a display failure,
                        // go straight to MAX.
                        ad.loadAd();
                    }
                }
            }
        });
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        Log.i(TAG,"interstitial clicked:placementID=" + placementID);
        onCallback(OnInterstitialClick);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        int code= error.getCode();
        String message = error.getMessage();
        Log.i(TAG,"interstitial failed to display:placementID=" + placementID+",code="+code+",message="+message);
        onCallback(OnInterstitialFailedToShow, FAILED_TO_SHOW, code,message);
        // The ad that failed to show is spent: load the next one, which also clears readiness.
        load(null);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        onCallback(OnInterstitialShow);
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        Log.i(TAG,"interstitial hide:placementID=" + placementID);
        onCallback(OnInterstitialClose);
        // Reloads right after close so the next show() has an ad; load() also sets the ready flag
        // false until that ad loads.
        load(null);
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, MaxError error) {
        _isLoading = false;
        _isReady = false;

        int code = error.getCode();
        String message = error.getMessage();
        Log.i(TAG,"interstitial failed to load:placementID=" + placementID+",code="+code+",message="+message);
        onCallback(OnInterstitialLoadFail, FAILED_TO_LOAD, code,message);

        // 30 dt units per failure since the last successful load, so each failure in a row waits
        // 30 longer; update() then calls load() again.
        retryCnt++;
        retryCountdown =  retryCnt * 30;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        _isLoading = false;
        _isReady = true;
        Log.i(TAG,"interstitial loaded:placementID=" + placementID);

        // Clears any retry still counting down so it does not start a load over the ready ad, and
        // starts the failure count again.
        cancelRetryCountdown();
        onCallback(OnInterstitialLoaded);
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        String adUnitId = ad.getAdUnitId();
        double revenue = ad.getRevenue();
        String ad_network = ad.getNetworkName();
        String country = AppLovinSdk.getInstance(activity).getConfiguration().getCountryCode();

        AppsFlyerService.reportAdRevenue_Max("Interstitial", adUnitId,revenue, ad_network, country);
        FireBaseService.reportAdRevenue_Max("Interstitial", adUnitId, revenue, ad_network, country);
    }

    @Override
    public void update(float dt)  {
        // Example: after the first failure the countdown is 30. update(20) leaves 10, and
        // update(20) again reaches -10, which is clamped to 0 and calls load(null).
        if (retryCountdown > 0) {
            retryCountdown -= dt;
            if(retryCountdown <=0 ) {
                retryCountdown = 0;
                load(null);
            }
        }
    }

    /**
     * False before the first load creates the ad, during any load, and after a failed load.
     */
    public boolean isReady() {
        return ad != null && _isReady;
    }


    public void show() {
        AdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When no ad is ready the caller gets a failed-to-show event with code -1, and no
                // load is started here.
                if (!isReady()) {
                    onCallback(OnInterstitialFailedToShow,WAS_NOT_READY_YET, -1, "NoReady");
                } else {
                    ad.showAd();
                }
            }
        });
    }
}
