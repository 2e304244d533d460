/*
 * Wraps one Google Mobile Ads banner AdView whose request carries a DTBAdUtil bundle for
 * APSAdMobCustomEvent, and places it in the activity's content view. load() builds the view once
 * on the UI thread and starts a request unless one is in flight. The listener routes each SDK
 * event to a private handler, which updates isLoading and isAdReady, fires the matching script
 * callback and notifies apsListener. A failed load sets a countdown that update(tm) runs down
 * before calling load() again. setAdUnit and setAdListener must be called before load(), because
 * the unit id is fixed when the view is built and every handler dereferences apsListener.
 */
package com.mibevan.libsdk.service.Aps.view;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.mibevan.libsdk.ad.AdUtil;
import com.mibevan.libsdk.service.AppsFlyerService;
import com.mibevan.libsdk.service.Aps.ApsAdRequest;
import com.mibevan.libsdk.service.Aps.ApsErrorCode;
import com.mibevan.libsdk.service.FireBaseService;
import com.amazon.admob_adapter.APSAdMobCustomEvent;
import com.amazon.device.ads.DTBAdUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;

public class ApsBanner extends ApsBaseAd {
    private static final String TAG = "ApsBanner";

    /**
     * Keys looked up in the callback JSON given to setListener; a key's value is the script
     * function to run, and an absent key means no call.
     */
    private static final String OnBannerClick = "onBannerClick";
    private static final String OnBannerClose = "onBannerClose";
    private static final String OnBannerLoaded = "onBannerLoaded";
    private static final String OnBannerLoadFail = "onBannerLoadFail";
    private static final String OnBannerShow = "onBannerShow";


    // 广告加载器
    private AdView ad = null;
    // 广告是否正在加载
    private boolean isLoading = false;
    // 广告是否加载完成
    private boolean isAdReady = false;


    /**
     * Pixel height of the adaptive size when the AdView was built; it stays 0 until the first
     * load() runs on the UI thread.
     */
    private int adHeight = 0;

    /**
     * Static, so every instance shares it and the last constructor to run sets it; it is passed as
     * the slot id to DTBAdUtil.
     */
    private static String APS_SlotId = "";

    /**
     * retryCnt counts failures since the last successful load; retryCountdown is the time left, in
     * update() units, before a retry, and 0 means none is pending.
     */
    private int retryCnt = 0;
    private float retryCountdown = 0;


    /**
     * activity must be assigned before isTablet() runs, because isTablet reads its resources.
     */
    public ApsBanner (Context context) {
        activity = AdUtil.getActivity();
        APS_SlotId = isTablet() ? "APS_TABLET_BANNER_SLOT_ID" : "APS_PHONE_BANNER_SLOT_ID";
    }


    public void load() {
        Log.i(TAG, "load:placementID=" + placementID);
        AdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // 获取广告尺寸
                AdSize size = getAdSize();

                // The view is built only on the first call, so later calls reuse its unit id and
                // size even if placementID or the orientation has changed since.
                if (ad == null) {
                    adHeight = size.getHeightInPixels(activity);
                    ad = new AdView(activity);
                    ad.setAdUnitId(placementID);
                    ad.setAdSize(size);
                    ad.setAdListener(new AdListener() {
                        @Override
                        public void onAdClicked() {
                            ApsBanner.this.onAdClicked();
                        }

                        @Override
                        public void onAdClosed() {
                            ApsBanner.this.onAdClosed();
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.i(TAG, loadAdError.toString());
                            ApsBanner.this.onAdFailedToLoad(loadAdError.getCode(), loadAdError.getMessage());
                        }

                        @Override
                        public void onAdImpression() {
                            ApsBanner.this.onAdImpression();
                        }

                        @Override
                        public void onAdLoaded() {
                            ApsBanner.this.onAdLoaded();
                        }

                        @Override
                        public void onAdOpened() {
                            ApsBanner.this.onAdOpened();
                        }
                    });
                    // Each paid event is reported to both services with the unit id and response
                    // info, read from the view when the event arrives.
                    ad.setOnPaidEventListener(new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(AdValue adValue) {
                            AppsFlyerService.reportAdRevenue_Admob("Banner", ad.getAdUnitId(), ad.getResponseInfo(), adValue);
                            FireBaseService.reportToTaichi_Admob("Banner", ad.getAdUnitId(), ad.getResponseInfo(), adValue);
                        }
                    });
                }

                // This runs before the isLoading check, so a call that finds a request already in
                // flight still clears any pending retry; the failure count is kept until a load
                // succeeds.
                retryCountdown = 0;

