// Stand-in for Google Mobile Ads' AdValue (the real SDK is not available here): the revenue of one paid event.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

/** A paid event's value in micros of the currency, with how precise that value is. */
public final class AdValue {
    /** How precise a value is; compile-time constants so callers can switch on them. */
    public static final class PrecisionType {
        public static final int UNKNOWN = 0;
        public static final int ESTIMATED = 1;
        public static final int PUBLISHER_PROVIDED = 2;
        public static final int PRECISE = 3;

        private PrecisionType() {
        }
    }

    private final int precisionType;
    private final String currencyCode;
    private final long valueMicros;

    public AdValue(int precisionType, @NonNull String currencyCode, long valueMicros) {
        this.precisionType = precisionType;
        this.currencyCode = currencyCode;
        this.valueMicros = valueMicros;
    }

    public int getPrecisionType() {
        return precisionType;
    }

    @NonNull
    public String getCurrencyCode() {
        return currencyCode;
    }

    public long getValueMicros() {
        return valueMicros;
    }
}
