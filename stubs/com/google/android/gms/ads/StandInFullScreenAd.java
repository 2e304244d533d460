// Stand-in helper (not part of Google Mobile Ads' API): the load and show logic shared by the stand-in full-screen ads.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Base of the stand-in InterstitialAd, RewardedAd and RewardedInterstitialAd. Log tag is the ad
 * class's simple name. Everything is answered on the main looper (posted):
 * <ul>
 * <li>Load: logged as {@code load: adUnitId=<id>, request=AdRequest{networkExtras={...}}}. A null
 * or empty ad unit id fails with code 1, "Invalid request: the ad unit id is empty."; otherwise the
 * ad gets its {@link ResponseInfo} and is handed to onAdLoaded.</li>
 * <li>Show: logged as {@code show: adUnitId=<id>}. It brings onAdShowedFullScreenContent,
 * onAdImpression, one paid event (the subclass's fixed value in micros USD, precision PRECISE),
 * onUserEarnedReward (rewarded kinds only) and
 * onAdDismissedFullScreenContent, in that order.</li>
 * <li>A show fails (onAdFailedToShowFullScreenContent, domain "com.google.android.gms.ads") with
 * code {@link #ERROR_CODE_AD_REUSED} (1) "The ad has already been shown." if this ad was shown
 * before, or code {@link #ERROR_CODE_APP_NOT_FOREGROUND} (3) "The activity is null, finishing or
 * destroyed." otherwise; a failed show is logged as {@code show failed: adUnitId=<id>, <error>}
 * and does not use the ad up.</li>
 * </ul>
 */
public abstract class StandInFullScreenAd {
    static final int ERROR_CODE_AD_REUSED = 1;
    static final int ERROR_CODE_APP_NOT_FOREGROUND = 3;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String tag = getClass().getSimpleName();
    private final String adUnitId;
    private final long paidValueMicros;
    private ResponseInfo responseInfo;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    /** @param paidValueMicros the fixed value, in micros USD, of this kind's paid event */
    protected StandInFullScreenAd(String adUnitId, long paidValueMicros) {
        this.adUnitId = adUnitId;
        this.paidValueMicros = paidValueMicros;
    }

    /** Logs the request and answers {@code callback} on the main looper with {@code ad} or an error. */
    protected static <A extends StandInFullScreenAd> void startLoad(
            @NonNull A ad, @NonNull AdRequest request, @NonNull AdLoadCallback<A> callback) {
        StandInFullScreenAd base = ad; // private fields are not reachable through the type variable
        String unitId = base.adUnitId;
        Log.i(base.tag, "load: adUnitId=" + unitId + ", request=" + request);
        base.mainHandler.post(() -> {
            if (unitId == null || unitId.isEmpty()) {
                callback.onAdFailedToLoad(LoadAdError.emptyAdUnitId());
            } else {
                base.responseInfo = ResponseInfo.forStandIn(ad.getClass());
                callback.onAdLoaded(ad);
            }
        });
    }

    @NonNull
    public String getAdUnitId() {
        return adUnitId;
    }

    /** Set once the load has succeeded, i.e. before the ad reaches onAdLoaded. */
    @NonNull
    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setFullScreenContentCallback(@Nullable FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void setOnPaidEventListener(@Nullable OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    /** Shows the ad; {@code rewardListener} is null for kinds without a reward. */
    protected final void showAd(@Nullable Activity activity, @Nullable OnUserEarnedRewardListener rewardListener) {
        Log.i(tag, "show: adUnitId=" + adUnitId);
        final AdError error;
        if (shown) {
            error = new AdError(ERROR_CODE_AD_REUSED, "The ad has already been shown.", AdError.DOMAIN);
        } else if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            error = new AdError(ERROR_CODE_APP_NOT_FOREGROUND,
                    "The activity is null, finishing or destroyed.", AdError.DOMAIN);
        } else {
            error = null;
            shown = true;
        }
        if (error != null) {
            Log.i(tag, "show failed: adUnitId=" + adUnitId + ", " + error);
        }
        mainHandler.post(() -> {
            FullScreenContentCallback callback = fullScreenContentCallback;
            if (error != null) {
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(error);
                }
                return;
            }
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            if (onPaidEventListener != null) {
                onPaidEventListener.onPaidEvent(
                        new AdValue(AdValue.PrecisionType.PRECISE, "USD", paidValueMicros));
            }
            if (rewardListener != null) {
                rewardListener.onUserEarnedReward(new RewardItem());
            }
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
