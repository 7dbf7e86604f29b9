// Stand-in for the ad SDK (not served).
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotInterstitialFull extends GMAdSlotBase {
    public static class Builder extends GMAdSlotBase.Builder<GMAdSlotInterstitialFull> {
        public Builder() { super(new GMAdSlotInterstitialFull()); }
    }
}
