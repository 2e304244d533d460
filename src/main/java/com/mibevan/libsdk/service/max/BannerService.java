/*
 * Keeps one Banner per string key in a static map, creating it the first time any static call
 * mentions the key, and forwards each call to it. The shared listener JSON is handed to a banner
 * only when load runs, so setListener should precede load. The inherited update forwards the frame
 * delta to every stored banner.
 */
package com.mibevan.libsdk.service.max;

import com.mibevan.libsdk.ad.max.Banner;
import com.mibevan.libsdk.service.MibeVanSDKClass;

import java.util.HashMap;

public class BannerService extends MibeVanSDKClass {
    /**
     * A later change reaches an already loaded banner only when load is called again.
     */
    private static String listenerJson;

    private static final HashMap<String, Banner> ads = new HashMap<>();

    /**
     * Nothing removes entries, so the remove call leaves the same object mapped to its key.
     */
    private static Banner getAd(String key) {
        Banner ad = null;
        if (!ads.containsKey(key)) {
            ad = new Banner(key);
            ads.put(key, ad);
        } else {
            ad = ads.get(key);
        }

        return ad;
    }

    public static void load(final String key) {
        Banner ad = getAd(key);
        if (ad != null) {
            ad.setListener(listenerJson);
            ad.load();
        }
    }

    public static void showWithPosition(final String key, final String anchor) {
        Banner ad = getAd(key);
        if (ad != null) {
            ad.showWithPosition(anchor);
        }
    }

    /**
     * An unknown key gets a new, unloaded banner stored here.
     */
    public static boolean isReady(final String key) {
        Banner ad = getAd(key);
        if (ad != null) {
            return ad.isReady();
        }
        return false;
    }

    public static void hide(final String key) {
        Banner ad = getAd(key);
        if (ad != null) {
            ad.hide();
        }
    }

    public static void reshow(final String key) {
        Banner ad = getAd(key);
        if (ad != null) {
            ad.reshow();
        }
    }

    public static void remove(final String key) {
        Banner ad = getAd(key);
        if (ad != null) {
            ad.remove();
        }
    }

    @Override
    public void update(float deltaTime) {
        // Includes hidden and removed banners, since all stay in the map.
        for (Banner ad: ads.values()) {
            ad.update(deltaTime);
        }
    }

    public static void setListener(String json) {
        listenerJson = json;
    }
}
