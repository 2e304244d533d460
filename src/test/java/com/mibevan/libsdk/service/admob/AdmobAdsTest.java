/*
 * Runs the AdMob services as the game script does, once through the com.mibevan.libsdk.service
 * classes and once through the same-named classes in service.admob. It checks that both give the
 * same callbacks, revenue reports and request logs. Tests cover SDK start-up with APS
 * registration, banner load and placement, the retry after a failed banner load, and when a banner
 * listener takes effect. They also cover the load, show, close and reload cycle of the full-screen
 * ads. Unqualified service class names here refer to the service.admob ones.
 */
package com.mibevan.libsdk.service.admob;

import static com.mibevan.libsdk.AdChecks.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.mibevan.libsdk.AdChecks;
import com.mibevan.libsdk.GameHarness;
import com.mibevan.libsdk.service.AdMgr;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** AdMob through both the service.* and the service.admob.* classes, as the game's script calls them. */
@RunWith(RobolectricTestRunner.class)
public class AdmobAdsTest {
    /**
     * The tail of every load-failure callback for an empty unit id: code -1, AdMob error 1 and the
     * SDK's message.
     */
    private static final String LOAD_FAILED = "'{\"code\":-1,\"message\":\"The ad failed to load.\"}','1','Invalid request: the ad unit id is empty.'";
    private AppActivity activity;

    @Before
    public void launchGame() {
        activity = GameHarness.launch().get();
    }

    /**
     * Counts banner requests made with an empty unit id; each logged line then starts with an
     * empty adUnitId followed by a comma.
     */
    private static long bannerRequests() {
        return GameHarness.logs("AdView").stream().filter(line -> line.startsWith("loadAd: adUnitId=,")).count();
    }

    @Test
    public void initStateTurnsTrueOnceTheSdkIsReadyAndRegistersAps() {
        // The launch has already initialised the SDK, so the flag is reset to observe a fresh
        // start.
        GameHarness.setStatic(AdMgr.class, "isInitAd", false);
        AdMgr.initAdSDK_Admob(true);
        // The state is a string and stays false until idling lets the SDK's completion run.
        assertEquals("false", AdMgr.getInitState());

        GameHarness.idle();
        assertEquals("true", AdMgr.getInitState());
        assertTrue(GameHarness.logs("AdRegistration").toString(), GameHarness.logs("AdRegistration").contains("setAdNetworkInfo DTBAdNetworkInfo{network=ADMOB}"));
    }

    @Test
    public void bannerLoadsIsPlacedAndReportsItsClickAndRevenue() {
        // The same checks run against the BannerService class of both packages.
        AdChecks.Banner[] services = {
                new AdChecks.Banner(com.mibevan.libsdk.service.BannerService::setListener, com.mibevan.libsdk.service.BannerService::load,
                        com.mibevan.libsdk.service.BannerService::isReady, com.mibevan.libsdk.service.BannerService::showWithPosition,
                        com.mibevan.libsdk.service.BannerService::hide, com.mibevan.libsdk.service.BannerService::reshow,
                        com.mibevan.libsdk.service.BannerService::remove),
                new AdChecks.Banner(BannerService::setListener, BannerService::load, BannerService::isReady,
                        BannerService::showWithPosition, BannerService::hide, BannerService::reshow, BannerService::remove)};
        for (AdChecks.Banner banner : services) {
            // The hash code keeps each pass's unit id distinct.
            String unit = "admob-banner-" + banner.hashCode();
            View view = AdChecks.loadAndPlace(activity, banner, unit);

            // AdMob reports load, click, show and close in that order.
            assertEquals(List.of(call("BannerLoaded", unit), call("BannerClick", unit), call("BannerShow", unit),
                    call("BannerClose", unit)), GameHarness.scripts());
            assertTrue(GameHarness.logs("AppsFlyer").get(0).contains("revenue=0.001} {ad_type=Banner, ad_unit=" + unit));
            // The banner's 0.001 USD also reaches Firebase as an Ad_Impression_Revenue event.
            assertTrue(GameHarness.logs("FirebaseAnalytics").get(0).startsWith("logEvent Ad_Impression_Revenue {currency=USD, precisionType=PRECISE, value=0.001}"));
            // getAdHeight matches the height the placed view was given.
            assertEquals(view.getLayoutParams().height, BannerService.getAdHeight());
        }
    }

    @Test
    public void aFailedBannerLoadCallsBackAndIsRetriedAfterThirtyTicks() {
        BannerService.setListener(AdChecks.listener("Banner"));
        BannerService.load("");
        GameHarness.idle();
        assertEquals(List.of("BannerLoadFail(''," + LOAD_FAILED + ");"), GameHarness.scripts());

        // There is no retry at 29 seconds; the second request appears at 30.
        GameHarness.seconds(29);
        assertEquals(1, bannerRequests());
        GameHarness.seconds(1);
        assertEquals(2, bannerRequests());
    }

