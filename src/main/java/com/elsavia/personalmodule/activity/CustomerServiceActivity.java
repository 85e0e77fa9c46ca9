/*
 * Customer service screen that loads a support page in a WebView, with the user's id appended when
 * a session is logged in, and adds a phone-call button behind a confirm dialog. Page file inputs
 * are routed through an image picker: onShowFileChooser stores the WebView's callback,
 * openFileChooser checks storage permission and starts the picker, and onActivityResult hands the
 * picked Uris back through handleFileChooserResult. Downloads are passed to any app that can view
 * the URL, and back walks the web history before leaving.
 */
package com.elsavia.personalmodule.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.elsavia.basemodule.util.UserSession;
import com.elsavia.cloudmeetingsdk.helper.ListUtils;
import com.elsavia.cloudmeetingsdk.helper.PermissionTipsHelper;
import com.elsavia.personalmodule.R;
import com.elsavia.personalmodule.util.PermissionUtil;
import com.elsavia.personalmodule.view.ConfirmDialog;

/**
 * @Description: 客服中心
 */

public class CustomerServiceActivity extends AppCompatActivity {
    private WebView mWebView;
    // 相册返回结果
    private final int fileChooserRequestCode = 1011;
    /**
     * Holds the WebView's pending file callback between onShowFileChooser and the picker result;
     * it is reset to null once a value is delivered.
     */
    ValueCallback<Uri[]> filePathCallback;
    //是否请求打开文件选择器
    private boolean fileChooserPending = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for dark status-bar icons before the content view is set.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_customer_service);
        initView();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    protected void initView() {
        findViewById(R.id.include_head_return).setOnClickListener(this::onBackClick);
        ((TextView) findViewById(R.id.myphone)).setOnClickListener(this::onPhoneClick);
        mWebView = findViewById(R.id.web_view);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);//将图片调整到适合WebView的大小
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        settings.setSupportZoom(false);//支持缩放，默认为true。是下面那个的前提。
        settings.setBuiltInZoomControls(false);//设置内置的缩放控件。若为false，则该WebView不可缩放
        settings.setDomStorageEnabled(true);//启用DOM存储
        settings.setSavePassword(false);
        String custom_url = "";
        // Only a logged-in session gets a support URL, built by appending the session's user id as
        // customerId.
        if(UserSession.getInstance().isLoggedIn()){
            custom_url = "https://support.example/app/#/?configId=YOUR_CONFIG_ID&customerId=" + UserSession.getInstance().getUserId();
        }else{
            custom_url = "";
        }
        mWebView.loadUrl(custom_url);
        // A WebViewClient that defers to the default keeps link navigation inside this WebView
        // instead of handing it to a browser app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that the callback will be answered later;
                // openFileChooser returns false when it only asked for permission.
                CustomerServiceActivity.this.filePathCallback = filePathCallback;
                return CustomerServiceActivity.this.openFileChooser();
            }
        });
        mWebView.setDownloadListener(new DownloadStartListener());
    }

    private class DownloadStartListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            // The download URL is opened with ACTION_VIEW, so whatever app handles that URL
            // performs the download.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app can open this URL; the download is skipped.
            }
        }
    }

    private void onPhoneClick(View view) {
        showCallDialog();
    }

    public boolean openFileChooser() {
        // When the storage permission is missing, only the permission request is made, with
        // request code 5, and no picker opens on this call.
        if (!ListUtils.isEmpty(PermissionUtil.findDeniedPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, this))) {
            fileChooserPending = false;
            PermissionTipsHelper permissionTipsHelper = new PermissionTipsHelper(new PermissionTipsHelper.Callback() {
                @Override
                public void onRationaleAgreed() {

                }

                @Override
                public void onPermissionsGranted() {

                }
            });
            permissionTipsHelper.requestPermissions(this
                    , 5
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return false;
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "File Browser"), fileChooserRequestCode);
            return true;
        }

    }

    private void showCallDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(CustomerServiceActivity.this, R.style.MyDialog);
        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCommit() {
                dialPhone();
            }

            @Override
            public void onCancel() {

            }
        });
        // Back and touches outside are turned off as ways to dismiss the dialog.
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    private void dialPhone() {
        // ACTION_DIAL opens the dialer with the number from R.string.tellPhone filled in; it does
        // not place the call itself.
        Uri uri = Uri.parse("tel:" + getResources().getString(R.string.tellPhone));
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == fileChooserRequestCode) {
            // A result with no stored callback has nobody to deliver to, so it is ignored.
            if (filePathCallback == null) {
                return;
            }
            if (null == data) {
            } else if (resultCode == Activity.RESULT_OK) {
                Uri result = data.getData();
            }

            if (null != filePathCallback) {
                handleFileChooserResult(requestCode, resultCode, data);
            }
        }
    }
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        //调用onReceiveValue 将结果回调给WebView，不然下次WebView不会再响应openFileChooser方法
        if (requestCode == fileChooserRequestCode && filePathCallback != null) {
            String dataString = null;
            Uri [] results = null;
            if (resultCode == Activity.RESULT_OK && data != null) {
                dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    // Multi-select results arrive in ClipData, one Uri per item; a non-null data
                    // string then replaces that array with a single Uri, so three picked items
                    // plus a data string yield one Uri.
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
            // On cancel or missing data, results stays null, which the WebView receives as no file
            // chosen.
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's own history; only when there is no page to return
        // to does the activity close.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
