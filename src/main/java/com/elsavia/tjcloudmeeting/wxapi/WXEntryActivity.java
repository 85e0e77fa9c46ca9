/*
 * Receives WeChat callbacks: the activity hands its intent to the WeChat API, which calls back
 * onReq or onResp. For a show-message request, the ext string is parsed into an EventPayload code
 * and action. The app is then started or brought forward, and the payload is posted as a sticky
 * EventBus event. Auth responses are forwarded to WXLoginEntryActivity, and both handled request
 * kinds and every response close this activity.
 */
package com.elsavia.tjcloudmeeting.wxapi;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elsavia.basemodule.c.EventPayload;
import com.elsavia.basemodule.util.ActivityStack;
import com.elsavia.cloudmeetingsdk.utils.AppLogger;
import com.elsavia.cloudmeetingsdk.wechat.WeChatApiFactory;
import com.elsavia.tjcloudmeeting.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    /**
     * An ext of exactly this many characters is taken whole as the code, without splitting.
     */
    private final int CODE_LENGTH = 12;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ifly_entry);
        AppLogger.error("WXEntryActivity", "onCreate");
        api = WeChatApiFactory.createApi(this);
        try {
            // Dispatches the launching intent to onReq or onResp, with this activity as the
            // handler.
            api.handleIntent(getIntent(), this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLogger.error("WXEntryActivity", "onCreate");
        // Replacing the stored intent makes getIntent() in onResp return this new intent's extras.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        AppLogger.error("WXEntryDebug", req.getType() + "");
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX: {
                goToGetMsg();
                break;
            }
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX: {
                goToShowMsg((ShowMessageFromWX.Req) req);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        AppLogger.error("WXEntryDebug", resp.getType() + "");
        // Auth responses answer the unified login's WeChat login: its own entry page takes them on.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            startActivity(new Intent(this, WXLoginEntryActivity.class).putExtras(getIntent()));
        }
        // Stays 0 for ERR_OK; any other code maps to a string resource id that is used only in the
        // log tag below, e.g. a user cancel logs tag "share" plus the errcode_cancel id.
        int result = 0;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = R.string.errcode_unsupported;
                break;
            default:
                result = R.string.errcode_unknown;
                break;
        }
        AppLogger.error("share" + result, "---");
        finish();
    }

    private void goToGetMsg() {
        // No reply is sent for a get-message request; the screen just closes.
        finish();
    }

    // 解析微信传来的扩展信息，取出 code 和 action 后通过事件分发
    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
        EventPayload eventPayload = new EventPayload();
        WXMediaMessage wxMsg = showReq.message;
        // String.valueOf turns a null ext into "null", which has length 4, no '&' and no quote, so
        // it ends up as code "null".
        String mediaMsg = String.valueOf(wxMsg.messageExt);
        AppLogger.error("WXEntryDebug", mediaMsg);
        if (mediaMsg.length()==CODE_LENGTH){
            eventPayload.code=mediaMsg;
        }else {
            // Any other ext is split on '&': the first part, if present, becomes code, the
            // second action.
            String[] msg=parseMsg(mediaMsg);
            if (msg.length > 0) {
                eventPayload.code=msg[0];
            }
            if (msg.length > 1) {
                eventPayload.action=msg[1];
            }
        }
        AppLogger.error("WXEntryDebug", eventPayload.code+eventPayload.action);
        // The app is started or raised before posting; a sticky event stays stored, so a
        // subscriber that registers after the welcome screen opens still receives it.
        checkIsStartApp();
        EventBus.getDefault().postSticky(eventPayload);
        finish();
    }

    private String[] parseMsg(String msg){

        // Each part keeps the text between its first and last double quote if it has one,
        // otherwise everything after its first '='. For example, code=ab12&action=join gives
        // [ab12, join], and a part with no '=' stays whole.
        String[] msgs= msg.split("&");
        for (int i = 0; i < msgs.length; i++) {
            if (msgs[i].contains("\"")){
                msgs[i]=msgs[i].substring(msgs[i].indexOf("\"")+1,msgs[i].lastIndexOf("\""));
            }else {
                msgs[i]=msgs[i].substring(msgs[i].indexOf("=")+1);
            }
        }
        return msgs;
    }

    /**
     * 判断程序是否启动
     */
    private void checkIsStartApp() {
        int taskSize = ActivityStack.size();
        // An empty activity stack means no app screen is open, so the welcome route is opened in a
        // new task.
        if (taskSize == 0) {
            ARouter.getInstance().build("/login/welcome/activity")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
        } else {
            ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.AppTask> taskList = activityManager.getAppTasks();
            // Otherwise every task of this app is moved to the front.
            for (int i = 0; i < taskList.size(); i++) {
                taskList.get(i).moveToFront();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
