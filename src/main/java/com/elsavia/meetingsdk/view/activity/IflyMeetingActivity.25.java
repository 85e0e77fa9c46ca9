package com.elsavia.meetingsdk.view.activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import adapter.MemberPageAdapter;
import callback.SaveResultCallback;
import com.elsavia.meetingsdk.base.BaseMeetingActivity;
import com.elsavia.meetingsdk.conference.adapter.MemberListAdapter;
import com.elsavia.meetingsdk.entity.MemberEntity;
import com.elsavia.meetingsdk.entity.PopupVisibleBean;
import com.elsavia.meetingsdk.entity.WhiteBoardLoadingStateBean;
import com.elsavia.meetingsdk.entity.WhiteBoardStateBean;
import com.elsavia.meetingsdk.view.dialog.CustomRecyclerView;
import com.elsavia.meetingsdk.view.dialog.CustomViewPager;
import com.elsavia.meetingsdk.view.dialog.MeetingDialog;
import com.elsavia.meetingsdk.widget.BottomSubtitleView;
import com.elsavia.meetingsdk.widget.CustomWebView;
import com.elsavia.meetingsdk.widget.ScreenShareView;
import com.elsavia.meetingsdk.widget.ZoomTranslateDoubleTapController;
import common.Logger;
import common.ToastUtils;
import config.MeetingConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import meeting.MeetingCallback;
import meeting.MeetingSession;
import util.ImageUtil2;
import util.JsonUtil2;
import util.NetworkUtil2;
import util.ScreenUtils;
import util.TimeUtil2;

public class IflyMeetingActivity extends BaseMeetingActivity implements MeetingCallback, View.OnClickListener {
    /**
     * MEETING_MESSAGE_CODE and MSG_PERIODIC_CHECK share the 100000–100016 range with the literal
     * codes handled below, so every code must stay distinct.
     */
    public static final int MEETING_MESSAGE_CODE = 100009;
    public static final int MSG_PERIODIC_CHECK = 100010;
    public static final long ONE_SECOND_MS = 1000L;
    public MemberListAdapter customLayoutAdapter;
    public ImageView backButton;
    public RelativeLayout rootLayout;
    public CustomViewPager pvMembers;
    public TextView statusText;
    public RelativeLayout extendLayout;
    public CustomRecyclerView memberRecyclerView2;
    public TextView countText;
    public MemberPageAdapter memberPageAdapter;
    public MeetingDialog confirmDialog;
    public ScreenShareView screenShareView;
    public MemberEntity cloudRecordSpeaker;
    public BottomSubtitleView subtitleView2;
    public int audioExportType;
    public String currentShareUser;
    public int bottomMargin;
    public ZoomTranslateDoubleTapController zoomController;
    public int exitCode;
    public CustomWebView whiteBoardWebView;
    public String recordSavePath;
    public Map<String, MemberEntity> memberMap;
    public boolean isCallingDialogShown;
    public List<MemberEntity> memberList2 = new ArrayList<>();
    public String currentUserId = "";
    public int reconnectCount = 0;
    public Map<String, MemberEntity> concurrentMemberMap = new ConcurrentHashMap<>();
    /**
     * 60000 ms is 60 s.
     */
    public long hideDelayMillis = 60000L;
    public int activeSpeakerIndex = -1;
    public String statusTip;
    public boolean isConnectionLost;
    public boolean hasSubtitleTrial;
    public boolean isAutoLeave;
    public boolean audioFlag;
    public BroadcastReceiver networkReceiver;
    public boolean isAloneInRoom;
    public Handler uiHandler;
    public MemberEntity currentMember2;
    public MeetingSession.SessionListener adapterListener;
    public boolean isAudioMuted;

    // 白板页面的 JS 回调
    public class WhiteboardJsBridge {
        public WhiteboardJsBridge() {}

        @JavascriptInterface
        public void changeCollabSettings(String message) {
            Logger.info("WhiteBoardJs", "changeCollabSettings: " + message);
        }

