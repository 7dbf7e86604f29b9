/*
 * Static helpers shared by the screens: a blank-string test, a cached WeChat API object, one
 * loading dialog, text read from the clipboard and the channel/imei query string. The API object
 * and the dialog live in static fields, so each call can replace what an earlier call left there.
 */
package com.cz.zlyspro.utils;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.cz.zlyspro.config.HelpConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class HelperUtils {
    private static IWXAPI wxapi;
    private static Context wxContext;
    private static ProgressDialog loadDialog;

    public static boolean strEmpty(String str) {
        // Whitespace-only text and the literal string null count as empty too.
        return str == null || str.trim().isEmpty() || "null".equals(str);
    }

    public static IWXAPI getWXapi(Context context) {
        Context app = context.getApplicationContext();
        // The object is created and registered again only when the application context changes.
        if (wxapi == null || wxContext != app) {
            wxContext = app;
            wxapi = WXAPIFactory.createWXAPI(app, HelpConfig.WX_APP_ID, false);
            wxapi.registerApp(HelpConfig.WX_APP_ID);
        }
        return wxapi;
    }

    public static void showLoadDialog(Context context) {
        // Dismissing first keeps at most one loading dialog open and referenced.
        removeLoadDialog();
        loadDialog = ProgressDialog.show(context, null, "加载中...");
    }

    public static void removeLoadDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        loadDialog = null;
    }

    //剪贴板里 prefix 之后到下一个 ￥ 的文字
    public static String getClipData(Context context, String prefix) {
        ClipData clip = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        String text = clip == null ? "" : String.valueOf(clip.getItemAt(0).getText());
        int start = text.indexOf(prefix);
        // Example: with prefix zlyspro_, the clip 复制￥zlyspro_CLIP9￥打开 gives CLIP9; text without
        // the prefix gives an empty string.
        return start < 0 ? "" : text.substring(start + prefix.length()).split("￥")[0];
    }

    public static String getparam(Context context) {
        return "channel=" + HelpConfig.jhtype + "&imei=" + HelpConfig.imei;
    }
}
