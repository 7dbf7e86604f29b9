// Stand-in for the ad SDK (not served).
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotNative extends GMAdSlotBase {
    public static class Builder extends GMAdSlotBase.Builder<GMAdSlotNative> {
        public Builder() { super(new GMAdSlotNative()); }
    }
}
