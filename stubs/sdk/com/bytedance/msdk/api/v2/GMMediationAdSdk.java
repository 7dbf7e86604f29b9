// Stand-in for the ad SDK (not served).
package com.bytedance.msdk.api.v2;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GMMediationAdSdk {
    public static GMAdConfig config;
    public static int initCount;
    public static boolean configLoaded;
    public static List<GMPreloadRequestInfo> preloaded;
    public static final List<GMSettingConfigCallback> callbacks = new ArrayList<>();

    public static void initialize(Context context, GMAdConfig adConfig) {
        config = adConfig;
        initCount++;
        configLoaded = true;
        callbacks.forEach(GMSettingConfigCallback::configLoad);
        callbacks.clear();
    }

    public static boolean configLoadSuccess() { return configLoaded; }

    public static void registerConfigCallback(GMSettingConfigCallback callback) { callbacks.add(callback); }

    public static void unregisterConfigCallback(GMSettingConfigCallback callback) { callbacks.remove(callback); }

    /**
     * Only records the requests here, ignoring parallel and interval; the SDK actually loads the
     * ads.
     */
    public static void preload(Activity activity, List<GMPreloadRequestInfo> requests, int parallel, int interval) {
        preloaded = requests;
    }
}
