/*
 * Shows a web page in a WebView, and intentType decides which page loads and how the native title
 * bar looks. The intent fields must be filled before the WebView is set up, so initView injects
 * first. Before the first load, and before each later navigation the client lets through,
 * attachBridgeFor adds or removes the JavaScript bridge by the page's host. Through the bridge the
 * page can read the session, set the title, show the share icon and start or cancel a payment. The
 * payment callback opens the order details screen. On the pricing page, the back button and back
 * key can ask the page to show its pay modal instead of closing.
 */
package com.elsavia.personalmodule.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.elsavia.basemodule.base.BaseNoModelActivity;
import com.elsavia.basemodule.log.Logger;
import com.elsavia.basemodule.share.ShareInfo;
import com.elsavia.basemodule.util.JsonUtils;
import com.elsavia.basemodule.util.NetworkUtils;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.stats.StatsReporter;
import com.elsavia.personalmodule.R;
import com.elsavia.personalmodule.bean.PayInfoBean;
import com.elsavia.personalmodule.bean.WebViewTitleBean;
import com.elsavia.personalmodule.databinding.ActivityWebviewBinding;
import com.iflytek.drip.DripSdk;
import com.iflytek.drip.callback.PayListener;
import com.iflytek.drip.entity.PayRequest;
import com.iflytek.drip.exception.DripException;

import java.util.HashMap;

/**
 * The router path other modules build to open this screen; the extras they pass are matched to the
 * Autowired fields by name.
 */
@Route(path = "/personal/webview/activity")
public class WebviewActivity extends BaseNoModelActivity<ActivityWebviewBinding> implements View.OnClickListener {
    /**
     * Selects the page and title setup in initWebView; onClick, onKeyDown and the error callbacks
     * read it too.
     */
    @Autowired
    String intentType;
    @Autowired
    String intentUrl;
    @Autowired
    String intentTitle;
    @Autowired
    String intentContentTitle;
    /**
     * Stays empty when intentType matches no branch; openShare also uses it as the shared target
     * link.
     */
    private String url = "";

