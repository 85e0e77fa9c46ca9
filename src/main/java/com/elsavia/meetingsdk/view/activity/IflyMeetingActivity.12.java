package com.elsavia.meetingsdk.view.activity;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsavia.common.entity.AttendeeInfoEntity;
import com.elsavia.common.entity.ServiceMeetingBean;
import com.elsavia.meetingsdk.R;
import com.elsavia.meetingsdk.base.BaseMeetingActivity;
import com.elsavia.meetingsdk.conference.adapter.MemberListAdapter;
import com.elsavia.meetingsdk.entity.MemberEntity;
import com.elsavia.meetingsdk.entity.UpdateShareUserInfo;
import com.elsavia.meetingsdk.view.dialog.CustomRecyclerView;
import com.elsavia.meetingsdk.view.dialog.CustomViewPager;
import com.elsavia.meetingsdk.view.dialog.MeetingDialog;
import com.elsavia.meetingsdk.widget.CustomWebView;
import com.elsavia.meetingsdk.widget.FloatingView;
import com.elsavia.meetingsdk.widget.IflySubtitleView;
import com.elsavia.meetingsdk.widget.MeetingBottomBarView;
import com.elsavia.meetingsdk.widget.MeetingHeadBarView;
import com.elsavia.meetingsdk.widget.MeetingVideoView;
import com.elsavia.meetingsdk.widget.PIPViewBig;
import com.elsavia.meetingsdk.widget.PIPViewSmall;
import com.elsavia.meetingsdk.widget.ScreenShareView;
import com.elsavia.meetingsdk.widget.ShareViewSmall;
import com.iflytek.xrtcsdk.conference.IXRTCCloudDef;
import config.AccountInfo;
import config.MeetingConfig;
import config.RoleUtils;
import filelog.FileLogger;
import http.LanguageApi;
import http.RequestManager;
import manager.MeetingStatusReporter;
import manager.MemberManager;
import observer.SimpleObserver;
import presenter.LeaveResult;
import presenter.MeetingCallback;
import presenter.MeetingPresenter;
import rtc.MeetingApi;
import socket.MeetingManager;
import status.MeetingStatus;
import support.Languages;
import support.Logger;
import utils.AccountUtils;
import utils.JsonUtil2;
import utils.NetworkUtil;
import utils.PermissionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Meeting screen that reacts to MeetingCallback events and click events. It keeps member, focus,
 * dialog and timer state in the fields below.
 */
public class IflyMeetingActivity extends BaseMeetingActivity implements MeetingCallback, View.OnClickListener {
    // Message that hides the recording bar again
    public static final int MSG_HIDE_RECORDING_BAR = 1001;
    public ImageView cloudRecordIcon;
    public ImageView cameraIconView;
    public List<View> pageViews;
    public TextView nameText;
    public RelativeLayout bottomLayout2;
    public boolean isWaiting;
    public FileLogger logger;
    public String logTag;
    public boolean bottomLayoutVisible;
    public boolean isCameraEnabled2;
    public MeetingManager adapterHelper;
    public CustomViewPager viewPager;
    public MeetingDialog dialogB;
    public RelativeLayout rootLayout;
    public MeetingDialog dialogE;
    public CustomRecyclerView memberRecyclerView2;
    public TextView statusText2;
    public MeetingDialog dialogD;
    public TextView attendeesCountText;
    public IflySubtitleView subtitleView;
    public LinearLayout bottomContainer;
    public MeetingDialog dialogF;
    public MeetingHeadBarView headBarView;
    public TextView hintTextView;
    public MeetingDialog dialogC;
    public MeetingBottomBarView bottomBarView;
    public MeetingDialog serviceErrorDialog;
    public ScreenShareView screenShareView;
    public FloatingView floatingView;
    public boolean isDestroying;
    public String focusUserId;
    public View galleryView;
    public Handler uiHandler2;
    public View cameraItemView;
    public View overlayView;
    public MeetingDialog connectionDialog;
    public String localUserId;
    public PIPViewBig bigPipView;
    public int pageCount;
    public boolean isHandled;
    public PIPViewSmall smallPipView;
    public ShareViewSmall smallShareView;
    public RelativeLayout videoContainer;
    public CustomWebView whiteBoardWebView;
    public MemberManager memberManager;
    public MeetingPresenter meetingPresenter;
    public TextView titleText;
    public MemberListAdapter memberAdapter;
    public ImageView roleIconView;
    public Map<String, MemberEntity> memberMap;
    public ImageView micIconView;
    public LinearLayout bottomContainer3;
    public List<MemberEntity> memberList2 = new ArrayList<>();
    public String currentFocusId = "";
    /**
     * Non-null defaults so the equals lookups on these ids do not throw before they are assigned.
     */
    public String currentUserId = "";
    public int audioExportType = 0;
    public Map<String, IXRTCCloudDef.IXRTCRenderParams> renderParamsMap = new HashMap<>();
    public int defaultPageIndex;
    public boolean isConnectionLost;
    public boolean audioFlag;
    public boolean isSharingStarted;
    public int assignedCount;
    public Handler uiHandler;
    public MemberEntity activeSpeaker;
    public MemberEntity cloudRecordSpeaker;
    public LeaveResult.Listener leaveListener;

