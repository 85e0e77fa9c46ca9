/*
 * Exposes methods to JavaScript in a WebView and turns most of them into Handler messages, each
 * marked by a fixed what code with the page's raw string, if any, in obj. Calls arrive on the
 * WebView's JavaScript thread, and sending through the Handler moves the work onto that Handler's
 * thread. While no Handler is set, those calls do nothing. A few methods instead return data
 * straight to the page: account info, save-button state and the matched message type. openItemPage
 * launches an external app or browser through the top activity on ActivityStack.
 */
package com.elsavia.meetingrecordmodule.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.elsavia.basemodule.log.Logger;
import com.elsavia.basemodule.util.ActivityStack;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.cloudmeetingsdk.AppConfig;
import com.elsavia.cloudmeetingsdk.config.RequestHeaders;
import com.elsavia.cloudmeetingsdk.utils.JsonUtils;
import com.elsavia.cloudmeetingsdk.helper.PreferenceUtils;
import com.elsavia.cloudmeetingsdk.stats.StatsReporter;
import com.elsavia.meetingrecordmodule.entity.ScanRecordWebEntity;

import java.util.HashMap;

import org.json.JSONObject;

public class JsBridge {
    /**
     * Receives the messages below; set with setHandler, and while it is null the message-sending
     * calls are dropped.
     */
    Handler handler;
    private Context mContext;
    /**
     * Read by sendMsgToWebview to tell the page whether to show its save button; starts false.
     */
    private boolean showSaveBtn;

