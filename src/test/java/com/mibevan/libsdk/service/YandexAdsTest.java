/*
 * Drives the Yandex banner, interstitial, rewarded video and rewarded interstitial services the
 * way the game script does. It checks the script callbacks, the AppsFlyer revenue lines and the ad
 * requests logged along the way. AdChecks runs the shared load, place, show and close sequences
 * through method references to each service, so the same checks fit every ad kind. Each test
 * launches the game afresh and keeps its controller, so a test can reach or finish the activity.
 */
package com.mibevan.libsdk.service;

import static com.mibevan.libsdk.AdChecks.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.mibevan.libsdk.AdChecks;
import com.mibevan.libsdk.GameHarness;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Yandex Mobile Ads through the *_Yandex services, as the game's script calls them. */
@RunWith(RobolectricTestRunner.class)
public class YandexAdsTest {
    private ActivityController<AppActivity> game;

    @Before
    public void launchGame() {
        game = GameHarness.launch();
    }

    @Test
    public void bannerLoadsIsPlacedAndReportsItsEventsAndImpressionRevenue() {
        String unit = "R-M-banner-1";
        // The services are handed over as method references, so AdChecks can run the same banner
        // sequence on any provider.
        AdChecks.loadAndPlace(game.get(), new AdChecks.Banner(BannerService_Yandex::setListener, BannerService_Yandex::load,
                BannerService_Yandex::isReady, BannerService_Yandex::showWithPosition, BannerService_Yandex::hide,
                BannerService_Yandex::reshow, BannerService_Yandex::remove), unit);

        // Yandex reports the click before the show, and the close after both.
        assertEquals(List.of(call("BannerLoaded", unit), call("BannerClick", unit), call("BannerShow", unit),
                call("BannerClose", unit)), GameHarness.scripts());
        // The impression's revenue reaches AppsFlyer as 0.001 USD, with ad_type in lower case.
        assertEquals("logAdRevenue AFAdRevenueData{monetizationNetwork=Yandex, mediationNetwork=YANDEX, currency=USD, "
                + "revenue=0.001} {ad_type=banner, ad_unit=" + unit + ", country=USD}", GameHarness.logs("AppsFlyer").get(0));
        // A placed banner reports a positive height.
        assertTrue(BannerService_Yandex.getAdHeight() > 0);
    }

    @Test
    public void theFirstLoadPlacesTheBannerAtTheBottomAndAFailedLoadIsRetriedAfterThirtyTicks() {
        BannerService_Yandex.setListener(AdChecks.listener("Banner"));
        // An empty unit id makes the load fail at once.
        BannerService_Yandex.load("");
        GameHarness.idle();
        // The banner was never shown with a position, yet its view is already placed at the bottom
        // centre.
        FrameLayout.LayoutParams placed = (FrameLayout.LayoutParams) AdChecks.adView(game.get()).getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, placed.gravity);
        // The callback carries the unit id, a JSON error with code -1, the SDK error code 1 and
        // the SDK's message.
        assertEquals(List.of("BannerLoadFail('','{\"code\":-1,\"message\":\"The ad failed to load.\"}','1',"
                + "'Invalid request: the ad unit id is empty.');"), GameHarness.scripts());

