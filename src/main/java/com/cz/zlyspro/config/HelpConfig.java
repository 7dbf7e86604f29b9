/*
 * Process-wide mutable settings in static fields: server hosts, the WeChat app id, the channel,
 * and the login state that MyApplication and the screens write.
 */
package com.cz.zlyspro.config;

public class HelpConfig {
    public static String imei;
    //渠道
    public static String jhtype = "official";
    public static String state = "";
    public static String access_token = "";
    public static boolean islogin;
    public static String WX_APP_ID = "wxzlyspro0000000";
    public static String adhost = "https://ads-api.example";
    public static String host = "https://api.app.example";
}
