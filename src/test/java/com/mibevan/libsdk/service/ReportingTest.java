/*
 * Checks the reporting side of the game library under Robolectric: AppsFlyer events and ad
 * revenue, Firebase Analytics events, the running revenue total sent as Total_Ads_Revenue_001,
 * remote config answers and consent mapping. Each test starts from a freshly launched game. Each
 * test reads back, through GameHarness, the lines recorded under a tag, so the expectations are
 * exact log strings in call order. The taichi helpers drive the AdMob revenue report and read the
 * SharedPreferences cache that carries the running total between reports.
 */
package com.mibevan.libsdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.ResponseInfo;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.mibevan.libsdk.GameHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** AppsFlyer and Firebase, as the game's script and the ads call them after the game started. */
@RunWith(RobolectricTestRunner.class)
public class ReportingTest {
    /**
     * Shared by every AdMob revenue call here; the adapter's network name is what AppsFlyer
     * reports as monetizationNetwork.
     */
    private static final ResponseInfo RESPONSE =
            new ResponseInfo(new AdapterResponseInfo("AdMob Network", "com.google.ads.mediation.admob.AdMobAdapter"));
    /**
     * The AppsFlyer line takes this impression's revenueUSD of 0.01 as USD revenue, not the 0.9
     * RUB amount, along with its network name, ad_unit_id and adType.
     */
    private static final String YANDEX_IMPRESSION = "{\"network\":{\"name\":\"Yandex\"},\"revenue\":0.9,"
            + "\"revenueUSD\":0.01,\"currency\":\"RUB\",\"ad_unit_id\":\"R-M-1\",\"adType\":\"banner\"}";

    @Before
    public void launchGame() {
        GameHarness.launch();
    }

    private List<String> appsFlyer() {
        return GameHarness.logs("AppsFlyer");
    }

    private List<String> analytics() {
        return GameHarness.logs("FirebaseAnalytics");
    }

    /**
     * The default of -1 lets a test tell a cache that was never written from one reset to zero.
     */
    private float taichiCache() {
        SharedPreferences preferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences("TaichiTroasCache", Context.MODE_PRIVATE);
        return preferences.getFloat("TaichiTroasCache", -1f);
    }

    /**
     * Micros are millionths of the currency unit, so 4000 is 0.004 USD and 10000 is one cent.
     */
    private static void taichi(long micros) {
        FireBaseService.reportToTaichi_Admob("Banner", "unit", RESPONSE, new AdValue(AdValue.PrecisionType.PRECISE, "USD", micros));
    }

    @Test
    public void appsFlyerStartsWithTheProjectKeyAndLogsEventsAndRevenue() {
        // The launch writes the first two AppsFlyer lines, so the lines from the calls below start
        // at index 2.
        assertEquals("init devKey=YOUR_AF_DEV_KEY listener=true", appsFlyer().get(0));
        assertEquals("start", appsFlyer().get(1));

        AppsFlyerService.onEvent("level_up", "5");
        AppsFlyerService.reportAdRevenue_Admob("Banner", "ca-unit", RESPONSE, new AdValue(AdValue.PrecisionType.PRECISE, "USD", 1_500_000));
        AppsFlyerService.reportAdRevenue_Max("Interstitial", "max-unit", 0.25, "AppLovin", "US");
        AppsFlyerService.reportAdRevenue_Yandex(YANDEX_IMPRESSION);

        assertEquals("logEvent level_up {value=5}", appsFlyer().get(2));
        // 1,500,000 micros become revenue 1.5.
        assertEquals("logAdRevenue AFAdRevenueData{monetizationNetwork=AdMob Network, mediationNetwork=GOOGLE_ADMOB, "
                + "currency=USD, revenue=1.5} {ad_type=Banner, ad_unit=ca-unit, country=USD}", appsFlyer().get(3));
        assertEquals("logAdRevenue AFAdRevenueData{monetizationNetwork=AppLovin, mediationNetwork=APPLOVIN_MAX, "
                + "currency=USD, revenue=0.25} {ad_type=Interstitial, ad_unit=max-unit, country=US}", appsFlyer().get(4));
        assertEquals("logAdRevenue AFAdRevenueData{monetizationNetwork=Yandex, mediationNetwork=YANDEX, "
                + "currency=USD, revenue=0.01} {ad_type=banner, ad_unit=R-M-1, country=RUB}", appsFlyer().get(5));
    }

    @Test
    public void appsFlyerConversionIsOrganicAndFirstOnlyOnTheFirstStart() {
        List<String> log = GameHarness.logs("AppsFlyerService");
        assertTrue(log.toString(), log.contains("Conversion attribute: af_status = Organic"));
        assertTrue(log.toString(), log.contains("Conversion attribute: is_first_launch = true"));
        assertTrue(log.toString(), log.contains("Conversion: This is an organic install."));

        // A second launch in the same test shows the stored first-launch flag turning false.
        GameHarness.launch();
        log = GameHarness.logs("AppsFlyerService");
        assertTrue(log.toString(), log.contains("Conversion attribute: is_first_launch = false"));
    }

    @Test
    public void appsFlyerReportsNothingItCannotRead() {
        // Each call below lacks something: a null value, a null ResponseInfo, a Yandex impression
        // without revenue fields, text that is not JSON, and an event sent after the AppsFlyer
        // instance is cleared.
        AppsFlyerService.onEvent("level_up", null);
        AppsFlyerService.reportAdRevenue_Admob("Banner", "ca-unit", null, new AdValue(0, "USD", 1));
        AppsFlyerService.reportAdRevenue_Yandex("{\"network\":{\"name\":\"Yandex\"}}");
        AppsFlyerService.reportAdRevenue_Yandex("not json");
        GameHarness.setStatic(AppsFlyerService.class, "mAppsFlyerAnalytics", null);
        AppsFlyerService.onEvent("before_init", "1");

        // Only the launch's init and start lines remain, so none of the five calls logged
        // anything.
        assertEquals(2, appsFlyer().size());
    }

