/*
 * Receives calls from web pages through a WebView JavaScript interface and turns them into Handler
 * messages for the hosting activity. It sends 100 when the page asks for init data and the stored
 * session was cleared, 101 when the page asks to go back, and 103 when it reports logout or
 * deleted data. setHandler must be called before the page runs, because each method drops its
 * message while handler is null.
 */
package com.elsavia.ztapp.unified.ui.h5;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.elsavia.ztapp.unified.common.util2.LogUtil;
import com.elsavia.ztapp.unified.login.AccountManager;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all") public class JsBridge {

    private Context context;
    Handler handler;

    public JsBridge(Context context) {
        this.context = context;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * JavascriptInterface methods run on a WebView thread rather than the UI thread, so this
     * method only posts to handler. A JSONException from malformed data is printed and nothing is
     * sent.
     */
    @JavascriptInterface public void onJsEvent(String data) {
        LogUtil.error("js - ", data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            String type = (String) jsonObject.get("type");
            switch(type) {
                case "logoutSuc":
                    if (handler != null) {
                        handler.sendEmptyMessage(103);
                    }
                    break;
                case "sidInvalid":
                    // For sidInvalid, only extra.case equal to delDataSuc closes the page; any
                    // other case is ignored.
                    JSONObject extra = (JSONObject) jsonObject.get("extra");
                    String extraCase = (String) extra.get("case");
                    if (extraCase.equals("delDataSuc")) {
                        if (handler != null) {
                            handler.sendEmptyMessage(103);
                        }
                    }
                    break;
                default:
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面请求初始化数据时通知宿主页面
     */
    @JavascriptInterface public void getInitData(String data) {
        // The data argument is not read. The message is sent only when clearSession reports true.
        if (AccountManager.getInstance().clearSession()) {
            if (handler != null) {
                handler.sendEmptyMessage(100);
            }
        }
    }

    /**
     * 页面请求返回时通知宿主页面关闭
     */
    @JavascriptInterface public void navigationBackAction() {
        if (handler != null) {
            handler.sendEmptyMessage(101);
        }
    }
}
