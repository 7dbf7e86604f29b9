/*
 * Fetches an ad slot id from the app's ad server, loads one native express ad for it through the
 * mediation SDK, renders it into a host layout, and reports each show and click back to the
 * server. getTopOnAd measures the layout, requests the slot, then either calls csjad at once or
 * lets the shared config callback call it once the SDK settings are ready. csjad keeps its loader
 * in a field and puts the rendered view into the child with id csjad. unCall removes the config
 * callback and destroys the loader, so the host should call it when it goes away.
 */
package com.cz.zlyspro.ad;

import android.app.Activity;
import android.content.Context;
import android.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.format.TTNativeAdView;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.cz.zlyspro.R;
import com.cz.zlyspro.config.HelpConfig;
import com.cz.zlyspro.net.AsyncCallBack;
import com.cz.zlyspro.net.AsyncConnection;
import com.cz.zlyspro.utils.HelperUtils;

import java.util.List;

/**
 *  API 广告加载示例
 */

public class ExpressAdLoad {
    private Context mContext;
    private LinearLayout adview;
    private int adwidth=0;
    /**
     * codeid is the slot passed to the SDK loader; tid is the server's record id, echoed in show
     * and click reports, and is left unchanged on the fallback path, so it stays "0" if no success
     * came first.
     */
    String codeid="",tid="0";
    /**
     * Built once in the constructor so the very same instance can be registered here and later
     * unregistered by unCall.
     */
    GMSettingConfigCallback mSettingConfigCallback;

    /**
     * Each csjad call replaces this, so unCall destroys only the most recent loader.
     */
    private GMUnifiedNativeAd gmUnifiedNativeAd;

    public ExpressAdLoad(Context context) {
        mContext = context;
        mSettingConfigCallback= () -> csjad();


    }

    /**
     * Does nothing unless the user is logged in and a layout is given; the layout is stored for
     * the later render and dislike callbacks.
     */
    public void getTopOnAd(LinearLayout adview) {
        this.adview=adview;
        if(HelpConfig.islogin&&adview!=null){
            // Posting runs the work after the layout pass, so getWidth returns the measured width
            // instead of zero.
            adview.post(() -> {
                        float density = mContext.getResources().getDisplayMetrics().density;
                        if (density <= 0) {
                            density = 1.0f;
                        }
                        // Converts pixels to dp, rounded to nearest: a 1080 px layout at density
                        // 3.0 gives 1080 / 3 + 0.5 = 360.5, cast to 360.
                        adwidth=(int) (this.adview.getWidth() / density + 0.5f);
                        new AsyncConnection(mContext, new AsyncCallBack() {
                            @Override
                            public void onSuccess(ArrayMap<String, Object> msgmap) {
                                // A response without a non-empty aid loads nothing; tid is read
                                // via String.valueOf, so a missing tid becomes the text "null".
                                if (msgmap.containsKey("aid") && !HelperUtils.strEmpty(String.valueOf(msgmap.get("aid")))) {
                                    tid=String.valueOf(msgmap.get("tid"));
                                    codeid=String.valueOf(msgmap.get("aid"));

                                    // The SDK can only load once its settings are ready; otherwise
                                    // the registered callback runs csjad later.
                                    if (GMMediationAdSdk.configLoadSuccess()){
                                        csjad();
                                    }else{
                                        //配置未加载完成时注册回调，在 unCall 中移除
                                        GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
                                    }
                                }
                            }

                            @Override
                            public void onFail(ArrayMap<String, Object> msgmap,Context context) {
                                // A missing code stays -1 and so takes the fallback branch below.
                                int code=-1;
                                if(msgmap.containsKey("code")) {
                                    code=Integer.parseInt(String.valueOf(msgmap.get("code")));
                                }
                                // These two codes go to the base class handling and load no ad;
                                // any other failure loads a fixed fallback slot id instead.
                                if(code==40303||code==40304){
                                    super.onFail(msgmap,context);
                                }else{
                                    codeid="102269248";
                                    if (GMMediationAdSdk.configLoadSuccess()){
                                        csjad();
                                    }else{
                                        //配置未加载完成时注册回调，在 unCall 中移除
                                        GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
                                    }
                                }
                            }
                        }, "GET").execute(HelpConfig.adhost + "/api/v2/ads/action/load?class=10002&&channel=" + HelpConfig.jhtype +"&type=22", null);
                    });
        }
    }

