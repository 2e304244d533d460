package com.mibevan.libsdk.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * Base of every service listed in project.json. MibeVanSDKWrapper creates it by class name with
 * the no-arg constructor; each callback does nothing until a service overrides it.
 */
public class MibeVanSDKClass implements MibeVanSDKInterface {
    // The service's own entry from project.json.
    protected JSONObject cfg;

    @Override
    public void initCfg(JSONObject cfg) {
        this.cfg = cfg;
    }

    @Override
    public void init(Context AppActivity) {}

    @Override
    public void update(float updateDeltaTime) {}

    @Override
    public void onResume() {}

    @Override
    public void onPause() {}

    @Override
    public void onDestroy() {}

    @Override
    public void onStart() {}

    @Override
    public void onRestart() {}

    @Override
    public void onStop() {}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {}

    @Override
    public void onSaveInstanceState(Bundle outState) {}

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {}

    @Override
    public void setGLSurfaceView(GLSurfaceView glSurfaceView) {}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    @Override
    public void onBackPressed() {}

    @Override
    public void onNewIntent(Intent intent) {}
}
