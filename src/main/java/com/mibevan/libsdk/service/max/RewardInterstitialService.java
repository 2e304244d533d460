/*
 * Stores one RewardInterstitial per key in a static map, built on first use so that later calls
 * with that key share the object. Each load gives the ad the current shared listener JSON before
 * loading with the given frequency string. update forwards the frame delta to every ad created
 * here.
 */
package com.mibevan.libsdk.service.max;

import com.mibevan.libsdk.ad.max.RewardInterstitial;
import com.mibevan.libsdk.service.MibeVanSDKClass;

import java.util.HashMap;

public class RewardInterstitialService extends MibeVanSDKClass {
    /**
     * Takes effect for an ad only on its next load.
     */
    private static String listenerJson;

    private static final HashMap<String, RewardInterstitial> ads = new HashMap<>();

    /**
     * Entries accumulate and are never removed, so each key reuses one object.
     */
    private static RewardInterstitial getAd(String key) {
        RewardInterstitial interstitial = null;
        if (!ads.containsKey(key)) {
            interstitial = new RewardInterstitial(key);
            ads.put(key, interstitial);
        } else {
            interstitial = ads.get(key);
        }

        return interstitial;
    }

    public static void load(final String key, final String frequency) {
        RewardInterstitial ad = getAd(key);
        if (ad != null) {
            ad.setListener(listenerJson);
            ad.load(frequency);
        }
    }

    public static void show(final String key) {
        RewardInterstitial ad = getAd(key);
        if (ad != null) {
            ad.show();
        }
    }

    /**
     * Checking a new key also caches a fresh, unloaded ad.
     */
    public static boolean isReady(final String key) {
        RewardInterstitial ad = getAd(key);
        if (ad != null) {
            return ad.isReady();
        }
        return false;
    }

    @Override
    public void update(float deltaTime) {
        for (RewardInterstitial ad: ads.values()) {
            ad.update(deltaTime);
        }
    }

    public static void setListener(String json) {
        listenerJson = json;
    }
}
