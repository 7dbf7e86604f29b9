// Stand-in for the ad SDK (not served).
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bytedance.msdk.api.v2.GMDislikeCallback;

/** render() makes a coloured view naming the ad unit: a tap is a click, a long press a dislike. */
public class GMNativeAd {
    private final Context context;
    private final String adUnitId;
    private final int width;
    private GMDislikeCallback dislike;
    private GMNativeExpressAdListener listener;
    private TextView view;
    private Ecpm ecpm;

    GMNativeAd(Context context, String adUnitId, int width) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.width = width;
    }

    public boolean hasDislike() { return true; }
    public void setDislikeCallback(Activity a, GMDislikeCallback c) { dislike = c; }
    public void setNativeAdListener(GMNativeExpressAdListener l) { listener = l; }
    public Ecpm getShowEcpm() { return ecpm; }
    /**
     * A fixed name here; the SDK reports the network that served the ad.
     */
    public String getAdNetworkPlatformName() { return "pangle"; }
    public View getExpressView() { return view; }

    public void render() {
        view = new TextView(context);
        view.setText("广告 " + adUnitId);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(30, 90, 168));
        view.setOnClickListener(v -> listener.onAdClick());
        view.setOnLongClickListener(v -> {
            dislike.onSelected(0, "不感兴趣");
            return true;
        });
        listener.onRenderSuccess(width, 0);
        ecpm = new Ecpm();
        listener.onAdShow();
    }

    public static class Ecpm {
        /**
         * A fixed value here, unlike the SDK, which gives the shown ad's price.
         */
        public String getPreEcpm() { return "100"; }
    }
}
