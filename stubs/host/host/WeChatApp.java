// Stand-in for the WeChat app: answers the auth request that the SDK started for com.tencent.mm.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.cz.zlyspro.config.HelpConfig;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.UUID;

/**
 * Builds the reply the WeChat app would send. It takes the next started activity as the SDK's auth
 * request, copies its state and returns the intent that MMessageActV2 starts for WXEntryActivity.
 */
public class WeChatApp {
    public static Intent answerAuth(Application app, boolean agree) {
        Intent request = shadowOf(app).getNextStartedActivity();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.state = new SendAuth.Req(request.getExtras()).state;
        resp.code = agree ? UUID.randomUUID().toString() : null;
        resp.errCode = agree ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_AUTH_DENIED;
        return answer(app, resp);
    }

    //returns the intent that opens the app's WXEntryActivity
    public static Intent answer(Application app, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=" + HelpConfig.WX_APP_ID;
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        return shadowOf(app).getNextStartedActivity();
    }
}
