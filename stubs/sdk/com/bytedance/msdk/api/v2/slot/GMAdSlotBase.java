// Stand-in for the ad SDK (not served).
package com.bytedance.msdk.api.v2.slot;

public abstract class GMAdSlotBase {
    public String userId, rewardName;
    public int rewardAmount, width, adCount;

    public static class Builder<S extends GMAdSlotBase> {
        private final S s;

        Builder(S slot) { s = slot; }

        /**
         * This stub drops this and the next six settings, while the real builder keeps each of
         * them on the slot.
         */
        public Builder<S> setGMAdSlotGDTOption(GMAdOptionUtil.Option v) { return this; }
        public Builder<S> setGMAdSlotBaiduOption(GMAdOptionUtil.Option v) { return this; }
        public Builder<S> setMuted(boolean v) { return this; }
        public Builder<S> setVolume(float v) { return this; }
        public Builder<S> setUseSurfaceView(boolean v) { return this; }
        public Builder<S> setOrientation(int v) { return this; }
        public Builder<S> setAdStyleType(int v) { return this; }
        public Builder<S> setRewardName(String v) { s.rewardName = v; return this; }
        public Builder<S> setRewardAmount(int v) { s.rewardAmount = v; return this; }
        public Builder<S> setUserID(String v) { s.userId = v; return this; }
        public Builder<S> setImageAdSize(int w, int h) { s.width = w; return this; }
        public Builder<S> setAdCount(int v) { s.adCount = v; return this; }
        public S build() { return s; }
    }
}
