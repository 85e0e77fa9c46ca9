// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which is not served on Maven Central
// and pays through the Alipay app. No payment can be made here: every payV2 answers "6001"
// (the user cancelled), so the order stays unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "cancelled");
        return result;
    }
}
