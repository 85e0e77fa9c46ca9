package com.elsavia.basemodule.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Plain system toasts. show does nothing without a context or with an empty message.
 */
public class ToastUtils {

    public static Toast makeToast(Context context, String msg, int duration) {
        return Toast.makeText(context, msg, duration);
    }

    public static void show(Context context, String msg, int duration) {
        if (context == null || msg == null || msg.isEmpty()) return;
        makeToast(context, msg, duration).show();
    }
}
