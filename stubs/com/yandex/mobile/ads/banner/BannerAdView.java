// Stand-in for Yandex Mobile Ads' BannerAdView (the real SDK is not available here): a banner view that loads and reports clicks.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.StandInAd;

/**
 * Answers on the main looper (posted), under the log tag "BannerAdView":
 * <ul>
 * <li>loadAd is logged as {@code loadAd: adUnitId=<id>}. It brings onAdLoaded then onImpression
 * (adType "banner", fixed revenue, see {@link ImpressionData}); with a null or empty ad unit id it
 * brings onAdFailedToLoad (code 1, "Invalid request: the ad unit id is empty.") instead.</li>
 * <li>performClick(), once an ad has loaded, is logged as {@code click: adUnitId=<id>} and brings
 * onAdClicked, onLeftApplication and onReturnedToApplication; before that it brings nothing.</li>
 * </ul>
 */
public class BannerAdView extends FrameLayout {
    private static final String TAG = "BannerAdView";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private BannerAdEventListener listener;
    private boolean loaded;

    public BannerAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(@Nullable String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** The size takes no part in the stand-in's answers; the caller sizes the view's layout. */
    public void setAdSize(@NonNull BannerAdSize adSize) {
    }

    public void setBannerAdEventListener(@Nullable BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(@NonNull AdRequest request) {
        StandInAd.load(TAG, adUnitId,
                unitId -> {
                    loaded = true;
                    BannerAdEventListener l = listener;
                    if (l != null) {
                        l.onAdLoaded();
                        l.onImpression(new ImpressionData(unitId, "banner"));
                    }
                },
                error -> {
                    loaded = false;
                    if (listener != null) {
                        listener.onAdFailedToLoad(error);
                    }
                });
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (loaded) {
            Log.i(TAG, "click: adUnitId=" + adUnitId);
            mainHandler.post(() -> {
                BannerAdEventListener l = listener;
                if (l != null) {
                    l.onAdClicked();
                    l.onLeftApplication();
                    l.onReturnedToApplication();
                }
            });
            return true;
        }
        return handled;
    }
}
