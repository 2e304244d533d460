// Stand-in for Yandex Mobile Ads' ImpressionData (the real SDK is not available here): the impression's revenue data as JSON text.
package com.yandex.mobile.ads.common;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data of one impression. The stand-in has no auction, so every impression carries the same
 * fixed revenue: {@value #REVENUE} in currency "{@value #CURRENCY}" (so revenueUSD is also
 * {@value #REVENUE}) from network "{@value #NETWORK_NAME}". {@link #getRawData()} is
 * <pre>
 * {"network":{"name":"Yandex"},"revenue":0.001,"revenueUSD":0.001,"currency":"USD",
 *  "ad_unit_id":"&lt;ad unit id&gt;","adType":"banner"|"interstitial"|"rewarded"}
 * </pre>
 */
public class ImpressionData {
    static final String NETWORK_NAME = "Yandex";
    static final double REVENUE = 0.001;
    static final String CURRENCY = "USD";

    private final String rawData;

    /**
     * Stand-in constructor (not the real SDK's): builds the fixed impression JSON for
     * {@code adUnitId} and {@code adType} ("banner", "interstitial" or "rewarded").
     */
    public ImpressionData(@NonNull String adUnitId, @NonNull String adType) {
        try {
            JSONObject json = new JSONObject();
            json.put("network", new JSONObject().put("name", NETWORK_NAME));
            json.put("revenue", REVENUE);
            json.put("revenueUSD", REVENUE);
            json.put("currency", CURRENCY);
            json.put("ad_unit_id", adUnitId);
            json.put("adType", adType);
            rawData = json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @NonNull
    public String getRawData() {
        return rawData;
    }
}
