/*
 * Exposes methods to a WebView's JavaScript and turns most calls into Messages on a Handler
 * supplied by the host. Each Message is identified by an integer what code and carries the page's
 * string argument as obj when there is one. JavaScript interface methods run on a WebView
 * background thread, so posting through the Handler moves the work onto that Handler's looper.
 * Each forwarding method does nothing while no Handler is set, so setHandler must be called before
 * the page calls in. A few methods answer synchronously with JSON strings, and the store-link path
 * starts an activity directly.
 */
package com.elsavia.meetingrecordmodule.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.elsavia.basemodule.log.LogUtil;
import com.elsavia.basemodule.util.ActivityStack;
import com.elsavia.basemodule.util.JsonUtils;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.cloudmeetingsdk.config.RequestHeaders;
import com.elsavia.cloudmeetingsdk.helper.PreferenceUtils;
import com.elsavia.meetingrecordmodule.entity.ScanRecordWebEntity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Js回调类
 */
public class JsBridge {
    /**
     * Used only to read the SHOW_ALERT preference in memberShowAlert.
     */
    private Context mContext;
    /**
     * Set by setShowSaveBtn and reported to the page by sendMsgToWebview.
     */
    private boolean hasSaveButton;

    /**
     * Receives the id from getConferenceID; while it is null, that id is only logged.
     */
    ConferenceIdCallback listener;

    public interface ConferenceIdCallback {
        void onConferenceId(String jsBridge);
    }

    public JsBridge(Context context) {
        mContext = context;
    }

    /**
     * Must be set before the page calls in, because calls made while it is null are dropped, not
     * queued.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    Handler handler;

    public void setListener(ConferenceIdCallback listener) {
        this.listener = listener;
    }

    /**
     * 是否显示保存按钮
     *
     * @param hasSaveButton
     */
    public void setShowSaveBtn(boolean hasSaveButton) {
        this.hasSaveButton = hasSaveButton;
    }

    /**
     * Both this and toTaobao go through openItemPage, so the page does not pick which store opens.
     */
    @JavascriptInterface
    public void toTmall(String id) {
        LogUtil.error("--toTmall-", "---id" + id);
        openItemPage(id);
    }

    @JavascriptInterface
    public void toTaobao(String id) {
        LogUtil.error("--toTaobao-", "---id" + id);
        openItemPage(id);
    }

    /**
     * Checks two store packages in order. The first gets an item deep link containing the id, the
     * second gets a fixed shop link that ignores the id, and with neither installed a web item
     * page opens. Launches from the top of ActivityStack with request code 2, so that stack must
     * not be empty.
     */
    public void openItemPage(String id) {
        Intent intent = new Intent();
        String url = "";
        if (isAppInstalled("com.taobao.taobao")) {
            url = "taobao://item.taobao.com/item.htm?id=" + id;
        } else if (isAppInstalled("com.tmall.wireless")) {
            url = "tmall://page.tm/shop?shopId=149726441";
        } else {
            url = "https://detail.tmall.com/item.htm?id=" + id;
        }
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        ActivityStack.peek().get().startActivityForResult(intent, 2);
    }

