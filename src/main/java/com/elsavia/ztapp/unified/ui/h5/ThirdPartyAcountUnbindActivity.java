/*
 * Shows a third-party account unbinding page in a WebView and feeds it the bizId and sessionId
 * from the launching Intent. The page drives the flow through JsBridge, registered as AndroidJs.
 * Message 100 dismisses the dialog and injects the init data, 101 closes the page, and 102 or 103
 * close it and call onCancel on the static unbindListener. The loading dialog is shown when each
 * page starts and dismissed when it finishes.
 */
package com.elsavia.ztapp.unified.ui.h5;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.elsavia.ztapp.unified.R;
import com.elsavia.ztapp.unified.common.util2.LogUtil;
import com.elsavia.basemodule.dialog.LoadingDialog;
import com.elsavia.ztapp.unified.login.LoginCallbacks;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 第三方账号解绑页面
 */
public class ThirdPartyAcountUnbindActivity extends AppCompatActivity {


    private WebView webView;
    private String unbindUrl;
    /**
     * bizId
     */
    private String bizId;
    /**
     * 从 Intent 传入的 sessionId
     */
    private String sessionId;
    private LoadingDialog dialog;
    private JsBridge jsBridge;
    /**
     * Static, so it must be set through setUnbindListener before launch and stays set across
     * instances.
     */
    private static LoginCallbacks.LoginCallback unbindListener;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_party_acount_unbind);
        readIntentExtras();
        initWebView();
    }

    public static void setUnbindListener(LoginCallbacks.LoginCallback listener) {
        unbindListener = listener;
        LogUtil.debug("LoginManager", "loginCallBackListener：" + unbindListener);
    }
    private void readIntentExtras() {
        Intent intent = getIntent();
        unbindUrl = intent.getStringExtra("URL_UNBIND");
        bizId = intent.getStringExtra("BIZ_ID");
        sessionId = intent.getStringExtra("SESSION_ID");
    }
    /**
     * Bound to the main looper, so bridge calls, which arrive off the UI thread, touch the WebView
     * and dialog only on the main thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100: // 页面请求初始化数据
                    dialog.dismiss();
                    sendInitData();
                    break;
                case 101: // 关闭页面
                    finish();
                    break;
                case 102: // 关闭页面并通知监听
                case 103: // 页面退出登录或数据已删除（JsBridge）
                    // finish only schedules closing, so the listener is still called in this same
                    // message.
                    finish();
                    if (unbindListener != null) {
                        unbindListener.onCancel();
                    }
                    break;
                default :
                    break;
            }
        }
    };

    public void initWebView() {
        // Created here but shown only once a page starts loading.
        dialog = LoadingDialog.create2(new WeakReference<>(this));
        jsBridge = new JsBridge(this);
        jsBridge.setHandler(mHandler);
        webView = findViewById(R.id.unified_unbind_web_view);
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setDisplayZoomControls(false);
        webSetting.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (dialog != null) {
                    dialog.show();
                }
            }
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The superclass returns false, so every link navigates inside this WebView with
                // the bridge still attached.
                return super.shouldOverrideUrlLoading(view, url);
            }
            @Override public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        webView.addJavascriptInterface(jsBridge, "AndroidJs");
        if (!TextUtils.isEmpty(unbindUrl)) {
            LogUtil.debug("LoginManager", "加载链接：" + unbindUrl);
            // Only whether a session id is present is logged, never its value.
            LogUtil.debug("LoginManager","sessionID：" + (TextUtils.isEmpty(getIntent().getStringExtra("SESSION_ID")) ? "" : "***"));
            webView.loadUrl(unbindUrl);
        }
    }

    /**
     * 通知页面初始化数据
     */
    public void sendInitData() {
        // getUrl must run on the UI thread, which holds because this is reached from mHandler.
        // Data is withheld once the WebView has navigated to another scheme, host or port.
        if (!isSameOrigin(webView.getUrl(), unbindUrl)) {
            LogUtil.debug("LoginManager", "页面来源与解绑链接不一致，不发送初始化数据");
            return;
        }
        // 以转义后的 JS 字符串字面量传入，避免数据中的引号破坏脚本
        String js = "javascript:initData(" + JSON.toJSONString(getData()) + ")";
        // getData already returns JSON text, so serializing that String again yields a quoted
        // literal. initData therefore receives a string like
        // "{\"bizId\":\"b1\",\"sessionId\":\"s1\"}" and must parse it itself; key order follows
        // HashMap and is not fixed.
        webView.loadUrl(js);
    }

    /**
     * Empty input on either side gives false. getPort is -1 when no port is written, so an
     * implicit and an explicit default port do not match.
     */
    private static boolean isSameOrigin(String url, String expectedUrl) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(expectedUrl)) {
            return false;
        }
        Uri current = Uri.parse(url);
        Uri expected = Uri.parse(expectedUrl);
        return expected.getScheme() != null && expected.getHost() != null
                && expected.getScheme().equalsIgnoreCase(current.getScheme())
                && expected.getHost().equalsIgnoreCase(current.getHost())
                && expected.getPort() == current.getPort();
    }

    private String getData() {
        LogUtil.debug("LoginManager",  "bizId：" + bizId);
        Map<String, String> concatMap = new HashMap<>();
        concatMap.put("bizId", bizId);
        concatMap.put("sessionId", sessionId);
        return JSON.toJSONString(concatMap);
    }
}
