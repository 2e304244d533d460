/*
 * Wraps one Yandex sticky banner view for a placement and forwards its events as named callbacks
 * through the base class. load() builds the view the first time, attaches it to the activity's
 * content view and requests an ad. The listener then either marks the banner ready or sets a retry
 * delay. update(dt) counts that delay down and calls load() again, so retries happen only while
 * something keeps calling update. hide, reshow, remove and showWithPosition act on that same view
 * and do nothing until load has created it.
 */
package com.mibevan.libsdk.ad.yandex;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.mibevan.libsdk.ad.AdUtil;
import com.mibevan.libsdk.ad.BaseAd;
import com.mibevan.libsdk.service.AppsFlyerService;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

public class Banner extends BaseAd {
    private static final String TAG = "Banner";
    private static final String OnBannerClick = "onBannerClick";
    private static final String OnBannerClose = "onBannerClose";
    private static final String OnBannerLoadFail = "onBannerLoadFail";
    private static final String OnBannerLoaded = "onBannerLoaded";
    private static final String OnBannerShow = "onBannerShow";
    private BannerAdView ad;
    /**
     * Set while a request is outstanding, so a second load() does not call loadAd again on the
     * same view.
     */
    private boolean isLoading = false;
    private boolean isAdReady = false;

    /**
     * adWidth is in density-independent units, which is what stickySize takes; adHeight is derived
     * from it in the same units.
     */
    private int screenWidth = 0;
    private int adWidth = 0;
    private int adHeight = 0;

    /**
     * retryCnt counts failures since the last successful load; retryCountdown at 0 means no retry
     * is pending, and above 0 it is reduced by each dt passed to update.
     */
    private int retryCnt = 0;
    private float retryCountdown = 0;

    public Banner(String placementID) {
        activity = AdUtil.getActivity();
        this.placementID = placementID;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        // Converts the pixel width to density-independent units, for example 1080 px at density
        // 2.75 gives 392.7, rounded to 393.
        adWidth = Math.round(screenWidth / displayMetrics.density);
        // Keeps a 320 by 50 ratio with integer division, for example 393 * 50 / 320 = 19650 / 320
        // = 61.
        adHeight = adWidth * 50 / 320;
    }

    /**
     * Clears both the backoff count and any pending retry, once a load succeeds.
     */
    private void cancelRetryCountdown() {
        retryCnt = 0;
        retryCountdown = 0;
    }

    private void onAdClicked() {
        Log.i(TAG, "Yandex_banner click:placementID=" + placementID);
        onCallback(OnBannerClick);
    }

    private void onAdClosed() {
        Log.i(TAG, "Yandex_banner closed:placementID=" + placementID);
        onCallback(OnBannerClose);
    }

    /**
     * Marks the banner not ready and schedules a retry of count × 30, the count being the failures
     * since the last successful load: 30, 60, 90 and so on.
     */
    private void onAdFailedToLoad(int code, String message) {
        Log.i(TAG, "Yandex_banner failed to load:placementID=" + placementID + ",code=" + code + ",message=" + message);
        isLoading = false;
        isAdReady = false;
        onCallback(OnBannerLoadFail, FAILED_TO_LOAD, code, message);
        retryCountdown = ++retryCnt * 30;
    }

    private void onAdImpression() {
        Log.i(TAG, "Yandex_banner impression:placementID=" + placementID);
    }

    private void onAdLoaded() {
        Log.i(TAG, "Yandex_banner loaded:placementID=" + placementID);
        isLoading = false;
        isAdReady = true;
        cancelRetryCountdown();
        onCallback(OnBannerLoaded);
    }

    private void onAdOpened() {
        Log.i(TAG, "Yandex_banner opened:placementID=" + placementID);
        onCallback(OnBannerShow);
    }

    public int getAdHeight() {
        return adHeight;
    }

