/*
 * Static wrappers around Firebase Analytics and Remote Config for the app's JavaScript layer.
 * init, the only instance method, fills the shared static fields: analytics, remote config, and
 * the revenue cache preferences with its editor. The config and revenue methods rely on init
 * having run. Remote Config is fetched and activated, the outcome is sent to JavaScript on the GL
 * thread, and values are read back as small JSON strings. Ad revenue is logged as analytics
 * events. For AdMob, impression values are also summed in SharedPreferences and logged as a total
 * once the sum reaches 0.01.
 */
package com.mibevan.libsdk.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.mibevan.libsdk.ad.AdUtil;
import com.mibevan.wood.block.puzzle.sudoku.game.R;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class FireBaseService extends MibeVanSDKClass {

    private static final String TAG = FireBaseService.class.getSimpleName();
    private static FirebaseAnalytics mFirebaseAnalytics;
    private static FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * Kept from init so the revenue cache preferences can be opened.
     */
    private static Context mainContext;

    // 所有给定位置的字符都为 '1' 时才授予同意
    public static FirebaseAnalytics.ConsentStatus checkPurpose(String consentString, int[] purposes) {
        // An empty purpose list never grants consent.
        if (purposes.length == 0) {
            return FirebaseAnalytics.ConsentStatus.DENIED;
        }
        // Purposes are zero-based indexes into the string. With consent "0110", purposes {1,2}
        // read '1' and '1' and grant. Purposes {0,1} fail at index 0, and {5} is past the end, so
        // both deny.
        for (int purpose : purposes) {
            if (purpose >= consentString.length() || consentString.charAt(purpose) != '1') {
                return FirebaseAnalytics.ConsentStatus.DENIED;
            }
        }
        return FirebaseAnalytics.ConsentStatus.GRANTED;
    }


    // 拉取并激活远程配置，完成后通知 JS 层
    public static void fetchAndActivate() {
        // Needs init to have set mFirebaseRemoteConfig.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        // Sends whether the task completed without error, not the Boolean the task
                        // carries, so a fetch that activates nothing new still reports 'true'.
                        final Boolean status = task.isSuccessful();
                        AdUtil.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                // The value is wrapped in quotes, so JavaScript receives the
                                // string 'true' or 'false' rather than a boolean.
                                String str = "'" + status.toString() + "'";
                                Cocos2dxJavascriptJavaBridge.evalString("onFetchAndActivateRemoteConfig(" + str + ");");
                            }
                        });
                    }
                });
    }

    // 获取Firebase Remote Config配置项
    public static String getConfig(String key, int type) {
        // Type codes 1 to 4 pick the getter. Any other code leaves this empty string, giving
        // {"value":""}.
        Object targetConfigsObj = "";
        if (type == 1) { // Bool
            targetConfigsObj = mFirebaseRemoteConfig.getBoolean(key);
        } else if (type == 2) { // Double
            targetConfigsObj = mFirebaseRemoteConfig.getDouble(key);
        } else if (type == 3) { // Long
            targetConfigsObj = mFirebaseRemoteConfig.getLong(key);
        } else if (type == 4) { // String
            targetConfigsObj = mFirebaseRemoteConfig.getString(key);
        }
        JSONObject json_Result = new JSONObject();
        try {
            // For example, type 1 with a true value returns {"value":true}. A non-finite double
            // makes put throw, and the caught error leaves the result as {}.
            json_Result.put("value", targetConfigsObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json_Result.toString();
    }


    // 基础上报
    public static void onEvent(String keyStr, String valueStr) {
        // Events are dropped silently before init or when the value is null, so callers get no
        // signal.
        if (mFirebaseAnalytics == null) {
            return;
        }
        if (valueStr == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("value", valueStr);
        mFirebaseAnalytics.logEvent(keyStr, params);
    }


    /**
     * 上报Max广告收益，同时记录 ad_impression 和 Ad_Impression_Revenue 两个事件
     */
    public static void reportAdRevenue_Max(String adType, String placeID, double revenue, String networkName, String countryCode) {
        // The same bundle is logged under two event names. Any exception, such as a call before
        // init, is printed and swallowed.
        Bundle params_Max = null;
        try {
            params_Max = new Bundle();
            params_Max.putString("ad_platform", "AppLovin");
            params_Max.putString("ad_source", networkName);
            params_Max.putString("ad_unit_name", placeID);
            params_Max.putString("ad_format", adType);
            params_Max.putDouble("value", revenue);
            params_Max.putString("currency", "USD");
            mFirebaseAnalytics.logEvent("ad_impression", params_Max);
            mFirebaseAnalytics.logEvent("Ad_Impression_Revenue", params_Max);
            Log.i(TAG, "上报广告收益_Max: " + adType + "  " + placeID + "  " + revenue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报Admob广告收益（Taichi）
     * 每次展示上报印象收益；累计收益达到 0.01 时上报总收益并清空缓存，否则累加保存
     */
    private static SharedPreferences taichiPref;
    /**
     * The editor is shared across calls, and its puts persist only at the commit at the end of
     * reportToTaichi_Admob.
     */
    private static SharedPreferences.Editor taichiSharedPreferencesEditor;
    public static void reportToTaichi_Admob(String adType, String placeID, ResponseInfo responseInfo, AdValue adValue) {
        Bundle params_Taichi = null;
        try {
            // Maps the precision constant to 0 to 3 and then to its name. An unlisted constant
            // gives -1, which no name case matches, so the string stays Invalid.
            int precisionIndex = 0;
            int precisionTypeInt = adValue.getPrecisionType();
            // Micros are divided by one million, so 4000 micros become 0.004.
            double valueMicrosDou = adValue.getValueMicros() / 1e6;
            switch (precisionTypeInt) {
                case AdValue.PrecisionType.UNKNOWN:
                    precisionIndex = 0;
                    break;
                case AdValue.PrecisionType.ESTIMATED:
                    precisionIndex = 1;
                    break;
                case AdValue.PrecisionType.PUBLISHER_PROVIDED:
                    precisionIndex = 2;
                    break;
                case AdValue.PrecisionType.PRECISE:
                    precisionIndex = 3;
                    break;
                default:
                    precisionIndex = -1;
                    break;
            }
            String precisionTypeStr = "Invalid";
            switch (precisionIndex) {
                case 0:
                    precisionTypeStr = "UNKNOWN";
                    break;
                case 1:
                    precisionTypeStr = "ESTIMATED";
                    break;
                case 2:
                    precisionTypeStr = "PUBLISHER_PROVIDED";
                    break;
                case 3:
                    precisionTypeStr = "PRECISE";
                    break;
            }
            // 普通收益上报
            params_Taichi = new Bundle();
            params_Taichi.putDouble("value", valueMicrosDou);
            params_Taichi.putString("currency", "USD");
            params_Taichi.putString("precisionType", precisionTypeStr);
            mFirebaseAnalytics.logEvent("Ad_Impression_Revenue", params_Taichi);
            Log.i(TAG, "上报Taichi_印象收益_Admob: " + adType + "  " + placeID + "  " + valueMicrosDou);
            // 累计收益上报
            String TaichiTroasCache = "TaichiTroasCache";
            // Adds this impression to the stored running sum, kept as a float. Stored 0.007 plus
            // 0.004 gives 0.011, which reaches the threshold, so Total_Ads_Revenue_001 is logged
            // with 0.011 and the store resets to 0. Stored 0.003 plus 0.004 gives 0.007, which is
            // saved for next time.
            float sumValue = (float) (taichiPref.getFloat(TaichiTroasCache, 0.0f) + valueMicrosDou);
            if (sumValue >= 0.01) {
                params_Taichi = new Bundle();
                params_Taichi.putDouble("value", sumValue);
                params_Taichi.putString("currency", "USD");
                mFirebaseAnalytics.logEvent("Total_Ads_Revenue_001", params_Taichi);
                taichiSharedPreferencesEditor.putFloat(TaichiTroasCache, 0.0f);
                Log.i(TAG, "上报Taichi_累计收益_Admob: " + adType + "  " + placeID + "  " + sumValue);
            } else {
                taichiSharedPreferencesEditor.putFloat(TaichiTroasCache, sumValue);
            }
            // Commit writes the result of either branch synchronously before returning.
            taichiSharedPreferencesEditor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 初始化Firebase Analytics
    @Override
    public void init(Context context) {
        super.init(context);
        mainContext = context;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        // An interval of 0 lets every fetchAndActivate go to the server instead of reusing a
        // recent fetch.
        builder.setMinimumFetchIntervalInSeconds(0);
        FirebaseRemoteConfigSettings configSettings = builder.build();
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // These XML defaults answer getConfig until a fetch has been activated.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // The preferences file and the key inside it share the name TaichiTroasCache.
        taichiPref = mainContext.getSharedPreferences("TaichiTroasCache", Context.MODE_PRIVATE);
        taichiSharedPreferencesEditor = taichiPref.edit();
    }

    // 设置同意参数
    public static void setConsent(String msg) {
        // Only logs the received string; nothing is stored or forwarded.
        Log.i(TAG, "设置同意参数: 传入参数:" + msg);
    }
}