    public JsBridge(Context context) {
        mContext = context;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Optional listener for getConferenceID; calls are ignored while it is null.
     */
    ConferenceIdCallback conferenceCallback;

    public void setConferenceCallback(ConferenceIdCallback conferenceCallback) {
        this.conferenceCallback = conferenceCallback;
    }

    public void setShowSaveBtn(boolean showSaveBtn) {
        this.showSaveBtn = showSaveBtn;
    }

    @JavascriptInterface
    public void toTmall(String id) {
        Logger.error("--toTmall-", "---id" + id);
        openItemPage(id);
    }

    @JavascriptInterface
    public void toTaobao(String id) {
        Logger.error("--toTaobao-", "---id" + id);
        openItemPage(id);
    }


    /**
     * 打开天猫、淘宝的商品详情页
     *
     * @param itemId 商品id
     */
    public void openItemPage(String itemId) {
        //1、判断本机是否已经安装淘宝客户端
        String url;
        // Checks the first package, then the second. The second branch opens a fixed shop page and
        // ignores itemId, while the browser fallback uses itemId. For itemId 42 with neither app
        // present, the URL is the web item page with id=42.
        boolean taobaoInstalled = isAppInstalled("com.taobao.taobao");

        if (taobaoInstalled) {
            //2.1、如果已经安装淘宝则使用手机淘宝
            url = "taobao://item.taobao.com/item.htm?id=" + itemId;
        } else if (isAppInstalled("com.tmall.wireless")) {
            //2.2、如果没有安装淘宝则判断是否安装了天猫
            //2.3、安装了天猫则使用手机天猫
            url = "tmall://page.tm/shop?shopId=149726441";
        } else {
            //2.4、没有安装天猫淘宝，使用web浏览器打开
            url = "https://detail.tmall.com/item.htm?id=" + itemId;
        }

        //3、创建一个Action对应的Intent
        Intent intent = new Intent();
        //4、设置intent的动作为ACTION_VIEW
        intent.setAction("android.intent.action.VIEW");
        //5、设置intent的data为需要打开deeplink
        Uri content_url = Uri.parse(url);
        // The launch needs a top activity on ActivityStack, and any result comes back to that
        // activity with request code 2.
        intent.setData(content_url);
        //6、启动目标页面
        ActivityStack.getTopActivity().get().startActivityForResult(intent,2);
    }

    /**
     * 判断app是否已经安装
     *
     * @param packageName 包名
     * @return true已安装
     */
    public boolean isAppInstalled(String packageName) {
        // Null or empty names count as not installed without asking the package manager. Any other
        // name counts as installed exactly when getApplicationInfo does not throw
        // NameNotFoundException.
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            // Needs a top activity on ActivityStack to reach the package manager.
            PackageManager packageManager = ActivityStack.getTopActivity().get().getPackageManager();
            //查询该包名对应的应用信息，未安装时抛出异常
            packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);

            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @JavascriptInterface
    public void getConferenceID(String id) {
        Logger.error("--getConferenceID-", "---id" + id);
        // Passes the page's id unchanged to the callback, still on the JavaScript thread.
        if (conferenceCallback != null) {
            conferenceCallback.onConferenceId(id);
        }
    }

    @JavascriptInterface
    public void userSweepsTakes() {
        // Sends 100 when logged in and 101 otherwise, the same pair queryAppIsLogin sends, so the
        // handler cannot tell which call produced them.
        if (UserSession.getInstance().isLoggedIn()) {
            if (null != handler) {
                handler.sendEmptyMessage(100);
            }
        } else {
            if (null != handler) {
                handler.sendEmptyMessage(101);
            }
        }

    }

    @JavascriptInterface
    public void openViewController(String json) {
        if (null != handler) {
            Message message = new Message();
            message.what = 122;
            message.obj = json;
            handler.sendMessage(message);
        }
    }

    @JavascriptInterface
    public void startWithLogin() {
        if (null != handler) {
            handler.sendEmptyMessage(123);
        }
    }

    @JavascriptInterface
    public void sessionIDError() {
        Logger.error("sessionIDError", "--");
        if (null != handler) {
            handler.sendEmptyMessage(103);
        }
    }


    @JavascriptInterface
    public void toShare() {
        if (null != handler) {
            handler.sendEmptyMessage(102);
        }
    }

    @JavascriptInterface
    public void showRedDot(String flag) {
        // Only the string "1" sends 119; any other value, including null, is ignored.
        if ("1".equals(flag)) {
            if (null != handler) {
                handler.sendEmptyMessage(119);
            }
        }
    }

    @JavascriptInterface
    public void queryAppIsLogin() {
        if (UserSession.getInstance().isLoggedIn()) {
            if (null != handler) {
                handler.sendEmptyMessage(100);
            }
        } else {
            if (null != handler) {
                handler.sendEmptyMessage(101);
            }
        }
    }


    @JavascriptInterface
    public void toSubPage() {
        if (null != handler) {
            handler.sendEmptyMessage(120);
        }
    }


    @JavascriptInterface
    public void getPaID(String paId) {
        // Only logs the id; nothing reaches the handler.
        Logger.error("-getPaID-", paId);
    }


    @JavascriptInterface
    public void checkDialogResult(String result) {
        if (null != handler) {
            Message message = Message.obtain();
            message.what = 121;
            message.obj = result;
            handler.sendMessage(message);
        }
    }

    @JavascriptInterface
    public void goPurchaseVIP() {
        if (UserSession.getInstance().isLoggedIn()) {
            if (null != handler) {
                handler.sendEmptyMessage(104);
            }
        } else {
            if (null != handler) {
                handler.sendEmptyMessage(105);
            }
        }
    }


    @JavascriptInterface
    public void toMemberCenter(String json) {
        Message message = Message.obtain();
        if (null != handler) {
            message.what = 114;
            message.obj = json;
            handler.sendMessage(message);
        }
    }


    @JavascriptInterface
    public void goNewClass(String newClassJson) {
        if (null != handler) {
            Message message = Message.obtain();
            message.what = 111;
            message.obj = newClassJson;
            handler.sendMessage(message);
        }
    }


    /**
     * 获取用户的手机号
     */
    @JavascriptInterface
    public void GetUserPhone() {
        if (null != handler) {
            handler.sendEmptyMessage(107);
        }
    }


    /**
     * web 调用原生网络请求，传递数据到原生
     */
    @JavascriptInterface
    public void HttpRequet(String data) {
        Logger.error("HttpRequet", "" + data);
        // Null data is dropped after logging, so obj for message 108 is never null.
        if (null == data) {
            return;
        }
        if (null != handler) {
            Message message = Message.obtain();
            message.what = 108;
            message.obj = data;
            handler.sendMessage(message);
        }
    }

    /**
     * 隐藏页面分享按钮
     */
    @JavascriptInterface
    public void hideShareBtn() {
        if (null != handler) {
            handler.sendEmptyMessage(125);
        }
    }


    @JavascriptInterface
    public void hideTitle(String isHide) {
        Logger.error("hideTitle", "isHide -- " + isHide);
        if (null != handler) {
            Message message = new Message();
            message.what = 134;
            message.obj = isHide;
            handler.sendMessage(message);
        }
    }


    @JavascriptInterface
    public void GoPurchaseVIP(String data) {
        Logger.error("-GoPurchaseVIP--", "--" + data);
        // As in HttpRequet, null data is dropped, so obj for 109 is never null.
        if (null == data) {
            return;
        }
        if (null != handler) {
            Message message = Message.obtain();
            message.what = 109;
            message.obj = data;
            handler.sendMessage(message);
        }
    }


    @JavascriptInterface
    public void backAction() {
        if (null != handler) {
            handler.sendEmptyMessage(106);
        }
    }

    @JavascriptInterface
    public void memberShowAlert(String methodName) {
        // The SHOW_ALERT preference is read only for this log line; the handler receives just the
        // method name.
        Logger.error("methodName:", methodName + "     SHOW_ALERT:" + PreferenceUtils.getString(mContext, "SHOW_ALERT", "0"));
        if (null != handler) {
            Message message = Message.obtain();
            message.what = 110;
            message.obj = methodName;
            handler.sendMessage(message);
        }
    }

    @JavascriptInterface
    public void chooseShowAlert(String value) {
        Logger.error("chooseShowAlert value:", value);
        if (null != handler) {
            Message message = Message.obtain();
            // Uses what 111, the same code as goNewClass, so the handler can tell the two apart
            // only by the obj content.
            message.what = 111;
            message.obj = value;
            handler.sendMessage(message);
        }
    }


    @JavascriptInterface
    public void jumpToPurchaseCard(String value) {
        Logger.error("jumpToPurchaseCard:", "----");
        if (null != handler) {
            handler.sendEmptyMessage(112);
        }
    }

    @JavascriptInterface
    public void BuyPurchaseProduct(String value) {
        Logger.error("BuyPurchaseProduct:", "----" + value);
        if (null != handler) {
            Message message = Message.obtain();
            message.what = 113;
            message.obj = value;
            handler.sendMessage(message);
        }
    }

    /**
     * 复制卡密
     */
    @JavascriptInterface
    public void copyTicketCode(String value) {
        Logger.error("BuyPurchaseProduct:", "----" + value);
        if (null != handler) {
            Message message = Message.obtain();
            message.what = 116;
            message.obj = value;
            handler.sendMessage(message);
        }
    }


    /**
     * 判断是否登录
     */

    @JavascriptInterface
    public void judgeVisitor() {
        Logger.error("联系客服", "----");
        if (null != handler) {
            Message message = Message.obtain();
            // Sends 118 with no obj.
            message.what = 118;
            handler.sendMessage(message);
        }
    }

    /**
     * 切换公开状态
     */

    @JavascriptInterface
    public void updatePublicStatus(String publicStatus) {
        if (null != handler) {
            Message message = Message.obtain();
            message.what = 126;
            message.obj = publicStatus;
            handler.sendMessage(message);
        }
    }


    @JavascriptInterface
    public void iDataAppEvent(String json) {
        try {
            Log.d("iDataAppEvent = ", json);
            // The JSON must hold both eventId and moduleId. getString throws when either is
            // missing, which skips the report and only logs the exception. An event is reported
            // only when eventId is non-empty, and moduleId matters only for that presence check.
            JSONObject jsonObject = new JSONObject(json);
            String eventId = jsonObject.getString("eventId");
            jsonObject.getString("moduleId");
            Log.d("iDataAppEvent = ", eventId);
            if (!TextUtils.isEmpty(eventId)) {
                StatsReporter.reportEventWithAppInfo(eventId);
            }
        } catch (Exception e) {
            Log.d("iDataAppEvent = ", e.toString());
        }
    }


    @JavascriptInterface
    public void createH5Order(String json) {
        try {
            if (null != handler) {
                Message message = Message.obtain();
                message.what = 127;
                message.obj = json;
                handler.sendMessage(message);
            }
        } catch (Exception e) {

        }
    }


    @JavascriptInterface
    public String getAccountInfo() {

        try {
            HashMap params = new HashMap();

            // Refreshes the shared static RequestHeaders.xSessionId from the saved sessionId
            // preference before putting it in the reply. Other code reading that field sees the
            // new value.
            RequestHeaders.xSessionId = PreferenceUtils.getString(null, "sessionId", "");
            params.put("sessionId", RequestHeaders.xSessionId);
            params.put("bizId", "tjyhyapp");


            // userId is added only when non-empty, so for a logged-out user the reply holds only
            // sessionId, bizId and channelId.
            if (!TextUtils.isEmpty(UserSession.getInstance().getUserId())) {
                params.put("userId", UserSession.getInstance().getUserId());
            }

            params.put("channelId", AppConfig.channelId);

            return JsonUtils.toJson(params);
        } catch (Exception e) {

        }
        // Returned when building the JSON throws.
        return "";
    }


    @JavascriptInterface
    public void getCurrentTab(String index) {
        Logger.error("getCurrentTab", "" + index);
        if (null != handler) {
            Message message = Message.obtain();
            message.what = 128;
            message.obj = index;
            handler.sendMessage(message);
        }
    }


    @JavascriptInterface
    public void dismissAppLoading() {
        Logger.error("AndroidJs", "dismissAppLoading");
        if (null != handler) {
            Message message = Message.obtain();
            message.what = 130;
            handler.sendMessage(message);
        }
    }


    @JavascriptInterface
    public String getMsgFromWebview(String msg) {
        Log.d("AndroidJs", "getMsgFromWebview:" + msg);
        ScanRecordWebEntity webEntity = com.elsavia.basemodule.util.JsonUtils.parseObject(msg, ScanRecordWebEntity.class);
        String matchedType = "";

        Message message = Message.obtain();
        // The return value tells the page what matched. SHARE_SUMMAY_TITLE sends 131 and returns
        // that type. SAVE_RECORD with a payload sends 132 but returns an empty string. SAVE_RECORD
        // without a payload sends nothing and returns SAVE_RECORD. Any other type, or a message
        // that does not parse, returns an empty string.
        if (webEntity != null && webEntity.getType() != null) {
            if (webEntity.getType().equals("SHARE_SUMMAY_TITLE")) {
                message.what = 131;
                matchedType = webEntity.getType();

                if (null != handler) {
                    message.obj = msg;
                    handler.sendMessage(message);
                }

            } else if (webEntity.getType().equals("SAVE_RECORD") && webEntity.getPayload() != null) {
                message.what = 132;
                if (null != handler) {
                    message.obj = msg;
                    handler.sendMessage(message);
                }

            } else {

                if (webEntity.getType().equals("SAVE_RECORD")) {
                    matchedType = webEntity.getType();
                }

            }
        }
        return matchedType;
    }


    @JavascriptInterface
    public String sendMsgToWebview() {
        Log.d("AndroidJs", "sendMsgToWebview:" + showSaveBtn);
        try {
            HashMap map = new HashMap();
            // The reply is {"isShowSaveBtn":"1"} after setShowSaveBtn(true), and "0" otherwise,
            // including before any call.
            if (!showSaveBtn) {
                map.put("isShowSaveBtn", "0");
            } else {
                map.put("isShowSaveBtn", "1");
            }
            return JsonUtils.toJson(map);
        } catch (Exception e) {
            Logger.debug("AndroidJs", "sendMsgToWebview  Exception:" + e.getMessage());
            return "";
        }
    }


    @JavascriptInterface
    public void sendMsgToApp(String msg) {
        // Only logs; nothing reaches the handler.
        Logger.error("AndroidJs", "sendMsgToApp" + msg);
    }

    @JavascriptInterface
    public void handleJumpToPage(String msg) {
        Logger.error("AndroidJs", "handleJumpToPage" + msg);
        if (null != handler) {
            Message message = Message.obtain();
            message.what = 133;
            message.obj = msg;
            handler.sendMessage(message);
        }
    }


    /**
     * Implemented by the WebView's owner to receive conference ids sent by the page.
     */
    public interface ConferenceIdCallback {
        void onConferenceId(String conferenceId);
    }
}
