// Stand-in for the UnionPay payment plugin (com.unionpay.UPPayAssistEx), which is not served on
// Maven Central and pays through the UnionPay app. The plugin is never installed here, so
// startPay starts nothing and answers -1.
package com.unionpay;

import android.app.Activity;

public class UPPayAssistEx {
    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        return -1;
    }
}
