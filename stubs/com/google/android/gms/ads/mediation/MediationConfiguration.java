// Stand-in for Google Mobile Ads' MediationConfiguration (the real SDK is not available here): carries nothing.
package com.google.android.gms.ads.mediation;

/** One configured mediation source handed to {@link Adapter#initialize}; the stand-in holds no settings. */
public class MediationConfiguration {
}
