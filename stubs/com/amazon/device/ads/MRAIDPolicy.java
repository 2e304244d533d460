// Stand-in for Amazon APS's MRAIDPolicy (the real SDK is not available here): how supported MRAID versions are chosen.
package com.amazon.device.ads;

public enum MRAIDPolicy {
    CUSTOM
}
