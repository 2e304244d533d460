// Stand-in for AppLovin MAX's MaxAdRevenueListener (the real SDK is not available here): the paid event.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
