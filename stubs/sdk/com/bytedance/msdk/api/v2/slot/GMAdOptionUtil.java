// Stand-in for the ad SDK (not served).
package com.bytedance.msdk.api.v2.slot;

/**
 * Both getters return an empty builder whose build gives an Option with no settings.
 */
public class GMAdOptionUtil {
    public static Option.Builder getGMAdSlotGDTOption() { return new Option.Builder(); }

    public static Option.Builder getGMAdSlotBaiduOption() { return new Option.Builder(); }

    public static class Option {
        public static class Builder {
            public Option build() { return new Option(); }
        }
    }
}
