/*
 * Receives the WeChat SDK's results for auth, share and mini-program requests, and closes itself
 * once each result is handled. A successful auth result whose state matches HelpConfig.state has
 * its code posted to the server's WeChat auth endpoint. When logging in, a referrer taken from
 * stored config or the clipboard is sent along with it. The callback then saves the access token
 * for a login, or only reports success for a binding, and refreshes the user.
 */
package com.cz.zlyspro.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;

import com.cz.zlyspro.config.HelpConfig;
import com.cz.zlyspro.db.DBHelper;
import com.cz.zlyspro.net.AsyncCallBack;
import com.cz.zlyspro.net.AsyncConnection;
import com.cz.zlyspro.utils.HelperUtils;
import com.cz.zlyspro.view.BaseActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;
    /**
     * True for a login and false for an account binding; derived from the request state prefix.
     */
    private boolean loginwx = true;
    /**
     * Guards against posting the same auth code twice while a request is in flight; both callbacks
     * clear it.
     */
    private boolean sendwxlogin = false;


    @Override
    protected void onLoadContentView() {
        setStatusBarFullTransparent(true);
        // Any state without the login prefix makes every message and step below follow the binding
        // path.
        loginwx = HelpConfig.state.startsWith("zlyspro_login_");
    }

    @Override
    protected void onLoad(Bundle bundle) {
        try{
            if(api==null){
                api = HelperUtils.getWXapi(mContext);
            }
            // The SDK parses the intent and calls back onReq or onResp on this activity.
            api.handleIntent(getIntent(), this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try{
            // Replaces the stored intent so later getIntent calls see this newer result rather
            // than the first.
            setIntent(intent);
            if(api==null){
                api = HelperUtils.getWXapi(mContext);
            }
            api.handleIntent(intent, this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {

        // A failed auth shows a toast, but a failed share or mini-program launch just closes
        // silently.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH){
                if(loginwx){
                    showToast("登录失败");
                    MobclickAgent.onEvent(mContext, "wx_login_fail");
                }else{
                    showToast("绑定失败");
                }
            }
            HelperUtils.removeLoadDialog();
            finish();
            return;
        }
        switch (resp.getType()){
            case ConstantsAPI.COMMAND_SENDAUTH:
                SendAuth.Resp sendResp = (SendAuth.Resp) resp;
                // A state that differs from the one this app issued is treated like a failed auth.
                if (sendResp.state.equals(HelpConfig.state)) {
                    String invit = DBHelper.getInstance(this).getConfig("invit");
                    // Falls back to clipboard text carrying the invite marker when no invite code
                    // is stored.
                    if(strempty(invit)){
                        invit = HelperUtils.getClipData(mContext,"￥zlyspro_");
                    }
                    // A second delivery of the same result returns here, so only one request is
                    // sent.
                    if(sendwxlogin)return;
                    sendwxlogin = true;
                    // The referrer is added only for a login with a non-empty invite, and it is
                    // URL-encoded.
                    new AsyncConnection(mContext, asyncCallBack).execute(HelpConfig.host + "/api/v2/auth/wechat",
                            "code="+sendResp.code+
                                    (loginwx && !strempty(invit)?"&referrer="+ URLEncoder.encode(invit):"")+"&"+ HelperUtils.getparam(mContext)
                    );
                } else {
                    if(loginwx){
                        showToast("登录失败");
                        MobclickAgent.onEvent(mContext, "wx_login_fail");
                    }else{
                        showToast("绑定失败");
                    }
                    HelperUtils.removeLoadDialog();
                    finish();
                }
                break;
            // For these request types, a successful result needs no further work.
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
            case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                HelperUtils.removeLoadDialog();
                finish();
                break;
        }
    }

    private AsyncCallBack asyncCallBack = new AsyncCallBack() {
        @Override
        public void onSuccess(ArrayMap<String, Object> respon) {
            sendwxlogin = false;
            if(loginwx){
                MobclickAgent.onEvent(mContext, "wx_login_ok");
                HelpConfig.access_token = tostring(respon.get("access_token"));
                DBHelper.getInstance(mContext).add("access_token", HelpConfig.access_token);
                // Deletes the stored invite after a successful login, so it is sent only once.
                DBHelper.getInstance(mContext).delete("invit");
                HelpConfig.islogin = true;
                showSuccessToast("登录成功");
            }else{
                showSuccessToast("绑定成功");
            }
            updateuser();
            HelperUtils.removeLoadDialog();
            finish();
        }

        @Override
        public void onFail(ArrayMap<String, Object> respon, Context context) {
            super.onFail(respon, context);
            // Clears the guard so a later auth result can retry.
            sendwxlogin = false;
            if(loginwx){
                MobclickAgent.onEvent(mContext, "wx_login_server_fail");
            }
            HelperUtils.removeLoadDialog();
            finish();
        }

    };

}
