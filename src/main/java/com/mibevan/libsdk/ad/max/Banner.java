/*
 * Wraps one MAX banner view for a placement. load() creates the view once on the UI thread, starts
 * auto refresh, then sends an Amazon bid request and hands its response or error to the view
 * before each MAX load. The view reports back through the listener methods here, which keep the
 * loading and ready flags, forward named events through onCallback, and report paid revenue. A
 * failed load sets a countdown that update(dt) runs down before calling load() again.
 * showWithPosition attaches the view to the activity content at the top or bottom, while hide,
 * reshow and remove change only its visibility or parent.
 */
package com.mibevan.libsdk.ad.max;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.mibevan.libsdk.ad.AdUtil;
import com.mibevan.libsdk.ad.BaseAd;
import com.mibevan.libsdk.service.AppsFlyerService;
import com.mibevan.libsdk.service.FireBaseService;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;

public class Banner extends BaseAd implements MaxAdViewAdListener, MaxAdRevenueListener {
    private final static String TAG = Banner.class.getSimpleName();

    private final static String OnBannerLoadFail = "onBannerLoadFail";
    private final static String OnBannerShow = "onBannerShow";
    private final static String OnBannerLoaded = "onBannerLoaded";
    private final static String OnBannerClick = "onBannerClick";
    private final static String OnBannerClose = "onBannerClose";


    /**
     * Static, so every Banner shares it. Each constructor overwrites it with the slot for the
     * current device type, and load() pairs it with APS_AdFormat to size the Amazon request.
     */
    private static String APS_SlotId = "";

    private static MaxAdFormat APS_AdFormat;

    private MaxAdView ad;

    /**
     * _isLoading blocks a second request while one is in flight; _isReady is what isReady()
     * reports once MAX has loaded an ad.
     */
    private boolean _isLoading = false;
    private boolean _isReady = false;
    private int adHeight = 0;

    /**
     * retryCnt counts load failures since the last success and sets the next delay; retryCountdown
     * is the time left before update() reloads, with 0 meaning no retry is pending.
     */
    private int retryCnt = 0;
    private float retryCountdown = 0;

    public Banner(String placementID) {
        activity = AdUtil.getActivity();
        this.placementID = placementID;

        // Tablets ask Amazon for the leaderboard format's size, phones for the standard banner
        // size.
        boolean isTablet = AppLovinSdkUtils.isTablet(activity);

        if (isTablet) {
            APS_SlotId = "YOUR_APS_TABLET_BANNER_SLOT_ID";
            APS_AdFormat = MaxAdFormat.LEADER;
        } else {
            APS_SlotId = "YOUR_APS_PHONE_BANNER_SLOT_ID";
            APS_AdFormat = MaxAdFormat.BANNER;
        }

    }

    /**
     * Resets both the backoff count and any pending retry; it is called on each successful load.
     */
    private void cancelRetryCountdown() {
        retryCnt = 0;
        retryCountdown = 0;
    }

