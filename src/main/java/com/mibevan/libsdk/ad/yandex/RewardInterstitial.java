/*
 * Loads and shows one Yandex rewarded ad for a placement, holding at most one loaded ad in the ad
 * field. load() starts a loader only when no ad is held. The load listener then either stores the
 * ad with its event listener attached or sets a growing retry delay that update(dt) counts down.
 * show() plays the ad when isReady, and otherwise reports a play failure. Showing drops the ad,
 * and the next load starts when the ad is dismissed or fails to show; a reward event is forwarded
 * as its own callback.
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
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoader;

public class RewardInterstitial extends BaseAd {
    private static final String TAG = "RewardInterstitial";
    private static final String OnRewardInterstitialClick = "onRewardInterstitialClick";
    private static final String OnRewardInterstitialClose = "onRewardInterstitialClose";
    private static final String OnRewardInterstitialLoadFail = "onRewardInterstitialLoadFail";
    private static final String OnRewardInterstitialLoaded = "onRewardInterstitialLoaded";
    private static final String OnRewardInterstitialPlayFailed = "onRewardInterstitialPlayFailed";
    private static final String OnRewardInterstitialReward = "onRewardInterstitialReward";
    private static final String OnRewardInterstitialShow = "onRewardInterstitialShow";
    private RewardedAd ad;
    private boolean isLoading = false;
    /**
     * isAdReady is not cleared on show, so isReady relies on ad being null after the ad is shown.
     */
    private boolean isAdReady = false;

    private int retryCnt = 0;
    /**
     * Zero means no retry is pending; a positive value is reduced by each dt passed to update.
     */
    private float retryCountdown = 0;

    public RewardInterstitial(String placementID) {
        activity = AdUtil.getActivity();
        this.placementID = placementID;
    }

    private void cancelRetryCountdown() {
        retryCnt = 0;
        retryCountdown = 0;
    }

    private void onAdClicked() {
        Log.i(TAG, "Yandex_reward interstitial clicked:placementID=" + placementID);
        onCallback(OnRewardInterstitialClick);
    }

    /**
     * The reload is started here rather than in onAdShown, so the next rewarded ad is fetched only
     * after the user closes this one.
     */
    private void onAdDismissed() {
        Log.i(TAG, "Yandex_reward interstitial dismissed:placementID=" + placementID);
        onCallback(OnRewardInterstitialClose);
        load(null);
    }

    /**
     * Clears ad so a retry can fetch again. The delay is count × 30, the count being the failures
     * since the last successful load.
     */
    private void onAdFailedToLoad(int code, String message) {
        Log.i(TAG, "Yandex_reward interstitial failed to load:placementID=" + placementID + ",code=" + code + ",message=" + message);
        ad = null;
        isLoading = false;
        isAdReady = false;
        onCallback(OnRewardInterstitialLoadFail, FAILED_TO_LOAD, code, message);
        retryCountdown = ++retryCnt * 30;
    }

    private void onAdFailedToShow(int code, String message) {
        Log.i(TAG, "Yandex_reward interstitial failed to show:placementID=" + placementID);
        // The ad that failed to show is spent: drop it and fetch the next one.
        ad = null;
        onCallback(OnRewardInterstitialPlayFailed, FAILED_TO_SHOW, code, message);
        load(null);
    }

    private void onAdLoaded(@NonNull RewardedAd rewardedAd) {
        Log.i(TAG, "Yandex_reward interstitial loaded:placementID=" + placementID);
        // A fresh event listener is attached to each loaded ad, since every load yields a new
        // RewardedAd.
        ad = rewardedAd;
        isLoading = false;
        isAdReady = true;
        cancelRetryCountdown();
        ad.setAdEventListener(new RewardedAdEventListener() {
            @Override
            public void onAdClicked() {
                RewardInterstitial.this.onAdClicked();
            }

            @Override
            public void onAdDismissed() {
                RewardInterstitial.this.onAdDismissed();
            }

            @Override
            public void onAdFailedToShow(AdError adError) {
                RewardInterstitial.this.onAdFailedToShow(adError.hashCode(), adError.getDescription());
            }

            @Override
            public void onAdImpression(ImpressionData impressionData) {
                if (impressionData == null) {
                    return;
                }
                AppsFlyerService.reportAdRevenue_Yandex(impressionData.getRawData());
            }

            @Override
            public void onAdShown() {
                RewardInterstitial.this.onAdShown();
            }

            // The reward callback is sent without the Reward's details.
            @Override
            public void onRewarded(Reward reward) {
                RewardInterstitial.this.onCallback(OnRewardInterstitialReward);
            }
        });
        onCallback(OnRewardInterstitialLoaded);
    }

    /**
     * Clearing ad makes isReady false during playback, so a second show reports a play failure.
     */
    private void onAdShown() {
        Log.i(TAG, "Yandex_reward interstitial showed:placementID=" + placementID);
        ad = null;
        onCallback(OnRewardInterstitialShow);
    }

    public boolean isReady() {
        return ad != null && isAdReady;
    }

    public void load(String extraInfo) {
        Log.i(TAG, "Yandex_reward interstitial load:placementID=" + placementID);
        AdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No request starts while an ad is held, and a call made while an ad is playing is
                // skipped because onAdShown has already cleared ad.
                if (ad == null) {
                    // Clearing the countdown lets a manual or event-driven load replace a
                    // scheduled retry, while retryCnt stays until a load succeeds.
                    retryCountdown = 0;
                    isLoading = true;
                    isAdReady = false;
                    RewardedAdLoader rewardedAdLoader = new RewardedAdLoader(activity);
                    rewardedAdLoader.setAdLoadListener(new RewardedAdLoadListener() {
                        @Override
                        public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                            RewardInterstitial.this.onAdFailedToLoad(adRequestError.getCode(), adRequestError.getDescription());
                        }

                        @Override
                        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                            RewardInterstitial.this.onAdLoaded(rewardedAd);
                        }
                    });
                    AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(placementID).build();
                    rewardedAdLoader.loadAd(adRequestConfiguration);
                }
            }
        });
    }

    public void show() {
        AdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isReady()) {
                    // Uses the play-failed callback with -1 and "NoReady" when nothing is loaded,
                    // and does not start a load.
                    onCallback(OnRewardInterstitialPlayFailed, WAS_NOT_READY_YET, -1, "NoReady");
                    return;
                }
                ad.show(activity);
            }
        });
    }

    @Override
    public void update(float dt) {
        // After one failure the countdown is 30; update keeps subtracting dt, and when it reaches
        // 0 or below it is zeroed and load runs once.
        if (retryCountdown > 0) {
            retryCountdown -= dt;
            if (retryCountdown <= 0) {
                retryCountdown = 0;
                load(null);
            }
        }
    }
}
