/*
 * Shows a meeting record or summary web page in a WebView, or an empty-state tip with no page when
 * intent extras mark the record as unavailable, and turns page events into native actions.
 * initView reads the extras, sets header visibility and the title, then configures the WebView,
 * whose address getUrl picks from the extras by the intent_type_webview_type value. Page script
 * reaches native code through a JsBridge registered as "AndroidJs", which is given mHandler;
 * message codes 128–134 update the tab type, title, meeting id and header, save the record, or
 * navigate. The share button fetches share URLs by meeting id for hosts or by record key for
 * others, then opens a share screen. The lock icon opens a dialog that renames the meeting or
 * changes its password on the server; fields such as title, meetingId, meetingPassword and mType
 * are written by the intent, the handler and request callbacks and read later when sharing or
 * saving.
 */
package com.elsavia.meetingrecordmodule.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elsavia.basemodule.base.BaseNoModelActivity;
import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.holder.ActivityHolder;
import com.elsavia.basemodule.log.Logger;
import com.elsavia.basemodule.request.HttpCallback;
import com.elsavia.basemodule.request.RequestProxy;
import com.elsavia.basemodule.share.ShareInfo;
import com.elsavia.basemodule.toast.ToastUtils;
import com.elsavia.basemodule.util.ActivityStack;
import com.elsavia.basemodule.util.DensityUtils2;
import com.elsavia.basemodule.util.JsonUtils;
import com.elsavia.basemodule.util.StringUtils2;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.cloudmeetingsdk.stats.StatsReporter;
import com.elsavia.cloudmeetingsdk.helper.AesCrypto;
import com.elsavia.cloudmeetingsdk.helper.ToastUtil;
import com.elsavia.meetingrecordmodule.R;
import com.elsavia.meetingrecordmodule.api.BaseResultObserver;
import com.elsavia.meetingrecordmodule.api.MeetingApi;
import com.elsavia.meetingrecordmodule.common.ApiClient;
import com.elsavia.meetingrecordmodule.common.JsBridge;
import com.elsavia.meetingrecordmodule.databinding.ActivityBannerwebBinding;
import com.elsavia.meetingrecordmodule.dialog.MeetingBreakDialog;
import com.elsavia.meetingrecordmodule.entity.CurrentTabEntity;
import com.elsavia.meetingrecordmodule.entity.ScanRecordWebEntity;
import com.elsavia.cloudmeetingsdk.entity.BaseEntity;
import com.elsavia.meetingrecordmodule.entity.response.MeetingSummaryEntity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as an ARouter route, so other modules open this screen by path and pass their data as
 * intent extras.
 */
