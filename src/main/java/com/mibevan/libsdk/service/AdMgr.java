/*
 * Holds static start-up logic for the ad SDKs. The instance init stores the context in the static
 * mainActive, which both initAdSDK methods read, so init must run before them. The AdMob path
 * passes consent to AppLovin, starts MobileAds, then sets test devices and mutes ad audio. The MAX
 * path builds an AppLovin configuration with MAX mediation, mutes the SDK and initializes it. Each
 * completion callback sets isInitAd and starts the APS adapter for that network, and getInitState
 * exposes the flag as a string.
 */
package com.mibevan.libsdk.service;

import android.content.Context;
import android.util.Log;

import com.mibevan.libsdk.service.Aps.ApsAdapter;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Arrays;
import java.util.List;

public class AdMgr extends MibeVanSDKClass {
    private static final String TAG = "AdMgr";
    private static Context mainActive;
    private static boolean isInitAd = false;
    private static List<String> testDeviceIds = Arrays.asList("11B75493EF8321A7C94ED0D4C78DBF73","5F960F44023A6F0CB22875558911348F","6D0FF4F5A1EF688A9654DE135F3CB445","BE28E2ADC6B7E3B0C54FFC45A071ABFB");

    public static void initAdSDK_Admob(boolean hasMarketingConsent) {
        Log.i(TAG, " >>>>  初始化广告sdk  admob:" + hasMarketingConsent);
        // Consent is passed to AppLovin even on the AdMob path.
        AppLovinPrivacySettings.setHasUserConsent(hasMarketingConsent, mainActive);
        MobileAds.initialize(mainActive, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                AdMgr.isInitAd = true;
                ApsAdapter apsAdapter = new ApsAdapter();
                apsAdapter.initApsAdapter_Admob(AdMgr.mainActive);
            }
        });
        // This runs right after initialize is called, not inside the completion callback, so it
        // does not wait for start-up to finish.
        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                .setTestDeviceIds(AdMgr.testDeviceIds)
                .build();
        MobileAds.setRequestConfiguration(requestConfiguration);
        MobileAds.setAppVolume(0);
        MobileAds.setAppMuted(true);
    }

    public static void initAdSDK_Max(boolean hasMarketingConsent) {
        Log.i(TAG, " >>>>  初始化广告sdk  max:" + hasMarketingConsent);
        AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(AdMgr.mainActive);
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder("YOUR_APPLOVIN_SDK_KEY", AdMgr.mainActive).setMediationProvider("max").build();
        AppLovinSdk.getInstance(AdMgr.mainActive).getSettings().setMuted(true);
        appLovinSdk.initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // Either SDK's callback sets the same flag, so it does not say which network
                // finished initializing.
                AdMgr.isInitAd = true;
                ApsAdapter apsAdapter = new ApsAdapter();
                apsAdapter.initApsAdapter_Max(AdMgr.mainActive);
            }
        });
    }

    @Override
    public void init(Context active) {
        super.init(active);
        mainActive = active;
    }

    public static String getInitState(){
        // Returns the text "true" or "false" rather than a boolean.
        return isInitAd?"true":"false";
    }

    public static void initAdSDK_Yandex(boolean hasMarketingConsent) {
        Log.i(TAG, " >>>>  初始化广告sdk  yandex:" + hasMarketingConsent);
    }

}