        @JavascriptInterface
        public void changeState(String message) {
            Logger.info("WhiteBoardJs", "changeState: " + message);
            WhiteBoardStateBean stateBean = JsonUtil2.fromJson(message, WhiteBoardStateBean.class);
            if (stateBean != null) {
                // @JavascriptInterface methods are called on a WebView background thread, so all
                // view work is posted to the UI thread.
                IflyMeetingActivity.this.runOnUiThread(() -> {
                    if ("endCollab".equals(stateBean.getType())) {
                        IflyMeetingActivity.endActivity(IflyMeetingActivity.this, true);
                    } else if ("exitCollab".equals(stateBean.getType())) {
                        IflyMeetingActivity.showLoadingDialog(IflyMeetingActivity.this, true);
                        IflyMeetingActivity.setWhiteBoardShowState(IflyMeetingActivity.this, false);
                        IflyMeetingActivity.onCollabExited(IflyMeetingActivity.this);
                        if (MeetingConfig.isSubtitleOpen) {
                            IflyMeetingActivity.updateWebView(IflyMeetingActivity.this);
                        }
                        IflyMeetingActivity.updateDocAndPagerData(IflyMeetingActivity.this);
                        IflyMeetingActivity.getShareStateController(IflyMeetingActivity.this).setWhiteBoardShowing(false);
                    }
                });
            }
        }

        @JavascriptInterface
        public void enterCollabCb(String message) {
            Logger.info("WhiteBoardJs", "enterCollabCb: " + message);
        }

