// Stand-in for Amazon APS's DTBAdResponse (the real SDK is not available here): a successful bid for the requested slots.
package com.amazon.device.ads;

import java.util.List;

public class DTBAdResponse {
    private final List<String> slotUUIDs;

    DTBAdResponse(List<String> slotUUIDs) {
        this.slotUUIDs = slotUUIDs;
    }

    @Override
    public String toString() {
        return "DTBAdResponse{slots=" + slotUUIDs + "}";
    }
}
