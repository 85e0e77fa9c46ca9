/*
 * Receives callbacks from the WeChat SDK when WeChat opens this app, either with a request or with
 * the response to an earlier call. onCreate and onNewIntent pass the launching intent to the
 * IWXAPI's handleIntent, which calls back onReq or onResp on this object. A show-message request
 * carries an extension string. goToShowMsg turns it into a code and an optional action, brings the
 * app forward or launches its welcome screen, and posts the result as a WXMessageEvent on the
 * default EventBus. Both handled request types and every response finish this activity.
 */
package com.elsavia.basemodule.wxactivity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elsavia.basemodule.event.WXMessageEvent;
import com.elsavia.basemodule.utils.AppLifecycleUtils;
import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.utils.LogUtils;
import com.elsavia.cloudmeetingsdk.wechat.WeChatApiFactory;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;
    //CODE 长度
    private final int CODE_LENGTH = 12;
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ifly_entry);
        LogUtils.e("WXEntryActivity", "onCreate");

        // The api is created here before handleIntent runs, and onNewIntent reuses this same
        // instance, so it depends on onCreate having run first.
        api = WeChatApiFactory.createApi(this);

        try {
            // Exceptions thrown while handling the intent are caught and printed, so a bad launch
            // leaves the activity open on its layout instead of crashing.
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.e("WXEntryActivity", "onCreate");
        // setIntent keeps getIntent in step with the newest launch when this instance is reused by
        // a later WeChat callback.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtils.e("jdoe", req.getType() + "");
        switch (req.getType()) {
            // A get-message request is answered by closing at once, and nothing is sent back to
            // WeChat here.
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                goToGetMsg();
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                goToShowMsg((ShowMessageFromWX.Req) req);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // result is 0 for success and otherwise the resource id of the matching error text; here
        // it is only logged, and the activity closes whatever the code is.
        int result = 0;

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = 0;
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

        LogUtils.e("share" + result, "---");
        finish();
    }

    private void goToGetMsg() {
        finish();
    }

    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
        WXMessageEvent event = new WXMessageEvent();


        // String.valueOf turns a null extension into the four-letter text "null", which then goes
        // through parseMsg and comes back as code "null" with no action.
        String messageExt = String.valueOf(showReq.message.messageExt);

        LogUtils.e("jdoe", messageExt);
        // An extension of exactly 12 characters is taken whole as the code. Anything else is
        // parsed as &-separated parts, e.g. code="AB12"&action=join gives code AB12 and action
        // join.
        if (messageExt.length() == CODE_LENGTH) {
            event.code = messageExt;
        } else {
            String[] codeAndType = parseMsg(messageExt);
            event.code = codeAndType[0];
            // The action stays unset when the extension has only one part.
            if (codeAndType.length > 1) {
                event.action = codeAndType[1];
            }
        }

        LogUtils.e("jdoe", event.code + event.action);

        // The app is started or brought to the front before the event is posted and before this
        // transient activity closes.
        checkIsStartApp();
        //发送通知事件
        EventBus.getDefault().post(event);
        finish();
    }

    /**
     * 解析接收微信分享的消息为动作
     *
     * @param message
     * @return String[0]：内容,String[1]:动作
     */
    private String[] parseMsg(String message) {
        // Each &-separated part is reduced to its value: the text between the first and last
        // double quote if it has a quote, otherwise the text after the first '='. A part with
        // neither is kept whole, because indexOf gives -1 and the substring starts at 0. The array
        // keeps its length, so index 0 holds the first value and index 1 the second.
        String[] texts = message.split("&");
        for (int i = 0; i < texts.length; i++) {
            if (texts[i].contains("\"")) {
                texts[i] = texts[i].substring(texts[i].indexOf("\"") + 1, texts[i].lastIndexOf("\""));
            } else {
                texts[i] = texts[i].substring(texts[i].indexOf("=") + 1);
            }
        }
        return texts;
    }

    /**
     * 检测是否启动app
     */
    private void checkIsStartApp() {
        // A count of zero is treated as the app not running, so the welcome route is opened with
        // NEW_TASK to start its own task.
        if (AppLifecycleUtils.getActivityCount() == 0) {// app未启动

            ARouter.getInstance().build("/login/welcome/activity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
        } else {
            ActivityManager manager = (ActivityManager)
                    getSystemService(Context.ACTIVITY_SERVICE);
            // Each of this app's tasks is moved to the front in list order, so the last one listed
            // ends up on top.
            List<ActivityManager.AppTask> appTask = manager.getAppTasks();

            for (int i = 0; i < appTask.size(); i++) {
                appTask.get(i).moveToFront();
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
