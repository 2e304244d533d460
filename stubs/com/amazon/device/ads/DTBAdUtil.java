// Stand-in for Amazon APS's DTBAdUtil (the real SDK is not available here): builds the AdMob network-extras bundle for an APS slot.
package com.amazon.device.ads;

import android.os.Bundle;
import android.util.Log;

/**
 * The bundle holds "slot_uuid" and, for a banner, "width" and "height"; the interstitial variant
 * ({@link #createAdMobInterstitialRequestBundle}) holds "slot_uuid" and "interstitial"=true. Each
 * call logs under tag "DTBAdUtil", e.g. "createAdMobBannerRequestBundle slot=<uuid> size=320x50".
 */
public class DTBAdUtil {
    private static final String TAG = "DTBAdUtil";

    private DTBAdUtil() {
    }

    public static Bundle createAdMobBannerRequestBundle(String slotUUID, int width, int height) {
        Log.i(TAG, "createAdMobBannerRequestBundle slot=" + slotUUID + " size=" + width + "x" + height);
        Bundle bundle = new Bundle();
        bundle.putString("slot_uuid", slotUUID);
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        return bundle;
    }

    /** The interstitial variant: no size, only the slot. */
    public static Bundle createAdMobInterstitialRequestBundle(String slotUUID) {
        Log.i(TAG, "createAdMobInterstitialRequestBundle slot=" + slotUUID);
        Bundle bundle = new Bundle();
        bundle.putString("slot_uuid", slotUUID);
        bundle.putBoolean("interstitial", true);
        return bundle;
    }
}
