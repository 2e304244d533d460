/*
 * Static helpers over the current Cocos2dx activity: run script text through its JavaScript
 * bridge, cast the context to the activity, and post runnables to its GL or UI thread.
 */
package com.mibevan.libsdk.ad;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AdUtil {
    public static int evalString(String script) {
        return Cocos2dxJavascriptJavaBridge.evalString(script);
    }
    public static Cocos2dxActivity getActivity() { return (Cocos2dxActivity)Cocos2dxActivity.getContext(); }
    public static void runOnGLThread(Runnable runnable) { getActivity().runOnGLThread(runnable); }
    public static void runOnUiThread(Runnable runnable) { getActivity().runOnUiThread(runnable); }
}
