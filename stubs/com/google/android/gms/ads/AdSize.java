// Stand-in for Google Mobile Ads' AdSize (the real SDK is not available here): a banner size in dp.
package com.google.android.gms.ads;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * A banner size, width and height in dp. The anchored adaptive size keeps the given width and
 * derives the height from it by a simple rule of this stand-in: 15% of the width, rounded, kept
 * between 50 and 90 dp (e.g. 360 dp wide gives 54 dp high, 411 gives 62, 728 gives 90).
 */
public final class AdSize {
    private static final int MIN_ADAPTIVE_HEIGHT_DP = 50;
    private static final int MAX_ADAPTIVE_HEIGHT_DP = 90;

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @NonNull
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(@NonNull Context context, int width) {
        int height = Math.round(width * 0.15f);
        height = Math.max(MIN_ADAPTIVE_HEIGHT_DP, Math.min(MAX_ADAPTIVE_HEIGHT_DP, height));
        return new AdSize(width, height);
    }

    /** Width in dp. */
    public int getWidth() {
        return width;
    }

    /** Height in dp. */
    public int getHeight() {
        return height;
    }

    /** Width in pixels: dp times the display density, rounded. */
    public int getWidthInPixels(@NonNull Context context) {
        return toPixels(context, width);
    }

    /** Height in pixels: dp times the display density, rounded. */
    public int getHeightInPixels(@NonNull Context context) {
        return toPixels(context, height);
    }

    private static int toPixels(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    @NonNull
    @Override
    public String toString() {
        return width + "x" + height;
    }
}
