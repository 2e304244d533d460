// Stand-in for the Cocos2d-x JavaScript bridge (no script engine runs here).
package org.cocos2dx.lib;

import android.util.Log;

/**
 * Logs each script handed back to the game under the tag "Cocos2dxJavascriptJavaBridge", where a
 * reader (or Robolectric's ShadowLog) can see it.
 */
public class Cocos2dxJavascriptJavaBridge {
    private static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static int evalString(String script) {
        Log.i(TAG, script);
        return 0;
    }
}
