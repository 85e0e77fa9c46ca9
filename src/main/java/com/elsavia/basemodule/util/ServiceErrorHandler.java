/*
 * Turns a service error code into user feedback: account errors open a dialog whose negative
 * action logs out and finishes the Activity, three other codes show a long toast with resource
 * text, and any other code shows nothing. One eagerly created instance keeps the current account
 * dialog so that a repeat replaces it.
 */
package com.elsavia.basemodule.util;

import android.app.Activity;
import android.widget.Toast;

import com.elsavia.basemodule.R;
import com.elsavia.basemodule.dialog.BaseDialog;
import com.elsavia.basemodule.toast.ToastUtils;

import java.lang.ref.WeakReference;

public class ServiceErrorHandler {
    private static ServiceErrorHandler instance = new ServiceErrorHandler();

    public static ServiceErrorHandler getInstance() {
        return instance;
    }

    /**
     * At most one account-error dialog is kept; an open one is dismissed before a new one is made.
     */
    private BaseDialog accountErrorDialog;

    public void handleServiceError(final WeakReference<Activity> reference, String code) {
        // Read once up front; the toast branches use this Activity to get their strings.
        Activity activity = reference.get();

        if ("100257".equals(code) || "666666".equals(code) || "999997".equals(code)) {
            // 账号错误
            showAccountError(reference);

        }else if ("100001".equals(code)){
            // 参数非法
            ToastUtils.show(activity,activity.getString(R.string.service_error_param),Toast.LENGTH_LONG);
        }else if ("999999".equals(code)){
            // 服务内部错误
            ToastUtils.show(activity,activity.getString(R.string.service_error),Toast.LENGTH_LONG);
        }else if ("888888".equals(code)){
            // 服务内部错误2
            ToastUtils.show(activity,activity.getString(R.string.service_error_two),Toast.LENGTH_LONG);
        }


    }

    public void showAccountError(final WeakReference<Activity> reference) {
        if (accountErrorDialog != null && accountErrorDialog.isShowing()) {
            accountErrorDialog.dismiss();
        }
        accountErrorDialog = new BaseDialog(reference, new BaseDialog.DialogActionListener() {
            @Override
            public void onNegative() {
                // Logout runs before finish, so the session is cleared before the screen closes.
                UserSession.getInstance().logout();
                reference.get().finish();
            }

            @Override
            public void onPositive() {

            }
        });
        accountErrorDialog.showMessage(reference.get().getString(R.string.account_error), reference.get().getString(R.string.ok));
    }
}
