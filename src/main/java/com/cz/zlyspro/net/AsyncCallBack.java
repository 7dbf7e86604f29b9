/*
 * Receives AsyncConnection results: subclasses must handle success, and a failure by default
 * toasts the reply's msg, or a fixed failure text when msg is absent.
 */
package com.cz.zlyspro.net;

import android.content.Context;
import android.util.ArrayMap;
import android.widget.Toast;

public abstract class AsyncCallBack {
    public abstract void onSuccess(ArrayMap<String, Object> msgmap);

    public void onFail(ArrayMap<String, Object> msgmap, Context context) {
        Object msg = msgmap.get("msg");
        Toast.makeText(context, msg == null ? "请求失败" : String.valueOf(msg), Toast.LENGTH_SHORT).show();
    }
}
