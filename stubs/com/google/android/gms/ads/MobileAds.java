// Stand-in for Google Mobile Ads' MobileAds (the real SDK is not available here): SDK start-up and global settings.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * initialize() reports completion on the main looper (posted, never synchronously). The settings
 * are only logged under the tag "MobileAds"; they change nothing in the stand-in ads.
 */
public final class MobileAds {
    private static final String TAG = "MobileAds";

    private MobileAds() {
    }

    public static void initialize(@NonNull Context context, OnInitializationCompleteListener listener) {
        Log.i(TAG, "initialize");
        new Handler(Looper.getMainLooper()).post(() -> {
            Log.i(TAG, "initialization complete");
            if (listener != null) {
                listener.onInitializationComplete(new InitializationStatus());
            }
        });
    }

    public static void setRequestConfiguration(@NonNull RequestConfiguration configuration) {
        Log.i(TAG, "setRequestConfiguration: " + configuration);
    }

    public static void setAppVolume(float volume) {
        Log.i(TAG, "setAppVolume: " + volume);
    }

    public static void setAppMuted(boolean muted) {
        Log.i(TAG, "setAppMuted: " + muted);
    }
}
