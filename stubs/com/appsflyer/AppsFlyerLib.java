// Stand-in for the AppsFlyer SDK (not available here): every call is written to the Android log,
// and each start reports the install as organic to the conversion listener.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Logs under the tag "AppsFlyer": "init devKey=<key>", "start", "logEvent <name> {<k>=<v>, ...}"
 * and "logAdRevenue <revenue data> {<k>=<v>, ...}", map keys sorted. No attribution server is
 * reached, so every install is organic: start() hands the listener given to init() the conversion
 * data af_status = "Organic" and is_first_launch, true only on the first start of the app's data
 * (kept in the stand-in's own SharedPreferences file), on the main looper.
 */
public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final String PREFERENCES = "appsflyer_stand_in";
    private static final String STARTED = "started";
    private static AppsFlyerLib instance;
    private AppsFlyerConversionListener conversionListener;

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        Log.i(TAG, "init devKey=" + devKey + " listener=" + (conversionListener != null));
        this.conversionListener = conversionListener;
        return this;
    }

    public void start(Context context) {
        Log.i(TAG, "start");
        if (conversionListener == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        boolean firstLaunch = !preferences.getBoolean(STARTED, false);
        preferences.edit().putBoolean(STARTED, true).apply();
        Map<String, Object> conversionData = new HashMap<>();
        conversionData.put("af_status", "Organic");
        conversionData.put("is_first_launch", firstLaunch);
        AppsFlyerConversionListener listener = conversionListener;
        new Handler(Looper.getMainLooper()).post(() -> listener.onConversionDataSuccess(conversionData));
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "logEvent " + eventName + " " + new TreeMap<>(eventValues));
    }

    public void logAdRevenue(AFAdRevenueData adRevenueData, Map<String, Object> additionalParameters) {
        Log.i(TAG, "logAdRevenue " + adRevenueData + " " + new TreeMap<>(additionalParameters));
    }
}