    /**
     * Set by startPayment so payCallback's onSuccess can read the order detail of the payment it
     * reports.
     */
    private PayInfoBean payInfo;

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        // Must run before initWebView, which reads the injected fields to choose the URL and
        // title.
        ARouter.getInstance().inject(this);
        initWebView();
        binding.titleBar.back.setOnClickListener(this);
        binding.titleBar.icShare.setOnClickListener(this);
    }

    private void initWebView() {
        WebSettings webSettings = binding.webView.getSettings();
        // JavaScript is needed for the bridge; file access is off and caching is disabled, so each
        // load fetches from the network.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSavePassword(false);
        binding.webView.addJavascriptInterface(new JsBridge(), "AndroidJs"); //增加js交互
        // Read once before either setter, so both suffixes are added to this same original string.
        String userAgent = binding.webView.getSettings().getUserAgentString();
        binding.webView.getSettings().setUserAgentString(userAgent + "; tjyhyapp");
        // This later call writes to the settings again, so the final agent ends with this suffix,
        // not the one set just above.
        webSettings.setUserAgentString(userAgent + ";XFTJ_APP");
        binding.webView.setWebViewClient(new PageClient());
        binding.webView.setDownloadListener(new DownloadHandler());
        // Dismissed by PageClient.onPageFinished; onPageStarted shows it again for each later
        // page.
        showLoadingDialog("");
        // A type matching no branch leaves url empty and the title bar as the layout defines it.
        if (null != intentType) {
            if (intentType.equals("intent_type_help_center")) {
                binding.titleBar.titleLayout.setVisibility(View.GONE);
                url = "https://meeting.example/support.html";
            } else if (intentType.equals("intent_type_check_price_package")) {
                url = "https://lmeeting.example/app/pay/appMall.html ";
                binding.titleBar.titleLayout.setVisibility(View.VISIBLE);
            } else if (intentType.equals("intent_type_use_microblog")) {
                url = "https://weibo.com/u/1000000000";
                binding.titleBar.titleLayout.setVisibility(View.VISIBLE);
                binding.titleBar.titleText.setText(getString(R.string.about_use_microblog));
            } else if (intentType.equals("intent_type_use_website")) {
                url = "https://meeting.example/";
                binding.titleBar.titleLayout.setVisibility(View.VISIBLE);
                binding.titleBar.titleText.setText(getString(R.string.about_use_website));
            } else if (intentType.equals("intent_type_banner")) {
                // A banner supplies its own URL and title through the extras, so whether this page
                // gets the bridge rests on attachBridgeFor.
                url = intentUrl;
                binding.titleBar.titleLayout.setVisibility(View.VISIBLE);
                binding.titleBar.titleText.setText(intentTitle);
            } else if ("intent_type_webview_help".equals(intentType)) {
                //客服咨询
                binding.titleBar.titleLayout.setVisibility(View.VISIBLE);
                binding.titleBar.titleText.setText(getString(R.string.title_contact_customer_service));
                // The customer id is the current session user's id, appended as a query parameter
                // after the hash route.
                url = "https://feedback.example/app/#/" + "?configId=" + "YOUR_CONFIG_ID" + "&customerId=" + UserSession.getInstance().getUserId();
            }
        }
        // Only picks which view is visible; the load below still runs when offline.
        if (NetworkUtils.isNetworkAvailable(activityRef.get())) {
            binding.noNetworkView.setVisibility(View.GONE);
            binding.webView.setVisibility(View.VISIBLE);
        } else {
            binding.noNetworkView.setVisibility(View.VISIBLE);
            binding.webView.setVisibility(View.GONE);
            // Gives the offline view a title for the two types whose title is not otherwise set
            // from a string resource.
            if (intentType.equals("intent_type_help_center")) {
                binding.titleBar.titleLayout.setVisibility(View.VISIBLE);
                binding.titleBar.titleText.setText(getString(R.string.help_center));
            } else if (intentType.equals("intent_type_check_price_package")) {
                binding.titleBar.titleLayout.setVisibility(View.VISIBLE);
                binding.titleBar.titleText.setText(getString(R.string.pricing_purchasing));
            }
        }
        // Runs before loadUrl so the first page gets or loses the bridge according to its own
        // host.
        attachBridgeFor(binding.webView, url);
        binding.webView.loadUrl(url);
        Logger.debug(TAG, "--intentType---" + intentType + "---url----" + url);
    }

    /**
     * The bridge hands out the session and starts payments, so only pages of the app's own hosts
     * (those of its help, price, website and customer service pages, or the one backend.url names)
     * get it; called before each page load.
     */
    private void attachBridgeFor(WebView webView, String pageUrl) {
        // A null URL is parsed as empty, which has no host; the host becomes empty and matches no
        // trusted host.
        Uri page = Uri.parse(pageUrl == null ? "" : pageUrl);
        // The backend base comes from a system property, with a built-in default when the property
        // is unset.
        Uri backend = Uri.parse(System.getProperty("backend.url", "https://meeting.example/"));
        String host = page.getHost() == null ? "" : page.getHost().toLowerCase();
        // The first arm needs host, port and scheme to match the backend. For example, with the
        // default backend, an http page on the same host has port -1 on both sides but a differing
        // scheme, and fails the second arm, which requires https, so it is refused.
        boolean trusted = (host.equals(backend.getHost()) && page.getPort() == backend.getPort()
                && TextUtils.equals(page.getScheme(), backend.getScheme()))
                || ("https".equalsIgnoreCase(page.getScheme())
                && (host.equals("meeting.example") || host.equals("lmeeting.example") || host.equals("feedback.example")));
        // Adding and removing both use the name the page calls, so a refused host finds no bridge
        // object under that name.
        if (trusted) {
            webView.addJavascriptInterface(new JsBridge(), "AndroidJs");
        } else {
            webView.removeJavascriptInterface("AndroidJs");
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            // On the pricing page the back button closes only when the title equals that text;
            // otherwise the page is asked to show its pay modal.
            if (intentType.equals("intent_type_check_price_package")) {
                if ("定价与购买".equals(binding.titleBar.titleText.getText())) {
                    finish();
                } else {
                    showPayModal();
                }
            } else {
                finish();
            }
        } else if (id == R.id.ic_share) {
            openShare();
        }
    }

    private void openShare() {
        // The share screen gets the injected title and content plus the loaded url, and slides in
        // from the bottom.
        Intent bannerShareIntent = new Intent(this, BannerShareActivity.class);
        ShareInfo shareInfo = new ShareInfo();
        // A line break and spaces are appended to the injected title.
        shareInfo.setTitle(intentTitle + "\n   ");
        shareInfo.setContent(intentContentTitle);
        shareInfo.setTargetUrl(url);
        bannerShareIntent.putExtra("share_info", shareInfo);
        startActivity(bannerShareIntent);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    private class PageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Phone links go to whatever app handles the view intent, and returning true stops the
            // WebView from loading them.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }
            // Every other link gets its bridge decision before the WebView loads it, since super
            // returns false here and the WebView proceeds.
            attachBridgeFor(view, url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showLoadingDialog("");
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            dismissLoadingDialog();
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // This callback reports the failure code, then swaps to the no-network view and sets
            // the same titles as the offline branch of initWebView.
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.debug(TAG, "onReceivedError:errorCode---" + errorCode);
            binding.noNetworkView.setVisibility(View.VISIBLE);
            binding.webView.setVisibility(View.GONE);
            if (intentType.equals("intent_type_help_center")) {
                binding.titleBar.titleLayout.setVisibility(View.VISIBLE);
                binding.titleBar.titleText.setText(getString(R.string.help_center));
            } else if (intentType.equals("intent_type_check_price_package")) {
                binding.titleBar.titleLayout.setVisibility(View.VISIBLE);
                binding.titleBar.titleText.setText(getString(R.string.pricing_purchasing));
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // A certificate error shows the same error view and titles as a failed load; only the
            // log line differs.
            Logger.error(TAG, "onReceivedSslError : ");
            binding.noNetworkView.setVisibility(View.VISIBLE);
            binding.webView.setVisibility(View.GONE);
            if (intentType.equals("intent_type_help_center")) {
                binding.titleBar.titleLayout.setVisibility(View.VISIBLE);
                binding.titleBar.titleText.setText(getString(R.string.help_center));
            } else if (intentType.equals("intent_type_check_price_package")) {
                binding.titleBar.titleLayout.setVisibility(View.VISIBLE);
                binding.titleBar.titleText.setText(getString(R.string.pricing_purchasing));
            }
        }

    }

    /**
     * The page calls these methods by the name given to addJavascriptInterface; they run off the
     * UI thread, so view changes are posted with runOnUiThread.
     */
    public class JsBridge {
        @JavascriptInterface
        public void goBack() {
            try {
                WebviewActivity.this.finish();
            } catch (Exception e) {
            }
        }

        @JavascriptInterface
        public String getAccountInfo() {
            try {
                // The page receives a JSON object with the session id and a fixed biz id; any
                // exception yields an empty string instead.
                HashMap<String, String> id = new HashMap<>();
                id.put("sessionId", UserSession.getInstance().getSessionId());
                id.put("bizId", "tjyhyapp");
                Logger.debug("AndroidJs", "getAccountInfo");
                return JsonUtils.toJson(id);
            } catch (Exception e) {
                return "";
            }
        }


        @JavascriptInterface
        public void showShare() {
            Logger.debug("WebviewActivity", "showShare");
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The share icon appears only after the page calls showShare; until then
                        // the share button cannot be tapped.
                        binding.titleBar.icShare.setVisibility(View.VISIBLE);
                    }
                });
            } catch (Exception e) {
                Logger.debug("WebviewActivity", "ex" + e.getMessage());
            }
        }

        @JavascriptInterface
        public String handleAppPay(String data) {
            try {
                // A null or empty argument makes Gson return null, so the getAction call throws
                // and the catch below logs it; the method returns an empty string in every case.
                PayInfoBean shortInfo = new Gson().fromJson(data, PayInfoBean.class);
                // A cancel action opens order details with type 2 and closes this page; any other
                // action goes to startPayment.
                if ("ORDER_CANCEL".equals(shortInfo.getAction())) {
                    ARouter.getInstance().build("/personal/order_details/activity")
                            .withString("intent_order_type", "2")
                            .withSerializable("intent_order_bean", shortInfo.getPayload().getOrderDetail())
                            .navigation();
                    WebviewActivity.this.finish();
                } else {
                    startPayment(shortInfo);
                }
            } catch (Exception e) {
                Logger.error("---", e.toString());
            }

            return "";
        }

        @JavascriptInterface
        public int isOldUnionVIP() {
            Logger.debug("WebviewActivity", "isOldUnionVIP -- " + ((SdkConfig.isPaid == null) ? 3 : (SdkConfig.isPaid ? 1 : 2)));
            // Three states: null maps to 3, true to 1 and false to 2.
            return SdkConfig.isPaid == null ? 3 : (SdkConfig.isPaid ? 1 : 2);
        }

        @JavascriptInterface
        public void getMsgFromWebview(String json) {
            // A null bean or an unknown action is ignored; a page-set title also changes the check
            // that onClick and onKeyDown make on the pricing page.
            final WebViewTitleBean titleBean = JsonUtils.parseObject(json, WebViewTitleBean.class);
            if (titleBean != null) {
                if ("UPDATE_PAGE_TITLE".equals(titleBean.getAction())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            binding.titleBar.titleLayout.setVisibility(View.VISIBLE);
                            binding.titleBar.titleText.setText(titleBean.getPayload().getTitle());
                        }
                    });
                } else if ("IDATA_CREATE_ORDER".equals(titleBean.getAction())) {
                    StatsReporter.reportEventWithAppInfo("Y040006");
                }
            }
        }
    }

    /**
     * 跳转支付页面
     */
    private void startPayment(PayInfoBean shortInfo) {
        // payInfo is stored before the SDK call so payCallback can read the order detail
        // afterwards.
        if (shortInfo != null) {
            payInfo = shortInfo;
            try {
                // The credential string in the payload is parsed into the SDK's request; if the
                // SDK throws DripException it is logged, and payCallback gets no call.
                DripSdk.pay(activityRef.get(), PayRequest.parseCredential(shortInfo.getPayload().getCredential()), payCallback);
            } catch (DripException e) {
                Logger.error("---", e.toString());
            }
        }
    }

    /**
     * Success reports an event, opens order details with type 1 and closes the page; cancel and
     * error only log and leave the page open.
     */
    private PayListener payCallback = new PayListener() {
        @Override
        public void onSuccess(PayRequest orderInfo) {
            //支付成功
            StatsReporter.reportEventWithAppInfo("Y040007");
            ARouter.getInstance().build("/personal/order_details/activity")
                    .withString("intent_order_type", "1")
                    .withSerializable("intent_order_bean", payInfo.getPayload().getOrderDetail())
                    .navigation();
            finish();
        }

        @Override
        public void onCancel(PayRequest orderInfo) {
            //支付取消
            Logger.error("---", "cancel pay");
        }

        @Override
        public void onError(PayRequest payRequest, String msg) {
            Logger.error("---", "onError pay");
        }
    };


    @SuppressLint("SetJavaScriptEnabled")
    private void showPayModal() {
        // Runs the page's global getMsgFromAndroid function, passing a show-modal action as an
        // object literal.
        binding.webView.loadUrl("javascript:getMsgFromAndroid( " + "{\"action\":\"SHOW_PAY_MODAL\"," +
                "\"payload\":{isShowModal:true}}" + " )");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same choice as the back button on the pricing page; returning true there keeps the key
        // from closing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (intentType.equals("intent_type_check_price_package")) {
                if ("定价与购买".equals(binding.titleBar.titleText.getText())) {
                    finish();
                } else {
                    showPayModal();
                    return true;
                }
            } else {
                finish();
            }
        }
        // After finish the key still reaches super, and any other key goes straight to it.
        return super.onKeyDown(keyCode, event);
    }

    //下载服务器文件
    private class DownloadHandler implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // A download is handed to an app that can view its URL; when none exists the exception
            // is caught and nothing happens.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app can open this URL; the download is skipped.
            }
        }
    }
}
