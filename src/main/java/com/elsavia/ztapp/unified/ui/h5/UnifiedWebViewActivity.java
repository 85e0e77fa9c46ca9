/*
 * Displays a titled web page given by the unified_web_url extra and keeps all link navigation
 * inside the WebView. Both the on-screen and the system back buttons step back through its history
 * before closing. After starting the load, it also reports a result to the login callback
 * registered on NormalLoginNewActivity or OneKeyLoginActivity.
 */
package com.elsavia.ztapp.unified.ui.h5;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.elsavia.ztapp.unified.R;
import com.elsavia.ztapp.unified.common.config.UnifiedComponent;
import com.elsavia.ztapp.unified.login.LoginParams;
import com.elsavia.ztapp.unified.ui.login.NormalLoginNewActivity;
import com.elsavia.ztapp.unified.ui.login.OneKeyLoginActivity;

import java.util.HashMap;
import java.util.Map;

public class UnifiedWebViewActivity extends AppCompatActivity {

    private WebView mWebView;
    private String webUrl;
    private TextView titleView;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unified_webview_activity);
        readIntentExtras();
        initView();
    }

    @Override
    public void onBackPressed() {
        // mWebView is set by initView during onCreate, so it exists whenever back is pressed.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        webUrl = intent.getStringExtra("unified_web_url");
    }

    @SuppressLint("SetJavaScriptEnabled") private void initView() {
        mWebView = findViewById(R.id.unified_web_view);
        titleView = findViewById(R.id.tv_title);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        // 不使用缓存
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 将图片调整到适合webview的大小
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        // 缩放操作
        webSetting.setSupportZoom(true);
        // 不显示内置缩放控件
        webSetting.setBuiltInZoomControls(false);
        //设置使用Dom存储
        webSetting.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override public boolean
            shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // The URL is loaded here and true is returned, so every link, including ones on
                // other sites, stays in this WebView.
                return true;
            }
        });
        titleView.setText(getIntent().getStringExtra("unified_web_title"));
        if (!TextUtils.isEmpty(webUrl)) {
            mWebView.loadUrl(webUrl);
        }
        try {
            Map<String, String> concatMap = new HashMap<>();
            // The result map carries the business group id twice: under TYPE from the fallback
            // getter and under bizGroup from getBizGroupIdOrEmpty.
            concatMap.put(LoginParams.TYPE, UnifiedComponent.getInstance().getBizGroupIdFallback());
            concatMap.put(LoginParams.bizGroup, UnifiedComponent.getInstance().getBizGroupIdOrEmpty());
            // A url extra of exactly "1" reports appCode14 and anything else appCode15.
            // NormalLoginNewActivity's callback takes precedence, so at most one callback is
            // called. A null webUrl makes equals throw, the catch below absorbs it, and nothing is
            // reported.
            if (webUrl.equals("1")) {
                if (NormalLoginNewActivity.getLoginCallback() != null) {
                    NormalLoginNewActivity.getLoginCallback().onLoginResult(LoginParams.appCodeShort, LoginParams.appCode14, concatMap);
                } else if (OneKeyLoginActivity.getLoginCallback() != null) {
                    OneKeyLoginActivity.getLoginCallback().onLoginResult(LoginParams.appCodeShort, LoginParams.appCode14, concatMap);
                }
            } else {
                if (NormalLoginNewActivity.getLoginCallback() != null) {
                    NormalLoginNewActivity.getLoginCallback().onLoginResult(LoginParams.appCodeShort, LoginParams.appCode15, concatMap);
                } else if (OneKeyLoginActivity.getLoginCallback() != null) {
                    OneKeyLoginActivity.getLoginCallback().onLoginResult(LoginParams.appCodeShort, LoginParams.appCode15, concatMap);
                }
            }
        } catch (Exception ignored) {
        }
    }
}