    /**
     * 加载并渲染原生模板广告
     */
    final void csjad() {
        // Uses the current codeid and adwidth, so getTopOnAd must have set them first; the image
        // size is the layout width in dp with height 0.
        gmUnifiedNativeAd = new GMUnifiedNativeAd(mContext, codeid);
        GMAdSlotNative adSlotNative = new GMAdSlotNative.Builder()
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setAdStyleType(1)//表示广告类型
                .setImageAdSize(adwidth, 0)
                .setAdCount(1)
                .build();


        gmUnifiedNativeAd.loadAd(adSlotNative, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                // One ad was requested, so only the first entry is used; an empty list shows
                // nothing.
                if (ads.size() == 0) {
                    return;
                }
                GMNativeAd gmAd = ads.get(0);

                if (gmAd.hasDislike()) {
                    // The cast requires that the constructor was given an Activity; any other
                    // Context throws ClassCastException here.
                    gmAd.setDislikeCallback((Activity) mContext, new GMDislikeCallback() {
                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onSelected(int position, String value) {
                            // Choosing a dislike reason clears the rendered ad out of the
                            // container.
                            TTNativeAdView nativeAdView = adview.findViewById(R.id.csjad);
                            nativeAdView.removeAllViews();
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onRefuse() {

                        }
                    });
                }

                gmAd.setNativeAdListener(new GMNativeExpressAdListener() {
                    @Override
                    public void onAdClick() {
                        // ecpm stays empty when the SDK has no show eCPM, so the report is still
                        // sent with an empty value.
                        String ecpm="";
                        if(gmAd.getShowEcpm()!=null){
                            ecpm= gmAd.getShowEcpm().getPreEcpm();
                        }

                        // Sent without a callback, so the result of the report is ignored.
                        new AsyncConnection(mContext, null, "GET").execute(HelpConfig.adhost + "/api/v2/ads/action/clicked?class=10002&channel=" + HelpConfig.jhtype+"&type=22" + "&ecpm="+ecpm+"&tid="+tid+"&platformname="+gmAd.getAdNetworkPlatformName(), null);
                    }

                    @Override
                    public void onAdShow() {
                        // Same query as the click report except for the action path.
                        String ecpm="";
                        if(gmAd.getShowEcpm()!=null){
                            ecpm= gmAd.getShowEcpm().getPreEcpm();
                        }

                        new AsyncConnection(mContext, null, "GET").execute(HelpConfig.adhost + "/api/v2/ads/action/showed?class=10002&channel=" + HelpConfig.jhtype+"&type=22" + "&ecpm="+ecpm+"&tid="+tid+"&platformname="+gmAd.getAdNetworkPlatformName(), null);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {

                    }

                    @Override
                    public void onRenderSuccess(float width, float height) {
                        //渲染成功后，获取ADView并且展示
                        TTNativeAdView nativeAdView = adview.findViewById(R.id.csjad);
                        // If the host layout has no view with id csjad, the rendered ad is
                        // dropped.
                        if (nativeAdView == null) {
                            return;
                        }
                        View adView = gmAd.getExpressView();
                        if (adView != null) {
                            //把之前的View清理掉，然后加入新的广告View
                            nativeAdView.removeAllViews();
                            nativeAdView.addView(adView);
                        }
                    }
                });
                // The result comes back through onRenderSuccess or onRenderFail set just above, so
                // the listener must be attached before this call.
                gmAd.render();
            }

            @Override
            public void onAdLoadedFail(AdError adError) {

            }
        });
    }

    /**
     * Each step is skipped when its object is null; unregistering is attempted even if the
     * callback was never registered.
     */
    public void unCall(){
        if(mSettingConfigCallback!=null) {
            GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        }
        if(gmUnifiedNativeAd!=null)gmUnifiedNativeAd.destroy();
    }
}
