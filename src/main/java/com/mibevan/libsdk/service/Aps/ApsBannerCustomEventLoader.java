/*
 * Loads one APS banner for a mediation request and relays its events back to the mediation SDK.
 * loadAd reads the ad unit from the server parameter named parameter, builds an ApsBanner and
 * registers this object as its listener. It then fetches with a request built from the test flag
 * and the extras. The result comes back through the ApsAdListener overrides: success hands this
 * object over as the MediationBannerAd and keeps the returned callback, and failure becomes an
 * AdError. Open, close, click and impression events go through that kept callback, so they need a
 * successful fetch first.
 */
package com.mibevan.libsdk.service.Aps;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.mibevan.libsdk.service.Aps.view.ApsBanner;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdConfiguration;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;

/**
 * The {@link ApsBannerCustomEventLoader} class is used to load Aps sample ad.
 */
public class ApsBannerCustomEventLoader extends ApsAdListener implements MediationBannerAd {
    private ApsBanner sampleAdView;
    /**
     * Set only in onApsAdFetchSucceeded; the event forwarders below all use it.
     */
    private MediationBannerAdCallback bannerAdCallback;

    private final MediationBannerAdConfiguration mediationBannerAdConfiguration;

    private final MediationAdLoadCallback
            <MediationBannerAd, MediationBannerAdCallback> mediationAdLoadCallback;

    public ApsBannerCustomEventLoader(@NonNull MediationBannerAdConfiguration
                                               adConfiguration, @NonNull MediationAdLoadCallback
                                               <MediationBannerAd, MediationBannerAdCallback> callback) {
        mediationBannerAdConfiguration = adConfiguration;
        mediationAdLoadCallback = callback;
    }

    // Create Aps ad request
    public ApsAdRequest createSampleRequest(MediationAdConfiguration adConfiguration) {
        ApsAdRequest apsAdRequest = new ApsAdRequest();
        apsAdRequest.setTestMode(adConfiguration.isTestRequest());
        // Only the extras' keys are passed as keywords; their values are dropped.
        apsAdRequest.setKeywords(adConfiguration.getMediationExtras().keySet());
        return apsAdRequest;
    }

    // Load Aps ad
    public void loadAd() {
        Log.i("BannerCustomEvent", "Begin loading banner ad.");
        Bundle serverParameters = mediationBannerAdConfiguration.getServerParameters();
        // Bundle.getString gives null when the server sent no value under this key.
        String adUnit = serverParameters.getString("parameter");
        Log.d("BannerCustomEvent", "Received server parameter.");
        Context context = mediationBannerAdConfiguration.getContext();
        sampleAdView = new ApsBanner(context);
        sampleAdView.setAdUnit(adUnit);
        // Registering this object routes the banner's fetch result and later ad events into the
        // overrides below.
        sampleAdView.setAdListener(this);
        ApsAdRequest apsAdRequest = createSampleRequest(mediationBannerAdConfiguration);
        Log.i("BannerCustomEvent", "Start fetching banner ad.");
        sampleAdView.fetchAd(apsAdRequest);
    }

    @Override
    @NonNull
    public View getView() {
        // Valid only after loadAd has created the banner view.
        return sampleAdView.getAdView();
    }

    @Override
    public void onApsAdFetchSucceeded() {
        bannerAdCallback = mediationAdLoadCallback.onSuccess(this);
    }

    @Override
    public void onApsAdFetchFailed(ApsErrorCode errorCode) {
        // The error code is the enum's position, so NO_INVENTORY gives code 3 with message
        // NO_INVENTORY. Reordering the enum changes the codes reported.
        mediationAdLoadCallback.onFailure(new AdError(errorCode.ordinal(), errorCode.name(), ApsBannerCustomEventLoader.class.getName()));
    }

    @Override
    public void onApsAdClosed() {
        bannerAdCallback.onAdClosed();
    }

    @Override
    public void onApsAdOpened() {
        bannerAdCallback.onAdOpened();
    }

    @Override
    public void reportApsAdClicked() {
        bannerAdCallback.reportAdClicked();
    }

    @Override
    public void reportApsAdImpression() {
        bannerAdCallback.reportAdImpression();
    }
}
