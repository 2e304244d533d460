// Stand-in for Google Mobile Ads' AdView (the real SDK is not available here): a banner view that answers loads itself.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A banner view. Everything is answered on the main looper (posted):
 * <ul>
 * <li>loadAd() is logged under the tag "AdView" as
 * {@code loadAd: adUnitId=<id>, adSize=<w>x<h>, request=AdRequest{networkExtras={...}}}.</li>
 * <li>A null or empty ad unit id fails: onAdFailedToLoad with code 1, "Invalid request: the ad
 * unit id is empty.", domain "com.google.android.gms.ads".</li>
 * <li>Otherwise the load succeeds: getResponseInfo() becomes non-null (see
 * {@link ResponseInfo}), then onAdLoaded, onAdImpression and one paid event with the fixed value
 * {@link #PAID_VALUE_MICROS} micros USD, precision PRECISE.</li>
 * <li>performClick() on a view whose ad has loaded brings onAdClicked, onAdOpened, onAdClosed (and
 * is logged as {@code click: adUnitId=<id>}); before a successful load a click brings nothing.</li>
 * </ul>
 */
public class AdView extends FrameLayout {
    private static final String TAG = "AdView";
    /** Fixed revenue of every banner paid event: 1000 micros USD ($0.001). */
    static final long PAID_VALUE_MICROS = 1_000L;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private ResponseInfo responseInfo;

    public AdView(@NonNull Context context) {
        super(context);
    }

    public void setAdUnitId(@NonNull String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Nullable
    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(@NonNull AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(@NonNull AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(@Nullable OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    /** Null until a load has succeeded. */
    @Nullable
    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void loadAd(@NonNull AdRequest adRequest) {
        final String unitId = adUnitId;
        Log.i(TAG, "loadAd: adUnitId=" + unitId + ", adSize=" + adSize + ", request=" + adRequest);
        mainHandler.post(() -> {
            if (unitId == null || unitId.isEmpty()) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(LoadAdError.emptyAdUnitId());
                }
                return;
            }
            responseInfo = ResponseInfo.forStandIn(AdView.class);
            if (adListener != null) {
                adListener.onAdLoaded();
                adListener.onAdImpression();
            }
            if (onPaidEventListener != null) {
                onPaidEventListener.onPaidEvent(
                        new AdValue(AdValue.PrecisionType.PRECISE, "USD", PAID_VALUE_MICROS));
            }
        });
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (responseInfo != null) {
            Log.i(TAG, "click: adUnitId=" + adUnitId);
            mainHandler.post(() -> {
                if (adListener != null) {
                    adListener.onAdClicked();
                    adListener.onAdOpened();
                    adListener.onAdClosed();
                }
            });
        }
        return true;
    }
}
