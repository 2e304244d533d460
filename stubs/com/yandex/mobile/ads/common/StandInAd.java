// Stand-in helper (not part of Yandex Mobile Ads' API): the load answer and full-screen show logic shared by the stand-in ads.
package com.yandex.mobile.ads.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.function.Consumer;

/**
 * Base of the stand-in InterstitialAd and RewardedAd ({@code L} is the ad's event listener type);
 * its static {@link #load} is also used by the banner view and the full-screen loaders. Log tags
 * are the calling class's simple name. Everything is answered on the main looper (posted):
 * <ul>
 * <li>Load: logged as {@code loadAd: adUnitId=<id>}. A null or empty ad unit id fails with
 * {@link AdRequestError} code {@value #ERROR_CODE_EMPTY_AD_UNIT_ID}, "{@value
 * #ERROR_EMPTY_AD_UNIT_ID}"; otherwise the load succeeds.</li>
 * <li>Show: logged as {@code show: adUnitId=<id>}. It brings onAdShown, onAdImpression (with the
 * fixed {@link ImpressionData}), the subclass's extra events (the reward, for rewarded ads) and
 * onAdDismissed, in that order, in one posted runnable.</li>
 * <li>A show fails (onAdFailedToShow) with "{@value #ERROR_ALREADY_SHOWN}" if this ad was shown
 * before, or "{@value #ERROR_ACTIVITY_GONE}" otherwise; a failed show is logged as
 * {@code show failed: adUnitId=<id>, <error>} and does not use the ad up.</li>
 * </ul>
 */
public abstract class StandInAd<L> {
    static final int ERROR_CODE_EMPTY_AD_UNIT_ID = 1;
    static final String ERROR_EMPTY_AD_UNIT_ID = "Invalid request: the ad unit id is empty.";
    static final String ERROR_ALREADY_SHOWN = "The ad has already been shown.";
    static final String ERROR_ACTIVITY_GONE = "The activity is null, finishing or destroyed.";

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final String tag = getClass().getSimpleName();
    private final String adUnitId;
    private final String adType;
    private L listener;
    private boolean shown;

    /** @param adType the impression JSON's "adType": "interstitial" or "rewarded" */
    protected StandInAd(@NonNull String adUnitId, @NonNull String adType) {
        this.adUnitId = adUnitId;
        this.adType = adType;
    }

    /**
     * Logs a load request under {@code tag} and answers it on the main looper: {@code onFailed}
     * for a null or empty ad unit id, else {@code onLoaded} with the ad unit id.
     */
    public static void load(@NonNull String tag, @Nullable String adUnitId,
            @NonNull Consumer<String> onLoaded, @NonNull Consumer<AdRequestError> onFailed) {
        Log.i(tag, "loadAd: adUnitId=" + adUnitId);
        MAIN_HANDLER.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                onFailed.accept(new AdRequestError(ERROR_CODE_EMPTY_AD_UNIT_ID, ERROR_EMPTY_AD_UNIT_ID));
            } else {
                onLoaded.accept(adUnitId);
            }
        });
    }

    public void setAdEventListener(@Nullable L listener) {
        this.listener = listener;
    }

    public void show(@Nullable Activity activity) {
        Log.i(tag, "show: adUnitId=" + adUnitId);
        final AdError error;
        if (shown) {
            error = new AdError(ERROR_ALREADY_SHOWN);
        } else if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            error = new AdError(ERROR_ACTIVITY_GONE);
        } else {
            error = null;
            shown = true;
        }
        if (error != null) {
            Log.i(tag, "show failed: adUnitId=" + adUnitId + ", " + error);
        }
        MAIN_HANDLER.post(() -> {
            L l = listener;
            if (l == null) {
                return;
            }
            if (error != null) {
                deliverShowFailure(l, error);
            } else {
                deliverShow(l, new ImpressionData(adUnitId, adType));
            }
        });
    }

    /** Calls onAdShown, onAdImpression(impression), any extra events and onAdDismissed, in order. */
    protected abstract void deliverShow(@NonNull L listener, @NonNull ImpressionData impression);

    /** Calls onAdFailedToShow(error). */
    protected abstract void deliverShowFailure(@NonNull L listener, @NonNull AdError error);
}
