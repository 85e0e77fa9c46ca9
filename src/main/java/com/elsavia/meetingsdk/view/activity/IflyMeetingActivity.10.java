package com.elsavia.meetingsdk.view.activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import b7.MemberManager;
import c7.ResUtils;
import c7.ScreenUtils;
import com.elsavia.common.entity.WebSocketResult;
import com.elsavia.meetingsdk.R;
import com.elsavia.meetingsdk.base.BaseMeetingActivity;
import com.elsavia.meetingsdk.conference.adapter.MemberListAdapter;
import com.elsavia.meetingsdk.entity.CurrentSpeakBean;
import com.elsavia.meetingsdk.entity.MemberEntity;
import com.elsavia.meetingsdk.view.dialog.AIServiceView;
import com.elsavia.meetingsdk.view.dialog.CustomDragDialog;
import com.elsavia.meetingsdk.view.dialog.CustomRecyclerView;
import com.elsavia.meetingsdk.view.dialog.CustomViewPager;
import com.elsavia.meetingsdk.view.dialog.MeetingInfoView;
import com.elsavia.meetingsdk.view.dialog.MeetingDialog;
import com.elsavia.meetingsdk.widget.MeetingHeadBarView;
import com.elsavia.meetingsdk.widget.PIPViewBig;
import com.elsavia.meetingsdk.widget.PIPViewSmall;
import com.elsavia.meetingsdk.widget.RecordingView;
import com.elsavia.meetingsdk.widget.ShareViewSmall;
import com.iflytek.xrtcsdk.conference.IXRTCCloudDef;

import f7.AiServiceFragment;
import f7.BluetoothHelper;
import f7.MeetingInfoFragment;
import f7.MeetingViewModel;
import f7.MeetingStateHolder;
import g5.MeetingConfig;
import g5.RoleUtils;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import q6.MeetingCallback;
import q6.MeetingPresenter;
import r5.Logger;
import r5.ToastUtils;

import t5.NearQuitDialog;
import t5.TimeLimitDialog;
import u5.MeetingManager;

/**
 * Meeting screen. It receives meeting events through MeetingCallback and handles its own view
 * clicks. Most popups and dialogs are created on first use and then reused.
 */
