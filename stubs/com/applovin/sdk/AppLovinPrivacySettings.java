// Stand-in for AppLovin's privacy settings (the real SDK is not available here): logs the user-consent flag.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

/** Logs under tag "AppLovinPrivacySettings", e.g. "setHasUserConsent hasUserConsent=true". */
public class AppLovinPrivacySettings {
    private static final String TAG = "AppLovinPrivacySettings";

    private AppLovinPrivacySettings() {
    }

    public static void setHasUserConsent(boolean consent, Context context) {
        Log.i(TAG, "setHasUserConsent hasUserConsent=" + consent);
    }
}
