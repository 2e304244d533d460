// Stand-in for AppLovin MAX's MaxReward (the real SDK is not available here): the reward a rewarded ad grants.
package com.applovin.mediation;

public class MaxReward {
    private final int amount;
    private final String label;

    public MaxReward(int amount, String label) {
        this.amount = amount;
        this.label = label;
    }

    @Override
    public String toString() {
        return "MaxReward{amount=" + amount + ", label=" + label + "}";
    }
}
