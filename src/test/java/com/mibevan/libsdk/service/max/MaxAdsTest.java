/*
 * Drives the AppLovin MAX services with Amazon APS bidding as the game script does. It checks SDK
 * start-up order, the APS bid requests, and the MAX load and show requests with their local
 * extras. It also checks the script callbacks, revenue reports and failure cases. APS bids go out
 * only on an ad's first load, tracked in static isFirstLoad flags of the ad classes, so the set-up
 * resets them for each test. allLogs joins the lines of every tag, so the order of calls across
 * SDK classes can be compared.
 */
package com.mibevan.libsdk.service.max;

import static com.mibevan.libsdk.AdChecks.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mibevan.libsdk.AdChecks;
import com.mibevan.libsdk.GameHarness;
import com.mibevan.libsdk.ad.max.Interstitial;
import com.mibevan.libsdk.ad.max.RewardInterstitial;
import com.mibevan.libsdk.ad.max.RewardVideo;
import com.mibevan.libsdk.service.AdMgr;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** AppLovin MAX with APS bids, through the service.max classes as the game's script calls them. */
@RunWith(RobolectricTestRunner.class)
public class MaxAdsTest {
    private AppActivity activity;

    @Before
    public void launchGame() {
        activity = GameHarness.launch().get();
        // Which load is the first is kept for the whole process.
        GameHarness.setStatic(Interstitial.class, "isFirstLoad", true);
        GameHarness.setStatic(RewardVideo.class, "isFirstLoad", true);
        GameHarness.setStatic(RewardInterstitial.class, "isFirstLoad", true);
    }

