// Stand-in for the AppsFlyer SDK's ad revenue record (not available here).
package com.appsflyer;

/**
 * Keeps the four constructor values and exposes them only through toString(), with no getters.
 */
public class AFAdRevenueData {
    private final String monetizationNetwork;
    private final MediationNetwork mediationNetwork;
    private final String currencyIso4217Code;
    private final double revenue;

    public AFAdRevenueData(String monetizationNetwork, MediationNetwork mediationNetwork, String currencyIso4217Code, double revenue) {
        this.monetizationNetwork = monetizationNetwork;
        this.mediationNetwork = mediationNetwork;
        this.currencyIso4217Code = currencyIso4217Code;
        this.revenue = revenue;
    }

    @Override
    public String toString() {
        return "AFAdRevenueData{monetizationNetwork=" + monetizationNetwork + ", mediationNetwork=" + mediationNetwork
                + ", currency=" + currencyIso4217Code + ", revenue=" + revenue + "}";
    }
}
