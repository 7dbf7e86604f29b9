package com.cz.zlyspro;

import static org.junit.Assert.*;

import android.app.Application;
import android.provider.Settings;
import android.widget.TextView;

import com.bytedance.msdk.api.format.TTNativeAdView;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.cz.zlyspro.config.HelpConfig;
import com.cz.zlyspro.db.DBHelper;
import com.cz.zlyspro.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DBHelper db = DBHelper.getInstance(app);
    private MainActivity main;

    private void open(boolean login) {
        HelpConfig.islogin = login;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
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
        assertTrue(main.findViewById(R.id.adview).findViewById(R.id.csjad) instanceof TTNativeAdView);
        assertEquals("微信登录", ((TextView) main.findViewById(R.id.wxlogin)).getText().toString());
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
}