public class IflyMeetingActivity extends BaseMeetingActivity implements
        MeetingCallback
    ,
        View.OnClickListener {
    // Time of the last accepted click, used by isActionThrottled()
    public static long lastActionTimeMs;
    public Map<String, String> memberNameMap;
    // 视频编码参数
    public IXRTCCloudDef.XRTCVideoEncParam videoEncParam;
    public List<View> mPageViews;
    // 本地成员（用于 PipView 展示）
    public MemberEntity mLocalMember;
    public int counter;
    public boolean isJoined;
    public boolean mIsLandscape;
    public StateObserver stateObserver;
    public int galleryInitHeight;
    public LinearLayout mToolPanel;
    public MeetingStateHolder mMeetingStateHolder;
    public MeetingManager adapterHelper;
    public MeetingViewModel meetingActionController;
    public CustomDragDialog dragDialog;
    // 页面切换的 ViewPager
    public CustomViewPager mViewPager;
    // 视频容器 RelativeLayout
    public RelativeLayout mVideoContainer;
    public CustomDragDialog dragDialog2;
    public CustomRecyclerView memberRecyclerView;
    public RecordingView recordingView;
    public MeetingInfoFragment meetingInfoFragment;
    public TextView mPageIndicator;
    public NearQuitDialog connectionHelper;
    public TextView mTitleText;
    public TimeLimitDialog audioEngine;
    public MeetingHeadBarView headBarView;
    public boolean isLoading;
    public String mHostUserId;
    public boolean isRecording;
    // 当前正在说话的人
    public CurrentSpeakBean currentSpeakBean;
    public String mFocusUserId;
    public Handler mHandler;
    public View mOverlayLayout;
    public boolean handRaisedFlag;
    public MeetingDialog connectionDialog;
    public String localUserId;
    public int avatarSize;
    public BroadcastReceiver mReceiver;
    public String userId;
    public PIPViewBig mPIPViewBig;
    public boolean isSubtitleOpened;
    public PIPViewSmall mPIPViewSmall;
    public ShareViewSmall mShareViewSmall;
    public int retryCount;
    public BluetoothHelper bluetoothHelper;
    public RelativeLayout rootLayout;
    public MemberManager memberManager;
    public MeetingPresenter mMeetingPresenter;
    public MemberListAdapter memberAdapter;
    public Map<String, MemberEntity> mUserMap;
    public String currentFocusId = "";
    public String currentUserId = "";
    public boolean isAutoRotate = true;
    public int audioMode = 0;
    public boolean isSwitchingPage = false;
    public Map<String, IXRTCCloudDef.IXRTCRenderParams> rParamsMap = new HashMap<>();
    public boolean mIsNearQuitDlgDismiss;
    public boolean isReconnecting;
    public int networkQuality;
    public int mDefaultPageIndex;
    public boolean isAiEntryEnabled;
    public boolean isHostAssigned;
    public boolean needResetSpeaker;

    /*================================方法列表====================================*/
    public final void showMeetingInfo(boolean isShowAiServiceAfterFinish) {
        if (meetingInfoFragment == null) {
            Logger.info("IflyMeetingActivity", "meetingInfoDialogSide is null !");
            MeetingInfoView meetingInfoView = new MeetingInfoView(this);
            meetingInfoFragment = new MeetingInfoFragment(this, meetingInfoView);
            meetingInfoView.setMeetingInfoClickListener(new MeetingInfoView.MeetingInfoListener() {
                @Override
                public void onInviteClick() {
                    reportPoint(IflyMeetingActivity.this, "P4400001");
                    if (getMeetingInfoFragment(IflyMeetingActivity.this) != null && getMeetingInfoFragment(IflyMeetingActivity.this).isShowing()) {
                        getMeetingInfoFragment(IflyMeetingActivity.this).dismiss();
                    }
                    // Remote mode hands the action to callRemoteInfoAction as (copy, share):
                    // invite is (false, false), share is (false, true), copy is (true, false).
                    if (MeetingConfig.isRemote) {
                        callRemoteInfoAction(IflyMeetingActivity.this, false, false);
                    } else {
                        showInviteMembers(IflyMeetingActivity.this);
                    }
                }

                @Override
                public void onShareClick() {
                    if (getMeetingInfoFragment(IflyMeetingActivity.this) != null && getMeetingInfoFragment(IflyMeetingActivity.this).isShowing()) {
                        getMeetingInfoFragment(IflyMeetingActivity.this).dismiss();
                    }
                    if (MeetingConfig.isRemote) {
                        callRemoteInfoAction(IflyMeetingActivity.this, false, true);
                    } else {
                        showShareInvite(IflyMeetingActivity.this);
                    }
                }

                @Override
                public void onCopyClick() {
                    if (getMeetingInfoFragment(IflyMeetingActivity.this) != null && getMeetingInfoFragment(IflyMeetingActivity.this).isShowing()) {
                        getMeetingInfoFragment(IflyMeetingActivity.this).dismiss();
                    }
                    if (MeetingConfig.isRemote) {
                        callRemoteInfoAction(IflyMeetingActivity.this, true, false);
                    } else {
                        showCopyInvite(IflyMeetingActivity.this);
                    }
                }

                // The time trigger is paused while the user touches the panel and restarted on
                // release.
                @Override
                public void onUserInteractionStart() {
                    meetingInfoView.cancelTimeTrigger();
                }

                @Override
                public void onUserInteractionEnd() {
                    meetingInfoView.startTimeTrigger();
                }
            });
            meetingInfoView.setLandscape(true);
        }
        // Dismissing the panel cancels its time trigger, so it does not keep running for a hidden
        // view.
        meetingInfoFragment.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((MeetingInfoView) getMeetingInfoFragment(IflyMeetingActivity.this).getContentView()).cancelTimeTrigger();
            }
        });
        // An already open panel returns here, so its host name and network quality are not
        // refreshed.
        if (meetingInfoFragment.isShowing()) {
            return;
        }
        ((MeetingInfoView) meetingInfoFragment.getContentView()).setData(mUserMap.get(mHostUserId) == null ? "未入会" : mUserMap.get(mHostUserId).getUserName());
        ((MeetingInfoView) meetingInfoFragment.getContentView()).updateNetworkQuality(networkQuality);

        // Copies the tab and expand state from dragDialog2 so the side panel continues from it. If
        // dragDialog2 is null, the previous tab is kept. Without the flag, the panel always opens
        // on tab 0.
        if (isShowAiServiceAfterFinish) {
            if (dragDialog2 != null) {
                MeetingInfoView temp = (MeetingInfoView) dragDialog2.getContentView();
                ((MeetingInfoView) meetingInfoFragment.getContentView()).setTab(temp.getTab());
                ((MeetingInfoView) meetingInfoFragment.getContentView()).setExpand(temp.isExpanded());
            }
        } else {
            ((MeetingInfoView) meetingInfoFragment.getContentView()).setTab(0);
        }

        ((MeetingInfoView) meetingInfoFragment.getContentView()).startTimeTrigger();
        meetingInfoFragment.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);

    }
    public final void onMemberStateChanged(MemberEntity member) {
        if (isOverlayVisible()) {
            memberAdapter.notifyItemChanged(memberManager.getMembers().indexOf(member), "focus_video");
        }
        if (isPipShowing()) {
            updateFocusMember(true);
        }
        // Refreshes the small share view only when the changed member is the one it is showing.
        if (isSingleViewMode() && mShareViewSmall.getShowingMember() != null && member.getUserId().equals(mShareViewSmall.getShowingMember().getUserId())) {
            mShareViewSmall.refreshView();
        }
        if (isSingleViewMode() && member.getUserId().equals(currentUserId)) {
            updateShareViewBig();
        }

        updateMemberViews();

        // O is API 26, so the PIP update runs only from API 27 on.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            updatePipView();
        }
    }
    /**
     * mIsLandscape is updated after updateOrientation, so that call still sees the old orientation
     * in the field.
     */
    public final void applyOrientation(int newOrientation) {
        updateOrientation(newOrientation);
        mIsLandscape = newOrientation == Configuration.ORIENTATION_LANDSCAPE;
    }
    /**
     * The small PIP shows the local member only when no host is assigned. The big PIP shows
     * whatever mFocusUserId maps to, which may be null.
     */
    public final void refreshPipViews() {
        handRaisedFlag = true;
        if (!isHostAssigned) {
            mPIPViewSmall.bindMember(mLocalMember);
        }
        mPIPViewBig.bindMember(mUserMap.get(mFocusUserId));
    }

    public final void updateRenderParams(MemberEntity focusedMember, MemberEntity localMember) {
        // Local render parameters change only when the local user is the focused member, or when
        // no host is assigned and localMember is the local user. localUserId must be non-null
        // here.
        if ((focusedMember != null && localUserId.equals(focusedMember.getUserId())) || (!isHostAssigned && localMember != null && localUserId.equals(localMember.getUserId()))) {
            IXRTCCloudDef.IXRTCRenderParams renderParams = new IXRTCCloudDef.IXRTCRenderParams();
            renderParams.rotation = 0;
            if (localMember != null && localUserId.equals(localMember.getUserId())) {
                // Fill mode 1 only in landscape for the local user as localMember. Every other
                // case uses 0. Rotation and mirror are always 0.
                renderParams.fillMode = isLandscape() ? 1 : 0;
            } else {
                renderParams.fillMode = 0;
            }
            renderParams.mirrorType = 0;
            mMeetingPresenter.setLocalRenderParams(renderParams);
        }
    }
    /**
     * The controller is built once. Its state is pushed on every call, before the showing check,
     * so an open popup still gets the new counter, record text and role.
     */
    public final void showToolsPopup() {
        if (meetingActionController == null) {
            meetingActionController = new MeetingViewModel(this, new MeetingViewModel.ActionListener() {
                @Override
                public void onHeaderClick(View anchor) {

                }

                @Override
                public void onRecordClick(View anchor) {
                    if (isRecordingActive(IflyMeetingActivity.this)) {
                        callStopRecord(IflyMeetingActivity.this);
                    } else
                        callStartRecord(IflyMeetingActivity.this);
                }

                @Override
                public void onSwitchCameraClick(View anchor) {
                    callSwitchCamera(IflyMeetingActivity.this);
                }

                @Override
                public void onMicClick(View anchor) {
                    callToggleMic(IflyMeetingActivity.this);
                }

                @Override
                public void onVideoClick(View anchor) {
                    callToggleVideo(IflyMeetingActivity.this);
                }

                @Override
                public void onShareScreenClick(View anchor) {
                    callShareScreen(IflyMeetingActivity.this);
                }

                @Override
                public void onFeedbackClick(View anchor) {
                    // The file log is flushed before feedback opens. Feedback opens only when
                    // subtitles are enabled; otherwise a tip is shown.
                    if(getFileLogger(IflyMeetingActivity.this)!=null){
                        getFileLogger(IflyMeetingActivity.this).flush();
                    }
                    if (isSubtitleEnabled(IflyMeetingActivity.this)) {
                        Intent intent = new Intent(IflyMeetingActivity.this, FeedbackActivity.class);
                        startActivity(intent);
                    } else {
                        showSubtitleTips(IflyMeetingActivity.this);
                    }
                }

                @Override
                public void onDismiss() {
                    if (isRecordingActive(IflyMeetingActivity.this) && getRecordingView(IflyMeetingActivity.this).getVisibility() == View.VISIBLE) {
                        Logger.d("IflyMeetingActivity", "startAnimation");
                        getRecordingView(IflyMeetingActivity.this).startAnimation();
                    }
                }
            });
        }

        meetingActionController.setCounter(counter);
        meetingActionController.setCompact(false);
        meetingActionController.setRecordText(getString(isRecording ? R.string.ifly_txt_stop_record : R.string.ifly_txt_record));
        meetingActionController.setLoading(isLoading);
        meetingActionController.setHostMode(RoleUtils.isHost(MeetingConfig.userRole));
        meetingActionController.setAiEntryEnabled(isAiEntryEnabled);

        if (meetingActionController.isShowing()) {
            return;
        }
        // The recording animation is stopped while the popup is open. onDismiss restarts it only
        // if recording is still active and the view is visible.
        if (isRecording && recordingView.getVisibility() == View.VISIBLE) {
            Logger.d("IflyMeetingActivity", "stopAnimation");
            recordingView.stopAnimation();
        }

        meetingActionController.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
    }
    public void releaseBluetoothHelper() {
        // The message is cleared before release. The field is not nulled, so a second call
        // releases again.
        if (bluetoothHelper != null) {
            bluetoothHelper.setMessage("");
            bluetoothHelper.release();
        }
    }

    public final void dismissAllDialogs() {
        if (timeLimitDialog != null && timeLimitDialog.isShowing()) {
            timeLimitDialog.dismiss();
        }
        if (connectionHelper != null && connectionHelper.isShowing()) {
            connectionHelper.dismiss();
        }
        if (audioEngine != null && audioEngine.isShowing()) {
            audioEngine.dismiss();
        }
    }
    public final void updateGalleryLayout() {
        // Content height minus the status bar minus 70dp. For example, content 2000 px, status bar
        // 80 px and 70dp at density 3 (210 px) give 1710.
        galleryInitHeight = (getContentHeight() - ScreenUtils.getStatusBarHeight(this) - ScreenUtils.dp2px(this, 70.0F));
        Logger.info("IflyMeetingActivity", "mInitGalleryHeight：" + galleryInitHeight);

        // Only in landscape speaker mode this centres a band of width galleryInitHeight. With a
        // screen width of 2400 and a height of 1710, each side gets 345.
        int marginHorizontal = (isLandscape() && !MeetingConfig.isGalleryMode) ? (ScreenUtils.getScreenWidth(this) - galleryInitHeight) / 2 : 0;
        // Landscape gallery gets a quarter of (screen height - 70dp). Landscape speaker gets 0.
        // Portrait speaker centres galleryInitHeight vertically. Portrait gallery gets 0.
        int marginTop = (isLandscape() && MeetingConfig.isGalleryMode) ? (ScreenUtils.getScreenHeight(this) - ScreenUtils.dp2px(this, 70.0F)) / 4 : (isLandscape() ? 0 : ((!MeetingConfig.isGalleryMode) ? (ScreenUtils.getScreenHeight(this) - galleryInitHeight) / 2 : 0));
        // Landscape gallery: with H=1080 and 70dp=210, 1080 - 870/2 - 870/4 + avatarSize = 1080 -
        // 435 - 217 + avatarSize = 428 + avatarSize, using integer division. Every other case also
        // adds avatarSize.
        int marginBottom = (isLandscape() && MeetingConfig.isGalleryMode) ? ScreenUtils.getScreenHeight(this) - (ScreenUtils.getScreenHeight(this) - ScreenUtils.dp2px(this, 70.0F)) / 2 - (ScreenUtils.getScreenHeight(this) - ScreenUtils.dp2px(this, 70.0F)) / 4 + avatarSize : (isLandscape() ? avatarSize : (MeetingConfig.isGalleryMode ? (avatarSize + ScreenUtils.dp2px(this, 70.0F)) : (marginTop + avatarSize)));

        memberRecyclerView.setPadding(marginHorizontal, marginTop, marginHorizontal, marginBottom);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPageIndicator.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Subtracting avatarSize leaves the indicator margin at the padding without the avatar
        // strip. That is 0 in landscape speaker mode and 70dp in portrait gallery mode.
        params.bottomMargin = marginBottom - avatarSize;

        setupPageLayout();
        setGlobalLayoutParams();
    }

    public final void showNearQuitDialogNew(long leftSec) {
        Logger.d("IflyMeetingActivity", "showNearQuitDialogNew " + leftSec);

        // Closes the other time-limit dialog first so the two are not stacked.
        if (timeLimitDialog != null && timeLimitDialog.isShowing()) {
            timeLimitDialog.dismiss();
        }

        // Created once from activityRef and reused on later calls.
        if (audioEngine == null) {
            audioEngine = new TimeLimitDialog(activityRef.get(), R.style.MyDialog);
        }

        // After the user dismisses the dialog once, the dismiss listener sets
        // mIsNearQuitDlgDismiss, so this dialog does not come back. It is also not shown while
        // exiting.
        if (!audioEngine.isShowing() && !mIsNearQuitDlgDismiss && !g5.AccountInfo.isExiting) {
            // Integer division rounds down. 5,400,000 ms gives 1 hour and drops the extra 30
            // minutes. 2,700,000 ms gives 0, so the minutes text is used instead (45).
            long hour = g5.AccountInfo.timeLimitMs / (60 * 60 * 1000);
            if (hour <= 0) {
                audioEngine.setContent(ResUtils.getFormatString(this, R.string.str_l1timelimit2_c,
                        g5.AccountInfo.timeLimitMs / (60 * 1000), leftSec / 1000));
            } else {
                audioEngine.setContent(ResUtils.getFormatString(this, R.string.str_l1timelimit2,
                        hour, leftSec / 1000));
            }
            audioEngine.setButtonText("", ResUtils.getString(this, R.string.txt_end_now));
            audioEngine.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Logger.d("IflyMeetingActivity", "showNearQuitDialogNew onDismiss ");
                    setNearQuitDialogDismissed(IflyMeetingActivity.this, true);
                }
            });
            audioEngine.setCallback(new TimeLimitDialog.Callback() {
                @Override
                public void onConfirm() {
                    setRoomOut(IflyMeetingActivity.this, true);
                    leaveRoom(IflyMeetingActivity.this);
                    reportPoint(IflyMeetingActivity.this, "P4000035");
                }

                @Override
                public void onCancel() {
                }
            });
            audioEngine.show();
        }
    }
    public final void showNearQuitDialog(long leftSec) {
        Logger.d("IflyMeetingActivity", "showNearQuitDialog " + leftSec);

        if (timeLimitDialog != null && timeLimitDialog.isShowing()) {
            timeLimitDialog.dismiss();
        }

        if (connectionHelper == null) {
            connectionHelper = new NearQuitDialog(activityRef.get(), R.style.MyDialog);
            connectionHelper.setCancelOutside(false);
        }

        // Same guard as the newer dialog: not shown when already showing, after a user dismissal,
        // or while exiting.
        if (!connectionHelper.isShowing() && !mIsNearQuitDlgDismiss && !g5.AccountInfo.isExiting) {

            long hour = g5.AccountInfo.timeLimitMs / (60 * 60 * 1000);
            if (hour <= 0) {
                connectionHelper.setContent(ResUtils.getFormatString(this, R.string.str_l1timelimit2_c,
                        g5.AccountInfo.timeLimitMs / (60 * 1000), leftSec / 1000));
            } else {
                connectionHelper.setContent(ResUtils.getFormatString(this, R.string.str_l1timelimit2,
                        hour, leftSec / 1000));
            }
            connectionHelper.setButtonText("", ResUtils.getString(this, R.string.txt_end_now));
            connectionHelper.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Logger.d("IflyMeetingActivity", "showNearQuitDialog onDismiss ");
                    setNearQuitDialogDismissed(IflyMeetingActivity.this, true);
                }
            });
            connectionHelper.setCallback(new NearQuitDialog.Callback() {
                @Override
                public void onConfirm(String data) {
                    setRoomOut(IflyMeetingActivity.this, true);
                    leaveRoom(IflyMeetingActivity.this);
                    reportPoint(IflyMeetingActivity.this, "P4000035");
                }

                @Override
                public void onCancel() {
                }
            });


            boolean isShowing = connectionHelper.isShowing();
            if (!isShowing) {

                if (g5.AccountInfo.useCustomTitle) {
                    // The custom title gets the formatted current time appended. The other titles
                    // use the meeting start time.
                    connectionHelper.setTitle(g5.AccountInfo.customTitle + c7.TimeUtils2.formatTime(System.currentTimeMillis()));
                } else {
                    if (g5.AccountInfo.showFullDate) {
                        connectionHelper.setTitle( c7.TimeUtils2.formatFullDate(g5.AccountInfo.startTime) + "远程会议");
                    } else {
                        connectionHelper.setTitle(c7.TimeUtils2.formatDate(g5.AccountInfo.startTime) + "远程会议");
                    }
                    connectionHelper.show();
                }
            }
        }
    }
    public final void sendExtendMeetingTime(long time, int extend) {
        WebSocketResult webSocketResult = new WebSocketResult();
        webSocketResult.setCommand("EXTEND_MEETING_TIME");
        Map<String, Object> map = new HashMap<>();
        map.put("time", time);
        map.put("extend", extend);
        // The data map is serialized to a JSON string and then serialized again inside the
        // command, so data arrives as a string rather than an object.
        webSocketResult.setData(c7.JsonUtil2.toJson(map));
        // Nothing is queued when disconnected; only a failure toast is shown.
        if (adapterHelper.isConnected()) {
            adapterHelper.send(c7.JsonUtil2.toJson(webSocketResult));

        } else {
            ToastUtils.showFailure(activityRef.get(), "延长失败");
        }

    }
    public boolean isTopActivity(String className) {
        // A null or empty name is never on top.
        if (TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // From API 21 on, getRunningTasks reports only this app's own tasks.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        return runningTaskInfos != null && runningTaskInfos.size() > 0 && className.equals(runningTaskInfos.get(0).topActivity.getClassName());
    }
    public final void updatePopupCounters() {
        if (meetingActionController != null) {
            meetingActionController.setCounter(counter);
        }
        if (mMeetingStateHolder != null) {
            mMeetingStateHolder.setCounter(counter);
        }
    }

    public final void updateCurrentSpeaker(String userId) {
        // The argument is stored only when needResetSpeaker is set, and the flag is cleared so
        // this happens once per request. Otherwise the bean is created only if it is still null.
        if (needResetSpeaker) {
            needResetSpeaker = false;
            this.userId = userId;
            this.currentSpeakBean = new CurrentSpeakBean();
            currentSpeakBean.setUpdateTime(System.currentTimeMillis());
        }
        if (currentSpeakBean == null) {
            currentSpeakBean = new CurrentSpeakBean();
            currentSpeakBean.setUpdateTime(System.currentTimeMillis());
        }
    }
    public final boolean isOverlayVisible() {
        // All three must hold: the pager is visible, the overlay is one of its pages, and the
        // default page index is 1.
        return mViewPager.getVisibility() == View.VISIBLE && mPageViews.contains(mOverlayLayout) && mDefaultPageIndex == 1;
    }
    public final void showNetworkErrorDialog() {
        // Built once and reused. It is not shown again while already showing or while exiting.
        if (connectionDialog == null) {
            connectionDialog = new MeetingDialog.Builder(activityRef.get())
                    .setTitle("网络异常")
                    .setMessage("请先检查网络设置，再尝试重新入会")
                    .setNegativeText("离开会议")
                    .setPositiveText("重新入会")
                    .setNegativeColor("#FF3B30")
                    .setPositiveColor("#007AFF")
                    .setNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getFileLogger(IflyMeetingActivity.this) != null) {
                                getFileLogger(IflyMeetingActivity.this).record(getMeetingId(IflyMeetingActivity.this), "会议中飞讯服务断开-离开会议");
                            }
                            quitMeeting(IflyMeetingActivity.this);
                        }
                    })
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(getFileLogger(IflyMeetingActivity.this) != null){
                                getFileLogger(IflyMeetingActivity.this).record(getMeetingId(IflyMeetingActivity.this),"会议中飞讯服务断开-重新入会");
                            }
                            // The pending-join flag is set before the presenter reconnects and
                            // before the rejoin. The retry count is then reset to 0.
                            setPendingJoin(IflyMeetingActivity.this, true);
                            if(getMeetingPresenter(IflyMeetingActivity.this)!=null){
                                getMeetingPresenter(IflyMeetingActivity.this).reconnect(getJoinParams(IflyMeetingActivity.this));
                            }
                            rejoinMeeting(IflyMeetingActivity.this);

                            setRetryAttempts(IflyMeetingActivity.this,0);
                            if (getLeftPanel(IflyMeetingActivity.this) != null) {
                                getLeftPanel(IflyMeetingActivity.this).setVisibility(View.VISIBLE);
                            }

                            if (getLoadingAnimation(IflyMeetingActivity.this) != null && !getLoadingAnimation(IflyMeetingActivity.this).v()) {
                                getLoadingAnimation(IflyMeetingActivity.this).z();
                            }
                        }
                    })
                    .build();
        }
        if (!connectionDialog.isShowing() && !g5.AccountInfo.isExiting) {
            connectionDialog.show();
        }
    }
    public final void copyInviteInfo() {
        // Null config values appear as the text "null" through string concatenation.
        String inviteInfo = MeetingConfig.userName + " 邀请您加入 【" + MeetingConfig.meetingTitle + "】\n" +
                "\n" +
                "点击链接直接加入会议：" + g5.AccountInfo.joinUrl + "\n" +
                "\n" +
                "会议号：" + MeetingConfig.meetingNumber + " " +
                "会议密码：" + MeetingConfig.meetingPassword + "\n\n" +
                "最新版本下载地址：https://meeting.example/download.html";
        c7.ClipboardUtil.copy(this, inviteInfo);
        ToastUtils.showSuccess(activityRef.get(), "复制成功");
    }
    public final void updateTranscriptionState(boolean isTranscriptionEnabled) {
        // Both AI service panels are updated when present. Each content view must be an
        // AIServiceView.
        if(dragDialog != null && dragDialog.getContentView() != null) {
            ((AIServiceView) dragDialog.getContentView()).setTranscriptionEnabled(isTranscriptionEnabled);
        }
        if(aiServiceFragment != null && aiServiceFragment.getContentView() != null) {
            ((AIServiceView) aiServiceFragment.getContentView()).setTranscriptionEnabled(isTranscriptionEnabled);
        }
    }
    // Returns true when called again within 500 ms of the last accepted call
    public boolean isActionThrottled() {
        long currentTime = System.currentTimeMillis();
        // A throttled call does not move lastActionTimeMs, so repeated taps cannot stretch the
        // window. With the last accepted call at 1000, a call at 1400 is throttled and a call at
        // 1500 is accepted. The field is static, so the window is shared by every instance. If the
        // wall clock goes backwards, the difference is negative and calls stay throttled until the
        // clock passes the stored time.
        if (currentTime - lastActionTimeMs < 500) {
            return true;
        }
        lastActionTimeMs = currentTime;

        return false;
    }
}
