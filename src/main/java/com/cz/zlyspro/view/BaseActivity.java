/*
 * Base for the app's screens: onCreate sets mContext, then calls onLoadContentView and onLoad in
 * that order, so a subclass sets its layout before it looks up views. The remaining methods are
 * small helpers for toasts, blank checks, null-to-text conversion and reloading the login state
 * from the database.
 */
package com.cz.zlyspro.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.cz.zlyspro.MyApplication;
import com.cz.zlyspro.utils.HelperUtils;

public abstract class BaseActivity extends Activity {
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        onLoadContentView();
        onLoad(savedInstanceState);
    }

    protected abstract void onLoadContentView();

    protected abstract void onLoad(Bundle bundle);

    protected void setStatusBarFullTransparent(boolean full) {
        if (full) {
            // Passing false changes nothing; a translucent flag set earlier is not cleared.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    protected void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showSuccessToast(String msg) {
        showToast(msg);
    }

    protected boolean strempty(String str) {
        return HelperUtils.strEmpty(str);
    }

    protected void updateuser() {
        MyApplication.restoreLogin(mContext);
    }

    protected String tostring(Object obj) {
        // Returns an empty string for null instead of the text null.
        return obj == null ? "" : String.valueOf(obj);
    }
}
