/*
 * Keeps one Banner per string key in a static map and forwards each static call to that key's
 * banner, creating the banner the first time any call names the key. One listener JSON string is
 * shared by all keys, and a banner receives it only when load runs, so setListener should come
 * before load. The inherited update passes the frame delta to every cached banner. getAdHeight
 * sizes an adaptive banner from the current screen width.
 */
package com.mibevan.libsdk.service.admob;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

import com.mibevan.libsdk.ad.admob.Banner;
import com.mibevan.libsdk.service.MibeVanSDKClass;
import com.google.android.gms.ads.AdSize;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;

public class BannerService extends MibeVanSDKClass {
    /**
     * Read only inside load, so a change made after a banner has loaded reaches that banner only
     * on its next load.
     */
    private static String listenerJson;

    private static final HashMap<String, Banner> ads = new HashMap<>();

    /**
     * Entries are never taken out of the map, so after remove the same banner object is still
     * returned for that key.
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
     * Asking about an unknown key still creates and stores a new, unloaded banner as a side
     * effect.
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

    public static int getAdHeight() {
        // The cast requires the Cocos2dx context to be that activity.
        Activity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        float adWidthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        // Converts the width from pixels to density-independent units and truncates: 1080 px at
        // density 2.625 gives 411.43, so 411 is passed to the adaptive size lookup, and that
        // size's height is returned in pixels.
        int adWidth = (int)(adWidthPixels / density);

        AdSize adaptiveAdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
        return adaptiveAdSize.getHeightInPixels(activity);
    }

    @Override
    public void update(float deltaTime) {
        // Ticks every banner that was ever requested, including hidden or removed ones.
        for (Banner ad: ads.values()) {
            ad.update(deltaTime);
        }
    }

    public static void setListener(String json) {
        listenerJson = json;
    }
}
