/*
 * Gives subclasses shared helpers: short and long toasts, one reused "please wait" progress dialog
 * that showDialog opens and dissDialog closes, and openActivity for starting another screen with
 * optional extras.
 */
package com.torrara.nantong.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/**
 * 页面基类：提示、进度框与跳转
 */
public class BaseActivity extends Activity {
    /**
     * Made lazily on the first showDialog and reused afterwards, so repeated calls show the same
     * dialog instead of stacking new ones.
     */
    private ProgressDialog progressDialog;

    public void initView() {
    }

    public void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public void showShortToast(String text) {
        showToast(this, text);
    }

    public void showLongToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    public void showDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("请稍候...");
        }
        progressDialog.show();
    }

    public void dissDialog() {
        // The checks let dissDialog run when no dialog was ever opened or it is already closed, as
        // both request callbacks do.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle starts the screen with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
