/*
 * A non-cancelable agree/disagree dialog whose body is a WebView loading a fixed privacy policy
 * page. init inflates the layout, configures and loads the WebView, then wires both buttons to
 * onClick, which reports the choice to a PrivacyDialogListener without dismissing the dialog.
 * Links tapped inside the page are not loaded in place; ARouter opens them in the
 * /login/web/detail/activity route, with the URL passed as weburl.
 */
package com.elsavia.basemodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elsavia.basemodule.R;
import com.elsavia.basemodule.databinding.DialogPrivacyGrantedBinding;
import com.elsavia.basemodule.log.Logger;

public class PrivacyGrantedDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "c";
    private Context mContext;

    private DialogPrivacyGrantedBinding binding;
    private PrivacyDialogListener listener;
    private long lastClickTime = 0;

    public PrivacyGrantedDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_privacy_granted, null, false);
        setContentView(binding.getRoot());
        mContext = context;
        initWebView();
        //不能返回
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        binding.disagreeButton.setOnClickListener(this);
        binding.agreeButton.setOnClickListener(this);
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        WebSettings webSettings = binding.webView.getSettings();
        // JavaScript is on, while file access, caching, zoom and password saving are off; a wide
        // viewport with overview mode scales the page to fit the view's width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSavePassword(false);
        // The user agent is read once, and two different suffixes are each appended to that same
        // base; whichever setUserAgentString call runs last sets the string that is sent.
        String ua = binding.webView.getSettings().getUserAgentString();
        binding.webView.getSettings().setUserAgentString(ua + "; tjyhyapp");
        webSettings.setUserAgentString(ua + ";XFTJ_APP");
        binding.webView.setWebViewClient(new PrivacyWebViewClient());
        // Loading starts during construction, before the dialog is shown.
        binding.webView.loadUrl("https://static.privacy.example/v1/privacyPolicy/combinedPrivacyPolicy.html");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With no listener, clicks are ignored; the dialog stays open either way, so the listener
        // decides when to dismiss it.
        if (id == R.id.bt_agree) {
            if (listener != null) {
                listener.onAgree();
            }
        } else if (id == R.id.bt_disagree) {
            if (listener != null) {
                listener.onDisagree();
            }
        }
    }


    public void setListener(PrivacyDialogListener listener) {
        this.listener = listener;
    }

    //webview自定义跳转
    private class PrivacyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each link navigation the page starts is stopped here by returning true and reopened
            // through openWebPage instead.
            openWebPage(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only the error code is logged under TAG; the page is not retried.
            super.onReceivedError(view, errorCode, description, failingUrl);
            //加载失败
            Logger.debug(TAG, "onReceivedError:errorCode---" + errorCode);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书错误时不做处理，也不放行
        }
    }

    private void openWebPage(String url) {
        // The target route must read a weburl string extra; the URL is passed unchanged.
        ARouter.getInstance()
                .build("/login/web/detail/activity")
                .withString("weburl", url)
                .navigation();
    }

    public interface PrivacyDialogListener {
        void onDisagree();

        void onAgree();
    }
}
