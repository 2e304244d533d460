/*
 * Manages one AdMob rewarded interstitial placement: load() asks for an ad, the load callbacks
 * store it and mark it ready, show() plays it and reports the reward, and closing it asks for the
 * next one. Each step is sent as a named event through onCallback from BaseAd. The ad field and
 * isAdReady are the shared state: a successful load sets them, a failed load clears them, and the
 * ad field is cleared again when the ad appears on screen. A failed load starts a countdown that
 * update(float) runs down before loading again, and each further failure makes the wait longer.
 */
package com.mibevan.libsdk.ad.admob;

import android.util.Log;

import androidx.annotation.NonNull;

import com.mibevan.libsdk.ad.AdUtil;
import com.mibevan.libsdk.ad.BaseAd;
import com.mibevan.libsdk.service.AppsFlyerService;
import com.mibevan.libsdk.service.FireBaseService;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

public class RewardInterstitial extends BaseAd {


    /**
     * Event names passed to onCallback, one for each step in the ad's life.
     */
    private static final String OnRewardInterstitialClick = "onRewardInterstitialClick";
    private static final String OnRewardInterstitialClose = "onRewardInterstitialClose";
    private static final String OnRewardInterstitialLoadFail = "onRewardInterstitialLoadFail";
    private static final String OnRewardInterstitialLoaded = "onRewardInterstitialLoaded";
    private static final String OnRewardInterstitialPlayFailed = "onRewardInterstitialPlayFailed";
    private static final String OnRewardInterstitialReward = "onRewardInterstitialReward";
    private static final String OnRewardInterstitialShow = "onRewardInterstitialShow";

    private static final String TAG = RewardInterstitial.class.getSimpleName();
    private RewardedInterstitialAd ad;

    private boolean isLoading = false;
    /**
     * Set only by a successful load and cleared by a new request or a failure; isReady() also
     * needs the ad field to be non-null.
     */
    private boolean isAdReady = false;

    /**
     * Failed loads since the last success; it sets the length of the retry wait and is reset only
     * by cancelRetryCountdown, not by a new request.
     */
    private int retryCnt = 0;
    /**
     * Time left before update(float) loads again, in whatever unit its delta uses; 0 means no
     * retry is pending.
     */
    private float retryCountdown = 0f;

    public RewardInterstitial(String placementID) {
        // The activity is taken once, at construction, and used for both loading and showing.
        this.activity = AdUtil.getActivity();
        this.placementID = placementID;
    }

    /**
     * Called when a load succeeds, so the failure count starts again and a pending countdown
     * cannot fire a second load on top of the new ad.
     */
    private void cancelRetryCountdown() {
        this.retryCnt = 0;
        this.retryCountdown = 0f;
    }

    private void onAdClicked() {
        Log.i(TAG, "reward interstitial clicked:placementID=" + placementID);
        onCallback(OnRewardInterstitialClick);

    }

    private void onAdDismissedFullScreenContent() {
        Log.i(TAG, "reward interstitial dismissed:placementID=" + placementID);
        onCallback(OnRewardInterstitialClose);
        // The ad field was cleared when the ad appeared, so this call passes the null check in
        // load and starts fetching the next ad at once.
        load(null);
    }

    private void onAdFailedToLoad(int code, String error) {
        Log.i(TAG, "reward interstitial failed to load:placementID=" + placementID + ",code=" + code + ",message=" + error);
        this.ad = null;
        this.isLoading = false;
        this.isAdReady = false;
        onCallback(OnRewardInterstitialLoadFail, FAILED_TO_LOAD, code, error);
        // schedule a retry, 30 per recorded failure
        retryCountdown = ++retryCnt * 30;
    }

    private void onAdFailedToShowFullScreenContent(int code, String error) {
        Log.i(TAG, "reward interstitial failed to show:placementID=" + placementID);
        onCallback(OnRewardInterstitialPlayFailed, FAILED_TO_SHOW, code, error);
    }

    private void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
        Log.i(TAG, "reward interstitial loaded:placementID=" + placementID);
        this.ad = ad;
        this.isLoading = false;
        this.isAdReady = true;
        cancelRetryCountdown();
        // The listeners are attached before the loaded event is sent, so a show started from that
        // event already reports click, show, failure and close.
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                RewardInterstitial.this.onAdClicked();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                RewardInterstitial.this.onAdDismissedFullScreenContent();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                RewardInterstitial.this.onAdFailedToShowFullScreenContent(adError.getCode(), adError.getMessage());
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                RewardInterstitial.this.onAdShowedFullScreenContent();
            }
        });
        // Inside this listener, ad is the onAdLoaded parameter and not the field, so revenue is
        // still reported after onAdShowedFullScreenContent has cleared the field.
        this.ad.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                AppsFlyerService.reportAdRevenue_Admob("RewardInterstitial",ad.getAdUnitId(),ad.getResponseInfo(), adValue);
                FireBaseService.reportToTaichi_Admob("RewardInterstitial", ad.getAdUnitId(), ad.getResponseInfo(), adValue);
            }
        });
        onCallback(OnRewardInterstitialLoaded);
    }

    private void onAdShowedFullScreenContent() {
        Log.i(TAG, "reward interstitial showed:placementID=" + placementID);
        // Clearing the field makes isReady() false while the ad is on screen, so a second show()
        // reports not-ready instead of showing it again, and it lets the load after dismissal go
        // ahead.
        ad = null;
        onCallback(OnRewardInterstitialShow);
    }

    public void load(String extraInfo) {
        Log.i(TAG, "load:placementID=" + this.placementID);

        AdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A held ad is never replaced; the field stays null until a request succeeds, so
                // each call made while a request is still running starts another request.
                if (ad == null) {
                    // Clearing the countdown stops update(float) from firing a second load for a
                    // retry that this call already covers.
                    retryCountdown = 0f;
                    isLoading = true;
                    isAdReady = false;
                    AdRequest adRequest = new AdRequest.Builder().build();
                    RewardedInterstitialAd.load(activity, RewardInterstitial.this.placementID, adRequest,
                            new RewardedInterstitialAdLoadCallback() {
                                @Override
                                public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
                                    RewardInterstitial.this.onAdLoaded(ad);
                                }
                                @Override
                                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                    RewardInterstitial.this.onAdFailedToLoad(loadAdError.getCode(), loadAdError.getMessage());
                                }
                            });
                }
            }
        });
    }

    @Override
    public void update(float delta) {
        // Only a positive countdown is decremented, so update(float) does nothing while no retry
        // is pending.
        if (retryCountdown > 0f) {
            retryCountdown -= delta;
            if (retryCountdown <= 0f) {
                // Example: a countdown of 30 with a delta of 0.5 reaches 0 after 60 calls, is
                // pinned at 0, and load runs once.
                retryCountdown = 0f;
                load(null);
            }
        }
    }

    public boolean isReady() {
        // Both checks are needed because isAdReady stays true after onAdShowedFullScreenContent
        // clears the field.
        return (ad != null && isAdReady);
    }

    public void show() {
        AdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isReady()) {
                    // Not being ready is reported as a play failure with code -1, so callers
                    // handle a single event type for both cases.
                    onCallback(OnRewardInterstitialPlayFailed, WAS_NOT_READY_YET, -1, "NoReady");
                    return;
                }
                ad.show(activity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        // The reward event comes only from the SDK's earned-reward listener and is
                        // separate from the close event.
                        onCallback(OnRewardInterstitialReward);
                    }
                });
            }
        });
    }
}
