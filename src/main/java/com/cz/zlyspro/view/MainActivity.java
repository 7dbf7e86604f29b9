/*
 * Main screen: on load it creates the ad loader, preloads ads and wires the WeChat button to send
 * an authorization request. Each resume asks the loader for the banner in adview, and destroy
 * calls unCall on the loader.
 */
package com.cz.zlyspro.view;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.cz.zlyspro.R;
import com.cz.zlyspro.ad.ExpressAdLoad;
import com.cz.zlyspro.ad.GMAdManagerHolder;
import com.cz.zlyspro.config.HelpConfig;
import com.cz.zlyspro.utils.HelperUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class MainActivity extends BaseActivity {
    private LinearLayout adview;
    private ExpressAdLoad expressAdLoad;

    @Override
    protected void onLoadContentView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void onLoad(Bundle bundle) {
        adview = findViewById(R.id.adview);
        expressAdLoad = new ExpressAdLoad(this);
        GMAdManagerHolder.preAllAdLoad(this);
        findViewById(R.id.wxlogin).setOnClickListener(v -> {
            // The prefix marks a bind when already logged in, or a login otherwise, and the
            // timestamp makes each request's state different; the value stays in HelpConfig.
            HelpConfig.state = (HelpConfig.islogin ? "zlyspro_bind_" : "zlyspro_login_") + System.currentTimeMillis();
            HelperUtils.showLoadDialog(mContext);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = HelpConfig.state;
            HelperUtils.getWXapi(mContext).sendReq(req);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the banner is requested again whenever the
        // screen comes back.
        expressAdLoad.getTopOnAd(adview);
    }

    @Override
    protected void onDestroy() {
        expressAdLoad.unCall();
        super.onDestroy();
    }
}