    public void hide() {
        Log.i(TAG, "Yandex_banner hide:placementID=" + placementID);
        AdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ad != null) {
                    ad.setVisibility(View.GONE);
                }
            }
        });
    }

    public boolean isReady() {
        // Both are needed, because isAdReady alone says nothing about whether the view exists.
        return ad != null && isAdReady;
    }

    public void load() {
        Log.i(TAG, "Yandex_banner load:placementID=" + placementID);
        AdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    // The view is sized from the sticky size in pixels, so it may differ from the
                    // adHeight estimate kept for getAdHeight.
                    BannerAdSize bannerAdSize = BannerAdSize.stickySize(activity, adWidth);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bannerAdSize.getWidthInPixels(activity), bannerAdSize.getHeightInPixels(activity));
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                    // Runs only on the first load; later loads reuse this view, its layout and its
                    // listener.
                    ad = new BannerAdView(activity, null);
                    activity.addContentView(ad, layoutParams);
                    ad.setAdUnitId(placementID);
                    ad.setAdSize(bannerAdSize);
                    ad.setBannerAdEventListener(new BannerAdEventListener() {
                        @Override
                        public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                            Log.i(TAG, adRequestError.toString());
                            Banner.this.onAdFailedToLoad(adRequestError.getCode(), adRequestError.getDescription());
                        }

                        @Override
                        public void onAdLoaded() {
                            Banner.this.onAdLoaded();
                        }

                        @Override
                        public void onAdClicked() {
                            Banner.this.onAdClicked();
                        }

                        // Leaving the app is reported as the banner's show event, and returning to
                        // it as the close event.
                        @Override
                        public void onLeftApplication() {
                            Banner.this.onAdOpened();
                        }

                        @Override
                        public void onReturnedToApplication() {
                            Banner.this.onAdClosed();
                        }

                        @Override
                        public void onImpression(ImpressionData impressionData) {
                            // An impression without data is skipped rather than reported.
                            if (impressionData == null) {
                                return;
                            }
                            AppsFlyerService.reportAdRevenue_Yandex(impressionData.getRawData());
                        }
                    });
                }
                // Clears any scheduled retry so a manual load replaces it; retryCnt is kept, so
                // the next failure still grows the delay.
                retryCountdown = 0;
                if (!isLoading) {
                    isLoading = true;
                    isAdReady = false;
                    AdRequest request = new AdRequest.Builder().build();
                    ad.loadAd(request);
                }
            }
        });
    }

    public void remove() {
        Log.i(TAG, "Yandex_banner remove:placementID=" + placementID);
        AdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ad != null) {
                    // Only detaches the view; ad stays set, so load will not attach it again but
                    // showWithPosition will.
                    if (ad.getParent() != null) {
                        ViewGroup viewGroup = (ViewGroup) ad.getParent();
                        viewGroup.removeView(ad);
                    }
                }
            }
        });
    }

    public void reshow() {
        Log.i(TAG, "Yandex_banner reshow:placementID=" + placementID);
        AdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ad != null) {
                    ad.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void showWithPosition(final String position) {
        Log.i(TAG, "Yandex_banner show:placementID=" + placementID);
        AdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ad != null) {
                    BannerAdSize bannerAdSize = BannerAdSize.stickySize(activity, adWidth);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bannerAdSize.getWidthInPixels(activity), bannerAdSize.getHeightInPixels(activity));
                    // Any position other than "TOP", null included, places the banner at the
                    // bottom; calling equals on the literal avoids a null dereference.
                    if ("TOP".equals(position)) {
                        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                    } else {
                        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                    }
                    // Android refuses to add a view that already has a parent, so the view is
                    // detached before it is added with the new gravity.
                    if (ad.getParent() != null) {
                        ViewGroup viewGroup = (ViewGroup) ad.getParent();
                        viewGroup.removeView(ad);
                    }
                    activity.addContentView(ad, layoutParams);
                }
            }
        });
    }

    @Override
    public void update(float dt) {
        // After two failures the countdown is 60; each update subtracts dt until it reaches 0 or
        // below, then it is zeroed so load runs only once.
        if (retryCountdown > 0) {
            retryCountdown -= dt;
            if (retryCountdown <= 0) {
                retryCountdown = 0;
                load();
            }
        }
    }
}
