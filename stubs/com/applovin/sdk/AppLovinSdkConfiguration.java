// Stand-in for AppLovin's SDK configuration (the real SDK is not available here): reports the device locale's country.
package com.applovin.sdk;

import android.content.Context;
import android.os.LocaleList;

import java.util.Locale;

/**
 * getCountryCode() reads the country of the first locale in the context resources' configuration,
 * upper-cased (e.g. "US"); it is "" when there is no context or the locale has no country.
 */
public class AppLovinSdkConfiguration {
    private final Context context;

    AppLovinSdkConfiguration(Context context) {
        this.context = context;
    }

    public String getCountryCode() {
        if (context == null) {
            return "";
        }
        LocaleList locales = context.getResources().getConfiguration().getLocales();
        if (locales.isEmpty()) {
            return "";
        }
        return locales.get(0).getCountry().toUpperCase(Locale.ROOT);
    }
}
