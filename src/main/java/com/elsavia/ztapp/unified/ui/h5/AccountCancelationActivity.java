/*
 * Shows the account-cancellation web page and closes itself once the page reports that the account
 * is gone. onCreate shows a loading dialog, reads the base URL and session from the Intent, and
 * asks the backend for an account session. The HTTP callback passes the result to handler, which
 * builds the page address and loads it in initWebView. The page talks back through a JsBridge
 * wired to closeHandler, and message 103 on it notifies the static listener and finishes.
 * readIntentExtras must run before requestAccountSession, because that method reads baseUrl and
 * sessionId.
 */
package com.elsavia.ztapp.unified.ui.h5;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.elsavia.ztapp.unified.R;
import com.elsavia.ztapp.unified.common.http.HttpClient;
import com.elsavia.ztapp.unified.common.util2.LogUtil;
import com.elsavia.basemodule.dialog.LoadingDialog;
import com.elsavia.ztapp.unified.login.LoginCallbacks;
import com.elsavia.ztapp.unified.login.UserSessionManager;
import com.elsavia.ztapp.unified.login.model.LoginInfo;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 用于账号注销的 h5 页面
 */
public class AccountCancelationActivity extends AppCompatActivity {

    private WebView webView;
    private LoadingDialog dialog;
    private String baseUrl;
    /**
     * Session returned by getXunFeiAccountSession. It is appended as the sid parameter of
     * accountUrl, so it must be set before initWebView runs.
     */
    private String accountSessionId;
    /**
     * Host and path prefix of the cancellation page, chosen in initWebView from a system property
     * or from environment markers in baseUrl.
     */
    private String baseAccountUrl;
    private String accountUrl;
    /**
     * bizId
     */
    private String bizId;
    /**
     * 从 Intent 传入的 sessionId
     */
    private String sessionId;
    private JsBridge jsBridge;
    /**
     * Static, so it outlives any single activity instance and must be set through setListener
     * before the page reports completion.
     */
    private static LoginCallbacks.CancelListener listener;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_cancelation);
        // The dialog stays up until the page finishes loading, the server returns a non-success
        // code, or the request fails.
        dialog = LoadingDialog.create2(new WeakReference<>(this));
        if (dialog != null) {
            dialog.show();
        }
        readIntentExtras();
        requestAccountSession();
    }

    public static void setListener(LoginCallbacks.CancelListener listener) {
        AccountCancelationActivity.listener = listener;
    }

    /**
     * 请求账号 session
     */
    private void requestAccountSession() {
        // The app's session (SESSION_ID) is the one asked with: the unified module's in-memory one
        // is empty after a restart.
        if (!TextUtils.isEmpty(sessionId)) {
            LoginInfo session = new LoginInfo();
            session.setSessionId(sessionId);
            // This is only done when the extra is non-empty; otherwise whatever session
            // UserSessionManager already holds is left in place.
            UserSessionManager.getInstance().bindSession(session);
        }
        String requestUrl = baseUrl + "/AccountService/v1/getXunFeiAccountSession";
        LogUtil.debug("AccountCancelationActivity","requestUrl - " + requestUrl);
        HttpClient.get(requestUrl, new HttpClient.StringCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtil.debug("AccountCancelationActivity","获取示例账号SessionID  成功");
                try {
                    JSONObject assContactJson = new JSONObject(result);
                    String code = assContactJson.getString("code");
                    // Only code "000000" counts as success. Any other code sends message 2, which
                    // just dismisses the dialog and leaves the WebView empty.
                    if ("000000".equals(code)) {
                        String biz = assContactJson.getString("biz");
                        if (biz != null) {
                            // biz is read as a string and parsed again, which works whether the
                            // server sends it as a nested object or as JSON text; its session
                            // field becomes accountSessionId.
                            JSONObject bizObj = new JSONObject(biz);
                            String accountSession = bizObj.getString("session");
                            LogUtil.debug("AccountCancelationActivity","accountSession received");
                            accountSessionId = accountSession;
                            // accountSessionId is assigned before the message is posted, so
                            // initWebView, run later by handler on the main thread, sees it
                            // whichever thread this callback runs on.
                            handler.sendEmptyMessage(1);
                        }
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                } catch (JSONException e) {
                    // A missing key or a malformed body ends up here. No message is sent, so the
                    // loading dialog stays shown.
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(String error) {
                LogUtil.debug("AccountCancelationActivity","获取示例账号SessionID  失败 - " + error);
                // The dialog is a UI object, so it is dismissed on the UI thread.
                AccountCancelationActivity.this.runOnUiThread(new Runnable() {
                    @Override public void run() {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    /**
     * Built without a Looper argument, so it uses the looper of the thread constructing the
     * activity, which is the main thread. 1 means the session arrived and 2 means the server
     * refused.
     */
    @SuppressLint("HandlerLeak") protected Handler handler = new Handler() {
        @Override public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1 :
                    initWebView();
                    break;
                case 2 :
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
                default :
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 注销完成后通知监听并关闭页面
     */
    protected Handler closeHandler = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 103 is what JsBridge sends when the page reports logout or data deletion. The
                // bridge's other codes (100, 101) fall to default and are ignored here.
                case 103:
                    if (listener != null) {
                        listener.onAccountCancelled();
                    } else {
                        LogUtil.debug("AccountCancelationActivity","当前监听不存在 ");
                    }
                    finish();
                    break;
                default :
                    break;
            }
        }
    };

    public void initWebView() {
        jsBridge = new JsBridge(this);
        // Bridge calls reach this activity only through closeHandler, which runs on the main
        // looper.
        jsBridge.setHandler(closeHandler);
        webView = findViewById(R.id.unified_accountCancelation_webview);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        // The property value must end with a slash, since pass/mobile is appended without one. The
        // checks below override it when baseUrl carries an environment marker, and the first match
        // wins.
        baseAccountUrl = System.getProperty("backend.url", "https://accounts.example/") + "pass/mobile";
        if (baseUrl.contains("dev-integ-env")) {
            baseAccountUrl = "https://test-accounts.example/caccount_bizdev";
        } else if (baseUrl.contains("test-integ-env")) {
            baseAccountUrl = "https://test-accounts.example/caccount";
        } else if (baseUrl.contains("test-env")) {
            baseAccountUrl = "http://172.31.114.19:19191/caccount";
        }
        // For example, with the test-integ-env marker and session abc, accountUrl ends in
        // /caccount/del?aid=...&sid=abc.
        accountUrl =  baseAccountUrl + "/del?aid=YOUR_APP_ID&sid=" + accountSessionId;
        LogUtil.debug("AccountCancelationActivity","当前的url -- " + baseAccountUrl);
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setDomStorageEnabled(true);
        webSetting.setBlockNetworkImage(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override public boolean
                shouldOverrideUrlLoading(WebView view, String url) {
                // Only the account host's pages load here, with the bridge that ends the account;
                // other sites open in the browser.
                if (isAccountPage(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // No app can open this link; the page stays as it is.
                    }
                }
                // Returning true for every URL stops the WebView's own navigation; account pages
                // are loaded explicitly above instead.
                return true;
            }
            @Override public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // The page's script calls onJsEvent, getInitData and navigationBackAction through this
        // name.
        webView.addJavascriptInterface(jsBridge, "ifly_account_js_bridge");
        if (!TextUtils.isEmpty(accountUrl)) {
            webView.loadUrl(accountUrl);
        }
    }

    /** Same scheme, host and port as the cancellation page (accountUrl). */
    private boolean isAccountPage(String url) {
        // Uri.getPort is -1 when no port is written, so a URL without a port and one with an
        // explicit 443 count as different. A null host in accountUrl sends every link to the
        // browser.
        Uri page = Uri.parse(url);
        Uri account = Uri.parse(accountUrl);
        return account.getHost() != null && account.getHost().equalsIgnoreCase(page.getHost())
                && TextUtils.equals(account.getScheme(), page.getScheme()) && account.getPort() == page.getPort();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        baseUrl = intent.getStringExtra("ACCOUNT_CANCELATION");
        bizId = intent.getStringExtra("BIZ_ID");
        sessionId = intent.getStringExtra("SESSION_ID");
    }
}
