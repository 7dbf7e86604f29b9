// Stand-in for the ad SDK (not served).
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotRewardVideo extends GMAdSlotBase {
    public static class Builder extends GMAdSlotBase.Builder<GMAdSlotRewardVideo> {
        public Builder() { super(new GMAdSlotRewardVideo()); }
    }
}
