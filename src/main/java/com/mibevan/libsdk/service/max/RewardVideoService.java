/*
 * Associates each key with a single RewardVideo, kept in a static map and made the first time the
 * key is used. load attaches the shared listener JSON and then loads with the supplied frequency
 * string, so the listener must be set first. update gives every cached video the frame delta.
 */
package com.mibevan.libsdk.service.max;

import com.mibevan.libsdk.ad.max.RewardVideo;
import com.mibevan.libsdk.service.MibeVanSDKClass;

import java.util.HashMap;

public class RewardVideoService extends MibeVanSDKClass {
    /**
     * Shared across keys and read only at load time.
     */
    private static String listenerJson;

    private static final HashMap<String, RewardVideo> ads = new HashMap<>();

    /**
     * The new object is stored on first lookup, so later calls reuse it.
     */
    private static RewardVideo getAd(String key) {
        RewardVideo rewardVideo = null;
        if (!ads.containsKey(key)) {
            rewardVideo = new RewardVideo(key);
            ads.put(key, rewardVideo);
        } else {
            rewardVideo = ads.get(key);
        }
        return rewardVideo;
    }

    public static void load(final String key, final String frequency) {
        RewardVideo ad = getAd(key);
        if (ad != null) {
            ad.setListener(listenerJson);
            ad.load(frequency);
        }
    }

    public static void show(final String key) {
        RewardVideo ad = getAd(key);
        if (ad != null) {
            ad.show();
        }
    }

    /**
     * Unknown keys are created and stored as a side effect of this check.
     */
    public static boolean isReady(final String key) {
        RewardVideo ad = getAd(key);
        if (ad != null) {
            return ad.isReady();
        }
        return false;
    }

    @Override
    public void update(float deltaTime) {
        for (RewardVideo ad: ads.values()) {
            ad.update(deltaTime);
        }
    }

    public static void setListener(String json) {
        listenerJson = json;
    }
}
