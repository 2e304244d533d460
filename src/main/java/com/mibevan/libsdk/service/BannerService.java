/*
 * Keeps one AdMob Banner per placement ID in a static map and routes static calls to it, creating
 * the Banner the first time any call names an ID. setListener only stores a listener string that
 * each later load hands to its banner, and update forwards frame time to every banner created so
 * far.
 */
package com.mibevan.libsdk.service;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

import com.mibevan.libsdk.ad.admob.Banner;
import com.google.android.gms.ads.AdSize;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;

public class BannerService extends MibeVanSDKClass {
    static private String listenerJson;
    private static final HashMap<String, Banner> ads = new HashMap<>();

    /**
     * Lazily creates and caches; nothing here removes a map entry, and remove only tells the
     * banner itself to remove.
     */
    private static Banner getAd(String placementID) {
        Banner ad;
        if (!ads.containsKey(placementID)) {
            ad = new Banner(placementID);
            ads.put(placementID, ad);
        } else {
            ad = ads.get(placementID);
        }
        return ad;
    }

    /**
     * Converts the screen width to dp and asks for the anchored adaptive banner size in the
     * current orientation, returning its height in pixels; for example 1080 px at density 2.75
     * gives 392.7, truncated to 392 dp. The context must be a Cocos2dxActivity for the cast to
     * succeed.
     */
    public static int getAdHeight() {

        Activity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
        return adSize.getHeightInPixels(activity);
    }

    static public void hide(String placementID) {
        Banner ad = getAd(placementID);
        if (ad != null) {
            ad.hide();
        }
    }

    /**
     * Even a readiness query creates the Banner for a new ID.
     */
    static public boolean isReady(String placementID) {
        Banner ad = getAd(placementID);
        if (ad != null) {
            return ad.isReady();
        }
        return false;
    }

    /**
     * The listener is applied on every load, so a setListener call takes effect for a banner at
     * its next load.
     */
    static public void load(String placementID) {
        Banner ad = getAd(placementID);
        if (ad != null) {
            ad.setListener(listenerJson);
            ad.load();
        }
    }

    static public void remove(String placementID) {
        Banner ad = getAd(placementID);
        if (ad != null) {
            ad.remove();
        }
    }

    static public void reshow(String placementID) {
        Banner ad = getAd(placementID);
        if (ad != null) {
            ad.reshow();
        }
    }

    static public void setListener(String listener) {
        BannerService.listenerJson = listener;
    }

    static public void showWithPosition(String placementID, String position) {
        Banner ad = getAd(placementID);
        if (ad != null) {
            ad.showWithPosition(position);
        }
    }

    @Override
    public void update(float delta) {
        for (Banner ad : ads.values()) {
            ad.update(delta);
        }
    }
}
