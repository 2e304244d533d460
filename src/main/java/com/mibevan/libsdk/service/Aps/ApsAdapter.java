/*
 * Plugs APS into Google mobile ads mediation as an Adapter. It reports the APS SDK version and its
 * own version, answers initialization at once, and hands each banner load to a fresh
 * ApsBannerCustomEventLoader. APS registration comes only through initApsAdapter_Max or
 * initApsAdapter_Admob. Both share one private setup that registers the app key, names the
 * mediating network and sets MRAID support. That setup also ties logging and test mode to the
 * app's debug flag.
 */
package com.mibevan.libsdk.service.Aps;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.MRAIDPolicy;
import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Mediation adapter for APS.
 */
public class ApsAdapter extends Adapter {
    private static final String TAG = ApsAdapter.class.getSimpleName();
    private static Context mainActive;

    // Ad网络管理
    private void initApsAdapter(Context activity, DTBAdNetwork networkName){
        mainActive = activity;
        // Registers APS with the static app key. Static fields are initialized at class load, so
        // the field being declared further down does not matter.
        AdRegistration.getInstance(ApsAppKey, activity);
        // Set network name
        AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(networkName));
        // Supported MRAID versions
        AdRegistration.setMRAIDSupportedVersions(new String[] {"1.0", "2.0", "3.0"});
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
        // Logging and test mode both follow the debug flag, so a non-debug build turns both off
        // together.
        boolean isDebug = Cocos2dxActivity.isDebugApp();
        // Test params
        AdRegistration.enableLogging(isDebug);
        AdRegistration.enableTesting(isDebug);
    }

    private static String ApsAppKey = "YOUR_APS_APP_KEY";
    public void initApsAdapter_Max(Context activity){
        initApsAdapter(activity, DTBAdNetwork.MAX);
    }
    public void initApsAdapter_Admob(Context activity){
        initApsAdapter(activity, DTBAdNetwork.ADMOB);
    }

    /**
     * Returns the version of the APS SDK.
     */
    @Override
    @NonNull
    public VersionInfo getSDKVersionInfo() {
        // Takes the first run of three dot-separated integers in the version text. If no such run
        // is found, the result is 0.0.0.
        String versionString = AdRegistration.getVersion();
        // 解析版本号
        Pattern pattern = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)");
        Matcher matcher = pattern.matcher(versionString);
        int major = 0;
        int minor = 0;
        int micro = 0;
        if (matcher.find()) {
            // A group too long for an int makes parseInt throw. Parts parsed before it keep their
            // values, and the rest stay 0.
            try {
                major = Integer.parseInt(matcher.group(1));
                minor = Integer.parseInt(matcher.group(2));
                micro = Integer.parseInt(matcher.group(3));
            } catch (NumberFormatException e) {
                Log.e(TAG, "Error parsing version numbers", e);
            }
        }
        return new VersionInfo(major, minor, micro);
    }

    /**
     * Returns the version of this adapter.
     */
    @NonNull
    @Override
    public VersionInfo getVersionInfo() {
        return new VersionInfo(1, 0, 0);
    }

    @Override
    public void initialize(@NonNull Context context,
                           @NonNull InitializationCompleteCallback callback,
                           @NonNull List<MediationConfiguration> mediationConfigurations) {
        // Signals success at once without doing any work, since APS setup happens in the
        // initApsAdapter methods instead.
        callback.onInitializationSucceeded();
    }

    @Override
    public void loadBannerAd(@NonNull MediationBannerAdConfiguration adConfiguration,
                             @NonNull MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback) {
        // Each load gets its own loader, which holds that request's configuration and callback and
        // reports the outcome itself.
        new ApsBannerCustomEventLoader(adConfiguration, callback).loadAd();
    }

}
