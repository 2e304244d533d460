/*
 * Manages one AdMob rewarded video placement. It loads an ad, keeps it until it is shown, reports
 * each step as a named event through onCallback from BaseAd, and fetches a new ad after the
 * current one is closed. The ad field and isAdReady together decide readiness. A failed load sets
 * a countdown that update(float) runs down before trying again, with a longer wait after each
 * failure in a row.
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
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class RewardVideo extends BaseAd {
    /**
     * Event names sent through onCallback for each step of the video's life.
     */
    private static final String OnRewardVideoClick = "onRewardVideoClick";
    private static final String OnRewardVideoClose = "onRewardVideoClose";
    private static final String OnRewardVideoLoadFail = "onRewardVideoLoadFail";
    private static final String OnRewardVideoLoaded = "onRewardVideoLoaded";
    private static final String OnRewardVideoPlayFailed = "onRewardVideoPlayFailed";
    private static final String OnRewardVideoReward = "onRewardVideoReward";
    private static final String OnRewardVideoShow = "onRewardVideoShow";

    private static final String TAG = RewardVideo.class.getSimpleName();
    private RewardedAd ad;

    private boolean isLoading = false;
    /**
     * True only between a successful load and the next request or failure; isReady() also checks
     * that the ad field is non-null.
     */
    private boolean isAdReady = false;

    /**
     * Count of failures in a row; only a successful load sets it back to 0.
     */
    private int retryCnt = 0;
    /**
     * Time left until update(float) reloads, in the unit of its delta; 0 means no retry is
     * scheduled.
     */
    private float retryCountdown = 0f;

    public RewardVideo(String placementID) {
        this.activity = AdUtil.getActivity();
        this.placementID = placementID;
    }

    /**
     * Runs when a load succeeds: the failure count starts again and no pending retry reloads over
     * the new ad.
     */
    private void cancelRetryCountdown() {
        this.retryCnt = 0;
        this.retryCountdown = 0f;
    }

    private void onAdClicked() {
        Log.i(TAG, "reward video clicked:placementID=" + placementID);
        onCallback(OnRewardVideoClick);
    }

    private void onAdDismissedFullScreenContent() {
        Log.i(TAG, "reward video dismissed:placementID=" + placementID);
        onCallback(OnRewardVideoClose);
        // The field is already null because the ad has been shown, so this reload is not skipped.
        load(null);
    }

    private void onAdFailedToLoad(int code, String error) {
        Log.i(TAG, "reward video failed to load:placementID=" + placementID + ",code=" + code + ",message=" + error);
        this.ad = null;
        this.isLoading = false;
        this.isAdReady = false;
        onCallback(OnRewardVideoLoadFail, FAILED_TO_LOAD, code, error);
        // schedule a retry, 30 per recorded failure
        retryCountdown = ++retryCnt * 30;
    }

    private void onAdFailedToShowFullScreenContent(int code, String error) {
        Log.i(TAG, "reward video failed to show:placementID=" + placementID);
        onCallback(OnRewardVideoPlayFailed, FAILED_TO_SHOW, code, error);
    }

    private void onAdLoaded(@NonNull RewardedAd ad) {
        Log.i(TAG, "reward video loaded:placementID=" + placementID);
        this.ad = ad;
        this.isLoading = false;
        this.isAdReady = true;
        cancelRetryCountdown();
        // The listeners are attached before the loaded event goes out, so any show started from it
        // is fully reported.
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                RewardVideo.this.onAdClicked();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                RewardVideo.this.onAdDismissedFullScreenContent();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                RewardVideo.this.onAdFailedToShowFullScreenContent(adError.getCode(), adError.getMessage());
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                RewardVideo.this.onAdShowedFullScreenContent();
            }
        });
        // The ad used below is the captured onAdLoaded parameter, which stays valid for revenue
        // reports after the field is cleared on show.
        this.ad.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                AppsFlyerService.reportAdRevenue_Admob("RewardVideo",ad.getAdUnitId(),ad.getResponseInfo(),adValue);
                FireBaseService.reportToTaichi_Admob("RewardVideo", ad.getAdUnitId(), ad.getResponseInfo(), adValue);
            }
        });
        onCallback(OnRewardVideoLoaded);
    }


    private void onAdShowedFullScreenContent() {
        Log.i(TAG, "reward video showed:placementID=" + placementID);
        // With the field cleared, isReady() is false during and after playback, and the reload in
        // onAdDismissedFullScreenContent passes its null check.
        ad = null;
        onCallback(OnRewardVideoShow);
    }

    public void load(String extraInfo) {
        Log.i(TAG, "load:placementID=" + this.placementID);

        AdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing is requested while an ad is held; until a request succeeds the field is
                // null, so overlapping calls each send a request.
                if (ad == null) {
                    // Resetting the countdown keeps a pending retry from loading a second time on
                    // top of this request.
                    retryCountdown = 0f;
                    isLoading = true;
                    isAdReady = false;
                    AdRequest adRequest = new AdRequest.Builder().build();
                    RewardedAd.load(activity, RewardVideo.this.placementID, adRequest,
                            new RewardedAdLoadCallback() {
                                @Override
                                public void onAdLoaded(@NonNull RewardedAd ad) {
                                    RewardVideo.this.onAdLoaded(ad);
                                }

                                @Override
                                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                    RewardVideo.this.onAdFailedToLoad(loadAdError.getCode(), loadAdError.getMessage());
                                }
                            });
                }
            }
        });
    }

    @Override
    public void update(float delta) {
        // At 0 or below nothing is counted, so no retry happens without a prior failure.
        if (retryCountdown > 0f) {
            retryCountdown -= delta;
            if (retryCountdown <= 0f) {
                // The countdown is pinned at 0 so the next update(float) does not start another
                // load.
                retryCountdown = 0f;
                load(null);
            }
        }
    }

    public boolean isReady() {
        // isAdReady alone is not enough, since it stays true once the field has been cleared after
        // a show.
        return (ad != null && isAdReady);
    }

    public void show() {
        AdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isReady()) {
                    // A show without a ready ad is reported as a play failure with code -1 rather
                    // than being ignored.
                    onCallback(OnRewardVideoPlayFailed, WAS_NOT_READY_YET, -1, "NoReady");
                    return;
                }
                ad.show(activity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        // Sent only when the SDK grants the reward, apart from the close event.
                        onCallback(OnRewardVideoReward);
                    }
                });
            }
        });
    }

}