        @JavascriptInterface
        public void onLoadingStateChange(String message) {
            Logger.info("WhiteBoardJs", "onLoadingStateChange: " + message);
            IflyMeetingActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WhiteBoardLoadingStateBean stateBean = JsonUtil2.fromJson(message, WhiteBoardLoadingStateBean.class);
                    if (stateBean != null) {
                        if (stateBean.isIsLoadingFailed()) {
                            IflyMeetingActivity.showWebError(IflyMeetingActivity.this, 1);
                        } else if (!stateBean.isIsLoading()
                                && MeetingConfig.selfUserId.equals(IflyMeetingActivity.getShareUserId(IflyMeetingActivity.this))) {
                            IflyMeetingActivity.getShareStateController(IflyMeetingActivity.this).setWhiteBoardShowing(true);
                            IflyMeetingActivity.showLoadingDialog(IflyMeetingActivity.this, false);
                            //设置缩放手势监听
                            IflyMeetingActivity.setTouchListener(IflyMeetingActivity.this);
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void onPopupVisibleChange(String message) {
            // Checked on the bridge thread before posting. When translation is not shown, the
            // message is dropped without being logged.
            if (!IflyMeetingActivity.isTranslationShow(IflyMeetingActivity.this)) {
                return;
            }

            Logger.info("WhiteBoardJs", "onPopupVisibleChange: " + message);
            IflyMeetingActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PopupVisibleBean data = JsonUtil2.fromJson(message, PopupVisibleBean.class);
                    if (data != null && MeetingConfig.isSubtitleOpen) {
                        if (data.isVisible()) {
                            // While a popup is visible, the subtitle bar is pinned to the top of
                            // the parent at 70dp tall. When the popup closes, the branch below
                            // moves it back to the bottom.
                            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(IflyMeetingActivity.this, 70.0F));
                            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                            IflyMeetingActivity.getSubtitleView(IflyMeetingActivity.this).setLayoutParams(layoutParams);
                        } else {
                            // 获取subtitleView的LayoutParams对象
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                                    IflyMeetingActivity.getSubtitleView(IflyMeetingActivity.this).getLayoutParams();

                            // The top constraint has to be cleared. With both top and bottom tied
                            // to the parent, ConstraintLayout would centre the view vertically,
                            // and the bottom margin would not place it.
                            layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;

                            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                            layoutParams.bottomMargin = IflyMeetingActivity.getBottomMargin(IflyMeetingActivity.this);
                            IflyMeetingActivity.getSubtitleView(IflyMeetingActivity.this).setLayoutParams(layoutParams);
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void saveImage(String message) {
            Logger.info("WhiteBoardJs", "saveImage: " + message);
            // Keeps the text after the first comma, e.g. "data:image/png;base64,AAAA" gives
            // "AAAA". With no comma, indexOf returns -1 and the whole message is decoded.
            String base64 = message.substring(message.indexOf(",") + 1);
            Bitmap bitmap = ImageUtil2.base64ToBitmap(base64);
            ImageUtil2.saveBitmap(IflyMeetingActivity.this, bitmap, new SaveResultCallback() {
                @Override
                public void onResult(boolean result) {
                    // The toast is posted to the UI thread whichever thread reports the save
                    // result.
                    IflyMeetingActivity.this.runOnUiThread(() -> {
                        ToastUtils.show(IflyMeetingActivity.this, result ? "保存成功" : "保存失败");
                    });
                }
            });
        }
    }

    // 监听来电状态，通话时暂停会议音频，挂断后恢复
    public class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            super.onCallStateChanged(state, phoneNumber);
            Logger.debug("IflyMeetingActivity", "onCallStateChanged: " + state);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Logger.debug("IflyMeetingActivity", "onCallStateChanged: CALL_STATE_IDLE");
                    // Audio is resumed only if an off-hook state was seen before. An idle state
                    // with no earlier call does nothing.
                    if (IflyMeetingActivity.isPhoneCalling(IflyMeetingActivity.this)) {
                        IflyMeetingActivity.setPhoneCalling(IflyMeetingActivity.this, false);
                        for (MemberEntity entity : (Collection<MemberEntity>) IflyMeetingActivity.getMemberMap(IflyMeetingActivity.this)
                                .values()) {
                            // Only non-sub members with audio available are unmuted.
                            if (entity != null && !entity.isSub() && entity.isAudioAvailable()) {
                                IflyMeetingActivity.getMeetingPresenter(IflyMeetingActivity.this)
                                        .muteRemoteAudio(entity.getUserId(), entity.getAudioType(), false);
                            }
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    Logger.debug("IflyMeetingActivity", "onCallStateChanged: CALL_STATE_RINGING");
                    break;
                // Off-hook marks the presenter as interrupted and sets the phone-calling flag,
                // which the idle branch checks.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Logger.debug("IflyMeetingActivity", "onCallStateChanged: CALL_STATE_OFFHOOK");
                    IflyMeetingActivity.getMeetingPresenter(IflyMeetingActivity.this).setInterrupted(true);
                    IflyMeetingActivity.setPhoneCalling(IflyMeetingActivity.this, true);
                    break;
                default:
                    break;
            }
        }
    }

    // 会议页面的消息处理
    public class MeetingMessageHandler extends Handler {
        public WeakReference<IflyMeetingActivity> activityRef;

        public MeetingMessageHandler(Looper looper, IflyMeetingActivity activity) {
            super(looper);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            IflyMeetingActivity activity = IflyMeetingActivity.this;
            switch (msg.what) {
                case 100000: {
                    // Adds 1000 ms per tick and reposts itself every second, so the clock keeps
                    // running until 100000 is removed. After 65 ticks the duration is 65000 ms.
                    IflyMeetingActivity.setConferenceDuration(activity, IflyMeetingActivity.getConferenceDuration(activity) + ONE_SECOND_MS);
                    String s = TimeUtil2.formatDuration(IflyMeetingActivity.getConferenceDuration(activity));
                    IflyMeetingActivity.getMeetingOverviewView(activity).setConferenceTime(s);
                    IflyMeetingActivity.getUiHandler(activity).sendEmptyMessageDelayed(100000, ONE_SECOND_MS);
                    break;
                }
                case 100001: {
                    Logger.info("IflyMeetingActivity", "当人数大于两个人的时候，需要显示小窗口 "
                            + IflyMeetingActivity.getMemberManager(activity).getMembers().size());
                    String personId;
                    // Choice order with two or more members: previous speaker, then a focus-based
                    // pick, then the host if it is not self, then members.get(1). With one member
                    // or none, personId stays empty and only the big PIP view is updated.
                    if (IflyMeetingActivity.getMemberManager(activity).getMembers().size() > 1) {
                        String previousUserId = IflyMeetingActivity.getPreviousMember(activity).getUserId();
                        String focusUserId = IflyMeetingActivity.getFocusUserId(activity);
                        // && binds tighter than ||. The previous speaker is chosen when its id is
                        // set and either there is no focus and it is not self, or there is a focus
                        // and it differs from the focus.
                        if (!TextUtils.isEmpty(previousUserId)
                                && (TextUtils.isEmpty(focusUserId) && !previousUserId.equals(MeetingConfig.selfUserId)
                                || !TextUtils.isEmpty(focusUserId) && !previousUserId.equals(focusUserId))) {
                            personId = previousUserId;
                            Logger.info("IflyMeetingActivity", "显示当前说话者");
                        } else if (!TextUtils.isEmpty(focusUserId)) {
                            if (focusUserId.equals(MeetingConfig.selfUserId)) {
                                // Index 1 is in range because this branch requires more than one
                                // member.
                                personId = ((MemberEntity) IflyMeetingActivity.getMemberManager(activity).getMembers().get(1))
                                        .getUserId();
                                Logger.info("IflyMeetingActivity", "显示【除自己外最先入会的成员】 " + personId);
                            } else {
                                personId = MeetingConfig.selfUserId;
                                Logger.info("IflyMeetingActivity", "显示【自己】 " + personId);
                            }

                            if (IflyMeetingActivity.getPipViewBig(activity).getShowingMember() != null
                                    && !focusUserId.equals(IflyMeetingActivity.getPipViewBig(activity).getShowingMember().getUserId())) {
                                Logger.info("IflyMeetingActivity", "stopRemoteVideo -- " +
                                        "当前焦点视频发生了变化,关闭前一个焦点视频 "
                                        + IflyMeetingActivity.getPipViewBig(activity).getShowingMember().getUserId());
                                IflyMeetingActivity.onStopVideo(activity, IflyMeetingActivity.getPipViewBig(activity).getShowingMember());
                            }
                        } else if (!TextUtils.isEmpty(IflyMeetingActivity.getHostUserId(activity))
                                && !MeetingConfig.selfUserId.equals(IflyMeetingActivity.getHostUserId(activity))) {
                            personId = IflyMeetingActivity.getHostUserId(activity);
                            Logger.info("IflyMeetingActivity", "显示主持人");
                        } else {
                            personId = ((MemberEntity) IflyMeetingActivity.getMemberManager(activity).getMembers().get(1))
                                    .getUserId();
                            Logger.info("IflyMeetingActivity", "显示第二个人 " + personId);
                        }
                    } else {
                        personId = "";
                    }

                    if (!TextUtils.isEmpty(personId)) {
                        if (IflyMeetingActivity.getVideoMember(activity) != null
                                && !personId.equals(IflyMeetingActivity.getVideoMember(activity).getUserId())) {
                            Logger.info("IflyMeetingActivity", "stopRemoteVideo -- 当前焦点视频发生了变化,关闭前一个焦点视频");
                            IflyMeetingActivity.onStopVideo(activity, IflyMeetingActivity.getVideoMember(activity));
                            // The previous focus video was stopped, so obj is overwritten with
                            // TRUE and the full-video call below receives TRUE instead of the
                            // sender's value.
                            msg.obj = Boolean.TRUE;
                        }

                        // The member map may not contain personId. In that case videoMember
                        // becomes null and neither full-video call runs.
                        IflyMeetingActivity.setVideoMember(activity, (MemberEntity) IflyMeetingActivity.getMemberMap(activity).get(personId));
                        if (IflyMeetingActivity.getVideoMember(activity) != null) {
                            if (activity.isAloneInRoom) {
                                IflyMeetingActivity.pipRequestFullVideo(activity, (Boolean) msg.obj);
                            } else {
                                IflyMeetingActivity.setFullVideo(activity, (Boolean) msg.obj);
                            }
                        }
                    } else {
                        // Every sender of 100001 must put a Boolean in obj. Unboxing a null obj
                        // here, or at the full-video calls above, throws.
                        if ((Boolean) msg.obj) {
                            IflyMeetingActivity.getPipViewBig(activity)
                                    .showMember((MemberEntity) IflyMeetingActivity.getMemberMap(activity).get(MeetingConfig.selfUserId));
                        } else {
                            IflyMeetingActivity.getPipViewBig(activity).hideMember();
                        }
                    }
                    break;
                }
                case 100002: {
                    MemberEntity member = (MemberEntity) msg.obj;
                    if (member != null) {
                        IflyMeetingActivity.onFullScreenVideo(activity, member);
                    } else if (!TextUtils.isEmpty(IflyMeetingActivity.getPreviousMember(activity).getUserId())
                            && IflyMeetingActivity.getPreviousMember(activity).getAudioVolume() > 0) {
                        IflyMeetingActivity.onFullScreenVideo(activity, IflyMeetingActivity.getPreviousMember(activity));
                    } else {
                        IflyMeetingActivity.onFullScreenVideo(activity,
                                (MemberEntity) IflyMeetingActivity.getMemberMap(activity)
                                        .get(IflyMeetingActivity.getMainSpeakerId(activity)));
                    }
                    break;
                }
                case 100003:
                    IflyMeetingActivity.refreshLayout(activity, true);
                    break;
                case 100004:
                    if (IflyMeetingActivity.isLayoutManagerChanged(activity)) {
                        IflyMeetingActivity.getMemberRecyclerView(activity)
                                .setLayoutManager(IflyMeetingActivity.getGridLayoutManager(activity));
                        IflyMeetingActivity.setLayoutManagerChanged(activity, false);
                    }
                    IflyMeetingActivity.getMemberAdapter(activity).notifyDataSetChanged();
                    break;
                case 100005:
                    Logger.debug("IflyMeetingActivity", "COUNTDOWN_FINISH_MEETING");
                    // The countdown has ended, so the meeting is left with code 0.
                    activity.leaveMeeting(0);
                    break;
                case 100006:
                    IflyMeetingActivity.getToolBarStatusView(activity).setVisibility(View.GONE);
                    break;
                case 100007:
                    IflyMeetingActivity.hideTitleTips(activity);
                    break;
                case 100008:
                    IflyMeetingActivity.onNetDisconnect(activity, "网络异常，正在连接...");
                    break;
                case MEETING_MESSAGE_CODE:
                    // Network up and no screen share means the service is at fault. Any other case
                    // is shown as a network problem.
                    if (NetworkUtil2.isNetworkAvailable((Context) IflyMeetingActivity.getContextRef(activity).get())
                            && !IflyMeetingActivity.isScreenShareFlag(activity)) {
                        IflyMeetingActivity.onNetDisconnect(activity, "服务异常，正在连接…");
                    } else {
                        IflyMeetingActivity.onNetDisconnect(activity, "网络异常，正在连接…");
                    }
                    break;
                case MSG_PERIODIC_CHECK:
                    // The message is reposted whether or not the network is up, so polling
                    // continues while offline.
                    if (NetworkUtil2.isNetworkAvailable((Context) IflyMeetingActivity.getCheckContextRef(activity).get())) {
                        // The first flag is false while the page index is recalculated and true
                        // again afterwards.
                        IflyMeetingActivity.setFirst(activity, false);
                        Logger.debug("IflyMeetingActivity", IflyMeetingActivity.getPageIndex(activity) + "/"
                                + IflyMeetingActivity.getPageCount(activity));
                        IflyMeetingActivity.setPageIndex(activity, IflyMeetingActivity.calculatePageIndex(activity, 0));
                        IflyMeetingActivity.setFirst(activity, true);
                        // Index 4 or more reports the last page, and 1 or less reports the first
                        // page. Indexes 2 and 3 report nothing.
                        if (IflyMeetingActivity.getPageIndex(activity) >= 4) {
                            IflyMeetingActivity.reportLastPage(activity);
                        } else if (IflyMeetingActivity.getPageIndex(activity) <= 1) {
                            IflyMeetingActivity.reportFirstPage(activity);
                        }
                    }
                    //10s一次轮询
                    IflyMeetingActivity.getUiHandler(activity).sendEmptyMessageDelayed(MSG_PERIODIC_CHECK, 10000L);
                    break;
                case 100011:
                    if (IflyMeetingActivity.isPendingCheck(activity)) {
                        IflyMeetingActivity.performPendingCheck(activity);
                    }
                    break;
                case 100012:
                    Logger.trace("IflyMeetingActivity", "MSG_HIDE_BOTTOM_SUBTITLE_VIEW");
                    // Pending hide, tip and setting-hide messages are cancelled so none of them
                    // fires after both toolbars are hidden here.
                    IflyMeetingActivity.getUiHandler(activity).removeMessages(100012);
                    IflyMeetingActivity.getUiHandler(activity).removeMessages(100015);
                    IflyMeetingActivity.getUiHandler(activity).removeMessages(100013);
                    IflyMeetingActivity.setToolBarShow(activity, false);
                    IflyMeetingActivity.setTranslationToolBarShow(activity, false);
                    break;
                case 100013:
                    Logger.trace("IflyMeetingActivity", "MSG_HIDE_SUBTITLE_SETTING_VIEW");
                    IflyMeetingActivity.setTranslationToolBarShow(activity, false);
                    break;
                case 100014: {
                    // obj must be a String or null. Null or empty text shows no toast.
                    String toast = (String) msg.obj;
                    if (!TextUtils.isEmpty(toast)) {
                        ToastUtils.showToast((Context) IflyMeetingActivity.getToastContextRef(activity).get(), toast);
                    }
                    break;
                }
                case 100015: {
                    boolean isToolBarShow = IflyMeetingActivity.getSubtitleView(activity).isToolBarShow();
                    Logger.trace("IflyMeetingActivity", "MSG_CHANGE_BOTTOM_TIPS isToolBarShow " + isToolBarShow);
                    if (isToolBarShow) {
                        IflyMeetingActivity.postMeetingToast(activity, "当前无人说话");
                    } else {
                        // A pending delayed hide is dropped because the toolbar is being hidden
                        // now.
                        IflyMeetingActivity.getUiHandler(activity).removeMessages(100012);
                        IflyMeetingActivity.setToolBarShow(activity, false);
                    }
                    break;
                }
                case 100016:
                    if (IflyMeetingActivity.getMeetingPresenter(activity) != null) {
                        int lastCount = IflyMeetingActivity.getMeetingPresenter(activity).getMicAudioCount();
                        if (IflyMeetingActivity.getFileLogger(activity) != null) {
                            IflyMeetingActivity.getFileLogger(activity)
                                    .writeLog(IflyMeetingActivity.getLogTag(activity), "MSG_CHECK_MIC_AUDIO lastCount = " + lastCount);
                        }
                        // Removing first keeps at most one 100016 pending.
                        IflyMeetingActivity.getUiHandler(activity).removeMessages(100016);
                        // Rechecks every 10 s while muting is enabled and the mic count is below
                        // 500. Otherwise it calls myMuted(activity, false) and stops polling.
                        if (MeetingConfig.isMutedEnabled && lastCount < 500) {
                            IflyMeetingActivity.getUiHandler(activity).sendEmptyMessageDelayed(100016, 10000L);
                        } else {
                            IflyMeetingActivity.myMuted(activity, false);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