        // At 29 seconds only the first request exists; the retry fires at the thirtieth.
        GameHarness.seconds(29);
        assertEquals(List.of("loadAd: adUnitId="), GameHarness.logs("BannerAdView"));
        GameHarness.seconds(1);
        assertEquals(List.of("loadAd: adUnitId=", "loadAd: adUnitId="), GameHarness.logs("BannerAdView"));
    }

    @Test
    public void interstitialShowsClosesAndLoadsTheNext() {
        // Load takes a second argument, passed as null here. The expected callbacks end with a
        // second Loaded because closing starts the next load.
        AdChecks.loadAndShow(new AdChecks.Service(IntertitalService_Yandex::setListener,
                        unit -> IntertitalService_Yandex.load(unit, null), IntertitalService_Yandex::isReady,
                        IntertitalService_Yandex::show),
                "Interstitial", "R-M-interstitial-1",
                "InterstitialLoaded", "InterstitialShow", "InterstitialClose", "InterstitialLoaded");
        // The Yandex interstitial reports ad_type in lower case.
        assertTrue(GameHarness.logs("AppsFlyer").get(0).endsWith("{ad_type=interstitial, ad_unit=R-M-interstitial-1, country=USD}"));
    }

    @Test
    public void rewardedVideoRewardsAndLoadsTheNextAfterItCloses() {
        AdChecks.loadAndShow(new AdChecks.Service(RewardVideoService_Yandex::setListener,
                        unit -> RewardVideoService_Yandex.load(unit, null), RewardVideoService_Yandex::isReady,
                        RewardVideoService_Yandex::show),
                "RewardVideo", "R-M-video-1",
                "RewardVideoLoaded", "RewardVideoShow", "RewardVideoReward", "RewardVideoClose", "RewardVideoLoaded");
        // Rewarded video revenue goes to AppsFlyer as ad_type rewarded.
        assertTrue(GameHarness.logs("AppsFlyer").get(0).endsWith("{ad_type=rewarded, ad_unit=R-M-video-1, country=USD}"));
    }

    @Test
    public void rewardedInterstitialRewardsAndLoadsTheNextAfterItCloses() {
        AdChecks.loadAndShow(new AdChecks.Service(RewardInterstitialService_Yandex::setListener,
                        unit -> RewardInterstitialService_Yandex.load(unit, null), RewardInterstitialService_Yandex::isReady,
                        RewardInterstitialService_Yandex::show),
                "RewardInterstitial", "R-M-rewarded-interstitial-1", "RewardInterstitialLoaded", "RewardInterstitialShow",
                "RewardInterstitialReward", "RewardInterstitialClose", "RewardInterstitialLoaded");
    }

    @Test
    public void showingBeforeReadyOrWhenTheShowFailsCallsBackItsFailureAndAFailedAdIsReplaced() {
        RewardVideoService_Yandex.setListener(AdChecks.listener("RewardVideo"));
        IntertitalService_Yandex.setListener(AdChecks.listener("Interstitial"));
        RewardInterstitialService_Yandex.setListener(AdChecks.listener("RewardInterstitial"));
        // The empty unit fails to load, so showing it later is the not-ready case.
        RewardVideoService_Yandex.load("", null);
        RewardVideoService_Yandex.load("R-M-video-2", null);
        IntertitalService_Yandex.load("R-M-interstitial-2", null);
        RewardInterstitialService_Yandex.load("R-M-rewarded-interstitial-2", null);
        GameHarness.idle();
        // Clearing the log drops the load callbacks, so the scripts read below start with the show
        // failures.
        ShadowLog.clear();
        RewardVideoService_Yandex.show("");
        // Finishing the activity before the remaining shows makes each of them fail with code -2.
        game.get().finish();
        RewardVideoService_Yandex.show("R-M-video-2");
        IntertitalService_Yandex.show("R-M-interstitial-2");
        RewardInterstitialService_Yandex.show("R-M-rewarded-interstitial-2");
        GameHarness.idle();

        List<String> scripts = GameHarness.scripts();
        // A show before the ad is ready reports code -3 with error -1 and NoReady; the quote in
        // the message is escaped for the script string.
        assertEquals("RewardVideoPlayFailed('','{\"code\":-3,\"message\":\"The ad wasn\\'t ready yet.\"}','-1','NoReady');", scripts.get(0));
        // Only the start and end are checked, because the middle holds the SDK's own error code.
        assertTrue(scripts.get(1), scripts.get(1).startsWith("RewardVideoPlayFailed('R-M-video-2','{\"code\":-2,\"message\":\"The ad failed to show.\"}','"));
        assertTrue(scripts.get(1), scripts.get(1).endsWith("','The activity is null, finishing or destroyed.');"));
        assertTrue(scripts.get(2), scripts.get(2).startsWith("InterstitialFailedToShow('R-M-interstitial-2','{\"code\":-2,"));
        assertTrue(scripts.get(3), scripts.get(3).startsWith("RewardInterstitialPlayFailed('R-M-rewarded-interstitial-2','{\"code\":-2,"));
        // Each ad that failed to show is dropped and a fresh one loaded.
        assertEquals(List.of(call("RewardVideoLoaded", "R-M-video-2"), call("InterstitialLoaded", "R-M-interstitial-2"),
                call("RewardInterstitialLoaded", "R-M-rewarded-interstitial-2")), scripts.subList(4, scripts.size()));
    }
}
