/*
 * Robolectric tests of how MibeVanSDKWrapper loads the services named in project.json and forwards
 * each activity callback to them. Recorder appends a label for every callback to one static list;
 * a test either names Recorder in a project.json of its own or adds an instance straight to the
 * wrapper's private sdkClasses list, then drives the activity and reads the labels. The list
 * outlives each test, so each test clears it after launching and counts only later calls.
 */
package com.mibevan.libsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.mibevan.libsdk.service.MibeVanSDKClass;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A service that writes down each call the wrapper makes on it. */
    public static class Recorder extends MibeVanSDKClass {
        /**
         * Static because in one test the wrapper builds the Recorder itself from its class name,
         * so the test holds no instance to read from.
         */
        static final List<String> calls = new ArrayList<>();

        @Override public void setGLSurfaceView(GLSurfaceView view) { calls.add("setGLSurfaceView"); }
        /**
         * cfg is what initCfg stored, so this label proves the service received its own
         * project.json entry, name included, before init ran.
         */
        @Override public void init(Context context) { calls.add("init " + cfg.optString("name")); }
        @Override public void update(float delta) { calls.add("update " + delta); }
        @Override public void onResume() { calls.add("onResume"); }
        @Override public void onPause() { calls.add("onPause"); }
        @Override public void onDestroy() { calls.add("onDestroy"); }
        @Override public void onStart() { calls.add("onStart"); }
        @Override public void onRestart() { calls.add("onRestart"); }
        @Override public void onStop() { calls.add("onStop"); }
        @Override public void onConfigurationChanged(Configuration c) { calls.add("onConfigurationChanged"); }
        @Override public void onSaveInstanceState(Bundle b) { calls.add("onSaveInstanceState"); }
        @Override public void onRestoreInstanceState(Bundle b) { calls.add("onRestoreInstanceState"); }
        @Override public void onActivityResult(int request, int result, Intent data) { calls.add("onActivityResult " + request); }
        @Override public void onBackPressed() { calls.add("onBackPressed"); }
        @Override public void onNewIntent(Intent intent) { calls.add("onNewIntent"); }
    }

    @SuppressWarnings("unchecked")
    private static List<MibeVanSDKClass> services() {
        // The tests add to what this returns and expect the wrapper to call the new entry, so they
        // rely on getting the wrapper's own list and not a copy.
        return (List<MibeVanSDKClass>) GameHarness.getField(MibeVanSDKWrapper.getInstance(), "sdkClasses");
    }

    private static long updates() {
        // Counts only ticks whose delta is exactly 1.0, so each tick must report one second.
        return Recorder.calls.stream().filter(call -> call.equals("update 1.0")).count();
    }

    @Test
    public void launchLoadsEveryServiceOfProjectJsonAndInitsIt() throws Exception {
        ActivityController<AppActivity> game = GameHarness.launch();

        String json;
        try (InputStream in = game.get().getAssets().open("project.json")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // file as one token.
            json = new Scanner(in, StandardCharsets.UTF_8).useDelimiter("\\A").next();
        }
        JSONArray entries = new JSONObject(json).getJSONArray("mibeVanServicesAndroid");
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < entries.length(); i++) {
            listed.add(entries.getJSONObject(i).getString("class"));
        }
        List<String> loaded = new ArrayList<>();
        for (MibeVanSDKClass service : services()) {
            loaded.add(service.getClass().getName());
        }
        // List equality checks order too: every listed class is loaded, in file order, with
        // nothing skipped or added.
        assertEquals(listed, loaded);
        assertSame(game.get(), MibeVanSDKWrapper.getInstance().getContext());
        // AppsFlyerService's init read its key from its own entry.
        assertEquals("init devKey=YOUR_AF_DEV_KEY listener=true", GameHarness.logs("AppsFlyer").get(0));
    }

    @Test
    public void aClassThatCannotBeLoadedIsSkippedAndTheRestGetTheViewAndInit() throws Exception {
        // A throwaway apk holding only assets/project.json, listing a class that does not exist
        // and then Recorder with a name; the wrapping context hands the wrapper this asset
        // manager, so it reads this file and not the shipped one.
        File apk = folder.newFile("assets.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/project.json"));
            zip.write(("{\"mibeVanServicesAndroid\":[{\"class\":\"com.example.Missing\"},"
                    + "{\"class\":\"" + Recorder.class.getName() + "\",\"name\":\"recorder\"}]}").getBytes(StandardCharsets.UTF_8));
        }
        AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        Activity activity = GameHarness.launch().get();
        Context context = new ContextWrapper(activity) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        Recorder.calls.clear();

        MibeVanSDKWrapper.getInstance().setGLSurfaceView(new GLSurfaceView(activity), context);
        MibeVanSDKWrapper.getInstance().init(context);

        // One entry, not two: the missing class leaves no placeholder, and the services the launch
        // loaded are gone, so setGLSurfaceView rebuilds the list instead of appending to it.
        assertEquals(1, services().size());
        assertEquals(List.of("setGLSurfaceView", "init recorder"), Recorder.calls);
    }

    @Test
    public void theTickReachesTheServicesEachSecondOnlyWhileTheGameRuns() {
        ActivityController<AppActivity> game = GameHarness.launch();
        Recorder.calls.clear();
        // Added straight to the list, this Recorder never gets initCfg and its cfg stays null, so
        // it must not receive init, whose label reads cfg.
        services().add(new Recorder());

        // Running 3 s gives 3 ticks, 3 s paused adds none, 2 s resumed brings 5; stopped adds
        // none, and after restart 1 s brings 6.
        GameHarness.seconds(3);
        assertEquals(3, updates());

        game.pause();
        GameHarness.seconds(3);
        assertEquals(3, updates());
        game.resume();
        GameHarness.seconds(2);
        assertEquals(5, updates());

        game.pause().stop();
        GameHarness.seconds(2);
        assertEquals(5, updates());
        game.restart();
        GameHarness.seconds(1);
        assertEquals(6, updates());
    }

    @Test
    public void everyLifecycleCallReachesTheServices() {
        ActivityController<AppActivity> game = GameHarness.launch();
        Recorder.calls.clear();
        services().add(new Recorder());

        // A copy of the current configuration turned to landscape, so the change differs from the
        // one the activity already has.
        Configuration turned = new Configuration(game.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        Intent request = new Intent(Intent.ACTION_PICK);
        game.pause().saveInstanceState(new Bundle()).stop().restart().restoreInstanceState(new Bundle())
                .resume().newIntent(new Intent()).configurationChange(turned);
        // Request code 7 goes out and the shadow answers it, so the label shows the wrapper passes
        // the request code through.
        game.get().startActivityForResult(request, 7);
        shadowOf(game.get()).receiveResult(request, Activity.RESULT_OK, new Intent());
        game.get().onBackPressed();
        game.pause().stop().destroy();

        // Only contains is checked: each call must reach the service, but the order of the labels
        // is not tested.
        for (String call : List.of("onPause", "onSaveInstanceState", "onStop", "onRestart", "onStart",
                "onRestoreInstanceState", "onResume", "onNewIntent", "onConfigurationChanged", "onBackPressed",
                "onActivityResult 7", "onDestroy")) {
            assertTrue(call + " in " + Recorder.calls, Recorder.calls.contains(call));
        }
    }
}
