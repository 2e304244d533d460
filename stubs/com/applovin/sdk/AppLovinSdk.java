// Stand-in for AppLovin's AppLovinSdk (the real SDK is not available here): one instance per process; initialize() answers asynchronously on the main looper.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * One instance per process. Each getInstance(Context) call keeps the most recent context, which
 * getConfiguration() uses to read the device country. initialize() logs the sdk key and mediation
 * provider under tag "AppLovinSdk" and then reports onSdkInitialized on the main looper.
 */
public class AppLovinSdk {
    private static final String TAG = "AppLovinSdk";
    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private Context context;

    /** Reports the end of initialize(). */
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private AppLovinSdk(Context context) {
        this.context = context;
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk(context);
        } else if (context != null) {
            instance.context = context;
        }
        return instance;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return new AppLovinSdkConfiguration(context);
    }

    public void initialize(AppLovinSdkInitializationConfiguration configuration,
                           final SdkInitializationListener listener) {
        Log.i(TAG, "initialize sdkKey=" + configuration.getSdkKey()
                + " mediationProvider=" + configuration.getMediationProvider());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSdkInitialized(getConfiguration());
                }
            }
        });
    }
}
