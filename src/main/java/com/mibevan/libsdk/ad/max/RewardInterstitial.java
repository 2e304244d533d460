/*
 * Wraps one MAX rewarded ad for a placement and keeps an ad loaded ahead of show(). load(...) gets
 * the ad object on the UI thread and requests it, through an Amazon video bid only the first time.
 * The listener methods update the loading and ready flags, forward named events through
 * onCallback, and reload after a close or a display failure. A failed load schedules a retry that
 * update(dt) counts down. The reward and paid revenue arrive through their own callbacks, and
 * revenue is reported to AppsFlyer and Firebase.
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
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;

public class RewardInterstitial extends BaseAd implements MaxRewardedAdListener, MaxAdRevenueListener {
    private final static String TAG = RewardInterstitial.class.getSimpleName();
    private final static String onRewardInterstitialPlayFailed = "onRewardInterstitialPlayFailed";
    private final static String onRewardInterstitialLoadFail = "onRewardInterstitialLoadFail";
    private final static String onRewardInterstitialLoaded = "onRewardInterstitialLoaded";
    private final static String onRewardInterstitialShow = "onRewardInterstitialShow";
    private final static String onRewardInterstitialClick = "onRewardInterstitialClick";
    private final static String onRewardInterstitialClose = "onRewardInterstitialClose";
    private final static String onRewardInterstitialReward = "onRewardInterstitialReward";
    
    private static String APS_SlotId = "YOUR_APS_REWARDED_VIDEO_SLOT_ID";

    /**
     * Static, so the Amazon bid is made once per process across all RewardInterstitial instances.
     */
    private static boolean isFirstLoad = true;

    private MaxRewardedAd ad;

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


    public RewardInterstitial(String placementID) {
        activity = AdUtil.getActivity();
        this.placementID = placementID;
    }

    private void cancelRetryCountdown() {
        retryCnt = 0;
        retryCountdown = 0;
    }

    public void load(String extraInfo) {
        Log.i(TAG, "reward interstitial load:placementID=" + this.placementID);
        AdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    // Obtained once and reused; both listeners send this ad's events back to this
                    // object.
                    ad = MaxRewardedAd.getInstance(RewardInterstitial.this.placementID, activity);
                    ad.setListener(RewardInterstitial.this);
                    ad.setRevenueListener(RewardInterstitial.this);
                }

                // Runs before the in-flight check, so an explicit load clears a pending retry even
                // while a request is running; the failure count is kept until a load succeeds.
                retryCountdown = 0;

                if (!_isLoading) {
                    _isLoading = true;
                    _isReady = false;
                    // Only the first load goes through an Amazon bid request
                    if(isFirstLoad) {
                        isFirstLoad = false;
                        DTBAdRequest loader = new DTBAdRequest();
                        // Amazon is asked for a 320 by 480 video slot.
                        loader.setSizes(new DTBAdSize.DTBVideo(320, 480, APS_SlotId));
                        // Either Amazon outcome is attached to the ad as a local extra parameter,
                        // then the MAX load starts, so MAX waits for that answer.
                        loader.loadAd(new DTBAdCallback() {
                            @Override
                            public void onFailure(@NonNull AdError adError) {
                                ad.setLocalExtraParameter("amazon_ad_error", adError);
                                ad.loadAd();
                            }

                            @Override
                            public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                                ad.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                                ad.loadAd();
                            }
                        });
                    }
                    else {
                        // Later loads, including the reloads after a close, go straight to MAX.
                        ad.loadAd();
                    }
                }
            }
        });
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        Log.i(TAG, "reward interstitial clicked:placementID=" + placementID);
        onCallback(onRewardInterstitialClick);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        int code = error.getCode();
        String message = error.getMessage();
        Log.i(TAG, "reward interstitial failed to show:placementID=" + placementID);
        onCallback(onRewardInterstitialPlayFailed, FAILED_TO_SHOW, code, message);
        // The ad that failed to show is spent: load the next one, which also clears readiness.
        load(null);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        Log.i(TAG, "reward interstitial showed:placementID=" + placementID);
        onCallback(onRewardInterstitialShow);
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        Log.i(TAG, "reward interstitial dismissed:placementID=" + placementID);
        onCallback(onRewardInterstitialClose);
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
        Log.i(TAG, "reward interstitial failed to load:placementID=" + placementID + ",code=" + code + ",message=" + message);
        onCallback(onRewardInterstitialLoadFail, FAILED_TO_LOAD, code, message);

        retryCnt++;
        // 30 dt units per failure since the last successful load, so each failure in a row waits
        // 30 longer before update() retries.
        retryCountdown = retryCnt * 30;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        _isLoading = false;
        _isReady = true;
        Log.i(TAG, "reward interstitial onLoaded:placementID=" + placementID);

        // Clears any countdown so no retry starts over the ready ad, and resets the backoff to its
        // first step.
        cancelRetryCountdown();
        onCallback(onRewardInterstitialLoaded);
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        String adUnitId = ad.getAdUnitId();
        double revenue = ad.getRevenue();
        String ad_network = ad.getNetworkName();
        String country = AppLovinSdk.getInstance(activity).getConfiguration().getCountryCode();

        // The country comes from the AppLovin SDK configuration; the same values go to both
        // services under the RewardInterstitial label.
        AppsFlyerService.reportAdRevenue_Max("RewardInterstitial", adUnitId, revenue, ad_network, country);
        FireBaseService.reportAdRevenue_Max("RewardInterstitial", adUnitId, revenue, ad_network, country);
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward maxReward) {
        Log.i(TAG, "reward interstitial reward:placementID=" + placementID);
        onCallback(onRewardInterstitialReward);
    }


    @Override
    public void update(float dt) {
        // Example: after three failures the countdown is 90. update(50) leaves 40, and update(50)
        // again reaches -10, which is clamped to 0 and calls load(null).
        if (retryCountdown > 0) {
            retryCountdown -= dt;
            if (retryCountdown <= 0) {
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
                // When no ad is ready the caller gets a play-failed event with code -1, and no
                // load is started here.
                if (!isReady()) {
                    onCallback(onRewardInterstitialPlayFailed, WAS_NOT_READY_YET, -1, "NoReady");
                } else {
                    ad.showAd();
                }
            }
        });
    }

}