    @Override
    public void onRemoteScreenCapturePaused(String userId) {
        Logger.info("IflyMeetingActivity", "onRemoteScreenCapturePaused userId: " + userId);
        // Only a pause from the member currently in focus changes the title. currentFocusId starts
        // as "" so this equals call never sees null.
        if (!currentFocusId.equals(userId)) {
            return;
        }
        MemberEntity member = memberMap.get(userId);
        if (member == null) {
            return;
        }
        // Long names are truncated to 11 characters before quoting.
        String truncatedUserName = AccountUtils.truncate(member.getUserName(), 11);
        titleText.setText("\"" + truncatedUserName + "\"已暂停共享");
        videoContainer.setVisibility(View.VISIBLE);
    }

    public final void switchMode(boolean enabled) {
        applyMode(enabled);
    }

    public final boolean isPipShowing() {
        // The PIP is treated as showing only while the pager is visible and holds the camera page,
        // in one of three cases. Either the gallery page exists with index 1, or the overlay page
        // exists with index 0, or the camera page is the only page and the index is 0.
        if (viewPager.getVisibility() == View.VISIBLE
                && pageViews.contains(cameraItemView)
                && (pageViews.contains(galleryView) && defaultPageIndex == 1 || pageViews.contains(overlayView) && defaultPageIndex == 0)) {
            return true;
        }else if(viewPager.getVisibility() == View.VISIBLE
                && pageViews.contains(cameraItemView)&& pageViews.size() == 1 && defaultPageIndex == 0){
            return true;
        }
        return false;
    }

    public final void reportNetworkInfo() {
        AttendeeInfoEntity info = new AttendeeInfoEntity();
        // Network type 1 is kept as 1, and every other type, including no network, becomes 2.
        if(NetworkUtil.getNetworkType(activityRef.get()) == 1){
            info.setNetwork(1);
        }else{
            info.setNetwork(2);
        }
        String localIp = NetworkUtil.getLocalIp();
        // The IP is only set when a non-empty address was found.
        if(!TextUtils.isEmpty(localIp)){
            info.setIp(localIp);
        }
    }

