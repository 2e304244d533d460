// Stand-in for the AppsFlyer SDK's mediation network names (not available here).
package com.appsflyer;

public enum MediationNetwork {
    GOOGLE_ADMOB,
    APPLOVIN_MAX,
    YANDEX
}
