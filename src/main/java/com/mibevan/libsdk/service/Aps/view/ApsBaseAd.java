/*
 * Shared base for ad wrappers: it holds the activity, placement id and listener, and turns SDK
 * events into script calls. setListener parses a JSON object that maps event names to script
 * function names. onCallback checks that mapping, then on the GL thread builds a call string with
 * the placement id (plus the code, error and message in the four-argument form) and passes it to
 * AdUtil.evalString. A static table maps status codes to messages, and fetchAd and update are
 * empty defaults for subclasses to override.
 */
package com.mibevan.libsdk.service.Aps.view;

import android.content.res.Configuration;
import android.text.TextUtils;

import com.mibevan.libsdk.ad.AdUtil;
import com.mibevan.libsdk.ad.BaseAd;
import com.mibevan.libsdk.service.Aps.ApsAdListener;
import com.mibevan.libsdk.service.Aps.ApsAdRequest;

import e.JsonBuilder;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class ApsBaseAd {
    private static final String TAG = BaseAd.class.getSimpleName();

    /**
     * Filled once in the static block and read only through getMsg.
     */
    private static HashMap<Integer, String> errors = new HashMap();
    protected static Integer OK = 0;
    protected static Integer FAILED_TO_LOAD = -1;
    protected static Integer FAILED_TO_SHOW = -2;
    protected static Integer WAS_NOT_READY_YET = -3;
    protected static Integer LOADING = -4;

    /**
     * Not set here; subclasses assign it, and isTablet() fails if it is still null.
     */
    protected Cocos2dxActivity activity;

    protected ApsAdListener apsListener;
    protected String placementID;

    // 回调事件脚本句柄
    private String callbackJsonStr;
    private JSONObject callbackJsonObj;


    static {
        errors.put(OK, "ok");
        errors.put(FAILED_TO_LOAD, "The ad failed to load.");
        errors.put(FAILED_TO_SHOW, "The ad failed to show.");
        errors.put(WAS_NOT_READY_YET, "The ad wasn\'t ready yet.");
        errors.put(LOADING, "The ad is loading.");
    }


    /**
     * Example: code -1 with "The ad failed to load." produces an object with those values under
     * the keys "code" and "message".
     */
    protected String genJsonMsg(int code, String msg) {
        JsonBuilder builder = new JsonBuilder();
        builder.put("code", code);
        builder.put("message", msg);
        return builder.build();
    }

    /**
     * optString returns "" for a missing key; the catch also returns "" when no callback JSON has
     * been parsed yet.
     */
    protected String getCallbackName(String name) {
        try {
            return callbackJsonObj.optString(name);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    protected String getMsg(int code) {
        return errors.containsKey(code) ? errors.get(code) : "";
    }

    /**
     * Example: if the callback JSON maps onBannerLoaded to cb, this evaluates cb('unitId'); with
     * the current placement id.
     */
    protected void onCallback(final String name) {
        if (hasCallbackName(name)) {
            AdUtil.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    AdUtil.evalString(getCallbackName(name) + "('" + placementID + "');");
                }
            });
        }
    }

    public void setListener(String callbackJson) {


        // An empty string, or the same string as before, is ignored. On invalid JSON the previous
        // mapping and string are kept, so the next call with that text tries to parse it again.
        if (!TextUtils.equals(callbackJsonStr, callbackJson) && !TextUtils.isEmpty(callbackJson)) {
            try {
                this.callbackJsonObj = new JSONObject(callbackJson);
                this.callbackJsonStr = callbackJson;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    protected void onCallback(final String name, final int code, final int error, final String description) {
        if (hasCallbackName(name)) {
            AdUtil.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // The JSON text is escaped because it is wrapped in single quotes inside the
                    // script call.
                    String codeText = escapeJsString(genJsonMsg(code, getMsg(code)));
                    AdUtil.evalString(getCallbackName(name) + "('" + placementID + "'," + "'" + codeText + "'," + "'" + error + "'," + "'" + escapeJsString(description) + "'" + ");");
                }
            });
        }
    }

    // Escapes text placed inside a single-quoted script string literal.
    private static String escapeJsString(String text) {
        // A null value is concatenated by the caller as the literal text null.
        if (text == null) {
            return null;
        }
        // Backslashes are escaped first, so the backslashes added for quotes and line breaks are
        // not doubled.
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    public void setAdUnit(String unitId) {
        placementID = unitId;
    }
    public void setAdListener(ApsAdListener listener) {
        apsListener = listener;
    }
    public void fetchAd(ApsAdRequest adRequest) {}
    public void update(float fTime) {}



    protected boolean hasCallbackName(String name) {
        return (callbackJsonObj != null && callbackJsonObj.has(name));
    }

    /**
     * True for the large and xlarge screen size classes.
     */
    protected boolean isTablet() {
        return ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }
}
