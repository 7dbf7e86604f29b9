/*
 * Sends one HTTP request off the main thread and hands the JSON reply, flattened into an ArrayMap,
 * to an AsyncCallBack on the main thread. execute takes the URL and a parameter string. GET
 * appends the parameters to the URL, POST writes them as the body, and a non-blank saved token
 * goes in a token header. A status below 400 means success; any other status, or any exception,
 * goes to onFail.
 */
package com.cz.zlyspro.net;

import android.content.Context;
import android.os.AsyncTask;
import android.util.ArrayMap;

import com.cz.zlyspro.config.HelpConfig;
import com.cz.zlyspro.utils.HelperUtils;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Scanner;

public class AsyncConnection extends AsyncTask<String, Void, ArrayMap<String, Object>> {
    private final Context mContext;
    private final AsyncCallBack callBack;
    private final String method;
    /**
     * Set in doInBackground and read in onPostExecute, which runs only after doInBackground has
     * returned.
     */
    private boolean success;

    public AsyncConnection(Context context, AsyncCallBack callBack) {
        this(context, callBack, "POST");
    }

    public AsyncConnection(Context context, AsyncCallBack callBack, String method) {
        mContext = context;
        this.callBack = callBack;
        this.method = method;
    }

    @Override
    protected ArrayMap<String, Object> doInBackground(String... args) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        // args[0] is the URL and args[1] the parameter string, which may be null to send no
        // parameters.
        String url = args[0], params = args[1];
        boolean post = "POST".equals(method);
        if (!post && params != null) {
            // Example: .../load?class=1 with a=b becomes .../load?class=1&a=b, while a URL with no
            // ? is joined with ? instead.
            url += (url.contains("?") ? "&" : "?") + params;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            if (!HelperUtils.strEmpty(HelpConfig.access_token)) {
                conn.setRequestProperty("token", HelpConfig.access_token);
            }
            if (post && params != null) {
                conn.setDoOutput(true);
                conn.getOutputStream().write(params.getBytes("UTF-8"));
            }
            int status = conn.getResponseCode();
            // For an error status the body is read from the error stream, so the server's msg and
            // code still reach onFail.
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            JSONObject json;
            try (Scanner body = new Scanner(in, "UTF-8")) {
                // The \A delimiter makes next() return the whole body in one string; an empty body
                // throws and ends in the catch below.
                json = new JSONObject(body.useDelimiter("\\A").next());
            }
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.get(key));
            }
            success = status < 400;
            // A code from the body takes priority; otherwise the HTTP status becomes the code, so
            // a 503 reply carrying only msg gives code 503.
            if (!success && !map.containsKey("code")) {
                map.put("code", status);
            }
        } catch (Exception e) {
            // Drops any keys already copied so onFail sees only this message and no code; success
            // is still false because it is set only after parsing.
            map.clear();
            map.put("msg", "网络连接失败");
        }
        return map;
    }

    @Override
    protected void onPostExecute(ArrayMap<String, Object> map) {
        if (callBack == null) {
            return;
        }
        if (success) {
            callBack.onSuccess(map);
        } else {
            callBack.onFail(map, mContext);
        }
    }
}
