/*
 * Connects the Cocos2d-x activity to the process-wide MibeVanSDKWrapper singleton: onCreate gives
 * it the GL view and the context, then inits it, then checks the launch intent for a notice tap.
 * Every other lifecycle override calls the framework first and the wrapper second, except
 * onBackPressed, which reverses that order. A notice tap is reported whether it creates the
 * activity or reaches the running one through onNewIntent.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mibevan.libsdk.MibeVanSDKWrapper;
import com.mibevan.libsdk.service.FireBaseService;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: hands the engine's GL view to the services of project.json and forwards
 * every lifecycle call to them.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The engine's own onCreate runs first, so its GL view exists before it is handed to the
        // services.
        super.onCreate(savedInstanceState);
        // setGLSurfaceView loads the services, so it must come before init.
        MibeVanSDKWrapper.getInstance().setGLSurfaceView(getGLSurfaceView(), this);
        MibeVanSDKWrapper.getInstance().init(this);
        reportNoticeEntry(getIntent());
    }

    // A tap on a posted notice opens the game with type 2; the entry is reported as NoticeReceiver
    // reports a type 2 broadcast.
    private static void reportNoticeEntry(Intent intent) {
        // An intent without the extra reads as 0, so only one that explicitly carries type 2 is
        // counted; an ordinary launcher start reports nothing.
        if (intent.getIntExtra("type", 0) == 2) {
            FireBaseService.onEvent("notice_enter", "enter");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MibeVanSDKWrapper.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MibeVanSDKWrapper.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MibeVanSDKWrapper.getInstance().onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        MibeVanSDKWrapper.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MibeVanSDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        MibeVanSDKWrapper.getInstance().onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MibeVanSDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MibeVanSDKWrapper.getInstance().onNewIntent(intent);
        // The new intent is passed in directly because getIntent() keeps returning the creating
        // intent unless setIntent is called.
        reportNoticeEntry(intent);
    }

    @Override
    public void onBackPressed() {
        // Services see the back press before the default handling, which can finish the activity.
        MibeVanSDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MibeVanSDKWrapper.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        MibeVanSDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MibeVanSDKWrapper.getInstance().onSaveInstanceState(outState);
    }
}
