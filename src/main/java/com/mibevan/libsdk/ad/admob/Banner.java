/*
 * Manages one anchored adaptive AdMob banner for a placement and attaches Amazon APS bid data to
 * each request. load creates the AdView once on the UI thread and starts a request; the listener
 * routes results to private handlers that set isLoading and isAdReady, reset or schedule retries,
 * and pass event names to onCallback. update must be called periodically so a scheduled retry
 * counts down and calls load again. showWithPosition attaches the view to the activity content,
 * while hide, reshow and remove change its visibility or detach it, all on the UI thread.
 */
package com.mibevan.libsdk.ad.admob;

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
import com.mibevan.libsdk.ad.BaseAd;
import com.mibevan.libsdk.service.AppsFlyerService;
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

public class Banner extends BaseAd {
    /**
     * Static, so every Banner shares it; each constructor overwrites it with the phone or tablet
     * slot ID chosen by isTablet.
     */
    private static String APS_SlotId = "";

    private static final String TAG = Banner.class.getSimpleName();
    private static final String OnBannerShow = "onBannerShow";
    private static final String OnBannerClick = "onBannerClick";
    private static final String OnBannerLoadFail = "onBannerLoadFail";
    private static final String OnBannerLoaded = "onBannerLoaded";
    private static final String OnBannerClose = "onBannerClose";

    private AdView ad;
    private boolean isLoading = false;
    private boolean isAdReady = false;
    /**
     * Pixel height of the adaptive size captured when the AdView is first created; later
     * orientation changes do not update it.
     */
    private int adHeight = 0;

    /**
     * retryCnt counts failures since the last successful load; retryCountdown is the time left
     * before the next retry, zero meaning none is pending.
     */
    private int retryCnt = 0;
    private float retryCountdown = 0;
    private void cancelRetryCountdown() { retryCnt = 0; retryCountdown = 0; }

    public Banner(String placementID) {
        this.activity = AdUtil.getActivity();
        this.placementID = placementID;

        APS_SlotId = isTablet() ? "YOUR_APS_TABLET_BANNER_SLOT_ID" : "YOUR_APS_PHONE_BANNER_SLOT_ID";
    }

