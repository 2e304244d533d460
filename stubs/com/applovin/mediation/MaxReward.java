// Stand-in for AppLovin MAX's MaxReward (the real SDK is not available here): the reward a rewarded ad grants.
package com.applovin.mediation;

/** The reward of a rewarded show; the project reads nothing from it. */
public class MaxReward {
}
