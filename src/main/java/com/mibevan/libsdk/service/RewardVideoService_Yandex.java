/*
 * Maps each placement ID to one Yandex RewardVideo created on first use and forwards static calls
 * to it, with update passing frame time to each so its retry countdown can restart failed loads.
 */
package com.mibevan.libsdk.service;

import com.mibevan.libsdk.ad.yandex.RewardVideo;

import java.util.HashMap;

public class RewardVideoService_Yandex extends MibeVanSDKClass {
    static private String listenerJson;
    private static final HashMap<String, RewardVideo> ads = new HashMap<>();

    private static RewardVideo getAd(String placementID) {
        RewardVideo ad;
        if (!ads.containsKey(placementID)) {
            ad = new RewardVideo(placementID);
            ads.put(placementID, ad);
        } else {
            ad = ads.get(placementID);
        }
        return ad;
    }

    /**
     * A first query creates the RewardVideo without starting a load, so it answers false until
     * load is called.
     */
    static public boolean isReady(String placementID) {
        RewardVideo ad = getAd(placementID);
        if (ad != null) {
            return ad.isReady();
        }
        return false;
    }

    /**
     * Re-applies the current listener before every load, so setListener affects an ad from its
     * next load on.
     */
    static public void load(String placementID, String extraInfo) {
        RewardVideo ad = getAd(placementID);
        if (ad != null) {
            ad.setListener(listenerJson);
            ad.load(extraInfo);
        }
    }

    static public void setListener(String listener) {
        RewardVideoService_Yandex.listenerJson = listener;
    }

    /**
     * If no ad is ready, the RewardVideo reports a play failure rather than doing nothing.
     */
    static public void show(String placementID) {
        RewardVideo ad = getAd(placementID);
        if (ad != null) {
            ad.show();
        }
    }

    @Override
    public void update(float delta) {
        for (RewardVideo ad : ads.values()) {
            ad.update(delta);
        }
    }
}
