// Stand-in for Google Mobile Ads' AdRequest (the real SDK is not available here): holds the network extras bundles.
package com.google.android.gms.ads;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request for an ad. It only keeps the network extras bundles, keyed by adapter class;
 * {@link #toString()} lists them so the stand-in ads can log what was asked for, e.g.
 * {@code AdRequest{networkExtras={com.example.Adapter={slot=abc, width=320}}}}.
 */
public class AdRequest {
    private final Map<Class<?>, Bundle> networkExtras;

    private AdRequest(Builder builder) {
        this.networkExtras = new LinkedHashMap<>(builder.networkExtras);
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("AdRequest{networkExtras={");
        boolean first = true;
        for (Map.Entry<Class<?>, Bundle> entry : networkExtras.entrySet()) {
            if (!first) {
                sb.append(", ");
            }
            first = false;
            sb.append(entry.getKey().getName()).append('=').append(describe(entry.getValue()));
        }
        return sb.append("}}").toString();
    }

    /** Lists a bundle's keys and values as {@code {key=value, ...}}. */
    @SuppressWarnings("deprecation")
    private static String describe(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("{");
        boolean first = true;
        for (String key : bundle.keySet()) {
            if (!first) {
                sb.append(", ");
            }
            first = false;
            sb.append(key).append('=').append(bundle.get(key));
        }
        return sb.append('}').toString();
    }

    public static class Builder {
        private final Map<Class<?>, Bundle> networkExtras = new LinkedHashMap<>();

        /** Adds extras for the given adapter class; a second bundle for the same class replaces the first. */
        @NonNull
        public Builder addNetworkExtrasBundle(@NonNull Class<?> adapterClass, @NonNull Bundle networkExtras) {
            this.networkExtras.put(adapterClass, networkExtras);
            return this;
        }

        @NonNull
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
