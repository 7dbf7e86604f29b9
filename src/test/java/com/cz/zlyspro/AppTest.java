/*
 * Robolectric tests that run the app's own code against StubServer, WeChat replies built by
 * WeChatApp, and ad SDK classes whose static fields record each call. Each test opens MainActivity
 * through open, which first sets HelpConfig.islogin. Network requests finish on background
 * threads, so until runs the main looper until a condition holds. Tests set the HelpConfig and SDK
 * fields they depend on before they act, and stopServer closes the server after every test.
 */
package com.cz.zlyspro;

import static host.AppHost.until;
import static org.junit.Assert.*;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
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
import com.cz.zlyspro.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import host.StubServer;
import host.WeChatApp;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DBHelper db = DBHelper.getInstance(app);
    private final StubServer server = new StubServer();
    private ActivityController<MainActivity> main;
    private ViewGroup csjad;

    /**
     * Declared only because the server field initializer can throw IOException.
     */
    public AppTest() throws Exception {
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void open(boolean login) {
        // Set before setup because the screen's ad loading depends on it; with false no ad request
        // reaches the server.
        HelpConfig.islogin = login;
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The rendered banner view is added as the first child of csjad, which sits inside adview.
        csjad = main.get().findViewById(R.id.csjad);
    }

    private String shownAd() throws Exception {
        // The ad loads on a background thread, so this waits for the child to appear rather than
        // checking at once.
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
        // Saved before onCreate so that restoreLogin finds it.
        db.add("access_token", "saved");
        app.onCreate();
        assertEquals("a1b2c3", HelpConfig.imei);
        assertEquals("saved", HelpConfig.access_token);
        assertTrue(HelpConfig.islogin);
        // open(false) overrides the restored flag; from here on the checks concern only the
        // layout.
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
        // The same app id must also appear inside the local JSON config passed to the SDK.
        assertEquals("5399836", config.customLocalConfig.getString("app_id"));
    }

    @Test
    public void mainScreenPreloadsRewardVideoAndInterstitial() {
        // Set by hand because this test does not run onCreate; it becomes the reward slot's user
        // id.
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
        // The server echoes these in its load reply, so the banner shows unit 900001 and the show
        // report carries tid 77.
        server.aid = "900001";
        server.tid = "77";
        open(true);
        assertEquals("广告 900001", shownAd());
        until(() -> lastAdRequest().contains("/showed?"));
        // ecpm 100 and pangle come from GMNativeAd, and tid 77 comes from the load reply.
        assertTrue(lastAdRequest().endsWith("&ecpm=100&tid=77&platformname=pangle"));
        csjad.getChildAt(0).performClick();
        until(() -> lastAdRequest().contains("/clicked?"));
        // A long press fires the dislike callback, after which the container must be empty.
        csjad.getChildAt(0).performLongClick();
        assertEquals(0, csjad.getChildCount());
    }

    @Test
    public void bannerFailuresGetTheDefaultHandlingOrTheFallbackAd() throws Exception {
        open(false);
        assertTrue(server.adRequests.isEmpty());
        // A code of 600 or more makes the server answer 400 with that code and msg 暂无广告, which the
        // default onFail shows as a toast.
        server.failCode = 40303;
        open(true);
        until(() -> "暂无广告".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, csjad.getChildCount());
        // With the server down the load fails, and the banner falls back to unit 102269248.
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
        // With configLoaded false the loader waits on a config callback, and the second destroy
        // must unregister it.
        GMMediationAdSdk.configLoaded = false;
        open(true);
        until(() -> !GMMediationAdSdk.callbacks.isEmpty());
        main.destroy();
        GMMediationAdSdk.configLoaded = true;
        assertTrue(GMMediationAdSdk.callbacks.isEmpty());
    }

    private Object failCode(String path, String params) throws Exception {
        // Starts at 0 so the wait ends when onFail stores any other value, null included.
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
        // Below 600 the value becomes the HTTP status and the body has no code, so AsyncConnection
        // takes 503 from the status.
        server.failCode = 503;
        assertEquals(503, failCode("/api/v2/ads/action/load?class=1", "a=b"));
        assertEquals("/api/v2/ads/action/load?class=1&a=b", lastAdRequest());
        server.stop();
        // A refused connection clears the map, so the code is null.
        assertNull(failCode("/api/v2/ads/action/load", null));
    }

    private Map<String, String> tapWxLogin(String clip) throws Exception {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", clip));
        // Keeps the current islogin, so the tap starts a login or a bind; the clipboard is filled
        // first for the referrer.
        open(HelpConfig.islogin);
        main.get().findViewById(R.id.wxlogin).performClick();
        answered(WeChatApp.answerAuth(app, true));
        return server.authForms.get(server.authForms.size() - 1);
    }

    private ActivityController<WXEntryActivity> answered(Intent answer) throws Exception {
        var entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        until(entry.get()::isFinishing);
        return entry;
    }

    @Test
    public void wxLoginSavesTheTokenWithTheInviteElseTheClipboardAsReferrer() throws Exception {
        // A saved invite takes priority as referrer, and after the login it must be gone.
        db.add("invit", "INV1");
        Map<String, String> form = tapWxLogin("");
        assertEquals("INV1", form.get("referrer"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", db.getConfig("invit"));
        HelpConfig.islogin = false;
        // Running onCreate again proves the token was written to the database, not only to memory.
        app.onCreate();
        assertEquals("token-" + form.get("code"), HelpConfig.access_token);
        assertTrue(HelpConfig.islogin);
        HelpConfig.islogin = false;
        // Logged out again with no invite left, so the referrer now comes from the clipboard.
        form = tapWxLogin("复制￥zlyspro_CLIP9￥打开");
        assertEquals("CLIP9", form.get("referrer"));
        assertEquals("token-" + form.get("code"), db.getConfig("access_token"));
    }

    @Test
    public void wxBindKeepsTheTokenAndSendsNoReferrer() throws Exception {
        // The saved token makes onCreate set islogin, so the tap below starts a bind.
        db.add("access_token", "old");
        db.add("invit", "INV1");
        app.onCreate();
        assertNull(tapWxLogin("").get("referrer"));
        assertTrue(HelpConfig.state.startsWith("zlyspro_bind_"));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The token in the bind reply is not saved.
        assertEquals("old", db.getConfig("access_token"));
    }

    @Test
    public void wxRefusalWrongStateServerFailureAndShareJustClose() throws Exception {
        open(false);
        main.get().findViewById(R.id.wxlogin).performClick();
        answered(WeChatApp.answerAuth(app, false));
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        main.get().findViewById(R.id.wxlogin).performClick();
        Intent answer = WeChatApp.answerAuth(app, true);
        // Changing the state after the request makes the reply mismatch, so the login fails before
        // any form reaches the server.
        HelpConfig.state = "zlyspro_login_0";
        answered(answer);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertTrue(server.authForms.isEmpty());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.state = HelpConfig.state;
        // An empty code still reaches the server, which answers 400 with msg 授权码无效.
        resp.code = "";
        var entry = answered(WeChatApp.answer(app, resp));
        assertEquals("授权码无效", ShadowToast.getTextOfLatestToast());
        resp.code = "c2";
        // newIntent hands a second reply to the same entry screen, giving the server its second
        // form.
        entry.newIntent(WeChatApp.answer(app, resp));
        until(() -> server.authForms.size() == 2);
        // A share reply must also end with the entry screen finishing.
        answered(WeChatApp.answer(app, new SendMessageToWX.Resp()));
    }
}
