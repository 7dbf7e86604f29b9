// Stand-in for the ad SDK (not served).
package com.bytedance.msdk.api.v2;

public class GMPangleOption {
    public static class Builder {
        /**
         * Setters drop their values here, unlike the SDK builder, which keeps each setting.
         */
        public Builder setIsPaid(boolean v) { return this; }
        public Builder setTitleBarTheme(int v) { return this; }
        public Builder setAllowShowNotify(boolean v) { return this; }
        public Builder setAllowShowPageWhenScreenLock(boolean v) { return this; }
        public Builder setDirectDownloadNetworkType(int... v) { return this; }
        public Builder setIsUseTextureView(boolean v) { return this; }
        public Builder setNeedClearTaskReset(String... v) { return this; }
        public Builder setKeywords(String v) { return this; }
        public GMPangleOption build() { return new GMPangleOption(); }
    }
}
