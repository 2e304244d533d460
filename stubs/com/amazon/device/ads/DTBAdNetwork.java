// Stand-in for Amazon APS's DTBAdNetwork (the real SDK is not available here): the mediation network APS runs under.
package com.amazon.device.ads;

public enum DTBAdNetwork {
    ADMOB,
    MAX
}
