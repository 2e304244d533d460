/*
 * Wraps one AppLovin MAX rewarded ad placement and reports each stage of its life to the base
 * class through onCallback with a fixed event name. load posts its work to the UI thread. There it
 * creates the MaxRewardedAd on first use, registers this object as both its ad and revenue
 * listener, and starts a load only when none is already running. The first load in the process
 * first runs an Amazon APS bid. Load success marks the ad ready and clears retry state, while a
 * failure schedules a retry that update counts down. Closing or failing to display an ad starts
 * the next load, and paid revenue is forwarded to AppsFlyerService.
 */
package com.mibevan.libsdk.ad.max;

import android.util.Log;

import androidx.annotation.NonNull;

import com.mibevan.libsdk.ad.AdUtil;
import com.mibevan.libsdk.ad.BaseAd;
import com.mibevan.libsdk.service.AppsFlyerService;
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

public class RewardVideo extends BaseAd implements MaxRewardedAdListener, MaxAdRevenueListener {
    private static final String OnRewardVideoClose = "onRewardVideoClose";
    private static final String OnRewardVideoLoaded = "onRewardVideoLoaded";
    private static final String OnRewardVideoLoadFail = "onRewardVideoLoadFail";
    private static final String OnRewardVideoReward = "onRewardVideoReward";
    private static final String OnRewardVideoClick = "onRewardVideoClick";
    private static final String OnRewardVideoShow = "onRewardVideoShow";
    private static final String OnRewardVideoPlayFailed = "onRewardVideoPlayFailed";
    private static final String TAG = "RewardVideo";
    /**
     * Created once, on the first load, and reused for every later load and show.
     */
    private MaxRewardedAd ad;
    /**
     * Set when a load starts and cleared only by onAdLoaded or onAdLoadFailed, so at most one MAX
     * load runs at a time.
     */
    private boolean _isLoading = false;
    private boolean _isReady = false;         // 是否已经准备好
    private int retryCnt = 0;
    /**
     * Time left before update retries a load, in the same units as update's delta; 0 means no
     * retry is pending.
     */
    private float retryCountdown = 0;
    private static String APS_SlotId = "YOUR_APS_SLOT_ID";
    /**
     * Static, so it is shared by every RewardVideo: only the very first load in the process makes
     * the APS request, and later loads, from any placement, call loadAd directly.
     */
    private static boolean isFirstLoad = true;

    /**
     * The activity is captured once here, and the MAX ad is created against it later in load.
     */
    public RewardVideo(String placementID) {
        this.activity = AdUtil.getActivity();
        this.placementID = placementID;
    }

    /**
     * Called only after a successful load, which is the one place the failure count drops back to
     * 0.
     */
    private void cancelRetryCountdown() {
        this.retryCnt = 0;
        this.retryCountdown = 0;
    }

    public void load(String extraInfo) {
        Log.i(TAG, "reward video load:placementID=" + this.placementID);
        AdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    ad = MaxRewardedAd.getInstance(placementID, activity);
                    ad.setListener(RewardVideo.this);
                    ad.setRevenueListener(RewardVideo.this);
                }
                // Any load clears a pending retry, so update() cannot start a second load on top
                // of this one; the failure count is kept until a load succeeds.
                retryCountdown = 0;
                // If a load is already running the call does nothing more, so onAdHidden and
                // onAdDisplayFailed can call load without checking first.
                if (!_isLoading) {
                    _isLoading = true;
                    // Clearing ready here makes show report not ready from the moment a new load
                    // starts until onAdLoaded fires.
                    _isReady = false;

                    //首次加载时先请求亚马逊aps竞价
                    if (isFirstLoad) {
                        isFirstLoad = false;
                        DTBAdRequest adLoader = new DTBAdRequest();
                        adLoader.setSizes(new DTBAdSize.DTBVideo(320, 480, APS_SlotId));
                        // Both callbacks go on to ad.loadAd, so the MAX load runs whether or not
                        // the bid succeeds. The APS response or error is attached first as a local
                        // extra parameter so MAX can see it.
                        adLoader.loadAd(new DTBAdCallback() {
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
                    } else {
                        ad.loadAd();
                    }
                }
            }
        });
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        this._isLoading = false;
        this._isReady = true;
        Log.i(TAG, "reward video onLoaded:placementID=" + this.placementID);
        this.cancelRetryCountdown();
        this.onCallback(OnRewardVideoLoaded);
    }

    @Override
    public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        Log.i(TAG, "reward video reward:placementID=" + this.placementID);
        this.onCallback(OnRewardVideoReward);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        this._isLoading = false;
        this._isReady = false;
        int code = maxError.getCode();
        String errMsg = maxError.getMessage();
        Log.i(TAG, "reward video failed to load:placementID=" + this.placementID + ",code=" + code + ",message=" + errMsg);
        this.onCallback(OnRewardVideoLoadFail, FAILED_TO_LOAD, code, errMsg);
        // Only a successful load resets retryCnt, so the delay after failures in a row is 30, 60,
        // 90 and so on.
        retryCnt += 1;
        // update calls load once this reaches zero; a load started earlier by any other path sets
        // it back to 0.
        retryCountdown = 30 * retryCnt;
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        String adUnitIdentifier = ad.getAdUnitId();
        double revenue = ad.getRevenue();
        String networkName = ad.getNetworkName();
        // The country code comes from the AppLovin SDK configuration, not from the ad itself.
        String countryCode = AppLovinSdk.getInstance(activity).getConfiguration().getCountryCode();
        AppsFlyerService.reportAdRevenue_Max("RewardVideo", adUnitIdentifier, revenue, networkName, countryCode);
    }


    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        Log.i(TAG, "reward video showed:placementID=" + this.placementID);
        this.onCallback(OnRewardVideoShow);
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        Log.i(TAG, "reward video dismissed:placementID=" + this.placementID);
        this.onCallback(OnRewardVideoClose);
        // Starts preparing the next ad straight away, so it can be ready for the next show call.
        this.load(null);
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        int code = maxError.getCode();
        String errMsg = maxError.getMessage();
        Log.i(TAG, "reward video failed to show:placementID=" + this.placementID);
        this.onCallback(OnRewardVideoPlayFailed, FAILED_TO_SHOW, code, errMsg);
        // The ad that failed to show is spent: load the next one, which also clears _isReady.
        this.load(null);
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        Log.i(TAG, "reward video clicked:placementID=" + this.placementID);
        this.onCallback(OnRewardVideoClick);
    }

    @Override
    public void update(float delta) {
        if (this.retryCountdown > 0) {
            this.retryCountdown -= delta;
            if (this.retryCountdown <= 0) {
                this.retryCountdown = 0;
                this.load(null);
            }
        }
    }

    public boolean isReady() {
        // Both checks are needed, because _isReady alone could be read before the ad object
        // exists.
        return this.ad != null && this._isReady;
    }

    public void show() {
        AdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (RewardVideo.this.isReady()) {
                    RewardVideo.this.ad.showAd();
                } else {
                    // Reports the show failure through the same event as a display failure, with
                    // code -1, so callers handle both cases in one place.
                    RewardVideo.this.onCallback(OnRewardVideoPlayFailed, WAS_NOT_READY_YET, -1, "NoReady");
                }
            }
        });
    }

}
