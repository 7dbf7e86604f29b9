package com.cz.zlyspro;

import android.app.Application;

import com.cz.zlyspro.ad.GMAdManagerHolder;
import com.cz.zlyspro.config.HelpConfig;
import com.cz.zlyspro.db.DBHelper;
import com.cz.zlyspro.utils.HelperUtils;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        HelpConfig.imei = GMAdManagerHolder.getAndroidId(this);
        //恢复已保存的登录
        HelpConfig.access_token = DBHelper.getInstance(this).getConfig("access_token");
        HelpConfig.islogin = !HelperUtils.strEmpty(HelpConfig.access_token);
        GMAdManagerHolder.init(this);
    }
}