    public void load() {
        Log.i(TAG, "load:placementID=" + placementID);

        AdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The size is recomputed on every load but is set on the AdView only when the view
                // is created below; later loads use it just for the APS bundle dimensions.
                AdSize adSize = getAdSize();
                if (ad == null) {
                    adHeight = adSize.getHeightInPixels(activity);
                    ad = new AdView(activity);

                    ad.setAdUnitId(placementID);
                    ad.setAdSize(adSize);
                    ad.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError error) {
                            Log.i(TAG, error.toString());
                            Banner.this.onAdFailedToLoad(error.getCode(), error.getMessage());
                        }

                        @Override
                        public void onAdClicked() {
                            // Code to be executed when the user clicks on an ad.
                            Banner.this.onAdClicked();
                        }

                        @Override
                        public void onAdClosed() {
                            // Code to be executed when the user is about to return
                            // to the app after tapping on an ad.
                            Banner.this.onAdClosed();
                        }

                        @Override
                        public void onAdImpression() {
                            Banner.this.onAdImpression();
                        }

                        @Override
                        public void onAdLoaded() {
                            // Code to be executed when an ad finishes loading.
                            Banner.this.onAdLoaded();
                        }

                        @Override
                        public void onAdOpened() {
                            // Code to be executed when an ad opens an overlay that
                            // covers the screen.
                            Banner.this.onAdOpened();
                        }
                    });

                    ad.setOnPaidEventListener(new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(AdValue adValue) {
                            // Each paid event is reported to both AppsFlyerService and
                            // FireBaseService, tagged Banner, with this view's unit ID and
                            // response info.
                            AppsFlyerService.reportAdRevenue_Admob("Banner", ad.getAdUnitId(), ad.getResponseInfo(), adValue);
                            FireBaseService.reportToTaichi_Admob("Banner", ad.getAdUnitId(), ad.getResponseInfo(), adValue);
                        }
                    });
                 }

                // Starting a load clears any pending retry; the failure count is kept until a load
                // succeeds.
                retryCountdown = 0;
                // While a request is in flight, another load only cancels the pending retry and
                // sends nothing; isLoading is cleared by onAdLoaded or onAdFailedToLoad.
                if (!isLoading) {
                    isLoading = true;
                    isAdReady = false;

                    // AdSize width and height are in density-independent units, the same units
                    // passed to the adaptive size call in getAdSize.
                    Bundle extras = DTBAdUtil.createAdMobBannerRequestBundle(APS_SlotId, adSize.getWidth(), adSize.getHeight());
                    AdRequest req = new AdRequest.Builder().addNetworkExtrasBundle(APSAdMobCustomEvent.class, extras).build();
                    ad.loadAd(req);
                }
            }
        });
    }

    public void reshow() {
        // 隐藏中,由高级脚本来控制show时,需要把ad恢复为可见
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

    /**
     * Converts the display width from pixels to density-independent units and asks AdMob for an
     * anchored adaptive banner of that width in the current orientation; for example, 1080 px at
     * density 3.0 gives a width of 360.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        // Get Adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * True only between a successful load and the next load or failure.
     */
    public boolean isReady() {
        return ad != null && isAdReady;
    }

    /**
     * Places the banner at the top when position is exactly TOP and at the bottom for any other
     * value, including null. Visibility is not changed, so after hide the banner stays gone until
     * reshow.
     */
    public void showWithPosition(String position) {
        Log.i(TAG, "show:placementID=" + placementID);

        AdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ad != null) {
                    AdSize adSize = getAdSize();
                    // The layout size comes from a fresh adaptive size, so it follows the current
                    // orientation even though adHeight does not.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(adSize.getWidthInPixels(activity), adSize.getHeightInPixels(activity));
                    if ("TOP".equals(position)) {
                        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    } else {
                        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    }

                    // A View can have only one parent, so detaching first lets showWithPosition be
                    // called again to move the banner without addContentView throwing.
                    if (ad.getParent() != null) {
                        ((ViewGroup) ad.getParent()).removeView(ad);
                    }

                    activity.addContentView(ad, layoutParams);
                }
            }
        });
    }

    /**
     * GONE keeps the view attached but hides it and frees its layout space.
     */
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

    /**
     * Detaches the view but keeps the AdView and its loaded ad, so a later showWithPosition can
     * attach it again without a new load.
     */
    public void remove() {
        Log.i(TAG, "remove:placementID=" + placementID);

        AdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ad != null && ad.getParent() != null) {
                    ((ViewGroup) ad.getParent()).removeView(ad);
                }
            }
        });
    }

    public int getAdHeight() {
        return adHeight;
    }

    /**
     * Counts down a scheduled retry; nothing happens while retryCountdown is zero. For example, a
     * countdown of 30 with deltas of 20 and then 15 reaches -5 on the second call, is clamped to
     * zero, and load runs.
     */
    @Override
    public void update(float delta) {
        if ( retryCountdown > 0) {
            retryCountdown -= delta;
            if (retryCountdown <= 0) {
                retryCountdown = 0;
                load();
            }
        }
    }
    /**
     * A success marks the banner ready and resets both the failure count and any pending retry
     * before sending OnBannerLoaded.
     */
    private void onAdLoaded() {
        Log.i(TAG, "banner loaded:placementID=" + placementID);
        isLoading = false;
        isAdReady = true;
        cancelRetryCountdown();

        onCallback(OnBannerLoaded);
    }

    private void onAdFailedToLoad(int code, String message) {
        Log.i(TAG, "banner failed to load:placementID=" + placementID + ",code=" + code + ",message=" + message);

        isLoading = false;
        isAdReady = false;

        onCallback(OnBannerLoadFail, BaseAd.FAILED_TO_LOAD, code, message);

        // Retry delay is the failure count times 30, in the units of update's delta: 30 after the
        // first failure, 60 after the second in a row, and so on.
        retryCountdown = (++retryCnt) * 30;
    }

    /**
     * The show event is sent when AdMob reports an overlay opening, not when the banner is
     * attached.
     */
    private void onAdOpened() {
        Log.i(TAG, "banner opened:placementID=" + placementID);
        onCallback(OnBannerShow);
    }

    /**
     * Impressions are only logged; nothing is passed to onCallback.
     */
    private void onAdImpression() {
        Log.i(TAG, "banner impression:placementID=" + placementID);
    }

    private void onAdClicked() {
        Log.i(TAG, "banner click:placementID=" + placementID);
        onCallback(OnBannerClick);
    }

    private void onAdClosed() {
        Log.i(TAG, "banner closed:placementID=" + placementID);
        onCallback(OnBannerClose);
    }

}
