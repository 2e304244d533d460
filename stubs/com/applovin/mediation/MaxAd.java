// Stand-in for AppLovin MAX's MaxAd (the real SDK is not available here): the ad a MAX callback is about.
package com.applovin.mediation;

/**
 * The stand-in has no auction: every ad reports the fixed revenue {@link #REVENUE} (0.001 USD per
 * paid event) and the network "AppLovin".
 */
public class MaxAd {
    /** Fixed revenue of every paid event, in USD. */
    public static final double REVENUE = 0.001;

    private final String adUnitId;

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public double getRevenue() {
        return REVENUE;
    }

    public String getNetworkName() {
        return "AppLovin";
    }
}
