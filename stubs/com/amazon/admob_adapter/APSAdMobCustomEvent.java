// Stand-in for Amazon APS's AdMob custom event adapter (the real SDK is not available here): only its Class is used, as the key for AdMob network extras.
package com.amazon.admob_adapter;

public class APSAdMobCustomEvent {
}
