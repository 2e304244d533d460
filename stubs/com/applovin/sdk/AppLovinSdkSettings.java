// Stand-in for AppLovin's SDK settings (the real SDK is not available here): logs the mute flag.
package com.applovin.sdk;

import android.util.Log;

/** Logs under tag "AppLovinSdkSettings", e.g. "setMuted muted=true". */
public class AppLovinSdkSettings {
    private static final String TAG = "AppLovinSdkSettings";

    AppLovinSdkSettings() {
    }

    public void setMuted(boolean muted) {
        Log.i(TAG, "setMuted muted=" + muted);
    }
}
