// Stand-in for the ad SDK (not served).
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.List;

public class GMUnifiedNativeAd {
    /** Ad units whose loader was destroyed. */
    public static final List<String> destroyed = new ArrayList<>();
    private final Context context;
    private final String adUnitId;

    public GMUnifiedNativeAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    /**
     * Unlike the real SDK, which fetches ads asynchronously, this stub answers at once with
     * adCount locally built ads.
     */
    public void loadAd(GMAdSlotNative slot, GMNativeAdLoadCallback callback) {
        if (!GMMediationAdSdk.configLoadSuccess()) {
            callback.onAdLoadedFail(new AdError("sdk not initialized"));
            return;
        }
        List<GMNativeAd> ads = new ArrayList<>();
        while (ads.size() < slot.adCount) ads.add(new GMNativeAd(context, adUnitId, slot.width));
        callback.onAdLoaded(ads);
    }

    public void destroy() { destroyed.add(adUnitId); }
}
