// Stand-in for the ad SDK (not served).
package com.bytedance.msdk.api;

public class AdError {
    public final String message;

    public AdError(String message) { this.message = message; }
}
