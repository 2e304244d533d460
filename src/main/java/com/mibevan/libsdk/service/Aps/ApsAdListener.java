package com.mibevan.libsdk.service.Aps;

/**
 * Callback listener for receiving events from an APS ad. Subclasses override the desired
 * event callback methods.
 */
public class ApsAdListener {
    /**
     * Every callback is empty, so events a subclass does not override are ignored.
     */
    public void reportApsAdImpression() {}

    public void reportApsAdClicked() {}

    public void onApsAdOpened() {}

    public void onApsAdClosed() {}

    public void onApsAdFetchSucceeded() {}

    public void onApsAdFetchFailed(ApsErrorCode errorCode) {}
}
