package com.elsavia.meetingsdk.view.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.common.entity.LangBean;
import com.elsavia.common.entity.OperationEntity;
import com.elsavia.common.entity.SubtitleLanguageEntity;
import com.elsavia.common.view.MarqueeTextView;
import com.elsavia.meetingsdk.R;
import com.elsavia.meetingsdk.base.BaseMeetingActivity;
import com.elsavia.meetingsdk.conference.adapter.MemberListAdapter;
import com.elsavia.meetingsdk.entity.MemberEntity;
import com.elsavia.meetingsdk.entity.event.ChangeChatSettingEvent;
import com.elsavia.meetingsdk.view.dialog.CustomRecyclerView;
import com.elsavia.meetingsdk.view.dialog.CustomViewPager;
import com.elsavia.meetingsdk.view.dialog.MeetingDialog;
import com.elsavia.meetingsdk.widget.BottomSubtitleView;
import com.elsavia.meetingsdk.widget.CustomWebView;
import com.elsavia.meetingsdk.widget.FloatingView;
import com.elsavia.meetingsdk.widget.IflySubtitleView;
import com.elsavia.meetingsdk.widget.MeetingBottomBarView;
import com.elsavia.meetingsdk.widget.MeetingHeadBarView;
import com.elsavia.meetingsdk.widget.PIPViewBig;
import com.elsavia.meetingsdk.widget.PIPViewSmall;
import com.elsavia.meetingsdk.widget.RecordingView;
import com.elsavia.meetingsdk.widget.ScreenShareView;
import com.elsavia.meetingsdk.widget.ShareViewSmall;
import com.elsavia.meetingsdk.widget.ZoomTranslateDoubleTapController;
import com.iflytek.xrtcsdk.conference.IXRTCCloudDef;
import display.ScreenUtils;
import bluetooth.BluetoothHelper;
import state.MeetingState;
import logging.FileLogger;
import callback.MeetingCallback;
import util.Logger;
import util.PrefsStore;
import manager.MeetingManager;
import config.MeetingConfig;
import config.RoleUtils;
import config.SpKeys;
import config.AccountInfo;
import api.MeetingApi;
import eventbus.EventBus;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IflyMeetingActivity extends BaseMeetingActivity implements MeetingCallback, View.OnClickListener {
    public static final int REQUEST_CODE = 1001;
    public Map<String, String> userNameMap;
    public ImageView topShareIcon;
    public MeetingDialog whiteboardErrorDialog;
    public ImageView topFocusIcon;
    public TextView whiteboardTipText;
    public TextView topNameText;
    public MemberEntity selectedMember;
    public LinearLayout topRoleLayout;
    public RecyclerView memberRecyclerView;
    public LinearLayout transDefectLayout;
    public LinearLayout bottomSubtitleTipsLayout;
    public TextView transDefectText;
    public TextView trialTipsContentText;
    public Button closeTransDefectButton;
    public TextView gotoBuyText;
    public RelativeLayout meetingTimeTipsLayout;
    public MarqueeTextView meetingTimeTipsText;
    public ImageView closeTimeTipsButton;
    public FileLogger logger;
    public String meetingId;
    public String logTag;
    public ImageView switchScreenIcon;
    public ImageView watermarkImage;
    public String freeUserToast;
    public RelativeLayout tipsLayout;
    public MarqueeTextView tipsText;
    public TextView toBuyText;
    public LottieAnimationView loadingLottie;
    public boolean isInitialized;
    public LinearLayout loadingLayout;
    public LinearLayout bottomBarLayout;
    public MeetingManager adapterHelper;
    public TextView waitingRoomTipsText;
    public CustomViewPager viewPager;
    public EngineListener engineListener;
    public TextView neverNotifyText;
    public RelativeLayout rootLayout;
    public TextView gotoWaitingRoomText;
    public CustomRecyclerView pageRecyclerView;
    public RecordingView recordingView;
    public TextView pageNumberText;
    public TextView listPageNumberText;
    public IflySubtitleView subtitleView;
    public LinearLayout recordTipLayout;
    public MeetingHeadBarView headBarView;
    public TextView recordTipText;
    public MeetingDialog confirmDialog2;
    public MeetingBottomBarView bottomBarView;
    public ScreenShareView screenShareView;
    public boolean autoFocusSpeaker;
    public FloatingView floatingView;
    public MemberEntity focusMember;
    public LinearLayout tipsLoadingLayout;
    public MemberEntity lastFocusMember;
    public LottieAnimationView tipsLoadingLottie;
    public BottomSubtitleView bottomSubtitleView;
    public TextView tipsLoadingText;
    public View sharePage;
    public View leftPage;
    public View rightPage;
    public String hostId;
    public LinearLayout bottomContainer2;
    public PIPViewBig bigPipView;
    public LinearLayout callingLayout;
    public PIPViewSmall smallPipView;
    public TextView callingTipsText;
    public LinearLayout bottomMicTipsLayout;
    public ShareViewSmall shareUserView;
    public Button closeCallingTipsButton;
    public ImageView bottomMicTipsIcon;
    public ZoomTranslateDoubleTapController zoomController;
    public BluetoothHelper bluetoothHelper;
    public RelativeLayout pauseSharingLayout;
    public CustomWebView webView;
    public MeetingState meetingState;
    public TextView pauseSharingText;
    public MemberListAdapter memberAdapter;
    public ImageView roleIcon;
    public String whiteboardOwnerId;
    public Map<String, MemberEntity> memberMap;
    public ImageView topMicIcon;
    public LinearLayout whiteboardTipLayout;
    public List<MemberEntity> memberList2 = new ArrayList<>();
    public int currentPage = 0;
    public Map<String, IXRTCCloudDef.IXRTCRenderParams> renderParamsMap = new HashMap<>();
    public boolean isWhiteboardOpen;
    public List<Long> timestampList;
    public boolean isNetworkTipShown;
    public Handler uiHandler;
    public MemberEntity cloudRecordSpeaker;

    public final void initView() {
        Logger.info("IflyMeetingActivity", "initView");
        tipsLoadingLayout = (LinearLayout) findViewById(R.id.ll_tips_loading);
        tipsLoadingLottie = (LottieAnimationView) findViewById(R.id.lottie_tips_loading);
        tipsLoadingText = (TextView) findViewById(R.id.tv_tips_loading);
        freeUserToast = getString(R.string.toast_free_user);
        callingLayout = (LinearLayout) findViewById(R.id.layout_calling);
        callingTipsText = (TextView) findViewById(R.id.tv_calling_tips);
        closeCallingTipsButton = (Button) findViewById(R.id.btn_close_calling_tips);
        transDefectLayout = (LinearLayout) findViewById(R.id.layout_trans_defect);
        transDefectText = (TextView) findViewById(R.id.tv_trans_defect);
        closeTransDefectButton = (Button) findViewById(R.id.btn_close_trans_defect);
        meetingTimeTipsLayout = (RelativeLayout) findViewById(R.id.ll_meeting_time_tips);
        meetingTimeTipsText = (MarqueeTextView) findViewById(R.id.tv_meting_time_tips);
        closeTimeTipsButton = (ImageView) findViewById(R.id.btn_close_time_tips);
        headBarView = (MeetingHeadBarView) findViewById(R.id.ac_mbb_headbar);
        bottomBarView = (MeetingBottomBarView) findViewById(R.id.ac_mbb_bottombar);
        subtitleView = (IflySubtitleView) findViewById(R.id.ac_isv_subtitle);
        bottomSubtitleView = (BottomSubtitleView) findViewById(R.id.ac_csv_subtitle);
        whiteboardTipLayout = (LinearLayout) findViewById(R.id.ll_wb_cb);
        whiteboardTipText = (TextView) findViewById(R.id.tv_wb_cb);
        webView = (CustomWebView) findViewById(R.id.webView);
        viewPager = (CustomViewPager) findViewById(R.id.ai_vp_root);
        screenShareView = (ScreenShareView) findViewById(R.id.ai_ssv_root);
        switchScreenIcon = (ImageView) findViewById(R.id.iv_switch_screen);
        recordingView = (RecordingView) findViewById(R.id.view_recording);
        recordTipLayout = (LinearLayout) findViewById(R.id.view_record_tip);
        recordTipText = (TextView) findViewById(R.id.tv__record_tip);
        knowTextInit();
        // The share, left and right pages are inflated with no parent, so they stay detached until
        // something adds them. Their child views must be looked up on the inflated page, not
        // through findViewById on the activity.
        zoomController = (ZoomTranslateDoubleTapController) (sharePage = View.inflate(this, R.layout.ifly_page_share, null))
                .findViewById(R.id.fl_container);
        pauseSharingLayout = (RelativeLayout) sharePage.findViewById(R.id.layout_pause_sharing);
        pauseSharingText = (TextView) sharePage.findViewById(R.id.tv_pause_sharing);
        shareUserView = (ShareViewSmall) sharePage.findViewById(R.id.plm_share_user);
        topRoleLayout = (LinearLayout) sharePage.findViewById(R.id.ll_top_role);
        topMicIcon = (ImageView) sharePage.findViewById(R.id.impbv_iv_topmic);
        topNameText = (TextView) sharePage.findViewById(R.id.impbv_tv_topname);
        roleIcon = (ImageView) sharePage.findViewById(R.id.impbv_iv_role);
        topShareIcon = (ImageView) sharePage.findViewById(R.id.impbv_iv_top_share);
        topFocusIcon = (ImageView) sharePage.findViewById(R.id.impbv_iv_top_focus);
        bigPipView = (PIPViewBig) (leftPage = View.inflate(this, R.layout.ifly_page_left_meeting, null))
                .findViewById(R.id.plm_ps_big);
        smallPipView = (PIPViewSmall) leftPage.findViewById(R.id.plm_ps_small);
        pageRecyclerView = (CustomRecyclerView) (rightPage = View.inflate(this, R.layout.ifly_page_right_meeting, null))
                .findViewById(R.id.prm_irv_list);
        pageNumberText = (TextView) rightPage.findViewById(R.id.prm_tv_pagenumber);
        listPageNumberText = (TextView) findViewById(R.id.rv_tv_page_number);
        memberRecyclerView = (RecyclerView) findViewById(R.id.rv_list);
        rootLayout = (RelativeLayout) findViewById(R.id.rv_list_root);
        tipsText = (MarqueeTextView) findViewById(R.id.tips_tv);
        toBuyText = (TextView) findViewById(R.id.tv_to_buy);
        tipsLayout = (RelativeLayout) findViewById(R.id.tips_layout);
        watermarkImage = (ImageView) findViewById(R.id.iv_watermark);
        loadingLottie = (LottieAnimationView) findViewById(R.id.lottie_loading);
        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
        bottomBarLayout = (LinearLayout) findViewById(R.id.layout_waiting_room_tips);
        waitingRoomTipsText = (TextView) findViewById(R.id.tv_waiting_room_tips);
        neverNotifyText = (TextView) findViewById(R.id.tv_never_notify);
        gotoWaitingRoomText = (TextView) findViewById(R.id.tv_goto_waiting_room);
        neverNotifyText.setOnClickListener(this);
        gotoWaitingRoomText.setOnClickListener(this);
        ((ImageView) findViewById(R.id.cloud_close)).setOnClickListener(this);
        bottomContainer2 = (LinearLayout) findViewById(R.id.ll_tips_poor_network);
        ((ImageView) findViewById(R.id.iv_close_network_tips)).setOnClickListener(this);
        bottomMicTipsLayout = (LinearLayout) findViewById(R.id.ll_bottom_mic_tips);
        bottomMicTipsIcon = (ImageView) findViewById(R.id.iv_bottom_mic_tips);
        // Tip bars take the shorter screen side minus a 16dp margin
        int screenWidth = ScreenUtils.getScreenWidth(contextRef.get());
        // Example: on a 1080x2340 screen at density 3, the shorter side is 1080 and 16dp is 48px,
        // so both tip bars get a width of 1032px.
        int tipsWidth = (ScreenUtils.getScreenHeight(contextRef.get()) < screenWidth
                ? ScreenUtils.getScreenHeight(contextRef.get()) : screenWidth) - ScreenUtils.dp2px(contextRef.get(), 16.0F);
        // The casts need these two bars to sit directly in a ConstraintLayout; any other parent
        // throws ClassCastException here.
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) tipsLoadingLayout.getLayoutParams();
        layoutParams.width = tipsWidth;
        tipsLoadingLayout.setLayoutParams(layoutParams);
        ViewGroup.MarginLayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) bottomContainer2.getLayoutParams();
        layoutParams1.width = tipsWidth;
        bottomContainer2.setLayoutParams(layoutParams1);
        bottomSubtitleTipsLayout = (LinearLayout) findViewById(R.id.bottom_subtitle_tips);
        gotoBuyText = (TextView) findViewById(R.id.tv_goto_bug);
        trialTipsContentText = (TextView) findViewById(R.id.tv_trial_tips_content);
        gotoBuyText.setOnClickListener(this);
        // These init calls run only after every view above is bound, because they use those
        // fields.
        initWebView();
        initSharePages();
        initMemberList();
        initTipsViews();
        initClickListeners();
        initBottomBar();
        initHeadBar();
        setLoadingVisible(Boolean.FALSE);
        checkPermissions();
    }

    public final void onRoleChanged() {
        updateHostViews(autoFocusSpeaker);
        // The host gets one exit label and every other role gets the other.
        headBarView.setExitText(RoleUtils.isHost(MeetingConfig.role) ? "\u7ed3\u675f" : "\u79bb\u5f00");
        if (!RoleUtils.canManage(MeetingConfig.role)) {
            // A role that can no longer manage must not keep a stale manage list. It is cleared
            // before the lists and bars are refreshed, so they never show it.
            meetingState.getManageList().clear();
        }
        refreshMemberList();
        refreshBottomBar();
        refreshHeadBar();
        // This is posted last, so chat settings are applied after the views already reflect the
        // new role.
        EventBus.getDefault().post(new ChangeChatSettingEvent());
    }

    public final void showWhiteboardErrorDialog(int type) {
        // The dialog is built once and reused on later calls.
        if (whiteboardErrorDialog == null) {
            whiteboardErrorDialog = new MeetingDialog.Builder(this).setTitle("\u767d\u677f\u8fde\u63a5\u5f02\u5e38")
                    .setContent("\u62b1\u6b49\uff0c\u60a8\u7684\u767d\u677f\u8fde\u63a5\u5f02\u5e38\uff0c\u91cd\u8fde\u671f\u95f4\u5c06\u65e0\u6cd5\u8fdb\u884c\u767d\u677f\u5171\u4eab\uff0c\u662f\u5426\u91cd\u65b0\u8fde\u63a5")
                    .setNegativeText("\u8fd4\u56de\u4f1a\u8bae").setOwner(MeetingConfig.userId.equals(whiteboardOwnerId))
                    .setPositiveText("\u91cd\u8fde")
                    .setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (type == 0) {
                        // Type 0 marks the dialog as handled before reconnecting. Any other type
                        // reloads the whiteboard instead and does not set the flag.
                        IflyMeetingActivity.setWhiteboardDialogHandled(IflyMeetingActivity.this, true);
                        IflyMeetingActivity.reconnectWhiteboard(IflyMeetingActivity.this);
                    } else {
                        IflyMeetingActivity.reloadWhiteboard(IflyMeetingActivity.this);
                    }
                }
            }).setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IflyMeetingActivity.setWhiteboardDialogHandled(IflyMeetingActivity.this, true);
                }
            }).build();
        }
        // Ownership is set again on every show because whiteboardOwnerId can change after the
        // dialog was built.
        whiteboardErrorDialog.setOwner(MeetingConfig.userId.equals(whiteboardOwnerId));
        whiteboardErrorDialog.show();
    }

    // Keeps the stored subtitle and translation languages only if the server still offers them
    public final void applySubtitleLanguage(SubtitleLanguageEntity entity) {
        // If the entity, its config or the language list is null, nothing is written, including
        // the translation language.
        if (entity != null && entity.getSubtitlesSysConfig() != null && entity.getSubtitlesSysConfig().getLang() != null) {
            if (entity.getSubtitlesSysConfig().getLang().size() > 0) {
                String currentLang = getCurrentLang();
                // The key is written only when it matches an offered key exactly. An unmatched or
                // empty value leaves the stored preference untouched.
                if (!TextUtils.isEmpty(currentLang)) {
                    for (LangBean bean : entity.getSubtitlesSysConfig().getLang()) {
                        if (currentLang.equals(bean.getKey())) {
                            PrefsStore.putString(SpKeys.LANG, bean.getKey());
                            break;
                        }
                    }
                }
            }
            // This check runs even when the subtitle language list is empty.
            if (entity.getSubtitlesSysConfig().getTranslateLang() != null
                    && entity.getSubtitlesSysConfig().getTranslateLang().size() > 0) {
                String transLang = PrefsStore.getString(SpKeys.TRANS_LANG, "");
                Logger.d("IflyMeetingActivity", "getSubtitleLanguage TRANS_LANG " + transLang);
                if (!TextUtils.isEmpty(transLang)) {
                    for (LangBean bean : entity.getSubtitlesSysConfig().getTranslateLang()) {
                        if (transLang.equals(bean.getKey())) {
                            PrefsStore.putString(SpKeys.TRANS_LANG, bean.getKey());
                            break;
                        }
                    }
                }
                Logger.d("IflyMeetingActivity", "getSubtitleLanguage TRANS_LANG " + PrefsStore.getString(SpKeys.TRANS_LANG, ""));
            }
        }
    }

    public final boolean hasSpokenLongerThan(MemberEntity entity, long duration) {
        // The comparison is strict and uses the same time unit as the speak timestamps. Example:
        // first 1000, last 4000, duration 3000 gives false, because 3000 is not greater than 3000.
        return entity.getLastSpeakTime() - entity.getFirstSpeakTime() > duration;
    }

    //加入ws会议
    public final void initWebSocket() {
        Logger.info("IflyMeetingActivity", "initWS");
        String userName = "";
        try {
            // Only the name is URL-encoded. If encoding throws, the name is sent as an empty
            // string.
            userName = URLEncoder.encode(MeetingConfig.userName, "utf-8");
        } catch (Exception e) {
        }
        Logger.d("IflyMeetingActivity", "initWS LANG " + PrefsStore.getString(SpKeys.LANG, ""));
        // The translation language is defaulted only together with an empty LANG. A set LANG
        // leaves any empty TRANS_LANG as it is.
        if (TextUtils.isEmpty(PrefsStore.getString(SpKeys.LANG, ""))) {
            PrefsStore.putString(SpKeys.LANG, "cn");
            PrefsStore.putString(SpKeys.TRANS_LANG, "cn");
        }
        AccountInfo.language = PrefsStore.getString(SpKeys.LANG, "cn");
        String sid = AccountInfo.sid;
        // When the account has no sid, the one stored under "sessionId" is used. That may also be
        // empty, and then the URL carries an empty sid.
        if (TextUtils.isEmpty(sid)) {
            Logger.d("IflyMeetingActivity", "SID is null");
            if (logger != null) {
                logger.write(logTag, "SID is null");
            }
            sid = PrefsStore.getString("sessionId", "");
            if (logger != null) {
                logger.write(logTag, TextUtils.isEmpty(sid) ? "sid is null" : "sid is not null");
            }
        }
        // Despite its name, meetingId holds the full socket URL that connectWebSocket passes to
        // connect. The other values are concatenated unencoded.
        meetingId = MeetingConfig.wsUrl + "?pmi=" + MeetingConfig.pmi +
                "&meetingId=" + MeetingConfig.meetingId +
                "&password=" + MeetingConfig.password +
                "&sn=" + MeetingConfig.userId +
                "&accountId=" + MeetingConfig.userId +
                "&tmpuserid=" + AccountInfo.tmpUserId +
                "&name=" + userName +
                "&bizId=" + AccountInfo.bizId +
                "&bizVer=1.9.0009&deviceType=" + AccountInfo.deviceType +
                "&speex=" + 10 +
                (!TextUtils.isEmpty(AccountInfo.pd) ? "&pd=" + AccountInfo.pd
                        : "") +
                "&sid=" + sid;
        if (!MeetingConfig.wsUrl.startsWith("ws://") && !MeetingConfig.wsUrl.startsWith("wss://")) {
            meetingId = "ws://" + meetingId;
        }
        adapterHelper = MeetingManager.getInstance();
        engineListener = new EngineListener();
        // The listener is attached before connecting, so events from the new connection reach it.
        adapterHelper.setListener(engineListener);
        connectWebSocket();
        // The file logger is handed over only after connect has been called.
        if (logger != null && adapterHelper != null) {
            adapterHelper.setFileLogger(logger, logTag);
        }
    }

    public final void updateCloudRecordSpeaker() {
        // Only the user listed first among the cloud recorders pushes speaker updates. Everyone
        // else does nothing here.
        if (meetingState.getCloudRecorders().size() > 0
                && MeetingConfig.userId.equals(((MemberEntity) meetingState.getCloudRecorders().get(0)).getUserId())) {
            MemberEntity speaker = cloudRecordSpeaker;
            if (speaker != null && !TextUtils.isEmpty(speaker.getUserId()) && !TextUtils.isEmpty(cloudRecordSpeaker.getAccountId())) {
                OperationEntity operation = new OperationEntity();
                // The account id must parse as a long, or parseLong throws NumberFormatException.
                operation.setAid(Long.parseLong(cloudRecordSpeaker.getAccountId()));
                operation.setUserName(cloudRecordSpeaker.getUserName());
                operation.setType(1);
                MeetingApi.updateCloudRecordSpeaker(operation);
            } else {
                Logger.d("IflyMeetingActivity", "cloudRecordSpeaker is null");
            }
        }
    }

    public void showBluetoothTips(String text) {
        BluetoothHelper helper = bluetoothHelper;
        // One helper is created lazily and then reused. A tip that is already showing is dismissed
        // before the new text is set and shown again.
        if (helper == null) {
            bluetoothHelper = BluetoothHelper.create(contextRef.get());
        } else if (helper.isShowing()) {
            bluetoothHelper.dismiss();
        }
        bluetoothHelper.setText(text);
        bluetoothHelper.show();
    }

    public final void updateAccountCount() {
        MeetingBottomBarView barView = bottomBarView;
        if (barView != null) {
            // timestampList must be set before this runs. The count shown is its size.
            barView.setAccountCount(timestampList.size());
        }
    }

    public final void connectWebSocket() {
        if (adapterHelper != null) {
            // Auto-reconnect is switched on and the previous connection released before
            // connecting, so only one connection is opened from here.
            adapterHelper.setAutoReconnect(true);
            adapterHelper.release();
            adapterHelper.connect(meetingId, MeetingConfig.token);
        } else {
            // Without a manager this retries after 500 ms, and skips the retry once the activity
            // is finishing.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!IflyMeetingActivity.this.isFinishing()) {
                        IflyMeetingActivity.retryConnectWebSocket(IflyMeetingActivity.this);
                    }
                }
            }, 500L);
        }
    }

    public final void initWebView() {
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are on for the whiteboard page. File access is off and
        // nothing is cached, so every load fetches the page again.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                Logger.info("WhiteBoardJs", "onProgressChanged: " + progress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.info("WhiteBoardJs", "onPageFinished: " + url);
                // The flag is cleared before syncing, so one pending request leads to exactly one
                // sync per page load.
                if (IflyMeetingActivity.needSyncWhiteboard(IflyMeetingActivity.this)) {
                    IflyMeetingActivity.setNeedSyncWhiteboard(IflyMeetingActivity.this, false);
                    IflyMeetingActivity.syncWhiteboard(IflyMeetingActivity.this);
                }
                IflyMeetingActivity activity = IflyMeetingActivity.this;
                // The current user may be absent from memberMap, in which case null is passed.
                IflyMeetingActivity.updateWhiteboardMember(activity,
                        (MemberEntity) IflyMeetingActivity.getMemberMap(activity).get(MeetingConfig.userId));
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.info("WhiteBoardJs", "onPageStarted: " + url);
            }

            @Override
            @RequiresApi(api = 23)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Logger.info("WhiteBoardJs", "onReceivedError: " + error.getDescription().toString());
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
                super.onReceivedHttpError(view, request, response);
                Logger.info("WhiteBoardJs", "onReceivedHttpError: " + response.getStatusCode());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Logger.info("WhiteBoardJs", "shouldOverrideUrlLoading: " + request.getUrl());
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        // The marker is appended to the default user agent instead of replacing it.
        settings.setUserAgentString(settings.getUserAgentString() + "; tjyhypriapp");
        // The page reaches this bridge under the name "android".
        webView.addJavascriptInterface(new WhiteBoardJsInterface(), "android");
    }

    public final void updateFocusMember() {
        // Only a host with auto-focus on changes the focus.
        if (RoleUtils.isHost(MeetingConfig.role) && autoFocusSpeaker) {
            MemberEntity speaker = getMainSpeaker();
            // A request is sent only when the main speaker differs from the last focused one in
            // user id or sub flag. Repeated calls for the same speaker send nothing.
            if (speaker != null
                    && (lastFocusMember == null || !speaker.getUserId().equals(lastFocusMember.getUserId())
                    || speaker.isSub() != lastFocusMember.isSub())) {
                focusMember = speaker;
                lastFocusMember = speaker;
                MeetingApi.setFocusMember(speaker.isSub(), speaker.getUserId());
            }
        }
    }
}