    /**
     * A null or empty name returns false without a lookup. Otherwise getApplicationInfo either
     * succeeds (true) or throws NameNotFoundException (false). GET_UNINSTALLED_PACKAGES also
     * matches packages whose data was kept after uninstall.
     */
    public boolean isAppInstalled(String packagename) {
        if (packagename == null || "".equals(packagename)) {
            return false;
        }

        try {
            ActivityStack.peek().get().getPackageManager()
                    .getApplicationInfo(packagename,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @JavascriptInterface
    public void getConferenceID(String id) {
        LogUtil.error("--getConferenceID-", "---id" + id);
        if (listener != null) {
            listener.onConferenceId(id);
        }
    }

    /**
     * Sends 100 when logged in and 101 otherwise; queryAppIsLogin sends the same pair.
     */
    @JavascriptInterface
    public void userSweepsTakes() {
        if (UserSession.getInstance().isLoggedIn()) {
            if (handler != null) {
                handler.sendEmptyMessage(100);
            }
        } else {
            if (handler != null) {
                handler.sendEmptyMessage(101);
            }
        }
    }

    @JavascriptInterface
    public void openViewController(String currentPage) {
        if (handler != null) {
            Message message = new Message();
            message.what = 122;
            message.obj = currentPage;
            handler.sendMessage(message);
        }
    }

    @JavascriptInterface
    public void startWithLogin() {
        if (handler != null) {
            handler.sendEmptyMessage(123);
        }
    }

    /**
     * sessionId失效
     */
    @JavascriptInterface
    public void sessionIDError() {
        LogUtil.error("sessionIDError", "--");
        if (handler != null) {
            handler.sendEmptyMessage(103);
        }
    }

    /**
     * h5分享
     */
    @JavascriptInterface
    public void toShare() {
        if (handler != null) {
            handler.sendEmptyMessage(102);
        }
    }

    /**
     * 显示红点
     */
    @JavascriptInterface
    public void showRedDot(String flag) {
        // Only the exact string "1" sends 119; null or any other value is ignored.
        if (handler != null && "1".equals(flag)) {
            handler.sendEmptyMessage(119);
        }
    }


    /**
     * 校验登录状态
     */
    @JavascriptInterface
    public void queryAppIsLogin() {
        if (UserSession.getInstance().isLoggedIn()) {
            if (handler != null) {
                handler.sendEmptyMessage(100);
            }
        } else {
            if (handler != null) {
                handler.sendEmptyMessage(101);
            }
        }
    }

    /**
     * 切换到子页面
     */
    @JavascriptInterface
    public void toSubPage() {
        if (handler != null) {
            handler.sendEmptyMessage(120);
        }
    }

    @JavascriptInterface
    public void getPaID(String id) {
        LogUtil.error("-getPaID-", id);
    }

    /**
     * 获取弹框点击值
     *
     * @param value
     */
    @JavascriptInterface
    public void checkDialogResult(String value) {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = 121;
            msg.obj = value;
            handler.sendMessage(msg);
        }
    }

    /**
     * 原生跳转到VIP购买页面
     */
    @JavascriptInterface
    public void goPurchaseVIP() {
        // Sends 104 when logged in and 105 otherwise. The capitalised GoPurchaseVIP is a separate
        // entry point.
        if (UserSession.getInstance().isLoggedIn()) {
            if (handler != null) {
                handler.sendEmptyMessage(104);
            }
        } else {
            if (handler != null) {
                handler.sendEmptyMessage(105);
            }
        }
    }

    /**
     * h5跳转到原生会员中心
     */
    @JavascriptInterface
    public void toMemberCenter(String name) {
        Message message = Message.obtain();
        if (handler != null) {
            message.what = 114;
            message.obj = name;
            handler.sendMessage(message);
        }
    }

    @JavascriptInterface
    public void goNewClass(String value) {
        // Shares what 111 with chooseShowAlert, so the Handler receives both calls the same way.
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = 111;
            msg.obj = value;
            handler.sendMessage(msg);
        }
    }

    /**
     * 获取手机号码
     */
    @JavascriptInterface
    public void GetUserPhone() {
        if (handler != null) {
            handler.sendEmptyMessage(107);
        }
    }

    /**
     * 发送请求---接口
     */
    @JavascriptInterface
    public void HttpRequet(String value) {
        LogUtil.error("HttpRequet", "" + value);
        // A null value is dropped even with a Handler set, as in GoPurchaseVIP.
        if (handler != null && value != null) {
            Message msg = Message.obtain();
            msg.what = 108;
            msg.obj = value;
            handler.sendMessage(msg);
        }
    }

    /**
     * 隐藏分享按钮
     */
    @JavascriptInterface
    public void hideShareBtn() {
        if (handler != null) {
            handler.sendEmptyMessage(125);
        }
    }

    @JavascriptInterface
    public void GoPurchaseVIP(String s) {
        LogUtil.error("-GoPurchaseVIP--", "--" + s);
        if (handler != null && s != null) {
            Message msg = Message.obtain();
            msg.what = 109;
            msg.obj = s;
            handler.sendMessage(msg);
        }
    }

    /**
     * 返回按钮
     */
    @JavascriptInterface
    public void backAction() {
        if (handler != null) {
            handler.sendEmptyMessage(106);
        }
    }

    /**
     * 展示弹框
     */
    @JavascriptInterface
    public void memberShowAlert(String s) {
        // The SHOW_ALERT preference, default "0", is read only for the log line; the Message
        // carries just s.
        String hasLogin = PreferenceUtils.getString(mContext, "SHOW_ALERT", "0");
        LogUtil.error("methodName:", s + "     SHOW_ALERT:" + hasLogin);
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = 110;
            msg.obj = s;
            handler.sendMessage(msg);
        }
    }