@Route(path = "/meeting_record/web/activity")
public class BannerWebActivity extends BaseNoModelActivity<ActivityBannerwebBinding> implements View.OnClickListener, IUiListener {
    private final String TAG = BannerWebActivity.class.getSimpleName();
    /**
     * Default page address, taken from the "backend.url" system property with a fallback. getUrl
     * keeps it when the extras name no other page, and openSharePage falls back to it as the share
     * target.
     */
    private String url = System.getProperty("backend.url", "http://10.4.136.78:3000/") + "?type=scree1n&language=e1";
    private String title = "";
    /**
     * Share description, filled by resolveTitle from the "content" extra and passed to ShareInfo
     * in openSharePage.
     */
    private String content = "";
    /**
     * 文件上传
     */
    ValueCallback<Uri[]> filePathCallback;
    /**
     * Selects which URL is shared: "2" picks the summary URL and any other value picks the record
     * URL. Handler message 128 replaces it with the page's current tab type.
     */
    private String mType = "1";//默认转写记录
    /**
     * Request code for the image chooser that onShowFileChooser starts for page file inputs.
     */
    private final int fileChooserRequestCode = 1011;
    private JsBridge jsBridge;
    /**
     * Record page URL, seeded from the "shareurl" extra in getUrl and replaced by the share
     * responses; used as the share target when mType is not "2".
     */
    private String recordUrl;
    /**
     * Summary page URL from the share responses; used as the share target when mType is "2".
     */
    private String summaryUrl;
    /**
     * Value of the "key" query parameter of the record URL returned by requestShareById, passed on
     * to the share screen.
     */
    private String shareKey;
    /**
     * Last chosen share target. It persists between openSharePage calls and is left unchanged when
     * the chosen source URL is empty.
     */
    private String shareUrl;
    /**
     * Set from the "is_host" extra. Hosts load "weburl" and share through requestShareById; others
     * load "shareurl" and share through requestShareByKey.
     */
    private boolean isHost;
    /**
     * Record key from the "meeting_record_key" extra, substituted into SHARE_KEY_URL by
     * requestShareByKey.
     */
    private String key;
    /**
     * Meeting id from the "meeting_id" extra or from a page payload (message 131). The save dialog
     * parses it with Long.parseLong, so it must hold a numeric value when the dialog is confirmed.
     */
    private String meetingId;
    /**
     * Current record password. The dialog compares its input against this value to decide whether
     * to send an update, and updatePassword replaces it only after the server accepts the change.
     */
    private String meetingPassword;
    private MeetingBreakDialog saveDialog;
    /**
     * Read before setupWebView runs, because it is handed to the JsBridge as its show-save-button
     * flag.
     */
    private boolean fromScanUrl;
    /**
     * Both flags start false. onBackPressed checks them before any navigation: a blocked back does
     * nothing, and an open page dialog is closed first.
     */
    private boolean dialogOpen = false;
    private boolean backBlocked = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bannerweb;
    }

    @Override
    protected void initView() {
        // Any "share" extra hides the share button. INVISIBLE keeps its space in the header, so
        // the title does not shift.
        if (getIntent().hasExtra("share")) {
            binding.shareLayout.setVisibility(View.INVISIBLE);
        } else {
            binding.shareLayout.setVisibility(View.VISIBLE);
        }

        // The lock icon is shown only when a meeting id is passed in; getUrl hides it again for
        // non-hosts.
        if (getIntent().hasExtra("meeting_id")) {
            binding.encryptRecordIcon.setVisibility(View.VISIBLE);
        } else {
            binding.encryptRecordIcon.setVisibility(View.GONE);
        }

        // The extra is read only when present, so fromScanUrl keeps its false default otherwise.
        if (getIntent().hasExtra("fromScanUrl")) {
            fromScanUrl = getIntent().getBooleanExtra("fromScanUrl", false);
        }
        if (getIntent().hasExtra("meeting_record_key")) {
            key = getIntent().getStringExtra("meeting_record_key");
        }
        // Runs before the branch below, so the title and click listeners are set up in the
        // empty-state layouts too.
        initTitle();
        // A vipMeetingStatus of 1 or 2 shows the empty-state tip with the buy button instead of
        // the page. setupWebView is not called on this path, so no bridge is registered and
        // nothing loads.
        if (getIntent().hasExtra("vipMeetingStatus")
                && (getIntent().getIntExtra("vipMeetingStatus", 0) == 1 || getIntent().getIntExtra("vipMeetingStatus", 0) == 2)) {
            binding.shareLayout.setVisibility(View.INVISIBLE);
            binding.encryptRecordIcon.setVisibility(View.GONE);
            binding.webView.setVisibility(View.GONE);
            binding.emptyLayout.setVisibility(View.VISIBLE);
            SpannableStringBuilder style = new SpannableStringBuilder(getString(R.string.tips_empty_record));
            // Colors characters 13 through 20 of the tip text (the end index 21 is exclusive). The
            // offsets are fixed, so they depend on the exact wording of the string resource, and
            // setSpan throws if the text is shorter than 21 characters.
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#DB000000")), 13, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.tipText.setText(style);
        } else if (getIntent().hasExtra("save_summary")
                && getIntent().getIntExtra("save_summary", 1) == 0) {
            binding.shareLayout.setVisibility(View.INVISIBLE);
            binding.encryptRecordIcon.setVisibility(View.GONE);
            binding.webView.setVisibility(View.GONE);
            binding.emptyLayout.setVisibility(View.VISIBLE);
            SpannableStringBuilder style = new SpannableStringBuilder(getString(R.string.tips_not_save_summary));
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#DB000000")), 6, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.tipText.setText(style);
            // Converts 32dp to pixels for screen-independent side padding on the tip.
            int padding = DensityUtils2.dp2px(this, 32f);
            binding.tipText.setPadding(padding, 0, padding, 0);
            // The buy button is hidden only in this branch; the VIP branch keeps it, and onClick
            // routes it to openPurchasePage.
            binding.buyButton.setVisibility(View.GONE);
        } else {
            binding.emptyLayout.setVisibility(View.GONE);
            binding.webView.setVisibility(View.VISIBLE);
            // The web path: configure settings, the bridge and clients, load the URL, then attach
            // the back-key listener to the WebView.
            setupWebView();
            bindWebBackKey();

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("share")) {
            binding.shareLayout.setVisibility(View.INVISIBLE);
        } else {
            binding.shareLayout.setVisibility(View.VISIBLE);
        }

        if (intent.hasExtra("meeting_id")) {
            binding.encryptRecordIcon.setVisibility(View.VISIBLE);
        } else {
            binding.encryptRecordIcon.setVisibility(View.GONE);
        }
        initTitle();
        restartWith(intent);
    }

    private void restartWith(Intent intent) {
        // Starts a new instance with the same intent before finish removes this one.
        startActivity(intent);
        finish();
    }


    @Override
    public void onBackPressed() {
        if (backBlocked) {
            return;
        }

        if (dialogOpen) {
            // Calls the page's closeDialogs() with no arguments instead of leaving the page.
            callJsFunction("closeDialogs", "");
            return;
        }

        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @JavascriptInterface
    public void checkDialog() {
        Logger.error("url", "javascript:checkDialog()");

        binding.webView.loadUrl("javascript:checkDialog()");
    }


    private void callJsFunction(String functionName, String params) {
        // Builds the call text, for example "closeDialogs" with "" gives
        // "javascript:closeDialogs()". params is inserted as written, so callers must pass valid
        // script argument text, including any quotes. Exceptions are swallowed.
        try {
            String jsUrl = "javascript:" + functionName + "(" + params + ")";
            Logger.error("url", jsUrl);
            binding.webView.loadUrl(jsUrl);
        } catch (Exception e) {

        }
    }

    private void initTitle() {
        // resolveTitle also fills content and the title field. Every header control gets this
        // activity as its listener, and onClick dispatches by view id.
        binding.titleText.setText(resolveTitle());
        binding.shareLayout.setOnClickListener(this);
        binding.encryptRecordIcon.setOnClickListener(this);
        binding.titleText.setOnClickListener(this);
        binding.backIcon.setOnClickListener(this);
        binding.buyButton.setOnClickListener(this);
    }

    @SuppressLint({"JavascriptInterface"})
    private void setupWebView() {
        WebSettings webSettings = binding.webView.getSettings();
        // Script is needed both for the page itself and for the AndroidJs bridge and javascript:
        // URL calls.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        // LOAD_NO_CACHE makes every load fetch from the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);
        Logger.error("-url-", "--" + webSettings.getUserAgentString());
        // Called here for its side effect of setting url, which the user-agent choice below
        // inspects. It runs again for the actual load and reads the same extras.
        getUrl();
        // Appends a platform and app-version marker to the user agent, chosen by which page name
        // the URL contains. The default branch also appends a "; tjyhyapp" token.
        if (url.contains("Associator.html")) {
            webSettings.setUserAgentString(webSettings.getUserAgentString() + "\\platform: android;\\appversion: XFTJ_APP 20190625;");
        } else if (url.contains("oneAnniversary.html")) {
            webSettings.setUserAgentString(webSettings.getUserAgentString() + "\\platform: android;\\appversion: XFTJ_APP 20190906;");
        } else if (url.contains("mActivity.html")) {
            webSettings.setUserAgentString(webSettings.getUserAgentString() + "\\platform: android;\\appversion: XFTJ_APP 20190926;");
        } else if (url.contains("memberCenter.html")) {
            webSettings.setUserAgentString(webSettings.getUserAgentString() + "\\platform: android;\\appversion: XFTJ_APP20201111 ;");
        } else {
            webSettings.setUserAgentString(webSettings.getUserAgentString() + "\\platform: android;\\appversion: XFTJ_APP20201111 ;");
            webSettings.setUserAgentString(webSettings.getUserAgentString() + "; tjyhyapp");

        }
        Logger.error("-url-", "--" + webSettings.getUserAgentString());
        binding.webView.setWebViewClient(new BannerWebViewClient());
        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                filePathCallback = valueCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");//设置选择图片
                startActivityForResult(Intent.createChooser(intent, "File Browser"), fileChooserRequestCode);
                return true;
            }
        });
        // Downloads are not saved in-app; FileDownloadListener hands each one to an external
        // viewer.
        binding.webView.setDownloadListener(new FileDownloadListener());
        // The bridge gets the handler, the save-button flag and a conference-id callback. It is
        // registered as "AndroidJs" before loadUrl, because added interfaces become visible to
        // script only on the next page load.
        jsBridge = new JsBridge(this);
        jsBridge.setHandler(mHandler);
        jsBridge.setShowSaveBtn(fromScanUrl);
        jsBridge.setConferenceCallback(new JsBridge.ConferenceIdCallback() {
            @Override
            public void onConferenceId(String id) {
                reportRequestUrl(id);
            }
        });
        binding.webView.addJavascriptInterface(jsBridge, "AndroidJs");
        try {

            binding.webView.loadUrl(getUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends {"key": key, "mid": mid} to saveAttendee, leaving mid out when it is blank; for
     * example key "k1" and mid "" give {"key":"k1"}. The work is subscribed on the io scheduler
     * and observed on the main thread, so the toasts run on the UI thread.
     */
    private void saveMeetingRecord(String key, String mid) {
        RequestBody body = null;
        try {
            if (!StringUtils2.isBlank(mid)) {
                body = RequestBody.create(MediaType.parse("application/json"), new JSONObject().put("key", key)
                        .put("mid", mid).toString());
            } else {
                body = RequestBody.create(MediaType.parse("application/json"), new JSONObject().put("key", key)
                        .toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoadingDialog("");
        ApiClient.getInstance().createService(MeetingApi.class)
                .saveAttendee(body).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseResultObserver<BaseEntity>(activityRef.get(), mHandler) {
                    @Override
                    public void onSuccess(BaseEntity baseEntity) {
                        dismissLoadingDialog();
                        ToastUtil.showCustomToast(BannerWebActivity.this, getString(R.string.save_meeting_record_success), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(String code, String mes) {
                        dismissLoadingDialog();
                        // Failure code "100291" shows the server's own message; every other
                        // failure shows the generic save-failed text.
                        if (code.equals("100291")) {
                            ToastUtil.showCustomToast(BannerWebActivity.this, mes, Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtil.showCustomToast(BannerWebActivity.this, getString(R.string.save_meeting_record_fail), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onStart() {

                    }
                });
    }


    /**
     * Returns null when the extra is missing. Callers compare with constant.equals(type), so a
     * null type simply matches no branch.
     */
    private String getType() {
        String type = getIntent().getStringExtra("intent_type_webview_type");
        return type;
    }

    /**
     * For "intent_type_webview_c" with a "weburl" extra, it also fills meetingId, meetingPassword
     * and isHost, then loads "weburl" for hosts and "shareurl" for others. For
     * "intent_type_scan_share_webview" it loads "shareurl". Any other type, or a missing required
     * extra, keeps the default url.
     */
    private String getUrl() {
        String type = getType();
        if ("intent_type_webview_c".equals(type)) {
            if (getIntent().hasExtra("weburl")) {
                // Seeds recordUrl from "shareurl", so sharing has a target before any share
                // request has replied.
                recordUrl = getIntent().getStringExtra("shareurl");
                if (getIntent().hasExtra("meeting_id")) {
                    meetingId = getIntent().getStringExtra("meeting_id");
                }
                if (getIntent().hasExtra("meeting_record_password")) {
                    meetingPassword = getIntent().getStringExtra("meeting_record_password");
                }
                if (getIntent().hasExtra("is_host")) {
                    isHost = getIntent().getBooleanExtra("is_host", false);
                }
                if (isHost) {
                    if (getIntent().hasExtra("weburl")) {
                        url = getIntent().getStringExtra("weburl");
                    }
                } else {
                    if (getIntent().hasExtra("shareurl")) {
                        url = getIntent().getStringExtra("shareurl");
                    }
                    // Non-hosts lose the lock icon, so only hosts can open the rename and password
                    // dialog.
                    binding.encryptRecordIcon.setVisibility(View.GONE);
                }
            } else {
                // Without "weburl" only a toast is shown, and the default url is still returned
                // and loaded.
                ToastUtil.showCustomToast(BannerWebActivity.this, "请求地址繁忙!请刷新界面", Toast.LENGTH_SHORT).show();
            }
        } else if ("intent_type_scan_share_webview".equals(type)) {
            if (getIntent().hasExtra("shareurl")) {
                url = getIntent().getStringExtra("shareurl");
            } else {
                ToastUtil.showCustomToast(BannerWebActivity.this, "请求地址繁忙!请刷新界面", Toast.LENGTH_SHORT).show();
            }
        }
        Logger.error("url", "----" + url);
        return url;
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 128) {
                String data = (String) msg.obj;
                if (!TextUtils.isEmpty(data)) {
                    // A missing, empty or unparsable payload leaves mType unchanged.
                    CurrentTabEntity entity = JsonUtils.parseObject(data, CurrentTabEntity.class);
                    if (entity != null) {
                        mType = entity.getType();
                        Logger.error(TAG, "mType " + mType);
                    }
                }
            } else if (msg.what == 129) {
                binding.titleText.setText(title);
                Logger.error(TAG, "title " + title);

            } else if (msg.what == 130) {
                dismissLoadingDialog();
            } else if (msg.what == 131) {
                String data = (String) msg.obj;
                if (data != null) {
                    ScanRecordWebEntity webEntity = JsonUtils.parseObject(data, ScanRecordWebEntity.class);
                    if (webEntity != null) {
                        if (webEntity.getPayload() != null) {
                            // Blank payload values are ignored, so the existing title and
                            // meetingId are kept and the header just redisplays them.
                            if (!StringUtils2.isBlank(webEntity.getPayload().getTitle())) {
                                title = webEntity.getPayload().getTitle();
                            }
                            if (!StringUtils2.isBlank(webEntity.getPayload().getId())) {
                                meetingId = webEntity.getPayload().getId();
                            }
                            binding.titleText.setText(title);
                        }
                    }
                }

            } else if (msg.what == 132) {
                String data = (String) msg.obj;
                if (data != null) {
                    ScanRecordWebEntity webEntity = JsonUtils.parseObject(data, ScanRecordWebEntity.class);
                    if (webEntity != null) {
                        if (webEntity.getPayload() != null) {
                            if (!StringUtils2.isBlank(webEntity.getPayload().getKey())) {
                                if (!StringUtils2.isBlank(webEntity.getPayload().getId())) {
                                    // The payload id is forwarded as mid when present, otherwise
                                    // "" is passed so saveMeetingRecord omits it from the body.
                                    saveMeetingRecord(webEntity.getPayload().getKey(), webEntity.getPayload().getId());
                                } else {
                                    saveMeetingRecord(webEntity.getPayload().getKey(), "");
                                }

                            }

                        }
                    }
                }
            } else if (msg.what == 133) {
                String data = (String) msg.obj;
                if (data != null) {
                    // CLEAR_TOP with SINGLE_TOP reuses an existing MeetingRecordActivity in the
                    // task and removes the activities above it. This screen then finishes itself.
                    if (data.equals("PAGE_RECORD_LIST")) {
                        Intent intent = new Intent(BannerWebActivity.this, MeetingRecordActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    } else if (data.equals("PAGE_KEFU")) {
                        //联系客服
                        ActivityHolder activityHolder = new ActivityHolder();
                        activityHolder.activity = BannerWebActivity.this;
                        EventBus.getDefault().post(activityHolder);
                    } else if (data.equals("PAGE_PRODUCT_MALL")) {
                        // Uses the same route and intent type as openPurchasePage.
                        ARouter.getInstance().build("/personal/webview/activity")
                                .withString("intentType", "intent_type_check_price_package")
                                .navigation();
                    }
                }

            }else if (msg.what == 134) {
                String data = (String) msg.obj;
                Logger.error(TAG, "isHide = "+data);
                // Only the string "1" hides the header; any other value, including null, shows it.
                if ("1".equals(data)){
                    binding.headerLayout.setVisibility(View.GONE);
                }else{
                    binding.headerLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    };


    /**
     * Only "intent_type_webview_c" reads the "title" extra; other types return "". The scan-share
     * type reads only "content", and any unknown type leaves both fields unchanged.
     */
    private String resolveTitle() {
        String type = getType();
        String title = "";
        if ("intent_type_webview_c".equals(type)) {
            title = getIntent().getStringExtra("title");
            content = getIntent().getStringExtra("content");
            // The local title shadows the field, so this.title is needed to store the value that
            // the share and save dialogs read.
            this.title = title;
        } else if ("intent_type_scan_share_webview".equals(type)) {
            content = getIntent().getStringExtra("content");
        }
        return title;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ic_share) {
            StatsReporter.reportEventWithAppInfo("Y5000001");//点击h5详情分享
            if ("intent_type_scan_share_webview".equals(getType())) {
                openSharePage();
            } else {
                if (isHost) {
                    requestShareById();
                } else {
                    requestShareByKey();
                }
            }

        } else if (v.getId() == R.id.include_head_retrun) {
            onBackPressed();
        } else if (v.getId() == R.id.ic_encrypt_record) {
            StatsReporter.reportEventWithAppInfo("Y5000002");
            showSaveDialog();
        }else if (v.getId() == R.id.btn_to_buy){
            openPurchasePage();
        }
    }

    /**
     * Opens the personal module's web screen on its price-package page.
     */
    private void openPurchasePage() {
        ARouter.getInstance().build("/personal/webview/activity")
                .withString("intentType", "intent_type_check_price_package")
                .navigation();
    }

    /**
     * GETs SHARE_KEY_URL with the key substituted; for example key "abc" gives
     * "/summary/app/meetingSummary/share/abc". On retCode "000000" with a biz payload, the one
     * returned url becomes both the record and summary URL, and the share page opens even when it
     * is empty.
     */
    private void requestShareByKey() {
        HashMap<String, Object> map = new HashMap<>();
        String shareUrl = String.format(SHARE_KEY_URL, key);
        RequestProxy.getInstance().get(shareUrl, map, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((BaseResponse2) o);
            }

            public void handleResponse(BaseResponse2 baseResponse2) {
                if (baseResponse2 != null && baseResponse2.getRetCode() != null
                        && "000000".equals(baseResponse2.getRetCode())) {
                    if (baseResponse2.getBiz() != null) {
                        MeetingSummaryEntity meetingSummaryBean = JsonUtils.parseObject(baseResponse2.getBiz(), MeetingSummaryEntity.class);
                        if (!TextUtils.isEmpty(meetingSummaryBean.getUrl())) {
                            recordUrl = meetingSummaryBean.getUrl();
                            summaryUrl = meetingSummaryBean.getUrl();
                        }
                        openSharePage();
                    }
                } else {
                    if (baseResponse2 != null) {
                        if (!TextUtils.isEmpty(baseResponse2.getDesc()))
                            ToastUtils.show(BannerWebActivity.this, baseResponse2.getDesc(), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onError(ErrorBean errorBean) {
                // When the error has no message, the network-error string from the login module is
                // shown instead.
                if (TextUtils.isEmpty(errorBean.getMsg())) {
                    ToastUtils.show(BannerWebActivity.this, getString(com.elsavia.login.R.string.net_error), Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.show(BannerWebActivity.this, errorBean.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * SHARE_URL takes the meeting id as a query parameter; SHARE_KEY_URL is a format string whose
     * %s is replaced by the record key.
     */
    private static final String SHARE_URL = "/summary/app/meetingSummary/share";
    private static final String SHARE_KEY_URL = "/summary/app/meetingSummary/share/%s";

    /**
     * GETs SHARE_URL with the meeting id. On success, the record URL and its "key" query parameter
     * become recordUrl and shareKey; for example a record URL ending in "?key=ab12" gives shareKey
     * "ab12". The summary URL is stored separately, then the share page opens.
     */
    private void requestShareById() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", meetingId);
        RequestProxy.getInstance().get(SHARE_URL, map, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((BaseResponse2) o);
            }

            public void handleResponse(BaseResponse2 baseResponse2) {
                if (baseResponse2 != null && baseResponse2.getRetCode() != null
                        && "000000".equals(baseResponse2.getRetCode())) {
                    if (baseResponse2.getBiz() != null) {
                        MeetingSummaryEntity meetingSummaryBean = JsonUtils.parseObject(baseResponse2.getBiz(), MeetingSummaryEntity.class);
                        if (!TextUtils.isEmpty(meetingSummaryBean.getRecordUrl())) {
                            recordUrl = meetingSummaryBean.getRecordUrl();
                            Uri uri = Uri.parse(recordUrl);
                            //唯一标识码
                            shareKey = uri.getQueryParameter("key");
                        }
                        if (!TextUtils.isEmpty(meetingSummaryBean.getSummaryUrl())) {
                            summaryUrl = meetingSummaryBean.getSummaryUrl();
                            Uri.parse(summaryUrl);
                        }
                        openSharePage();
                    }
                } else {
                    if (baseResponse2 != null) {
                        if (!TextUtils.isEmpty(baseResponse2.getDesc()))
                            ToastUtils.show(BannerWebActivity.this, baseResponse2.getDesc(), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onError(ErrorBean errorBean) {
                if (TextUtils.isEmpty(errorBean.getMsg())) {
                    ToastUtils.show(BannerWebActivity.this, getString(com.elsavia.login.R.string.net_error), Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.show(BannerWebActivity.this, errorBean.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void showSaveDialog() {
        // The dialog is created once and reused, so its confirm listener always reads the current
        // title, meetingId and meetingPassword fields.
        if (saveDialog == null) {
            saveDialog = new MeetingBreakDialog(this);
            saveDialog.setConfirmListener(new MeetingBreakDialog.ConfirmListener() {
                @Override
                public void onConfirm(boolean isChecked, String password, String meetingName) {
                    // A rename is sent only for a non-empty name that differs from the current
                    // title.
                    if (!TextUtils.isEmpty(meetingName) && !meetingName.equals(title)) {
                        StatsReporter.reportEventWithAppInfo("Y5000003");//h5详情点击重命名
                        renameMeeting(meetingName, Long.valueOf(Long.parseLong(meetingId)));
                    }

                    // A password update is sent when the input differs from the stored one, and
                    // also whenever the input is empty.
                    if (TextUtils.isEmpty(password) || !password.equals(meetingPassword)) {
                        updatePassword(password, Long.parseLong(meetingId));
                    }
                }
            });
        }
        // The guard stops a second show while the dialog is open. Each show refills the dialog
        // with the current password, title and id.
        if (!saveDialog.isShowing()) {
            saveDialog.setMeetingInfo(meetingPassword, title, meetingId);
            saveDialog.show();
        }
    }

    /**
     * Sends {"id": meetingId, "meetingName": meetingName} to renameMeetingRecord. On success it
     * stores the new title and posts 129 so mHandler redisplays it in the header. A failure only
     * dismisses the loading dialog.
     */
    private void renameMeeting(String meetingName, Long meetingId) {
        RequestBody body = null;
        try {
            body = RequestBody.create(MediaType.parse("application/json"),
                    new JSONObject().put("id", meetingId).put("meetingName", meetingName).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoadingDialog("");
        ApiClient.getInstance().createService(MeetingApi.class)
                .renameMeetingRecord(body).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseResultObserver<BaseEntity>(activityRef.get(), mHandler) {
                    @Override
                    public void onSuccess(BaseEntity baseEntity) {
                        dismissLoadingDialog();
                        Logger.error(TAG, "onSuccess "+meetingName);
                        title = meetingName;
                        mHandler.sendEmptyMessage(129);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onStart() {

                    }
                });
    }

    /**
     * Encrypts the password bytes with AesCrypto and sends them with meetingId as JSON.
     * meetingPassword changes only after the server accepts, so the next dialog compares against
     * the value the server holds.
     */
    private void updatePassword(String password, Long meetingId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("password", AesCrypto.encrypt(password.getBytes()));
        params.put("meetingId", meetingId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                JsonUtils.toJson(params));
        showLoadingDialog("");
        ApiClient.getInstance().createService(MeetingApi.class)
                .renewMeetingPassword(body).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseResultObserver<BaseEntity>(activityRef.get(), mHandler) {
                    @Override
                    public void onSuccess(BaseEntity baseEntity) {
                        dismissLoadingDialog();
                        Logger.error(TAG, "onSuccess");
                        meetingPassword = password;
                    }

                    @Override
                    public void onFailure(String code, String mes) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onStart() {

                    }
                });

    }


    private void openSharePage() {
        // Waits 200 ms, then works on the UI thread. It returns early if an L1ShareActivity is
        // already open, so repeated share taps do not stack share screens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean isActivity = ActivityStack.isActivityOpen(L1ShareActivity.class.getName());
                        if (isActivity) {
                            return;
                        }
                        // The share screen opens only when the intent carries "shareurl";
                        // otherwise the tap does nothing.
                        if (getIntent().hasExtra("shareurl")) {
                            Intent intent = new Intent(BannerWebActivity.this, L1ShareActivity.class);
                            ShareInfo shareInfo = new ShareInfo();
                            shareInfo.setTitle(title);
                            shareInfo.setContent(content);
                            shareInfo.setIsHost(isHost);
                            if (getIntent().hasExtra("shareurl")) {
                                if ("intent_type_scan_share_webview".equals(getType())) {
                                    shareInfo.setTargetUrl(url);
                                } else {

                                    // For example, with mType "2" and summaryUrl "S", the target
                                    // is "S". With mType "1", an empty recordUrl and shareUrl
                                    // still null, the target falls back to url.
                                    if ("2".equals(mType)) {
                                        if (!TextUtils.isEmpty(summaryUrl)) {
                                            shareUrl = summaryUrl;
                                        }
                                        if (!TextUtils.isEmpty(shareKey)) {
                                            shareInfo.setShareKey(shareKey);
                                        }
                                    } else {
                                        if (!TextUtils.isEmpty(recordUrl)) {
                                            shareUrl = recordUrl;
                                        }
                                        if (!TextUtils.isEmpty(shareKey)) {
                                            shareInfo.setShareKey(shareKey);
                                        }
                                    }

                                    shareInfo.setTargetUrl(shareUrl == null ? url : shareUrl);
                                }
                            } else {
                                shareInfo.setTargetUrl(url);
                            }
                            shareInfo.setMid(meetingId);
                            intent.putExtra("share_info", shareInfo);
                            // Share type 3 and request code 3 identify this screen's share. The
                            // fixed extras go to the share screen with the slide-in animation
                            // below.
                            intent.putExtra("share_type", 3);
                            intent.putExtra("share_path", "");
                            intent.putExtra("share_audioname", "");
                            intent.putExtra("Action", "1");
                            intent.putExtra("account_info", "1");
                            startActivityForResult(intent, 3);
                            overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
                        }
                    }
                });
            }
        }, 200);
    }


    private void bindWebBackKey() {
        // Consumes a back key-down on the WebView only when it has history; returning false lets
        // other back handling run.
        binding.webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (binding.webView.canGoBack()) {
                        binding.webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The same history check for back keys that reach the activity. When history exists the
        // key is consumed here, which can happen before onBackPressed's blocked and dialog checks
        // run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && binding.webView.canGoBack()) {
            binding.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes and pauses the WebView with the activity, so the page's extra processing stops
        // while the screen is hidden.
        binding.webView.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
        binding.webView.onPause();
    }

    @Override
    public void onDestroy() {

        // The WebView is detached from its parent before destroy() and before super.onDestroy, so
        // it is no longer attached to the view tree when it is destroyed.
        if (binding.webView != null) {
            ViewGroup parent = (ViewGroup) binding.webView.getParent();
            if (parent != null) {
                parent.removeView(binding.webView);
            }

            binding.webView.destroy();
        }
        super.onDestroy();
    }


    /**
     * Ignores the user agent, disposition, type and length, and opens the download URL with
     * whatever app handles ACTION_VIEW for it. When no app can open it, the catch block leaves the
     * download skipped.
     */
    private class FileDownloadListener implements DownloadListener {

        public FileDownloadListener() {
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mineType, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app can open this URL; the download is skipped.
            }
        }
    }

    private class BannerWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.debug(TAG, "shouldOverrideUrlLoading url " + url);

            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            } else if (url.startsWith("openapp.jdmobile://") || url.startsWith("tbopen://")
                    || url.startsWith("tmall://") || url.startsWith("suning://")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    Logger.errorWithException(TAG, "error", e);
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            // Shows a cancelable loading dialog at each page start. onPageFinished or handler
            // message 130 dismisses it.
            showCancelableDialog("", true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            Logger.error(TAG, "onPageFinished dismissLoadingDialog");
            dismissLoadingDialog();

            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onComplete(Object o) {

    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }

    private void reportRequestUrl(String id) {
        String url = "https://api.example/MeetingService/v1/meetings/" + id;
        JSONObject param = new JSONObject();
        try {
            param.put("requestUrl", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void sendSession() {
        String url = "javascript:getUserMessageFormApp('" + UserSession.getInstance().getSessionId() + "')";
        Logger.error("url", "javascript:getUserMessageFormApp(...)");
        binding.webView.loadUrl(url);
    }

}
