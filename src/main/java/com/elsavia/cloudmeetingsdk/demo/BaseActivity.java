/*
 * Gives each subclass activity one loading dialog, created in onCreate, plus helpers to show and
 * hide it.
 */
package com.elsavia.cloudmeetingsdk.demo;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.Nullable;

public class BaseActivity extends Activity {

    protected Dialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = LoadingDialogs.createDialog(this);
    }

    /**
     * 显示加载框
     */
    protected void showLoading() {
        // The null check covers calls made before onCreate has created the dialog.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * 取消加载框
     */
    protected void dismissLoading() {
        // Because it dismisses only while the dialog is showing, several callbacks can call this
        // in turn without error.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
