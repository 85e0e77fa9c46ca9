/*
 * Closes the WeChat pay callback screen right after the base class handles the response.
 */
package com.elsavia.tjcloudmeeting.wxapi;

import com.iflytek.drip.activity.WXPayEntryBaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXPayEntryActivity extends WXPayEntryBaseActivity {

    @Override
    public void onResp(BaseResp resp) {
        super.onResp(resp);
        // Zero ids turn off the transition animation.
        overridePendingTransition(0, 0);
        finish();
    }
}
