package org.cocos2dx.javascript;

import com.mibevan.libsdk.GameHarness;
import com.mibevan.libsdk.service.AdMgr;
import com.mibevan.libsdk.service.BannerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The program's start, as Android and the game's script would drive it: launches AppActivity,
 * lets the services tick, then makes the script's calls for an AdMob banner and prints the log,
 * which shows every script evaluated back into the game. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        ActivityController<AppActivity> game = GameHarness.launch();
        GameHarness.seconds(3);

        AdMgr.initAdSDK_Admob(true);
        GameHarness.idle();
        System.out.println("AdMgr.getInitState() = " + AdMgr.getInitState());
        BannerService.setListener("{\"onBannerLoaded\":\"gotBanner\",\"onBannerLoadFail\":\"bannerFailed\","
                + "\"onBannerClick\":\"bannerClicked\"}");
        BannerService.load("ca-app-pub-3940256099942544/6300978111");
        GameHarness.idle();
        BannerService.showWithPosition("ca-app-pub-3940256099942544/6300978111", "TOP");
        GameHarness.idle();

        game.pause().resume();
        GameHarness.seconds(2);
        game.pause().stop().destroy();
        GameHarness.idle();
        System.out.println("Scripts evaluated back into the game: " + GameHarness.scripts());
    }
}
