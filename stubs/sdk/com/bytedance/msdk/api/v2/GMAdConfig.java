// Stand-in for the ad SDK (not served).
package com.bytedance.msdk.api.v2;

import org.json.JSONObject;

public class GMAdConfig {
    public String appId, appName, publisherDid;
    public JSONObject customLocalConfig;

    public static class Builder {
        private final GMAdConfig c = new GMAdConfig();

        public Builder setAppId(String v) { c.appId = v; return this; }
        public Builder setAppName(String v) { c.appName = v; return this; }
        public Builder setPublisherDid(String v) { c.publisherDid = v; return this; }
        public Builder setCustomLocalConfig(JSONObject v) { c.customLocalConfig = v; return this; }
        /**
         * Ignores the option here, unlike the SDK builder, which keeps it in the config.
         */
        public Builder setPangleOption(GMPangleOption v) { return this; }
        public GMAdConfig build() { return c; }
    }
}
