/*
 * Initializes the mediation ad SDK once per process and preloads reward video and full-screen
 * interstitial ads. init builds the SDK config from a fixed app id, the app name, the device's
 * Android id and a local JSON config read from assets, then sets a static flag so later calls do
 * nothing. preAllAdLoad does not check that flag; it sends one slot id for each of the two formats
 * to the SDK's preload call.
 */
package com.cz.zlyspro.ad;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.provider.Settings;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.bytedance.msdk.api.v2.GMPreloadRequestInfo;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.cz.zlyspro.R;
import com.cz.zlyspro.config.HelpConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告管理类
 */
public class GMAdManagerHolder {

    /**
     * Set only after initialize returns, so an exception thrown there leaves it false and the next
     * init tries again.
     */
    private static boolean sInit;//gro more sdk是否已初始化

    public GMAdManagerHolder() {
    }
    public static void init(Context context) {
        doInit(context);
    }

    private static void doInit(Context context) {
        if (!sInit) {
            GMMediationAdSdk.initialize(context, buildV2Config(context));
            sInit = true;
        }
    }

    /**
     * If the asset is missing, getJson returns an empty string, the JSONObject constructor throws,
     * and the local config passed to the builder is null.
     */
    public static GMAdConfig buildV2Config(Context context) {


        //读取assets中的本地配置
        JSONObject jsonConfig =null;
        try {
            jsonConfig = new JSONObject(getJson("site_config_5399836.json", context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Apart from the app name and device id, every builder value here is fixed and does not
        // depend on the context.
        return new GMAdConfig.Builder()
                .setAppId("5399836")
                .setAppName(context.getString(R.string.app_name))
                .setPublisherDid(GMAdManagerHolder.getAndroidId(context))
                .setCustomLocalConfig(jsonConfig)
                .setPangleOption(new GMPangleOption.Builder()
                        .setIsPaid(false)
                        .setTitleBarTheme(1)
                        .setAllowShowNotify(true)
                        .setAllowShowPageWhenScreenLock(true)
                        .setDirectDownloadNetworkType(4, 3)
                        .setIsUseTextureView(true)
                        .setNeedClearTaskReset()
                        .setKeywords("")
                        .build())
                .build();
    }


    /**
     * Returns null if the lookup throws; the key used is the Settings.Secure name, read through
     * Settings.System.
     */
    public static String getAndroidId(Context context) {
        String androidId = null;
        try {
            androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }

    /**
     * 预加载激励视频和插全屏广告
     * @param context
     */
    public static void preAllAdLoad(Activity context) {

        //预加载激励广告
        GMAdSlotRewardVideo slotRewardVideo = new GMAdSlotRewardVideo.Builder()
                .setMuted(true)
                .setVolume(0.f)
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setRewardName("金币")//奖励的名称
                .setRewardAmount(666)//奖励的数量
                .setUserID(HelpConfig.imei)//用户id
                .setUseSurfaceView(false)//不使用SurfaceView播放视频广告
                .setOrientation(Configuration.ORIENTATION_PORTRAIT )
                .build();

        // A preload request pairs one slot configuration with the slot ids to fill; here it is a
        // single reward video id.
        List<String> csjList = new ArrayList<>();
        csjList.add("102268864");
        GMPreloadRequestInfo rewardVideoRequestInfo = new GMPreloadRequestInfo(slotRewardVideo, csjList);

        //预加载插全屏广告
        GMAdSlotInterstitialFull interstitialFullSlot = new GMAdSlotInterstitialFull.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setImageAdSize(600, 600)
                .setVolume(0.5f)
                .setUserID(HelpConfig.imei)//用户id
                .setOrientation(Configuration.ORIENTATION_LANDSCAPE)//期望视频的播放方向
                .build();
        // Same pattern for the interstitial slot, with one id.
        List<String> chapingfullList = new ArrayList<>();
        chapingfullList.add("102269613");
        GMPreloadRequestInfo chapingRequestInfo = new GMPreloadRequestInfo(interstitialFullSlot, chapingfullList);


        // Both requests go into one list so a single preload call covers them.
        List<GMPreloadRequestInfo> preloadList = new ArrayList<>();
        preloadList.add(rewardVideoRequestInfo);
        preloadList.add(chapingRequestInfo);

        //预加载激励、全屏广告
        GMMediationAdSdk.preload(context, preloadList, 2, 2);
    }

    /**
     * Joins the asset's lines without separators, which JSON tolerates since line breaks there are
     * only whitespace; on IOException it returns whatever was read so far, an empty string if the
     * file could not be opened.
     */
    public static String getJson(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        //获取assets资源管理器
        AssetManager assetManager = context.getAssets();
        //通过管理器打开文件并读取
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return stringBuilder.toString();
    }
}
