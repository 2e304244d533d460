/*
 * Sends events and ad revenue to AppsFlyer through the static mAppsFlyerAnalytics, which init
 * sets. init reads afDevKey from the cfg JSON, registers a conversion listener, then calls init
 * and start on the AppsFlyer library. onEvent wraps its value in a map under the key "value". Each
 * revenue reporter builds AFAdRevenueData from a source name, a mediation network, the "USD" label
 * and an amount, plus extras under the keys country, ad_unit and ad_type. Errors inside the
 * reporters are caught and printed instead of being thrown.
 */
package com.mibevan.libsdk.service;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AFAdRevenueData;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.MediationNetwork;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.ResponseInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class AppsFlyerService extends MibeVanSDKClass {
    private final static String TAG = "AppsFlyerService";
    private Map<String, Object> conversionData = null;
    private static AppsFlyerLib mAppsFlyerAnalytics;

    /**
     * @param event 事件名
     * @param value 事件值
     */
    public static void onEvent(String event, String value) {
        // Events logged before init, or with a null value, are dropped with no log.
        if (mAppsFlyerAnalytics == null) {
            //还没初始化，谈何上报
            return;
        }
        if (value == null)
            return;
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("value", value);
        // Uses the Cocos2d-x activity context rather than the context passed to init.
        mAppsFlyerAnalytics.logEvent(Cocos2dxActivity.getContext(), event, eventValue);
    }

    //上报admob广告
    public static void reportAdRevenue_Admob(String adType, String placeID, ResponseInfo responseInfo, AdValue adValue) {
        // The broad catch also covers calls made before init, where mAppsFlyerAnalytics is null,
        // and a null loaded adapter response.
        try {
            AdapterResponseInfo loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
            String adSourceName = loadedAdapterResponseInfo.getAdSourceInstanceName();
            String adSourceID = loadedAdapterResponseInfo.getAdapterClassName();

            long valueMicros = adValue.getValueMicros();
            // The value arrives in micros, so 1500000 micros becomes 1.5.
            double eventValue = (double) valueMicros / 1000000;

            AFAdRevenueData adRevenueData = new AFAdRevenueData(adSourceName, MediationNetwork.GOOGLE_ADMOB, "USD", eventValue);

            String adsourceCountry = adValue.getCurrencyCode();
            Map<String, Object> eventValues = new HashMap<String, Object>();
            eventValues.put("country", adsourceCountry);
            eventValues.put("ad_unit", placeID);
            eventValues.put("ad_type", adType);

            mAppsFlyerAnalytics.logAdRevenue(adRevenueData, eventValues);
            Log.i(TAG, "上报广告收益_Admob: " + adType + "  " + adSourceID + "  " + valueMicros + "  " + eventValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //上报max广告
    public static void reportAdRevenue_Max(String adType, String placeID, double revenue, String networkName, String countryCode) {
        try {
            // The MAX revenue is passed on unchanged, labelled with APPLOVIN_MAX and the ad
            // network name.
            AFAdRevenueData adRevenueData = new AFAdRevenueData(networkName, MediationNetwork.APPLOVIN_MAX, "USD", revenue);

            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("country", countryCode);
            eventValue.put("ad_unit", placeID);
            eventValue.put("ad_type", adType);

            mAppsFlyerAnalytics.logAdRevenue(adRevenueData, eventValue);
            Log.i(TAG, "上报广告收益_Max: " + adType + "  " + networkName + "  " + revenue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //上报yandex广告
    public static void reportAdRevenue_Yandex(String jsonString) {
        try {
            // The keys network.name, revenue, revenueUSD, currency, ad_unit_id and adType must all
            // be present. If any is missing, JSONException ends the call and nothing is reported.
            JSONObject json = new JSONObject(jsonString);
            JSONObject networkJson = json.getJSONObject("network");

            String adSourceName = networkJson.getString("name");
            //原始币种收益
            double revenue = json.getDouble("revenue");

            //美元收益
            Double revenueUSD = json.getDouble("revenueUSD");
            String adsourceCountry = json.getString("currency");

            String adUnitId = json.getString("ad_unit_id");
            String adType = json.getString("adType");
            // The USD figure, not the original-currency revenue, is what gets reported.
            AFAdRevenueData adRevenueData = new AFAdRevenueData(adSourceName, MediationNetwork.YANDEX, "USD", revenueUSD);

            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("country", adsourceCountry);
            eventValue.put("ad_unit", adUnitId);
            eventValue.put("ad_type", adType);

            mAppsFlyerAnalytics.logAdRevenue(adRevenueData, eventValue);
            Log.i(TAG, "上报广告收益_Yandex: " + adType + "  " + adUnitId + "  " + revenueUSD);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init(Context AppActivity) {
        super.init(AppActivity);
        // If cfg has no afDevKey, the exception is printed and the empty default is passed to
        // init.
        String afDevKey = "";
        try {
            afDevKey = this.cfg.getString("afDevKey");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Assigning this static makes onEvent and the revenue reporters usable.
        mAppsFlyerAnalytics = AppsFlyerLib.getInstance();

        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {

            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    Log.d(TAG, "Conversion attribute: " + attrName + " = " + conversionData.get(attrName));
                }

                // requireNonNull throws if af_status is missing, which also stops the map from
                // being stored below.
                String status = Objects.requireNonNull(conversionData.get("af_status")).toString();
                if (status.equals("Non-organic")) {
                    // The is_first_launch check only chooses which line is logged.
                    if (Objects.requireNonNull(conversionData.get("is_first_launch")).toString()
                            .equals("true")) {
                        Log.d(TAG, "Conversion: First Launch");
                    } else {
                        Log.d(TAG, "Conversion: Not First Launch");
                    }
                } else {
                    Log.d(TAG, "Conversion: This is an organic install.");
                }

                AppsFlyerService.this.conversionData = conversionData;
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                Log.d(TAG, "onAppOpenAttribution: This is fake call.");
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d(TAG, "error onAttributionFailure : " + errorMessage);
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d(TAG, "error getting conversion data: " + errorMessage);
            }
        };

        // init must come before start so the key and listener are registered when tracking begins.
        mAppsFlyerAnalytics.init(afDevKey, conversionListener, AppActivity);

        mAppsFlyerAnalytics.start(AppActivity);
    }
}
