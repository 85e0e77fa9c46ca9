// Stand-in for the UnionPay payment plugin (com.unionpay.UPPayAssistEx), which is not served on
// Maven Central and pays through the UnionPay app. No payment can be made here: startPay answers
// the paying activity as the plugin's screen would on closing, through onActivityResult with
// the extra "pay_result" = "cancel", so the order stays unpaid.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import java.lang.reflect.Method;

public class UPPayAssistEx {
    public static int startPay(final Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    result.setAccessible(true);
                    result.invoke(activity, 10, Activity.RESULT_CANCELED, new Intent().putExtra("pay_result", "cancel"));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        return 0;
    }
}
