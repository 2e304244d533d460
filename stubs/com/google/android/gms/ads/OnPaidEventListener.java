// Stand-in for Google Mobile Ads' OnPaidEventListener (the real SDK is not available here): receives paid events.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public interface OnPaidEventListener {
    void onPaidEvent(@NonNull AdValue adValue);
}