    @JavascriptInterface
    public void chooseShowAlert(String value) {
        LogUtil.error("chooseShowAlert value:", value);
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = 111;
            msg.obj = value;
            handler.sendMessage(msg);
        }
    }

    @JavascriptInterface
    public void jumpToPurchaseCard(String value) {
        LogUtil.error("jumpToPurchaseCard:", "----");
        if (handler != null) {
            handler.sendEmptyMessage(112);
        }
    }

    /**
     * 确认购买按钮
     */
    @JavascriptInterface
    public void BuyPurchaseProduct(String s) {
        LogUtil.error("BuyPurchaseProduct:", "----" + s);
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = 113;
            msg.obj = s;
            handler.sendMessage(msg);
        }
    }

    /**
     * 复制券码
     */
    @JavascriptInterface
    public void copyTicketCode(String s) {
        LogUtil.error("BuyPurchaseProduct:", "----" + s);
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = 116;
            msg.obj = s;
            handler.sendMessage(msg);
        }
    }

    @JavascriptInterface
    public void judgeVisitor() {
        LogUtil.error("联系客服", "----");
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = 118;
            handler.sendMessage(msg);
        }
    }

    @JavascriptInterface
    public void updatePublicStatus(String isShow) {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = 126;
            msg.obj = isShow;
            handler.sendMessage(msg);
        }
    }


    @JavascriptInterface
    public void iDataAppEvent(String json) {
        // getString throws when eventId, upmp or moduleId is missing or the text is not JSON. The
        // exception is swallowed, so bad input is silently ignored.
        try {
            Log.d("iDataAppEvent = ", json);
            JSONObject jsonObject = new JSONObject(json);
            jsonObject.getString("eventId");
            String upmpString = jsonObject.getString("upmp");
            jsonObject.getString("moduleId");
            Map<String, String> hashMap = new HashMap<>();

            hashMap.put("udmp", upmpString);

        } catch (Exception e) {
        }

    }

    /**
     * 创建h5订单
     */
    @JavascriptInterface
    public void createH5Order(String s) {
        try {
            if (handler != null) {
                Message msg = Message.obtain();
                msg.what = 127;
                msg.obj = s;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {

        }
    }

    @JavascriptInterface
    public String getAccountInfo() {
        // Refreshes the shared RequestHeaders.xSessionId from the sessionId preference (default
        // empty), then returns sessionId and bizId as JSON. Any exception returns an empty string
        // instead.
        try {
            Map<String, String> map = new HashMap<>();
            RequestHeaders.xSessionId = PreferenceUtils.getString(null, "sessionId", "");
            map.put("sessionId", RequestHeaders.xSessionId);
            map.put("bizId", "YOUR_BIZ_ID");
            LogUtil.debug("AndroidJs", "getAccountInfo");
            return JsonUtils.toJson(map);
        } catch (Exception e) {
            return "";
        }
    }

    @JavascriptInterface
    public void getCurrentTab(String s) {
        LogUtil.error("getCurrentTab", "" + s);
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = 128;
            msg.obj = s;
            handler.sendMessage(msg);
        }
    }

    /**
     * 隐藏加载动画
     */
    @JavascriptInterface
    public void dismissAppLoading() {
        LogUtil.error("AndroidJs", "dismissAppLoading");
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = 130;
            handler.sendMessage(msg);
        }
    }


    /**
     * 接受h5传递消息
     *
     * @param data
     */
    @JavascriptInterface
    public String getMsgFromWebview(String data) {
        // Branches on the type of the parsed entity. SHARE_SUMMAY_TITLE posts 131 and returns that
        // type. SAVE_RECORD with a payload posts 132 and returns "". SAVE_RECORD without a payload
        // posts nothing and returns "SAVE_RECORD". A null entity, a null type or any other type
        // returns "". The raw JSON string, not the parsed entity, is sent as obj.
        Log.d("AndroidJs", "getMsgFromWebview:" + data);
        ScanRecordWebEntity scanRecordWebEntity = JsonUtils.parseObject(data, ScanRecordWebEntity.class);
        String result = "";
        Message msg = Message.obtain();
        if (scanRecordWebEntity != null && scanRecordWebEntity.getType() != null) {
            if (scanRecordWebEntity.getType().equals("SHARE_SUMMAY_TITLE")) {
                msg.what = 131;
                result = scanRecordWebEntity.getType();
                if (handler != null) {
                    msg.obj = data;
                    handler.sendMessage(msg);
                }
            } else if (scanRecordWebEntity.getType().equals("SAVE_RECORD") && scanRecordWebEntity.getPayload() != null) {
                msg.what = 132;
                if (handler != null) {
                    msg.obj = data;
                    handler.sendMessage(msg);
                }
            } else if (scanRecordWebEntity.getType().equals("SAVE_RECORD")) {
                result = scanRecordWebEntity.getType();
            }
        }

        return result;
    }

    /**
     * 获取app传递的消息
     *
     * @return
     */
    @JavascriptInterface
    public String sendMsgToWebview() {
        // Example: after setShowSaveBtn(true) this returns a JSON map with isShowSaveBtn "1". With
        // the default false it returns "0".
        Log.d("AndroidJs", "sendMsgToWebview:" + hasSaveButton);
        try {
            Map<String, String> map = new HashMap<>();
            if (!hasSaveButton) {
                map.put("isShowSaveBtn", "0");
            } else {
                map.put("isShowSaveBtn", "1");
            }

            return JsonUtils.toJson(map);
        } catch (Exception e) {
            LogUtil.debug("AndroidJs", "sendMsgToWebview  Exception:" + e.getMessage());
            return "";
        }
    }

    /**
     * 从h5页面跳转页面
     *
     * @param data
     */
    @JavascriptInterface
    public void handleJumpToPage(String data) {
        LogUtil.error("AndroidJs", "handleJumpToPage" + data);
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = 133;
            msg.obj = data;
            handler.sendMessage(msg);
        }
    }

    /**
     * 接收h5发给app的消息
     */
    @JavascriptInterface
    public void sendMsgToApp(String msg) {
        // Only logs; nothing reaches the Handler.
        LogUtil.error("AndroidJs", "sendMsgToApp" + msg);
    }
}
