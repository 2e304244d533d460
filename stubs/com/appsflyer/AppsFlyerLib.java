// Stand-in for the AppsFlyer SDK (not available here): every call is written to the Android log.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Logs under the tag "AppsFlyer": "init devKey=<key>", "start", "logEvent <name> {<k>=<v>, ...}"
 * and "logAdRevenue <revenue data> {<k>=<v>, ...}", map keys sorted. No attribution server is
 * reached, so the conversion listener is never called.
 */
public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static AppsFlyerLib instance;

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        Log.i(TAG, "init devKey=" + devKey + " listener=" + (conversionListener != null));
        return this;
    }

    public void start(Context context) {
        Log.i(TAG, "start");
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "logEvent " + eventName + " " + new TreeMap<>(eventValues));
    }

    public void logAdRevenue(AFAdRevenueData adRevenueData, Map<String, Object> additionalParameters) {
        Log.i(TAG, "logAdRevenue " + adRevenueData + " " + new TreeMap<>(additionalParameters));
    }
}
