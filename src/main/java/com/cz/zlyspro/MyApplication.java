/*
 * Runs once at process start: copies the id from GMAdManagerHolder.getAndroidId into
 * HelpConfig.imei, restores the login from the local database, and then calls
 * GMAdManagerHolder.init.
 */
package com.cz.zlyspro;

import android.app.Application;
import android.content.Context;

import com.cz.zlyspro.ad.GMAdManagerHolder;
import com.cz.zlyspro.config.HelpConfig;
import com.cz.zlyspro.db.DBHelper;
import com.cz.zlyspro.utils.HelperUtils;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        HelpConfig.imei = GMAdManagerHolder.getAndroidId(this);
        restoreLogin(this);
        GMAdManagerHolder.init(this);
    }

    //按本地保存的 token 恢复登录状态
    public static void restoreLogin(Context context) {
        HelpConfig.access_token = DBHelper.getInstance(context).getConfig("access_token");
        // getConfig gives an empty string for a missing row, so islogin is false unless a
        // non-blank token was saved; the literal text null also counts as blank.
        HelpConfig.islogin = !HelperUtils.strEmpty(HelpConfig.access_token);
    }
}