   public final void showReconnectDialog(int errorCode) {
        // 检查对话框是否已经显示
       if (this.dialogF != null && this.dialogF.isShowing()) {
           Logger.debug("IflyMeetingActivity", "showReconnectDialog: reConnectDialog is already showing "+errorCode);
           if (logger != null) {
               logger.log(logTag, "showReconnectDialog: reConnectDialog is already showing "+errorCode);
           }
           return;
       }
       this.dialogF = new MeetingDialog.Builder(activityRef.get())
           .setTitle("进入会议失败")
           .setContent("网络异常，请稍后重试")
           .setNegativeText("离开会议")
           .setPositiveText("重试")
           .setNegativeColor("#FF3B30")
           .setPositiveColor("#007AFF")
           .setNegativeListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // The failed status is reported only when isLocalVideoStarted is false before
                   // the activity finishes.
                   if(!IflyMeetingActivity.isLocalVideoStarted(IflyMeetingActivity.this)) {
                       MeetingStatusReporter.getInstance().report(MeetingStatus.MEETING_STATUS_FAILED, errorCode);
                   }
                   Logger.debug("IflyMeetingActivity", "showReconnectDialog: enterMeeting fail");
                   if (IflyMeetingActivity.getLogger(IflyMeetingActivity.this) != null) {
                       IflyMeetingActivity.getLogger(IflyMeetingActivity.this)
                               .log(IflyMeetingActivity.getLogTag(IflyMeetingActivity.this),
                               "showReconnectDialog: enterMeeting fail "+errorCode);
                   }
                   IflyMeetingActivity.this.finish();
               }
           })
           .setPositiveListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // The retry count is bumped before enterMeeting runs again.
                   IflyMeetingActivity.incrementRetryCount(IflyMeetingActivity.this);
                   IflyMeetingActivity.this.enterMeeting();
               }
           })
           .build();

       // 显示对话框前再次检查状态
       if (!this.dialogF.isShowing()) {
           this.dialogF.show();
       }
   }

    public final void updateShareUserName(MemberEntity currentMemberEntity) {
        // Nothing is sent unless the whiteboard view is visible. The JSON is spliced into the call
        // as an object literal, and the result is only logged.
        if (whiteBoardWebView.getVisibility() == View.VISIBLE) {
            UpdateShareUserInfo updateShareUserInfo = new UpdateShareUserInfo();
            updateShareUserInfo.setUserName(currentMemberEntity.getUserName());
            updateShareUserInfo.setArvatarColor(currentMemberEntity.getUserAvatar());
            String userInfoJson = JsonUtil2.toJson(updateShareUserInfo);
            Logger.verbose("WhiteBoardJs", "updateShareUserName: " + userInfoJson);
            whiteBoardWebView.evaluateJavascript("javascript:window.channel.changeUserInfo("+userInfoJson+")", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    Logger.verbose("WhiteBoardJs", "changeUserInfo: " + value);
                }
            });
        }
    }

    @Override
    public void onConnectionRecovery() {
        Logger.info("IflyMeetingActivity", "onConnectionRecovery: ");
        if(logger!=null) {
            logger.log(logTag,"onConnectionRecovery: ");
        }
        isConnectionLost = false;
        hideLoadingLayout();
        // These are the same three message codes that onConnectionLost schedules. Removing them
        // stops the lost-connection timeouts from firing after recovery.
        uiHandler2.removeMessages(100008);
        uiHandler2.removeMessages(100007);
        uiHandler2.removeMessages(100011);
        if(connectionDialog !=null&&connectionDialog.isShowing()) {
            connectionDialog.dismiss();
        }
        if(adapterHelper!=null){
            Logger.info("IflyMeetingActivity", "onConnectionRecovery: "+ adapterHelper.isConnected());
            // A socket that still reports connected is asked to reconnect, and otherwise a new
            // socket connection is opened. When adapterHelper is null, neither happens.
            if (adapterHelper.isConnected()) {
                adapterHelper.reconnect();
            }else {
                connectWebSocket();
            }
        }
        // This goes through uiHandler, not uiHandler2, so the removeMessages calls above never
        // cancel this 3 s recovery report.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MeetingApi.reportRecovery();
            }
        },3000);
    }

    public final void checkServiceMeetingRooms(boolean delayCall) {
        RequestManager.getInstance().create(LanguageApi.class).getServiceMeetingRooms().subscribe(new SimpleObserver<ServiceMeetingBean>() {
            @Override
            public void onSuccess(ServiceMeetingBean t) {
                // The account counts as VIP when either effective meeting rooms or enterprise
                // allocations is non-empty. A null bean or two empty lists clears the flag.
                if(t!=null && (((t.getEffectiveMeetingRooms()!=null && t.getEffectiveMeetingRooms().size() > 0)||(t.getEnterpriseAllocate()!=null && t.getEnterpriseAllocate().size() > 0)))){
                    IflyMeetingActivity.setVipFlag(IflyMeetingActivity.this, true);
                }else{
                    IflyMeetingActivity.setVipFlag(IflyMeetingActivity.this, false);
                }
                IflyMeetingActivity.getSubtitleView2(IflyMeetingActivity.this)
                        .setGotoBuyVisible(!IflyMeetingActivity.isVipFlag(IflyMeetingActivity.this));
                // delayCall only controls whether the buy prompt is shown; the buy entry
                // visibility is always refreshed.
                if(delayCall) {
                    IflyMeetingActivity.getSubtitleView2(IflyMeetingActivity.this)
                            .showBuyPrompt(!IflyMeetingActivity.isVipFlag(IflyMeetingActivity.this));
                }
            }

            @Override
            public void onError(String code, String msg) {
                // A failed request is treated like a non-VIP account, so the buy entry is shown.
                IflyMeetingActivity.setVipFlag(IflyMeetingActivity.this, false);
                IflyMeetingActivity.getSubtitleView2(IflyMeetingActivity.this).setGotoBuyVisible(true);
                if(delayCall) {
                    IflyMeetingActivity.getSubtitleView2(IflyMeetingActivity.this).showBuyPrompt(true);
                }
            }
        });
    }

    public final boolean isSingleViewMode(){
        // Single view means the gallery page is present and the default index is 0. Volume and
        // share-view updates branch on this.
        return pageViews.contains(galleryView) && defaultPageIndex == 0;
    }

    public final void setBottomLayoutVisible(boolean visible) {
        bottomLayout2.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void showServiceErrorDialog2() {
        // The dialog is built once and reused. Its listeners read state through the activity at
        // click time, not at build time.
        if(serviceErrorDialog==null) {
            serviceErrorDialog = new MeetingDialog.Builder(activityRef.get())
                    .setTitle("服务异常")
                    .setContent("异常期间会议记录将无法被保存，请尝试重新连接")
                    .setNegativeText("离开会议")
                    .setPositiveText("重连")
                    .setNegativeColor("#FF3B30")
                    .setPositiveColor("#007AFF")
                    .setNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(IflyMeetingActivity.getLogger(IflyMeetingActivity.this) != null){
                                IflyMeetingActivity.getLogger(IflyMeetingActivity.this).log(IflyMeetingActivity.getLogTag(IflyMeetingActivity.this), "服务异常-离开会议");
                            }
                            IflyMeetingActivity.requestLeave(IflyMeetingActivity.this);
                        }
                    })
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(IflyMeetingActivity.getLogger(IflyMeetingActivity.this) != null){
                                IflyMeetingActivity.getLogger(IflyMeetingActivity.this).log(IflyMeetingActivity.getLogTag(IflyMeetingActivity.this), "服务异常-手动重连ws");
                            }
                            // Both flags are set before reconnectMeeting is called.
                            IflyMeetingActivity.setReconnectRequested(IflyMeetingActivity.this, true);
                            IflyMeetingActivity.setConnectedFlag(IflyMeetingActivity.this, true);
                            IflyMeetingActivity.reconnectMeeting(IflyMeetingActivity.this);
                        }
                    })
                    .build();
        }
        // The loading layout is hidden even when the dialog itself is held back.
        hideLoadingLayout();
        // The dialog is not shown while AccountInfo.hasPendingAction is set, and is not shown
        // twice.
        if(!serviceErrorDialog.isShowing()&& !AccountInfo.hasPendingAction) {
            serviceErrorDialog.show();
        }
    }

    public void updateShareViewBig() {
        MemberEntity currentMemberEntity = memberMap.get(currentUserId);
        Logger.verbose("updateShareViewBig : ",currentMemberEntity==null? "currentMemberEntity is null ": currentMemberEntity.toString());
        if (currentMemberEntity != null) {
            // Resetting the cached bucket matters because the next line swaps the icon to the
            // plain mic on/off image. Without the reset, a later volume in the old bucket would
            // hit the early return in updateMicVolumeIcon and the level icon would not come back.
            if(!currentMemberEntity.isAudioAvailable()){
                assignedCount = 0;
            }

            micIconView.setImageResource(!currentMemberEntity.isAudioAvailable()? R.mipmap.ifly_icon_gallery_mic_off : R.mipmap.ifly_icon_gallery_mic_on);

            nameText.setText(currentMemberEntity.getUserName());
            int role = currentMemberEntity.getRole();
            Logger.verbose("IflyMeetingActivity","updateShareViewBig:role "+role);
            // Roles 2 and 3 get an orange badge and roles 4 and 5 a green one. Any other role
            // hides the badge.
            if (role == 2 || role == 3) {
                Logger.verbose("IflyMeetingActivity","updateShareViewBig:role setVisibility 0");
                roleIconView.setVisibility(View.VISIBLE);
                roleIconView.setBackgroundColor(Color.parseColor("#FF7700"));
            } else if(role == 4 || role == 5) {
                Logger.verbose("IflyMeetingActivity","updateShareViewBig:role setVisibility 0");
                roleIconView.setVisibility(View.VISIBLE);
                roleIconView.setBackgroundColor(Color.parseColor("#13C25F"));
            }else {
                Logger.verbose("IflyMeetingActivity","updateShareViewBig:role setVisibility 8");
                roleIconView.setVisibility(View.GONE);
            }
            cloudRecordIcon.setVisibility(currentMemberEntity.isSharing() ? View.VISIBLE : View.GONE);
            cameraIconView.setVisibility(!currentMemberEntity.isFocus() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onTryToReconnect() {
        Logger.info("IflyMeetingActivity", "onTryToReconnect: ");
    }

    /**
     * 检查录音权限，如果权限未授予，则拉起权限申请弹框
     * 授权后在主线程执行runnable
     *
     * @param runnable
     */
    public final void requestRecordAudioPermission(Runnable runnable) {
        PermissionHelper permHelper = new PermissionHelper(new PermissionHelper.ResultCallback() {
            @Override
            public void onGranted() {
                // On grant, the runnable is posted to the UI handler, and it is dropped if that
                // handler is null. onDenied is empty, so a denial never runs it.
                if(getUiHandler(IflyMeetingActivity.this)!=null) {
                    getUiHandler(IflyMeetingActivity.this).post(runnable);
                }
            }

            @Override
            public void onDenied() {

            }
        });
        permHelper.requestPermission(this, 4, "android.permission.RECORD_AUDIO");
    }

    public final void leaveMeeting() {
        audioFlag = false;
        isDestroying = false;
        Logger.verbose("IflyMeetingActivity", "leaveMeeting: ");
        // When a presenter exists, leaving goes through it with leaveListener, and this method
        // does not finish the activity.
        MeetingPresenter presenter = meetingPresenter;
        if (presenter != null) {
            presenter.leave(leaveListener);
        }
        // Without a presenter the activity finishes at once. Mic and camera are switched off first
        // only if the socket is connected.
        if (meetingPresenter == null) {
            MeetingManager manager = adapterHelper;
            if (manager != null && manager.isConnected()) {
                adapterHelper.setMicEnabled(false);
                adapterHelper.setCameraEnabled(false);
            }
            finish();
        }
    }

    public final void setOriginalLanguage(String str2) {
        Logger.debug("IflyMeetingActivity", "ori language is " + str2);
        AccountInfo.originalLanguage = str2;
        // The language is stored globally before being sent; adapterHelper must not be null here.
        adapterHelper.setOriginalLanguage(str2);
    }

    public final void showStartRecordDialog() {
        // Built on the first call and reused for later calls.
        if (this.dialogB == null) {
            this.dialogB = new MeetingDialog.Builder(this)
                    .setTitle(getString(R.string.ifly_dialog_title_start_record))
                    .setContent(getString(R.string.ifly_dialog_content_start_record))
                    .setNegativeText(getString(R.string.ifly_dialog_button_cancel))
                    .setPositiveText(getString(R.string.ifly_dialog_txt_start_record))
                    .setPositiveColor("#1E64FF")
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When canStartRecord is true the tip is shown; otherwise startRecord
                            // runs directly.
                            if(canStartRecord(IflyMeetingActivity.this)) {
                                showRecordingTip(IflyMeetingActivity.this);
                            }else {
                                startRecord(IflyMeetingActivity.this);
                            }
                        }
                    }).build();
        }
        this.dialogB.show();
    }

    /**
     * 更新麦克风音量大小
     *
     * @param volume
     */
    public void updateMicVolumeIcon(int volume) {
        // The volume is bucketed in steps of 10 and the icon is only redrawn when the bucket
        // changes. For example, 37 gives bucket 3 and ifly_icon_mic_on_03, while 30 to 39 all map
        // to that same bucket. Buckets 9 and 10 share the top image, so 100 uses
        // ifly_icon_mic_on_09. Bucket 0 (volumes 0 to 9, and small negatives, since Java division
        // truncates toward zero) and anything above 10 fall back to ifly_icon_share_mic_on.
        int tempCount = volume / 10;
        if (tempCount == assignedCount) {
            return;
        }
        assignedCount = tempCount;
        int resId;
        switch (assignedCount) {
            case 1:
                resId = R.mipmap.ifly_icon_mic_on_01;
                break;
            case 2:
                resId = R.mipmap.ifly_icon_mic_on_02;
                break;
            case 3:
                resId = R.mipmap.ifly_icon_mic_on_03;
                break;
            case 4:
                resId = R.mipmap.ifly_icon_mic_on_04;
                break;
            case 5:
                resId = R.mipmap.ifly_icon_mic_on_05;
                break;
            case 6:
                resId = R.mipmap.ifly_icon_mic_on_06;
                break;
            case 7:
                resId = R.mipmap.ifly_icon_mic_on_07;
                break;
            case 8:
                resId = R.mipmap.ifly_icon_mic_on_08;
                break;
            case 9:
            case 10:
                resId = R.mipmap.ifly_icon_mic_on_09;
                break;
            default:
                resId = R.mipmap.ifly_icon_share_mic_on;
                break;
        }
        micIconView.setImageResource(resId);
    }

    @Override
    public void onScreenCaptureResumed() {
        Logger.info("IflyMeetingActivity", "onScreenCaptureResumed: ");
    }

    /**
     * 检查摄像头权限，如果权限未授予，则拉起权限申请弹框
     * @param runnable
     */
    public final void requestCameraPermission(Runnable runnable){
        PermissionHelper permHelper = new PermissionHelper(new PermissionHelper.ResultCallback() {
            @Override
            public void onGranted() {
                // Same as the audio request: the runnable only runs after a grant and only when
                // the UI handler exists.
                if(getUiHandler(IflyMeetingActivity.this)!=null)
                    getUiHandler(IflyMeetingActivity.this).post(runnable);
            }

            @Override
            public void onDenied() {

            }
        });
        permHelper.requestPermission(this, 4, "android.permission.CAMERA");
    }

    /**
     * 切换音频流采集
     *  @param isOn 是否打开音频
     * @param isNotify 是否通知状态变化
     * @param id 当前用户id
     */
    public final void toggleAudio(boolean isOn, boolean isNotify, String id) {
        // Without the permission this returns silently and asks for nothing; callers go through
        // requestRecordAudioPermission first.
        if (!PermissionHelper.hasPermission(this, "android.permission.RECORD_AUDIO")) {
            return;
        }

        //判断当前语音是否已经处于需要命令的状态(比如原来是关的，现在要关；原来是开的，现在要开)
        if (MeetingConfig.micOn == isOn) {
            //当前语音已在需要的语音状态，无需再命令
            return;
        }
        MemberEntity currentMemberEntity = memberMap.get(id);
        if (currentMemberEntity == null) {
            return;
        }
        //开启打开麦克语音
        if(isOn) {
            meetingPresenter.startAudio();
        }else {
            meetingPresenter.stopAudio();
            setMicEnabledState(false);
            // Muting also drops any pending 100016 message on uiHandler2.
            uiHandler2.removeMessages(100016);
        }
        //1、打开语音开关
        MeetingConfig.micOn = isOn;

        //2、更新自己的语音可用状态
        currentMemberEntity.setAudioAvailable(isOn);

        //3、更新UI和通知状态的改变
        refreshAudioVideoState();
        updateMicStatus(isNotify);
        updateFocusMember(false);
        // When the small share view is showing the local user, it is resent so it reflects the new
        // mic state.
        if(isSingleViewMode() && smallShareView.getShowingMember()!=null && localUserId.equals(smallShareView.getShowingMember().getUserId())){
            sendShareViewMessage(memberMap.get(localUserId));
        }
    }

    public final void setTranslateLanguage(String language) {
        Logger.debug("IflyMeetingActivity", "trans language is " + language);
        // The display name must be a key of Languages.languageCodes, since the looked-up code is
        // passed straight on.
        String code = Languages.languageCodes.get(language);
        adapterHelper.setTranslateLanguage(code);
    }

    public final void showRecordingBar() {
        hintTextView.setText(getStopRecordMessage());
        bottomContainer.setVisibility(View.VISIBLE);
        updateBottomMargin(bottomLayoutVisible);
        // Any pending hide is dropped first, so the bar stays visible for 5 s after the most
        // recent call.
        uiHandler.removeMessages(MSG_HIDE_RECORDING_BAR);
        uiHandler.sendEmptyMessageDelayed(MSG_HIDE_RECORDING_BAR, 5000L);
    }

    public final void refreshSidePanel() {
        // With tips enabled the layout is only adjusted when the container is visible. With tips
        // disabled the subtitles are hidden. The bottom bar is refreshed in both cases.
        if (MeetingConfig.tipsEnabled) {
            if (bottomContainer3.getVisibility() == View.VISIBLE) {
                adjustTipsLayout();
            }
        } else {
            setSubtitleVisible(false);
        }
        bottomBarView.refresh();
    }

    @Override
    public void onAudioRouteChanged(int newRoute, int oldRoute) {
        Logger.info("IflyMeetingActivity", "onAudioRouteChanged  newRoute: " + newRoute + " oldRoute: " + oldRoute);
        // The new route is cached for later reads, and the head bar icon follows it.
        audioExportType = newRoute;
        headBarView.setAudioExportImg(newRoute);
    }

    //视频会议内主窗口发言人
    public final MemberEntity getMainSpeaker() {
        MemberEntity currentMemberEntity = null;
        if (TextUtils.isEmpty(currentFocusId)) {//焦点用户(主窗口)
            if (TextUtils.isEmpty(focusUserId)) {//当前无焦点用户，展示云录音
                // cloudRecordSpeaker must be set through setCurrentMember before this runs
                // whenever both focus ids are empty. A speaker with volume above 0 wins. Otherwise
                // the first video member with video available is chosen.
                if (cloudRecordSpeaker.getAudioVolume() > 0) {//判断当前是否有声音输入
                    currentMemberEntity = cloudRecordSpeaker;
                } else if(memberManager.getVideoMembers().size() > 0){//无声音输入则选取视频可用列表第一个
                    for(MemberEntity entity:memberManager.getVideoMembers()){
                        if(entity.isVideoAvailable()){
                            currentMemberEntity = entity;
                            break;
                        }
                    }
                }
                if(currentMemberEntity == null){
                    currentMemberEntity = memberMap.get(localUserId);//默认显示本人
                }
            } else {
                currentMemberEntity = memberMap.get(focusUserId);
            }
        } else {
            // A non-empty currentFocusId is looked up under the "*sub_" prefix, so the map entry
            // for that member must be stored with that prefix.
            currentMemberEntity = memberMap.get("*sub_" + currentFocusId);
        }
        // This falls back to the local user when a focus id no longer has an entry. It can still
        // return null if localUserId is not in memberMap.
        if (currentMemberEntity == null) {//用户焦点被移除,重新赋值
            currentMemberEntity = memberMap.get(localUserId);//默认显示本人
        }
        return currentMemberEntity;
    }

    /**
     * 切换视频流采集
     * @param isNeedClose 是否需要关闭视频
     * @param id  当前用户id
     */
    public final void toggleVideo(boolean isNeedClose, String id) {
        MemberEntity currentMemberEntity = memberMap.get(id);
        if (currentMemberEntity == null) {
            return;
        }
        if (isNeedClose) {
            meetingPresenter.stopVideo();
            MeetingVideoView meetingVideoView = currentMemberEntity.getMeetingVideoView();
            meetingVideoView.setPlaying(false);
            meetingVideoView.stopPlay();
        }else {
            startCameraPreview(currentMemberEntity.getMeetingVideoView().getPlayVideoView());
        }
        //1、更新视频开关
        MeetingConfig.videoOn = !isNeedClose;
        // The server is told about the camera only when connected. Local state and UI are updated
        // either way.
        if(adapterHelper!=null && adapterHelper.isConnected())
            MeetingApi.setVideoEnabled(MeetingConfig.videoOn);
        //2、更新自己视频可用状态
        currentMemberEntity.setVideoAvailable(MeetingConfig.videoOn);
        isCameraEnabled2 = MeetingConfig.videoOn;

        //3、更新UI
        refreshAudioVideoState();
        if (isMemberListShown()) {
            // indexOf gives -1 when the member is not in the display list.
            memberAdapter.notifyItemChanged(memberManager.getDisplayMembers().indexOf(currentMemberEntity));
        }
        notifyMemberChanged(currentMemberEntity);
        syncVideoToggle();
        updateFocusMember(true);
        if(isSingleViewMode() && smallShareView.getShowingMember()!=null && localUserId.equals(smallShareView.getShowingMember().getUserId())){
            sendShareViewMessage(memberMap.get(localUserId));
        }

        syncCurrentMember();
    }

    /**
     * 设置当前发言人
     *
     * @param id           Id
     * @param memberEntity 说话人实体
     */
    public final void setCurrentMember(String id, MemberEntity memberEntity) {
        // memberEntity must not be null. Its user id is only filled from id when empty, and both
        // speaker fields then point to the same object.
        activeSpeaker = memberEntity;
        if (TextUtils.isEmpty(activeSpeaker.getUserId())) {
            activeSpeaker.setUserId(id);
        }
        cloudRecordSpeaker = activeSpeaker;
    }

    public final void showStopRecordDialog() {
        // Built once, so the content text is taken from getStopRecordMessage at the first call
        // only.
        if (this.dialogD == null) {
            this.dialogD = new MeetingDialog.Builder(this)
                    .setTitle(getString(R.string.ifly_dialog_title_stop_record))
                    .setContent(getStopRecordMessage())
                    .setNegativeText(getString(R.string.ifly_dialog_button_cancel))
                    .setPositiveText(getString(R.string.ifly_txt_stop_record))
                    .setPositiveColor("#FF453A")
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmStopRecord(IflyMeetingActivity.this);
                        }
                    })
                    .build();
        }
        this.dialogD.show();
    }

    public final void updateUserVolume(String id, int volume) {
        if(isSingleViewMode()){
            if(id.equals(currentUserId)){
                updateMicVolumeIcon(volume);
            }
            if(smallShareView.getShowingMember() != null && id.equals(smallShareView.getShowingMember().getUserId())){
                smallShareView.updateVolume(volume);
            }
        }
        if (isMemberListShown()) {
            MemberEntity memberEntity = memberMap.get(id);
            // Only members present in memberList2 trigger a partial row update with the
            // "user_volume" payload.
            if(memberEntity!=null && memberList2.contains(memberEntity)) {
                memberAdapter.notifyItemChanged(memberManager.getDisplayMembers().indexOf(memberEntity), "user_volume");
            }
        }
        if(isPipShowing()){
            if (bigPipView.getShowingMember() != null && id.equals(bigPipView.getShowingMember().getUserId())) {
                bigPipView.updateVolume(volume);
            }
            if(smallPipView.getShowingMember() != null && id.equals(smallPipView.getShowingMember().getUserId())){
                smallPipView.updateVolume(volume);
            }
        }
    }

    @Override
    public void onConnectionLost() {
        Logger.debug("IflyMeetingActivity", "onConnectionLost: "+isConnectionLost);
        // Only the first loss report arms the timers; repeated calls do nothing until
        // onConnectionRecovery clears the flag. The three messages fire after 5 s, 60 s and 30 s.
        // Each one is removed before being sent, so at most one of each is pending.
        if (!isConnectionLost) {  // 防止重复调用
            isConnectionLost = true;
            uiHandler2.removeMessages(100008);
            uiHandler2.sendEmptyMessageDelayed(100008, 5000);
            uiHandler2.removeMessages(100007);
            uiHandler2.sendEmptyMessageDelayed(100007, 60000);
            uiHandler2.removeMessages(100011);
            uiHandler2.sendEmptyMessageDelayed(100011, 30000);
            if(logger!=null) {
                logger.log(logTag, "onConnectionLost: ");
            }
        }
    }

    public final String getStopRecordMessage() {
        String message;
        if (RoleUtils.isCreator(MeetingConfig.creatorId)) {
            message = getString(R.string.ifly_dialog_content_stop_record_creator);
        } else {
            // Non-creators see the creator name truncated to 18 characters; the creator gets a
            // message without a name.
            String creatorName = AccountUtils.truncate(MeetingConfig.creatorName, 18);
            message = getString(R.string.ifly_dialog_content_stop_record, creatorName);
        }
        return message;
    }
}
