// Stand-in for Amazon APS's DTBAdRequest (the real SDK is not available here): a bid request answered asynchronously on the main looper.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * loadAd() logs "loadAd sizes=[320x50 slot=<uuid>, ...]" under tag "DTBAdRequest", then on the main
 * looper reports onSuccess(DTBAdResponse{slots=[...]}) when at least one size is set and every size
 * has a non-empty slot id, otherwise onFailure(AdError(1, "No sizes set" / "Slot id is empty")).
 */
public class DTBAdRequest {
    private static final String TAG = "DTBAdRequest";
    private static final int ERROR_INVALID_REQUEST = 1;

    private final List<DTBAdSize> sizes = new ArrayList<>();

    public void setSizes(DTBAdSize... sizes) {
        this.sizes.clear();
        this.sizes.addAll(Arrays.asList(sizes));
    }

    public void loadAd(final DTBAdCallback callback) {
        Log.i(TAG, "loadAd sizes=" + sizes);
        final List<String> slots = new ArrayList<>();
        String failure = sizes.isEmpty() ? "No sizes set" : null;
        for (DTBAdSize size : sizes) {
            String slot = size.getSlotUUID();
            if (slot == null || slot.isEmpty()) {
                failure = "Slot id is empty";
                break;
            }
            slots.add(slot);
        }
        final String failureMessage = failure;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failureMessage != null) {
                    callback.onFailure(new AdError(ERROR_INVALID_REQUEST, failureMessage));
                } else {
                    callback.onSuccess(new DTBAdResponse(slots));
                }
            }
        });
    }
}