    @Test
    public void firebaseLogsEventsAndMaxRevenueUnderBothNames() {
        FireBaseService.onEvent("stage_clear", "3");
        // A null value is dropped, so only one stage_clear line appears.
        FireBaseService.onEvent("stage_clear", null);
        FireBaseService.reportAdRevenue_Max("Banner", "max-unit", 0.002, "AppLovin", "US");

        // Parameters print in key order, and the same set goes out under both event names.
        String params = " {ad_format=Banner, ad_platform=AppLovin, ad_source=AppLovin, ad_unit_name=max-unit, currency=USD, value=0.002}";
        assertEquals(List.of("logEvent stage_clear {value=3}", "logEvent ad_impression" + params,
                "logEvent Ad_Impression_Revenue" + params), analytics());
    }

    @Test
    public void taichiTotalIsReportedFromOneCentAndThenReset() {
        // 0.004 USD is below one cent, so it is only cached.
        taichi(4000);
        assertEquals("logEvent Ad_Impression_Revenue {currency=USD, precisionType=PRECISE, value=0.004}", analytics().get(0));
        assertEquals(0.004f, taichiCache(), 1e-6);

        // 0.004 + 0.007 = 0.011 reaches one cent. Index 1 holds this call's own impression event
        // and index 2 the total, after which the cache is reset to 0.
        taichi(7000);
        Matcher total = Pattern.compile("logEvent Total_Ads_Revenue_001 \\{currency=USD, value=(.*)}").matcher(analytics().get(2));
        assertTrue(analytics().get(2), total.matches());
        assertEquals(0.011, Double.parseDouble(total.group(1)), 1e-6);
        assertEquals(0f, taichiCache(), 0);

        // 0.004 + 0.003 = 0.007 stays below one cent, so the cache keeps it and only two
        // impression events are added, five lines in all.
        taichi(4000);
        taichi(3000);
        assertEquals(0.007f, taichiCache(), 1e-6);
        assertEquals(5, analytics().size());
    }

    @Test
    public void taichiNamesEachPrecision() {
        // Types 0 to 3 have names; 7 lies outside them and is reported as Invalid.
        String[] names = {"UNKNOWN", "ESTIMATED", "PUBLISHER_PROVIDED", "PRECISE", "Invalid"};
        int[] types = {0, 1, 2, 3, 7};
        for (int i = 0; i < types.length; i++) {
            // Five calls of 1000 micros add up to 0.005, below one cent, so no total event comes
            // between them and index i is always this call's line.
            FireBaseService.reportToTaichi_Admob("Banner", "unit", RESPONSE, new AdValue(types[i], "USD", 1000));
            assertTrue(analytics().get(i), analytics().get(i).contains("precisionType=" + names[i] + ","));
        }
    }

    @Test
    public void remoteConfigAnswersFromTheDefaultsResource() {
        // The second argument picks the value type, as the answers show: 1 boolean, 2 double, 3
        // long, 4 string.
        assertEquals("{\"value\":true}", FireBaseService.getConfig("notice_enabled", 1));
        assertEquals("{\"value\":0.01}", FireBaseService.getConfig("revenue_threshold", 2));
        assertEquals("{\"value\":60}", FireBaseService.getConfig("interstitial_interval", 3));
        assertEquals("{\"value\":\"Welcome\"}", FireBaseService.getConfig("welcome_text", 4));
        // Type 5 answers an empty string even for a key that has a value.
        assertEquals("{\"value\":\"\"}", FireBaseService.getConfig("welcome_text", 5));
        // A key missing from the defaults gives the type's empty value: false for boolean, an
        // empty string for string.
        assertEquals("{\"value\":false}", FireBaseService.getConfig("missing", 1));
        assertEquals("{\"value\":\"\"}", FireBaseService.getConfig("missing", 4));
    }

    @Test
    public void fetchAndActivateTellsTheGameWhetherItWorked() {
        FireBaseService.fetchAndActivate();
        GameHarness.idle();
        // The outcome reaches the game as a script call, and only after the harness has idled the
        // pending task.
        assertEquals(List.of("onFetchAndActivateRemoteConfig('true');"), GameHarness.scripts());

        // Defaults that cannot be read leave nothing to fetch, so the task fails.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(0);
        FireBaseService.fetchAndActivate();
        GameHarness.idle();
        assertEquals("onFetchAndActivateRemoteConfig('false');", GameHarness.scripts().get(1));
    }

    @Test
    public void consentIsGrantedOnlyWhenEveryPurposeIsGranted() {
        // Purpose n is the character at index n. In 0110, indexes 1 and 2 are 1 and index 0 is 0,
        // while index 4 is past the end. An empty list grants nothing.
        assertEquals(FirebaseAnalytics.ConsentStatus.GRANTED, FireBaseService.checkPurpose("0110", new int[] {1, 2}));
        assertEquals(FirebaseAnalytics.ConsentStatus.DENIED, FireBaseService.checkPurpose("0110", new int[] {0}));
        assertEquals(FirebaseAnalytics.ConsentStatus.DENIED, FireBaseService.checkPurpose("0110", new int[] {4}));
        assertEquals(FirebaseAnalytics.ConsentStatus.DENIED, FireBaseService.checkPurpose("0110", new int[] {}));

        // setConsent logs the consent string and sends nothing to Firebase Analytics.
        FireBaseService.setConsent("tcf=0110");
        assertTrue(GameHarness.logs("FireBaseService").get(0).endsWith("tcf=0110"));
        assertTrue(analytics().isEmpty());
    }
}