    /**
     * Prefixes each line with its tag, so one list holds every SDK class's lines in the order they
     * were logged.
     */
    private static List<String> allLogs() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            lines.add(item.tag + ": " + item.msg);
        }
        return lines;
    }

    /**
     * Shared by the tests that load and show the MAX interstitial; the second argument to load is
     * passed as null.
     */
    private static final AdChecks.Service INTERSTITIAL = new AdChecks.Service(IntertitalService::setListener,
            unit -> IntertitalService.load(unit, null), IntertitalService::isReady, IntertitalService::show);

    @Test
    public void initStateTurnsTrueOnceTheMutedSdkIsReadyAndRegistersAps() {
        // Reset so that start-up runs again after the one done at launch.
        GameHarness.setStatic(AdMgr.class, "isInitAd", false);
        // The call passes false. The check below requires the SDK settings to be logged as muted
        // before the SDK is initialised with the MAX mediation provider.
        AdMgr.initAdSDK_Max(false);
        assertEquals("false", AdMgr.getInitState());
        List<String> logs = allLogs();
        assertTrue(logs.indexOf("AppLovinSdkSettings: setMuted muted=true") < logs.indexOf(
                "AppLovinSdk: initialize sdkKey=YOUR_APPLOVIN_SDK_KEY mediationProvider=max"));

        // The state turns true only after idling runs the SDK's completion, which also registers
        // APS for MAX.
        GameHarness.idle();
        assertEquals("true", AdMgr.getInitState());
        assertTrue(GameHarness.logs("AdRegistration").contains("setAdNetworkInfo DTBAdNetworkInfo{network=MAX}"));
    }

    @Test
    public void bannerBidsWithApsThenLoadsIsPlacedAndReportsItsEventsAndRevenue() {
        String unit = "max-banner-1";
        AdChecks.loadAndPlace(activity, new AdChecks.Banner(BannerService::setListener, BannerService::load,
                BannerService::isReady, BannerService::showWithPosition, BannerService::hide, BannerService::reshow,
                BannerService::remove), unit);

        // The banner makes exactly one APS bid, for a 320x50 slot, before loading.
        assertEquals(List.of("loadAd sizes=[320x50 slot=YOUR_APS_PHONE_BANNER_SLOT_ID]"), GameHarness.logs("DTBAdRequest"));
        // The MAX load carries the APS response and an adaptive banner width of 400 in its local
        // extras.
        assertTrue(GameHarness.logs("MaxAdView").get(0), GameHarness.logs("MaxAdView").stream().anyMatch(line ->
                line.startsWith("loadAd unit=" + unit) && line.contains("localExtras={adaptive_banner_width=400, amazon_ad_response=DTBAdResponse")));
        // MAX reports BannerShow twice, and the click and close after those shows.
        assertEquals(List.of(call("BannerLoaded", unit), call("BannerShow", unit), call("BannerShow", unit),
                call("BannerClick", unit), call("BannerClose", unit)), GameHarness.scripts());
        // MAX revenue carries the country US and also goes to Firebase as an ad_impression event.
        assertEquals("logAdRevenue AFAdRevenueData{monetizationNetwork=AppLovin, mediationNetwork=APPLOVIN_MAX, currency=USD, "
                + "revenue=0.001} {ad_type=Banner, ad_unit=" + unit + ", country=US}", GameHarness.logs("AppsFlyer").get(0));
        assertTrue(GameHarness.logs("FirebaseAnalytics").get(0).startsWith("logEvent ad_impression {ad_format=Banner, ad_platform=AppLovin"));
    }

    @Test
    public void aFailedBannerLoadCallsBackAndIsRetriedAfterThirtyTicks() {
        BannerService.setListener(AdChecks.listener("Banner"));
        BannerService.load("");
        GameHarness.idle();
        // The MAX error for an empty unit is -5, with its own message.
        assertEquals(List.of("BannerLoadFail('','{\"code\":-1,\"message\":\"The ad failed to load.\"}','-5','Ad unit id is empty');"),
                GameHarness.scripts());

        GameHarness.seconds(29);
        // An empty unit logs as "unit= " followed by the next field. There is one request at 29
        // seconds and the retry comes at 30.
        assertEquals(1, GameHarness.logs("MaxAdView").stream().filter(line -> line.startsWith("loadAd unit= ")).count());
        GameHarness.seconds(1);
        assertEquals(2, GameHarness.logs("MaxAdView").stream().filter(line -> line.startsWith("loadAd unit= ")).count());
    }

    @Test
    public void interstitialBidsWithApsOnlyOnItsFirstLoad() {
        AdChecks.loadAndShow(INTERSTITIAL, "Interstitial", "max-interstitial-1",
                "InterstitialLoaded", "InterstitialShow", "InterstitialClose", "InterstitialLoaded");

        // Only one bid is requested, although the interstitial loads twice.
        assertEquals(List.of("loadAd sizes=[320x480 slot=YOUR_APS_INTERSTITIAL_SLOT_ID]"), GameHarness.logs("DTBAdRequest"));
        List<String> loads = GameHarness.logs("MaxInterstitialAd");
        // The first load carries the APS response. The third line is the reload after the show,
        // and only its unit is checked.
        assertTrue(loads.get(0), loads.get(0).startsWith("loadAd unit=max-interstitial-1 localExtras={amazon_ad_response="));
        assertEquals("showAd unit=max-interstitial-1", loads.get(1));
        assertTrue(loads.get(2).startsWith("loadAd unit=max-interstitial-1"));
        assertTrue(GameHarness.logs("AppsFlyer").get(0).contains("ad_type=Interstitial, ad_unit=max-interstitial-1, country=US"));
    }

    @Test
    public void rewardedVideoRewardsAndLoadsTheNextAfterItCloses() {
        AdChecks.loadAndShow(new AdChecks.Service(RewardVideoService::setListener, unit -> RewardVideoService.load(unit, null),
                        RewardVideoService::isReady, RewardVideoService::show),
                "RewardVideo", "max-video-1",
                "RewardVideoLoaded", "RewardVideoShow", "RewardVideoReward", "RewardVideoClose", "RewardVideoLoaded");
        // The rewarded video bids on its own 320x480 slot.
        assertEquals(List.of("loadAd sizes=[320x480 slot=YOUR_APS_SLOT_ID]"), GameHarness.logs("DTBAdRequest"));
        assertTrue(GameHarness.logs("AppsFlyer").get(0).contains("ad_type=RewardVideo, ad_unit=max-video-1"));
    }

    @Test
    public void rewardedInterstitialRewardsAndLoadsTheNextAfterItCloses() {
        AdChecks.loadAndShow(new AdChecks.Service(RewardInterstitialService::setListener,
                        unit -> RewardInterstitialService.load(unit, null), RewardInterstitialService::isReady,
                        RewardInterstitialService::show),
                "RewardInterstitial", "max-rewarded-interstitial-1", "RewardInterstitialLoaded", "RewardInterstitialShow",
                "RewardInterstitialReward", "RewardInterstitialClose", "RewardInterstitialLoaded");
        // The rewarded interstitial bids with the rewarded video slot id.
        assertEquals(List.of("loadAd sizes=[320x480 slot=YOUR_APS_REWARDED_VIDEO_SLOT_ID]"), GameHarness.logs("DTBAdRequest"));
        // The Firebase ad_format is the ad kind's name, here RewardInterstitial.
        assertTrue(GameHarness.logs("FirebaseAnalytics").get(0).contains("ad_format=RewardInterstitial"));
    }

    @Test
    public void anAdThatFailsToShowIsReplacedByAFreshLoad() {
        IntertitalService.setListener(AdChecks.listener("Interstitial"));
        RewardVideoService.setListener(AdChecks.listener("RewardVideo"));
        RewardInterstitialService.setListener(AdChecks.listener("RewardInterstitial"));
        IntertitalService.load("max-interstitial-3", null);
        RewardVideoService.load("max-video-3", null);
        RewardInterstitialService.load("max-rewarded-interstitial-3", null);
        GameHarness.idle();
        // Finishing the activity after the loads makes every show below fail.
        activity.finish();
        ShadowLog.clear();
        IntertitalService.show("max-interstitial-3");
        RewardVideoService.show("max-video-3");
        RewardInterstitialService.show("max-rewarded-interstitial-3");
        GameHarness.idle();

        // All three fail with MAX error -23. The three failures come first, and then each failed
        // ad is loaded again.
        String failed = "','{\"code\":-2,\"message\":\"The ad failed to show.\"}','-23','Activity is finishing or destroyed');";
        assertEquals(List.of("InterstitialFailedToShow('max-interstitial-3" + failed, "RewardVideoPlayFailed('max-video-3" + failed,
                "RewardInterstitialPlayFailed('max-rewarded-interstitial-3" + failed, call("InterstitialLoaded", "max-interstitial-3"),
                call("RewardVideoLoaded", "max-video-3"), call("RewardInterstitialLoaded", "max-rewarded-interstitial-3")),
                GameHarness.scripts());
    }

    @Test
    public void showingBeforeReadyOrTwiceCallsBackItsFailure() {
        IntertitalService.setListener(AdChecks.listener("Interstitial"));
        // The empty unit fails to load, so showing it is the not-ready case; the other unit is
        // shown twice.
        IntertitalService.load("", null);
        IntertitalService.load("max-interstitial-2", null);
        GameHarness.idle();
        ShadowLog.clear();
        IntertitalService.show("");
        IntertitalService.show("max-interstitial-2");
        IntertitalService.show("max-interstitial-2");
        GameHarness.idle();

        List<String> scripts = GameHarness.scripts();
        assertEquals("InterstitialFailedToShow('','{\"code\":-3,\"message\":\"The ad wasn\\'t ready yet.\"}','-1','NoReady');", scripts.get(0));
        // The second show fails with -24, already shown. contains is used so the check does not
        // depend on where this line falls among the other callbacks.
        assertTrue(scripts.toString(), scripts.contains("InterstitialFailedToShow('max-interstitial-2','{\"code\":-2,"
                + "\"message\":\"The ad failed to show.\"}','-24','The loaded ad was already shown');"));
    }
}
