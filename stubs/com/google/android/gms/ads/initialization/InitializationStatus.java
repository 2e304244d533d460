// Stand-in for Google Mobile Ads' InitializationStatus (the real SDK is not available here): carries nothing.
package com.google.android.gms.ads.initialization;

/** Passed to {@link OnInitializationCompleteListener}; the stand-in has no adapter states to report. */
public class InitializationStatus {
}
