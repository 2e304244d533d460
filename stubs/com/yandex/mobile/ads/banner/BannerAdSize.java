// Stand-in for Yandex Mobile Ads' BannerAdSize (the real SDK is not available here): a sticky banner size derived from a width in dp.
package com.yandex.mobile.ads.banner;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * A sticky banner size: the given width in dp, and a height in dp of
 * {@code clamp(round(widthDp * 0.15), 50, 100)} (e.g. 360 dp wide gives 54 dp high). Pixel sizes
 * are the dp sizes times the context's display density, rounded.
 */
public class BannerAdSize {
    private static final double HEIGHT_RATIO = 0.15;
    private static final int MIN_HEIGHT_DP = 50;
    private static final int MAX_HEIGHT_DP = 100;

    private final int widthDp;
    private final int heightDp;

    private BannerAdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    @NonNull
    public static BannerAdSize stickySize(@NonNull Context context, int widthDp) {
        int heightDp = (int) Math.round(widthDp * HEIGHT_RATIO);
        heightDp = Math.max(MIN_HEIGHT_DP, Math.min(MAX_HEIGHT_DP, heightDp));
        return new BannerAdSize(widthDp, heightDp);
    }

    public int getWidthInPixels(@NonNull Context context) {
        return Math.round(widthDp * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(@NonNull Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }
}
