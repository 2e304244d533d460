package com.mibevan.libsdk.service.Aps;

import java.util.Set;

/**
 * The {@code ApsAdRequest} class holds parameters used to make the ad call. Its setters
 * currently do nothing.
 */
public class ApsAdRequest {
    /**
     * Returns a placeholder SDK version.
     */
    public static String getSDKVersion() {
        return "0.0.0";
    }

    /**
     * Arguments to these setters are discarded, so the values set by createSampleRequest have no
     * effect.
     */
    public void setIncome(final int income) {}

    public void setTestMode(final boolean isTestRequest) {}

    public void setKeywords(final Set<String> keywords) {}

    public void setShouldAddAwesomeSauce(final boolean shouldAddAwesomeSauce) {}
}
