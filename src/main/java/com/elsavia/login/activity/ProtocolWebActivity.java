/*
 * Shows protocol and policy pages in a WebView. It is opened either with a numeric title code
 * (from the login screen) or with a weburl (from a link clicked inside an earlier page). initView
 * injects those extras and configures the WebView, and initData then picks the URL. A set weburl
 * wins over the title code. Each link clicked inside a page opens a new instance of this activity
 * instead of navigating in place. A JavaScript bridge named "AndroidJs" gives the page session
 * data, and it is removed before loading a weburl whose host is not one of the listed https hosts.
 */
package com.elsavia.login.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elsavia.basemodule.base.BaseActivity;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.toast.ToastUtils;
import com.elsavia.basemodule.log.Logger;
import com.elsavia.basemodule.util.NetworkUtils;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.cloudmeetingsdk.utils.JsonUtils;
import com.elsavia.login.R;
import com.elsavia.login.databinding.ProtocolWebviewActivityBinding;
import com.elsavia.login.viewmodel.ProtocolViewModel;

import java.util.HashMap;

@Route(path = "/login/web/detail/activity")
public class ProtocolWebActivity extends BaseActivity<ProtocolViewModel, ProtocolWebviewActivityBinding> implements View.OnClickListener {
    /**
     * Code chosen by the caller: "1" and "2" come from the login agreement links, and "3" to "7"
     * select fixed policy pages.
     */
    @Autowired
    String title;

    @Override
    protected ProtocolViewModel createViewModel() {
        return newViewModel();
    }
    /**
     * When set, this is loaded as given and the title code is ignored.
     */
    @Autowired
    String weburl;

    protected ProtocolViewModel newViewModel() {
        return new ViewModelProvider(this).get(ProtocolViewModel.class);
    }

    @Override
    protected void onError2(ErrorBean errorBean) {
        dismissLoadingDialog();
        if (TextUtils.isEmpty(errorBean.getMsg())) {
            ToastUtils.show(this, getString(R.string.net_error), Toast.LENGTH_SHORT);
        } else {
            ToastUtils.show(this, errorBean.getMsg(), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.protocol_webview_activity;
    }

    @Override
    protected void initView() {
        // Must come before initWebView, which reads title to set the header.
        ARouter.getInstance().inject(this);
        initWebView();
    }

    //打开webview
    private void initWebView() {
        binding.back.setOnClickListener(this);
        // Only code "1" changes the header. Every other code keeps the layout's default title.
        if ("1".equals(title)) {
            binding.tvTitle.setText(getString(R.string.user_protocol));
        }
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setAllowFileAccess(false);
        binding.webView.getSettings().setDomStorageEnabled(true);
        binding.webView.getSettings().setBlockNetworkImage(false);//解决图片不显示
        //辅助WebView处理Javascript的对话框、网站图标、网站title、加载进度等
        binding.webView.setWebChromeClient(new WebChromeClient());
        binding.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        binding.webView.getSettings().setLoadsImagesAutomatically(true);  //支持自动加载图片
        binding.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //步骤1：创建JS调用Android代码的接口
        binding.webView.addJavascriptInterface(new AndroidJsBridge(), "AndroidJs");
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops this WebView from loading the link. The link opens in a
                // fresh ProtocolWebActivity with a weburl instead.
                openUrlDetail(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so the page stays unloaded.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The loading dialog stays up from page start until onPageFinished dismisses it.
                showLoadingDialog("");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dismissLoadingDialog();
                super.onPageFinished(view, url);
            }
        });
    }
    /**
     * 步骤3：创建JS调用Android代码的接口
     **/
    public class AndroidJsBridge {

        //步骤5：定义JS需要调用的方法
        @JavascriptInterface
        public String getAccountInfo() {
            // Page script calls this on a WebView background thread. It returns a JSON object with
            // sessionId and bizId, or an empty string if building it throws.
            try {
                HashMap<String, String> map = new HashMap();
                map.put("sessionId", UserSession.getInstance().getSessionId());
                map.put("bizId", "YOUR_BIZ_ID");
                return JsonUtils.toJson(map);
            } catch (Exception e) {
                return "";
            }
        }
    }

    private void openUrlDetail(String url) {
        // Each call pushes a new instance of this activity, so Back returns to the page that held
        // the link.
        ARouter.getInstance().build("/login/web/detail/activity").withString("weburl", url).navigation();
    }

    @Override
    protected void initData() {
        boolean networkConnected = NetworkUtils.isNetworkConnected(this);
        // With no network, only a toast is shown and the WebView stays empty.
        if (!networkConnected) {
            ToastUtils.show(this, getResources().getString(R.string.net_error), Toast.LENGTH_LONG);
            return;
        }
        if (!TextUtils.isEmpty(weburl)) {
            if (!isProtocolHost(weburl)) {
                binding.webView.removeJavascriptInterface("AndroidJs");
            }
            binding.webView.loadUrl(weburl);
            Logger.error(TAG, "1--- " + weburl);
            return;
        }
        // This is the default for codes that no branch below matches, such as "1". Code "1" gives
        // "...agreement?type=1&bizId=YOUR_BIZ_ID", and a null title formats as "type=null".
        String url = "https://www.recorder-app.example/"+String.format("user/mobile.html#/agreement?type=%s&bizId=YOUR_BIZ_ID", title);
        if ("3".equals(title)) {    //个人信息收集清单
            url = "https://static.recorder-app.example/v1/platform/publicread01/privacyPolicy/YOUR_BIZ_ID/privacyCollectList.html";
        } else if ("4".equals(title)) {//第三方共享清单
            url = "https://static.recorder-app.example/v1/platform/publicread01/privacyPolicy/YOUR_BIZ_ID/privacyThirdPartyShareList.html";
        } else if ("5".equals(title)) { //隐私政策概要
            url = "https://static.recorder-app.example/v1/platform/publicread01/privacyPolicy/YOUR_BIZ_ID/privacyPolicyAbstract.html";
        }else if("2".equals(title)){
            url="https://static.recorder-app.example/v1/platform/publicread01/privacyPolicy/YOUR_BIZ_ID/productPrivacyPolicy.html";
        }else if("6".equals(title)){
            url = "https://account.voice-platform.example/pass/rules/priv.html";
        }else if("7".equals(title)){
            url = "https://static.recorder-app.example/v1/platform/publicread01/privacyPolicy/child/productPrivacyPolicy.html";
        }
        binding.webView.loadUrl(url);
        Logger.error(TAG, "2--- " + url);
    }

    /**
     * True only for an https URL whose host is one of three names, compared case-insensitively. A
     * URL with no scheme or no host yields null, and null never matches.
     */
    private boolean isProtocolHost(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        return "https".equalsIgnoreCase(uri.getScheme())
                && ("www.recorder-app.example".equalsIgnoreCase(host)
                || "static.recorder-app.example".equalsIgnoreCase(host)
                || "account.voice-platform.example".equalsIgnoreCase(host));
    }

    @Override
    public void onClick(View v) {
        // The back button closes only this page, leaving any earlier page instances on the stack.
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
