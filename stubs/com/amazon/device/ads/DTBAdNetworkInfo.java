// Stand-in for Amazon APS's DTBAdNetworkInfo (the real SDK is not available here): wraps the mediation network.
package com.amazon.device.ads;

public class DTBAdNetworkInfo {
    private final DTBAdNetwork network;

    public DTBAdNetworkInfo(DTBAdNetwork network) {
        this.network = network;
    }

    @Override
    public String toString() {
        return "DTBAdNetworkInfo{network=" + network + "}";
    }
}
