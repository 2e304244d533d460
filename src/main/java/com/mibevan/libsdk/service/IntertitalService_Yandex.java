/*
 * Maps each placement ID to one Yandex Interstitial created on first use and forwards static load,
 * show and readiness calls to it, with update passing frame time to all of them.
 */
package com.mibevan.libsdk.service;

import com.mibevan.libsdk.ad.yandex.Interstitial;

import java.util.HashMap;

public class IntertitalService_Yandex extends MibeVanSDKClass {
    static private String listenerJson;
    private static final HashMap<String, Interstitial> ads = new HashMap<>();

    private static Interstitial getAd(String placementID) {
        Interstitial ad;
        if (!ads.containsKey(placementID)) {
            ad = new Interstitial(placementID);
            ads.put(placementID, ad);
        } else {
            ad = ads.get(placementID);
        }
        return ad;
    }

    static public boolean isReady(String placementID) {
        Interstitial ad = getAd(placementID);
        if (ad != null) {
            return ad.isReady();
        }
        return false;
    }

    /**
     * Re-applies the current listener before every load, so setListener affects an ad from its
     * next load on; extraInfo is passed through unchanged.
     */
    static public void load(String placementID, String extraInfo) {
        Interstitial ad = getAd(placementID);
        if (ad != null) {
            ad.setListener(listenerJson);
            ad.load(extraInfo);
        }
    }

    static public void setListener(String listener) {
        IntertitalService_Yandex.listenerJson = listener;
    }

    static public void show(String placementID) {
        Interstitial ad = getAd(placementID);
        if (ad != null) {
            ad.show();
        }
    }

    /**
     * Ticks every ad created so far, including ones only ever queried by isReady.
     */
    @Override
    public void update(float delta) {
        for (Interstitial ad : ads.values()) {
            ad.update(delta);
        }
    }
}
