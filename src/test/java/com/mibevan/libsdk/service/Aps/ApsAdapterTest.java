/*
 * Robolectric tests of ApsAdapter, with the test playing the mediation SDK's part. loadBanner
 * initialises the adapter, then requests a banner whose unit sits in the server parameters, and
 * records every callback as one entry in events, so each test checks the exact order. Other tests
 * build an ApsBanner directly, check version parsing, and read what registration logged under the
 * AdRegistration tag.
 */
package com.mibevan.libsdk.service.Aps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.amazon.device.ads.AdRegistration;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.mibevan.libsdk.GameHarness;
import com.mibevan.libsdk.service.Aps.view.ApsBanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The APS adapter with the mediation SDK's part done by the test: initialise, then ask for a banner. */
@RunWith(RobolectricTestRunner.class)
public class ApsAdapterTest {
    /**
     * JUnit builds a fresh instance per test, so these lists start empty without clearing.
     */
    private final List<String> events = new ArrayList<>();
    private final List<MediationBannerAd> banners = new ArrayList<>();
    private Activity activity;
    private ApsAdapter adapter;

    @Before
    public void launchGame() {
        activity = GameHarness.launch().get();
        adapter = new ApsAdapter();
    }

    private void loadBanner(String adUnit) {
        adapter.initialize(activity, new InitializationCompleteCallback() {
            @Override
            public void onInitializationSucceeded() {
                events.add("initialized");
            }

            @Override
            public void onInitializationFailed(String error) {
                events.add("initialization failed");
            }
        }, Collections.emptyList());
        Bundle serverParameters = new Bundle();
        // The adapter is expected to read the unit under the key parameter.
        serverParameters.putString("parameter", adUnit);
        MediationBannerAdCallback bannerCallback = new MediationBannerAdCallback() {
            @Override public void reportAdClicked() { events.add("clicked"); }
            @Override public void reportAdImpression() { events.add("impression"); }
            @Override public void onAdOpened() { events.add("opened"); }
            @Override public void onAdClosed() { events.add("closed"); }
        };
        // onSuccess returns bannerCallback, so events after the load, such as clicks, come through
        // it.
        adapter.loadBannerAd(new MediationBannerAdConfiguration(activity, serverParameters, new Bundle(), true),
                new MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>() {
                    @Override
                    public MediationBannerAdCallback onSuccess(MediationBannerAd ad) {
                        banners.add(ad);
                        events.add("loaded");
                        return bannerCallback;
                    }

                    @Override
                    public void onFailure(AdError error) {
                        events.add("failed " + error.getCode() + " " + error.getMessage());
                    }
                });
        // Init and load answer through the main looper, so idling delivers them before the
        // asserts.
        GameHarness.idle();
    }

    @Test
    public void aBannerLoadedThroughTheAdapterReachesTheMediationCallbackWithItsEvents() {
        loadBanner("aps-banner-unit");
        // An impression is expected straight after the load, before any click.
        assertEquals(List.of("initialized", "loaded", "impression"), events);

        View view = banners.get(0).getView();
        assertEquals("aps-banner-unit", ((AdView) view).getAdUnitId());
        view.performClick();
        GameHarness.idle();
        // One click gives clicked, opened and closed, in that order.
        assertEquals(List.of("initialized", "loaded", "impression", "clicked", "opened", "closed"), events);
    }

    @Test
    public void aBannerIsReadyOnlyOnceItsLoadHasAnswered() {
        ApsBanner banner = new ApsBanner(activity);
        banner.setAdUnit("aps-banner-ready");
        banner.setAdListener(new ApsAdListener());
        banner.load();
        // Not ready until the queued load answer has run.
        assertFalse(banner.isReady());
        GameHarness.idle();
        assertTrue(banner.isReady());
    }

    @Test
    public void aFailedBannerLoadReachesTheMediationFailure() {
        // An empty unit is expected to fail with code 1 and message BAD_REQUEST, with no loaded
        // event.
        loadBanner("");
        assertEquals(List.of("initialized", "failed 1 BAD_REQUEST"), events);
    }

    @Test
    public void versionsAreParsedFromTheSdkVersionText() {
        VersionInfo sdk = adapter.getSDKVersionInfo();
        // The three parsed parts must rebuild the SDK's text exactly after the aps-android-
        // prefix.
        assertEquals(AdRegistration.getVersion(), "aps-android-" + sdk.getMajorVersion() + "." + sdk.getMinorVersion()
                + "." + sdk.getMicroVersion());
        VersionInfo own = adapter.getVersionInfo();
        assertEquals(List.of(1, 0, 0), List.of(own.getMajorVersion(), own.getMinorVersion(), own.getMicroVersion()));

        // Text that does not parse is expected to give 0.0.0; the static is put back before the
        // assert, so a failing check leaves no odd text for later tests.
        GameHarness.setStatic(AdRegistration.class, "version", "aps-android-unknown");
        sdk = adapter.getSDKVersionInfo();
        GameHarness.setStatic(AdRegistration.class, "version", "aps-android-9.10.2");
        assertEquals(List.of(0, 0, 0), List.of(sdk.getMajorVersion(), sdk.getMinorVersion(), sdk.getMicroVersion()));
    }

    @Test
    public void registrationHandsApsTheKeyNetworkMraidAndDebugSettings() {
        adapter.initApsAdapter_Max(activity);

        // Exact list: all six calls, in this order, and nothing else.
        assertEquals(List.of("getInstance appKey=YOUR_APS_APP_KEY", "setAdNetworkInfo DTBAdNetworkInfo{network=MAX}",
                "setMRAIDSupportedVersions [1.0, 2.0, 3.0]", "setMRAIDPolicy CUSTOM", "enableLogging false",
                "enableTesting false"), GameHarness.logs("AdRegistration"));
    }
}
