package com.cz.zlyspro;

import static host.AppHost.until;
import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.util.ArrayMap;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.msdk.api.format.TTNativeAdView;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.cz.zlyspro.config.HelpConfig;
import com.cz.zlyspro.db.DBHelper;
import com.cz.zlyspro.net.AsyncCallBack;
import com.cz.zlyspro.net.AsyncConnection;
import com.cz.zlyspro.view.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import host.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DBHelper db = DBHelper.getInstance(app);
    private final StubServer server = new StubServer();
    private ActivityController<MainActivity> main;
    private ViewGroup csjad;

    public AppTest() throws Exception {
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void open(boolean login) {
        HelpConfig.islogin = login;
        main = Robolectric.buildActivity(MainActivity.class).setup();
        csjad = main.get().findViewById(R.id.csjad);
    }

    private String shownAd() throws Exception {
        until(() -> csjad.getChildCount() > 0);
        return ((TextView) csjad.getChildAt(0)).getText().toString();
    }

    private String lastAdRequest() {
        return server.adRequests.get(server.adRequests.size() - 1);
    }

    @Test
    public void startRestoresLoginAndShowsMainScreen() {
        //Robolectric keeps android_id where the app reads it, under Settings.System
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        db.add("access_token", "saved");
        app.onCreate();
        assertEquals("a1b2c3", HelpConfig.imei);
        assertEquals("saved", HelpConfig.access_token);
        assertTrue(HelpConfig.islogin);
        open(false);
        assertTrue(main.get().findViewById(R.id.adview).findViewById(R.id.csjad) instanceof TTNativeAdView);
        assertEquals("微信登录", ((TextView) main.get().findViewById(R.id.wxlogin)).getText().toString());
    }

    @Test
    public void adSdkIsInitializedOnceWithTheLocalConfig() throws Exception {
        app.onCreate();
        var config = GMMediationAdSdk.config;
        assertEquals(1, GMMediationAdSdk.initCount);
        assertEquals("5399836", config.appId);
        assertEquals(app.getString(R.string.app_name), config.appName);
        assertEquals("5399836", config.customLocalConfig.getString("app_id"));
    }

    @Test
    public void mainScreenPreloadsRewardVideoAndInterstitial() {
        HelpConfig.imei = "a1b2c3";
        open(false);
        var preloaded = GMMediationAdSdk.preloaded;
        assertEquals(List.of("102268864"), preloaded.get(0).adUnitIds);
        assertEquals("金币", preloaded.get(0).adSlot.rewardName);
        assertEquals(666, preloaded.get(0).adSlot.rewardAmount);
        assertEquals("a1b2c3", preloaded.get(0).adSlot.userId);
        assertEquals(List.of("102269613"), preloaded.get(1).adUnitIds);
    }

    @Test
    public void bannerShowsTheServersAdUnitAndReportsShowAndClick() throws Exception {
        server.aid = "900001";
        server.tid = "77";
        open(true);
        assertEquals("广告 900001", shownAd());
        until(() -> lastAdRequest().contains("/showed?"));
        assertTrue(lastAdRequest().endsWith("&ecpm=100&tid=77&platformname=pangle"));
        csjad.getChildAt(0).performClick();
        until(() -> lastAdRequest().contains("/clicked?"));
        csjad.getChildAt(0).performLongClick();
        assertEquals(0, csjad.getChildCount());
    }

    @Test
    public void bannerFailuresGetTheDefaultHandlingOrTheFallbackAd() throws Exception {
        open(false);
        assertTrue(server.adRequests.isEmpty());
        server.failCode = 40303;
        open(true);
        until(() -> "暂无广告".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, csjad.getChildCount());
        server.stop();
        open(true);
        assertEquals("广告 102269248", shownAd());
    }

    @Test
    public void unCallDestroysTheLoaderAndDropsAPendingConfigCallback() throws Exception {
        server.aid = "900002";
        open(true);
        shownAd();
        main.destroy();
        assertTrue(GMUnifiedNativeAd.destroyed.contains("900002"));
        GMMediationAdSdk.configLoaded = false;
        open(true);
        until(() -> !GMMediationAdSdk.callbacks.isEmpty());
        main.destroy();
        GMMediationAdSdk.configLoaded = true;
        assertTrue(GMMediationAdSdk.callbacks.isEmpty());
    }

    private Object failCode(String path, String params) throws Exception {
        Object[] out = {0};
        new AsyncConnection(app, new AsyncCallBack() {
            public void onSuccess(ArrayMap<String, Object> map) { }
            public void onFail(ArrayMap<String, Object> map, Context context) { out[0] = map.get("code"); }
        }, "GET").execute(HelpConfig.adhost + path, params);
        until(() -> !Integer.valueOf(0).equals(out[0]));
        return out[0];
    }

    @Test
    public void connectionTakesTheCodeFromTheBodyElseTheStatusAndJoinsParams() throws Exception {
        server.failCode = 503;
        assertEquals(503, failCode("/api/v2/ads/action/load?class=1", "a=b"));
        assertEquals("/api/v2/ads/action/load?class=1&a=b", lastAdRequest());
        server.stop();
        assertNull(failCode("/api/v2/ads/action/load", null));
    }
}