    public void hide() {
        Log.i(TAG, "hide:placementID=" + placementID);
        AdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ad != null) {
                    ad.setVisibility(View.GONE);
                }
            }
        });
    }

    public void load() {
        Log.i(TAG, "load:placementID=" + placementID);
        AdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    // Created once and reused for every later load; the listeners route all MAX
                    // events for this view back to this object.
                    ad = new MaxAdView(placementID, activity);
                    ad.setListener(Banner.this);
                    ad.setRevenueListener(Banner.this);
                    ad.setExtraParameter("adaptive_banner", "true");
                    ad.setLocalExtraParameter("adaptive_banner_width", 400);
                    ad.setExtraParameter("ad_refresh_seconds", "60");
                    ad.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
                    // Auto refresh starts as soon as the view exists, before the first explicit
                    // load completes.
                    ad.startAutoRefresh();

                }

                // Runs before the in-flight check, so an explicit load clears a pending retry even
                // while a request is running; the failure count is kept until a load succeeds.
                retryCountdown = 0;

                // A request already in flight is left alone; the flag is cleared again only by
                // onAdLoaded or onAdLoadFailed.
                if (!_isLoading) {
                    _isLoading = true;
                    _isReady = false;


                    // Amazon bid request first, then hand the result to MAX
                    AppLovinSdkUtils.Size maxSize = APS_AdFormat.getSize();
                    DTBAdSize preloadSize = new DTBAdSize(maxSize.getWidth(), maxSize.getHeight(), APS_SlotId);
                    DTBAdRequest request = new DTBAdRequest();
                    request.setSizes(preloadSize);
                    // The MAX load waits for Amazon's answer either way: a response or an error is
                    // attached as a local extra parameter, then loadAd() runs. Unlike the
                    // full-screen formats, the banner makes this Amazon request on every load.
                    request.loadAd(new DTBAdCallback() {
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
                }
            }
        });
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        Log.i(TAG, "banner loaded:placementID=" + placementID);
        onCallback(OnBannerClick);
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
        Log.i(TAG, "banner closed:placementID=" + placementID);
        onCallback(OnBannerClose);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        int code = error.getCode();
        String message = error.getMessage();
        Log.i(TAG, "banner failed to display:placementID=" + placementID + ",code=" + code + ",message=" + message);
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, MaxError error) {
        _isLoading = false;
        _isReady = false;

        int code = error.getCode();
        String message = error.getMessage();
        Log.i(TAG, "banner failed to load:placementID=" + placementID + ",code=" + code + ",message=" + message);

        // The delay is 30 per failure since the last successful load, in dt units: 30, 60, 90 and
        // so on.
        retryCnt++;
        retryCountdown = retryCnt * 30;
        onCallback(OnBannerLoadFail, FAILED_TO_LOAD, code, message);
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        Log.i(TAG, "banner loaded:placementID=" + placementID);
        _isLoading = false;
        _isReady = true;
        cancelRetryCountdown();

        // Auto refresh is started again after each successful load, with the same pause setting
        // used when the view was created.
        this.ad.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
        this.ad.startAutoRefresh();

        onCallback(OnBannerLoaded);
    }

    @Override
    public void onAdExpanded(MaxAd ad) {
        Log.i(TAG, "banner opened:placementID=" + placementID);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public void onAdHidden(MaxAd ad) {
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        String adUnitId = ad.getAdUnitId();
        double revenue = ad.getRevenue();
        String ad_network = ad.getNetworkName();
        // The country comes from the AppLovin SDK configuration; the same values go to both
        // AppsFlyer and Firebase under the Banner label.
        String country = AppLovinSdk.getInstance(activity).getConfiguration().getCountryCode();
        AppsFlyerService.reportAdRevenue_Max("Banner", adUnitId, revenue, ad_network, country);
        FireBaseService.reportAdRevenue_Max("Banner", adUnitId, revenue, ad_network, country);

    }

    /**
     * Detaches the view but keeps the object, so showWithPosition can attach it again without a
     * new load.
     */
    public void remove() {
        Log.i(TAG, "remove:placementID=" + placementID);
        AdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ad != null) {
                    if (ad.getParent() != null)
                        ((ViewGroup) ad.getParent()).removeView(ad);
                }
            }
        });
    }

    public void reshow() {
        Log.i(TAG, "reshow:placementID=" + placementID);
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
        Log.i(TAG, "show:placementID=" + placementID);
        AdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only needs the view to exist, so it does nothing before the first load() and
                // fires OnBannerShow whether or not an ad has loaded yet.
                if (ad != null) {
                    MaxAdFormat adFormat = MaxAdFormat.BANNER;
                    // Height is the adaptive banner height in dp for this activity, converted to
                    // pixels; the width fills the parent.
                    int height = adFormat.getAdaptiveSize(activity).getHeight();
                    int heightPixels = AppLovinSdkUtils.dpToPx(activity, height);
                    ad.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPixels));
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPixels);
                    // Only the exact string TOP puts the banner at the top; null, lowercase or any
                    // other value puts it at the bottom.
                    if ("TOP".equals(position)) {
                        params.gravity = Gravity.TOP | Gravity.CENTER;
                    } else {
                        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
                    }

                    // A view can have only one parent, so it is detached first; calling this again
                    // just moves the banner.
                    if (ad.getParent() != null)
                        ((ViewGroup) ad.getParent()).removeView(ad);
                    activity.addContentView(ad, params);

                    onCallback(OnBannerShow);
                }
            }
        });
    }

    @Override
    public void update(float dt) {
        if (retryCountdown > 0) {
            retryCountdown -= dt;
            if (retryCountdown <= 0) {
                retryCountdown = 0;
                load();
            }
        }
    }

    public int getAdHeight() {
        return this.adHeight;
    }

    /**
     * True only after a successful load with no failed load or new load() since then.
     */
    public boolean isReady() {
        return ad != null && _isReady;
    }


}
