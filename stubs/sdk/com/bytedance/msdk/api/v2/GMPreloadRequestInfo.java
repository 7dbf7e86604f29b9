// Stand-in for the ad SDK (not served).
package com.bytedance.msdk.api.v2;

import com.bytedance.msdk.api.v2.slot.GMAdSlotBase;

import java.util.List;

/**
 * Only holds the slot and unit id list it is given.
 */
public class GMPreloadRequestInfo {
    public final GMAdSlotBase adSlot;
    public final List<String> adUnitIds;

    public GMPreloadRequestInfo(GMAdSlotBase adSlot, List<String> adUnitIds) {
        this.adSlot = adSlot;
        this.adUnitIds = adUnitIds;
    }
}
