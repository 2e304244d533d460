/*
 * Singleton that loads MibeVanSDKClass instances named in the "mibeVanServicesAndroid" array of
 * the project.json asset and forwards activity lifecycle calls to each one in array order.
 * setGLSurfaceView stores the context and loads the list. It must run before init or any
 * forwarding method, because those iterate sdkClasses and throw NullPointerException while it is
 * still null. init starts a Handler tick that calls update(1f) on every instance each second while
 * isRunning is true. onPause and onStop clear that flag, and onStart, onRestart and onResume set
 * it again.
 */
package com.mibevan.libsdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;

import com.mibevan.libsdk.service.MibeVanSDKClass;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MibeVanSDKWrapper implements Runnable {

    /**
     * Source of the assets that loadSDKClass reads. It is overwritten by both init and
     * setGLSurfaceView, and getContext returns it.
     */
    private Context mainActive = null;
    private Handler handler = null;
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static MibeVanSDKWrapper mInstance;
    /**
     * Null until loadSDKClass runs. After that it is replaced as a whole and may be empty.
     */
    private List<MibeVanSDKClass> sdkClasses;
    /**
     * Starts true, so ticks after init call update even before any onStart.
     */
    private boolean isRunning = true;

    public static MibeVanSDKWrapper getInstance(){
        if(mInstance == null){
            mInstance = new MibeVanSDKWrapper();
        }
        return mInstance;
    }

    /**
     * Lines are joined with no separator. On IOException any partial text is discarded and an
     * empty string is returned. The asset is closed either way.
     */
    private String getJson(Context context, String fileName) {
        StringBuilder buf = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                buf.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            buf.delete(0, buf.length());
        }
        return buf.toString().trim();
    }


    public void init(Context context){
        mainActive = context;
        // Requires sdkClasses to be loaded already, normally through an earlier setGLSurfaceView.
        for(MibeVanSDKClass s : sdkClasses){
            s.init(context);
        }
        // new Handler() binds to the calling thread's Looper, so init must run on a thread that
        // has one, and run and every update execute on that thread.
        handler = new Handler();
        // One tick per second, matching the 1f passed to update.
        handler.postDelayed(this, 1000);
    }

    public void loadSDKClass(){
        ArrayList<MibeVanSDKClass> sdk = new ArrayList<MibeVanSDKClass>();
        try {
            // If the asset cannot be read, getJson returns an empty string, new JSONObject throws,
            // and the outer catch leaves an empty list.
            String json = getJson(mainActive, "project.json");
            JSONObject jsonObject = new JSONObject(json);
            // A missing key makes getJSONArray throw a JSONException, which lands in the outer
            // catch.
            JSONArray array = jsonObject.getJSONArray("mibeVanServicesAndroid");
            if(array == null){
                return;
            }
            int length = array.length();
            for(int i = 0; i < length; i++){
                JSONObject object = array.getJSONObject(i);
                String className = object.getString("class");
                // This inner catch means a bad class name, a missing no-arg constructor, a failed
                // cast or a throwing initCfg only skips that entry. Because initCfg runs before
                // add, a failed entry is never added.
                try
                {
                    Class<?> classObject = Class.forName(className);
                    MibeVanSDKClass instance = (MibeVanSDKClass) classObject.newInstance();
                    instance.initCfg(object);
                    sdk.add(instance);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Assigned even after an outer exception, so entries loaded before it stay. For example,
        // if entries 0 and 1 load and entry 2 has no "class" key, getString throws and the list
        // keeps two instances.
        sdkClasses = sdk;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        for(MibeVanSDKClass s : sdkClasses){
            s.onActivityResult(requestCode, resultCode, data);
        }
    }
    public void onBackPressed(){
        for(MibeVanSDKClass s : sdkClasses){
            s.onBackPressed();
        }
    }
    public void onConfigurationChanged(Configuration newConfig){
        for(MibeVanSDKClass s : sdkClasses){
            s.onConfigurationChanged(newConfig);
        }
    }
    public void onDestroy(){
        // Clearing the flag before removing the callback keeps a run that is already queued from
        // calling update.
        isRunning = false;
        // The tick stops with the activity; the next init posts it again.
        handler.removeCallbacks(this);
        for(MibeVanSDKClass s : sdkClasses){
            s.onDestroy();
        }
    }
    public void onNewIntent(Intent intent){
        for(MibeVanSDKClass s : sdkClasses){
            s.onNewIntent(intent);
        }
    }
    public void onPause(){
        // Only update stops here, because the tick keeps reposting itself.
        isRunning = false;
        for(MibeVanSDKClass s : sdkClasses){
            s.onPause();
        }
    }
    public void onRestart(){
        isRunning = true;
        for(MibeVanSDKClass s : sdkClasses){
            s.onRestart();
        }
    }
    public void onRestoreInstanceState(Bundle savedInstanceState){
        for(MibeVanSDKClass s : sdkClasses){
            s.onRestoreInstanceState(savedInstanceState);
        }
    }
    public void onResume(){
        isRunning = true;
        for(MibeVanSDKClass s : sdkClasses){
            s.onResume();
        }
    }
    public void onSaveInstanceState(Bundle outState){
        for(MibeVanSDKClass s : sdkClasses){
            s.onSaveInstanceState(outState);
        }
    }
    public void onStart(){
        isRunning = true;
        for(MibeVanSDKClass s : sdkClasses){
            s.onStart();
        }
    }
    public void onStop(){
        isRunning = false;
        for(MibeVanSDKClass s : sdkClasses){
            s.onStop();
        }
    }
    /**
     * The tick reposts itself until onDestroy removes it. isRunning only decides whether update is
     * called on this pass.
     */
    @Override
    public void run() {
        if(isRunning){
            for(MibeVanSDKClass s : sdkClasses){
                s.update(1f);
            }
        }
        // The repost does not depend on isRunning, so pausing never stops the one-second loop.
        handler.postDelayed(this, 1000);
    }
    public void setGLSurfaceView(GLSurfaceView glSurfaceView, Context context){
        mainActive = context;
        // Each call builds fresh instances and replaces the list, and they only receive init if
        // init is called after this.
        loadSDKClass();
        for(MibeVanSDKClass s : sdkClasses){
            s.setGLSurfaceView(glSurfaceView);
        }
    }
    public Context getContext(){
        return mainActive;
    }
}
