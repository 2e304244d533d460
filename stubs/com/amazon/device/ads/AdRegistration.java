// Stand-in for Amazon APS's AdRegistration (the real SDK is not available here): logs the APS setup.
package com.amazon.device.ads;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

/**
 * Every call logs its value under tag "AdRegistration": "getInstance appKey=<key>",
 * "setAdNetworkInfo DTBAdNetworkInfo{network=MAX}", "setMRAIDSupportedVersions [1.0, 2.0]",
 * "setMRAIDPolicy CUSTOM", "enableLogging true", "enableTesting false". getVersion() is the
 * stand-in's own version, "aps-android-9.10.2".
 */
public class AdRegistration {
    private static final String TAG = "AdRegistration";
    private static String version = "aps-android-9.10.2";
    private static AdRegistration instance;

    private AdRegistration() {
    }

    public static synchronized AdRegistration getInstance(String appKey, Context context) {
        Log.i(TAG, "getInstance appKey=" + appKey);
        if (instance == null) {
            instance = new AdRegistration();
        }
        return instance;
    }

    public static void setAdNetworkInfo(DTBAdNetworkInfo info) {
        Log.i(TAG, "setAdNetworkInfo " + info);
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
        Log.i(TAG, "setMRAIDSupportedVersions " + Arrays.toString(versions));
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
        Log.i(TAG, "setMRAIDPolicy " + policy);
    }

    public static void enableLogging(boolean enable) {
        Log.i(TAG, "enableLogging " + enable);
    }

    public static void enableTesting(boolean enable) {
        Log.i(TAG, "enableTesting " + enable);
    }

    public static String getVersion() {
        return version;
    }
}
