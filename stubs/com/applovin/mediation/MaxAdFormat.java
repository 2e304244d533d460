// Stand-in for AppLovin MAX's MaxAdFormat (the real SDK is not available here): the banner and leader formats and their sizes.
package com.applovin.mediation;

import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

/** BANNER is 320x50 dp, LEADER is 728x90 dp. */
public final class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat(320, 50);
    public static final MaxAdFormat LEADER = new MaxAdFormat(728, 90);

    private final int width;
    private final int height;

    private MaxAdFormat(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public AppLovinSdkUtils.Size getSize() {
        return new AppLovinSdkUtils.Size(width, height);
    }

    /**
     * Kept simple: the width is the screen width in dp and the height is the format's own height
     * (e.g. 50 for BANNER); there is no adaptive sizing.
     */
    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) {
        int screenWidthDp = context.getResources().getConfiguration().screenWidthDp;
        return new AppLovinSdkUtils.Size(screenWidthDp, height);
    }
}