                // Cleared again only in onAdLoaded or onAdFailedToLoad, so a second load() before
                // the SDK answers sends no duplicate request.
                if (!isLoading) {
                    isLoading = true;
                    isAdReady = false;

                    // AdSize.getWidth and getHeight are in dp, while the layout in
                    // showWithPosition uses pixels.
                    Bundle apsDTBAdRequest = DTBAdUtil.createAdMobBannerRequestBundle(APS_SlotId, size.getWidth(), size.getHeight());
                    AdRequest admobAdRequest = new AdRequest.Builder().addNetworkExtrasBundle(APSAdMobCustomEvent.class, apsDTBAdRequest).build();

                    ad.loadAd(admobAdRequest);
                }
            }
        });
    }

    @Override
    public void fetchAd(ApsAdRequest adRequest) {
        load();
    }

    /**
     * Any value other than exactly "TOP", including null, puts the banner at the bottom.
     * Visibility is not changed here, so a banner hidden by hide() stays gone until reshow().
     */
    public void showWithPosition(String position) {
        Log.i(TAG, "show:placementID=" + placementID);
        AdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ad != null) {
                    AdSize adSize = getAdSize();
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adSize.getWidthInPixels(activity), adSize.getHeightInPixels(activity));
                    if ("TOP".equals(position))
                        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    else
                        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    // A view can have only one parent, so it is detached first; without this,
                    // addContentView would throw when the banner is shown a second time.
                    if (ad.getParent() != null)
                        ((ViewGroup)ad.getParent()).removeView(ad);
                    activity.addContentView(ad, params);
                }
            }
        });
    }

    /**
     * The view stays attached and keeps its loaded ad; reshow() undoes this.
     */
    public void hide() {
        Log.i(TAG, "hide:placementID=" + placementID);
        AdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ad != null)
                    ad.setVisibility(View.GONE);
            }
        });
    }

    public void reshow() {
        Log.i(TAG, "reshow:placementID=" + placementID);
        AdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ad != null)
                    ad.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Only detaches the view; the AdView and its ad are kept, so showWithPosition can attach it
     * again.
     */
    public void remove() {
        Log.i(TAG, "remove:placementID=" + placementID);
        AdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ad != null && ad.getParent() != null) {
                    ((ViewGroup)ad.getParent()).removeView(ad);
                }
            }
        });
    }

    @Override
    public void update(float tm) {
        if (retryCountdown > 0) {
            retryCountdown -= tm;
            if (retryCountdown <= 0) {
                retryCountdown = 0;
                load();
            }
        }
    }

    private void cancelRetryCountdown() {
        retryCnt = 0;
        retryCountdown = 0;
    }


    /**
     * Example: widthPixels 1080 at density 2.75 gives 392.7, truncated by the cast to 392 dp for
     * the adaptive size.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        // Get adaptive ad size and return for setting on the ad view.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }


    private void onAdClicked() {
        Log.i(TAG, "banner click:placementID=" + placementID);
        onCallback(OnBannerClick);
        apsListener.reportApsAdClicked();
    }

    private void onAdClosed() {
        Log.i(TAG, "banner closed:placementID=" + placementID);
        onCallback(OnBannerClose);
        apsListener.onApsAdClosed();
    }

    /**
     * Clearing isLoading lets the scheduled retry, or any later load(), send a new request.
     */
    private void onAdFailedToLoad(int errorCode, String errorMessage) {
        Log.i(TAG, "banner failed to load:placementID=" + placementID + ",code=" + errorCode + ",message=" + errorMessage);
        isLoading = false;
        isAdReady = false;
        onCallback(OnBannerLoadFail, FAILED_TO_LOAD, errorCode, errorMessage);
        // The wait is 30 units of tm per failure since the last successful load: 30, 60, 90 and
        // so on before update() retries.
        retryCnt++;
        retryCountdown = retryCnt * 30;
        // The mediation SDK's load error codes 0 to 3 are, in order, the APS error codes.
        ApsErrorCode[] codes = ApsErrorCode.values();
        // A code outside the enum's range, such as -1, falls back to UNKNOWN instead of throwing.
        apsListener.onApsAdFetchFailed(errorCode >= 0 && errorCode < codes.length ? codes[errorCode] : ApsErrorCode.UNKNOWN);
    }

    private void onAdImpression() {
        Log.i(TAG, "banner impression:placementID=" + placementID);
        apsListener.reportApsAdImpression();
    }

    /**
     * A success resets the failure count, so the next failure waits only 30 again.
     */
    private void onAdLoaded() {
        Log.i(TAG, "banner loaded:placementID=" + placementID);
        isLoading = false;
        isAdReady = true;
        cancelRetryCountdown();
        onCallback(OnBannerLoaded);
        apsListener.onApsAdFetchSucceeded();
    }

    private void onAdOpened() {
        Log.i(TAG, "banner opened:placementID=" + placementID);
        onCallback(OnBannerShow);
        apsListener.onApsAdOpened();
    }


    /**
     * Returns 0 until load() has built the view.
     */
    public int getAdHeight() {
        return this.adHeight;
    }

    public View getAdView() {
        return ad;
    }

    /**
     * True only after onAdLoaded and before the next load() or failure clears isAdReady.
     */
    public boolean isReady() {
        return (ad != null && isAdReady);
    }
}