    @Test
    public void aListenerSetAfterALoadTakesEffectAtTheNextLoadAndAMissingNameCallsNothing() {
        String unit = "admob-banner-listener";
        // The listener is JSON that maps callback names to the script functions to call; this
        // first one names only onBannerLoaded.
        com.mibevan.libsdk.service.BannerService.setListener("{\"onBannerLoaded\":\"first\"}");
        com.mibevan.libsdk.service.BannerService.load(unit);
        GameHarness.idle();
        // The banner already loaded keeps the first listener, so its click below calls nothing,
        // because that listener has no onBannerClick.
        com.mibevan.libsdk.service.BannerService.setListener("{\"onBannerLoaded\":\"second\",\"onBannerClick\":\"clicked\"}");
        com.mibevan.libsdk.service.BannerService.showWithPosition(unit, "TOP");
        GameHarness.idle();
        AdChecks.adView(activity).performClick();
        GameHarness.idle();
        assertEquals(List.of(call("first", unit)), GameHarness.scripts());

        // A new load picks up the second listener, which names both the load and the click
        // callbacks.
        com.mibevan.libsdk.service.BannerService.load(unit);
        GameHarness.idle();
        AdChecks.adView(activity).performClick();
        GameHarness.idle();
        // The expected calls accumulate: first from the earlier load, then second and clicked.
        assertEquals(List.of(call("first", unit), call("second", unit), call("clicked", unit)), GameHarness.scripts());
    }

    @Test
    public void interstitialShowsClosesAndLoadsTheNext() {
        AdChecks.loadAndShow(new AdChecks.Service(com.mibevan.libsdk.service.IntertitalService::setListener,
                        unit -> com.mibevan.libsdk.service.IntertitalService.load(unit, null),
                        com.mibevan.libsdk.service.IntertitalService::isReady, com.mibevan.libsdk.service.IntertitalService::show),
                "Interstitial", "admob-interstitial-1",
                "InterstitialLoaded", "InterstitialShow", "InterstitialClose", "InterstitialLoaded");
        assertTrue(GameHarness.logs("AppsFlyer").get(0).contains("ad_type=Interstitial, ad_unit=admob-interstitial-1"));
        // The interstitial request carries the APS interstitial slot and marks itself as an
        // interstitial.
        String request = GameHarness.logs("InterstitialAd").get(0);
        assertTrue(request, request.contains("slot_uuid=YOUR_APS_INTERSTITIAL_SLOT_ID") && request.contains("interstitial=true"));
        // The service.admob class must behave the same, under a different unit id.
        AdChecks.loadAndShow(new AdChecks.Service(IntertitalService::setListener, unit -> IntertitalService.load(unit, null),
                        IntertitalService::isReady, IntertitalService::show),
                "Interstitial", "admob-interstitial-2",
                "InterstitialLoaded", "InterstitialShow", "InterstitialClose", "InterstitialLoaded");
    }

    @Test
    public void rewardedVideoRewardsAndLoadsTheNextAfterItCloses() {
        AdChecks.loadAndShow(new AdChecks.Service(com.mibevan.libsdk.service.RewardVideoService::setListener,
                        unit -> com.mibevan.libsdk.service.RewardVideoService.load(unit, null),
                        com.mibevan.libsdk.service.RewardVideoService::isReady, com.mibevan.libsdk.service.RewardVideoService::show),
                "RewardVideo", "admob-video-1",
                "RewardVideoLoaded", "RewardVideoShow", "RewardVideoReward", "RewardVideoClose", "RewardVideoLoaded");
        // Rewarded video revenue also reaches Firebase Analytics.
        assertTrue(GameHarness.logs("FirebaseAnalytics").get(0).startsWith("logEvent Ad_Impression_Revenue"));
        AdChecks.loadAndShow(new AdChecks.Service(RewardVideoService::setListener, unit -> RewardVideoService.load(unit, null),
                        RewardVideoService::isReady, RewardVideoService::show),
                "RewardVideo", "admob-video-2",
                "RewardVideoLoaded", "RewardVideoShow", "RewardVideoReward", "RewardVideoClose", "RewardVideoLoaded");
    }

    @Test
    public void rewardedInterstitialRewardsAndLoadsTheNextAfterItCloses() {
        AdChecks.loadAndShow(new AdChecks.Service(com.mibevan.libsdk.service.RewardInterstitialService::setListener,
                        unit -> com.mibevan.libsdk.service.RewardInterstitialService.load(unit, null),
                        com.mibevan.libsdk.service.RewardInterstitialService::isReady,
                        com.mibevan.libsdk.service.RewardInterstitialService::show),
                "RewardInterstitial", "admob-rewarded-interstitial-1", "RewardInterstitialLoaded", "RewardInterstitialShow",
                "RewardInterstitialReward", "RewardInterstitialClose", "RewardInterstitialLoaded");
        AdChecks.loadAndShow(new AdChecks.Service(RewardInterstitialService::setListener,
                        unit -> RewardInterstitialService.load(unit, null), RewardInterstitialService::isReady,
                        RewardInterstitialService::show),
                "RewardInterstitial", "admob-rewarded-interstitial-2", "RewardInterstitialLoaded", "RewardInterstitialShow",
                "RewardInterstitialReward", "RewardInterstitialClose", "RewardInterstitialLoaded");
    }

    @Test
    public void showingWhatIsNotReadyCallsBackWasNotReady() {
        IntertitalService.setListener(AdChecks.listener("Interstitial"));
        // Empty unit ids fail to load, so both shows below find nothing ready.
        IntertitalService.load("", null);
        RewardVideoService.setListener(AdChecks.listener("RewardVideo"));
        RewardVideoService.load("", null);
        GameHarness.idle();
        // Clearing the log leaves only the show callbacks in the scripts checked below.
        ShadowLog.clear();
        IntertitalService.show("");
        RewardVideoService.show("");
        GameHarness.idle();

        // Both ad kinds report the same not-ready payload, code -3, error -1 and NoReady, each
        // under its own callback name.
        String notReady = "('','{\"code\":-3,\"message\":\"The ad wasn\\'t ready yet.\"}','-1','NoReady');";
        assertEquals(List.of("InterstitialFailedToShow" + notReady, "RewardVideoPlayFailed" + notReady), GameHarness.scripts());
    }
}
