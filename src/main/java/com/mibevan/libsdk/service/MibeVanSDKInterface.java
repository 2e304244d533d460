/*
 * Defines the lifecycle contract for SDK service modules: loading the config, init with a context,
 * a per-frame update with a time delta, and the Activity callbacks forwarded to each module.
 */
package com.mibevan.libsdk.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import org.json.JSONObject;

public interface MibeVanSDKInterface {
    void initCfg(JSONObject cfg);
    void init(Context AppActivity);
    void update(float updateDeltaTime);
    void onResume();
    void onPause();
    void onDestroy();
    void onStart();
    void onRestart();
    void onStop();
    void onConfigurationChanged(Configuration newConfig);
    void onSaveInstanceState(Bundle outState);
    void onRestoreInstanceState(Bundle savedInstanceState);

    void setGLSurfaceView(GLSurfaceView glSurfaceView);

    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onBackPressed();
    void onNewIntent(Intent intent);
}
