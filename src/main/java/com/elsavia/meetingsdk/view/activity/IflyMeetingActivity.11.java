package com.elsavia.meetingsdk.view.activity;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Rational;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;
import display.ScreenUtils;
import com.elsavia.meetingsdk.R;
import com.elsavia.meetingsdk.base.BaseMeetingActivity;
import com.elsavia.meetingsdk.conference.adapter.MemberListAdapter;
import com.elsavia.meetingsdk.entity.MemberEntity;
import com.elsavia.meetingsdk.entity.event.UpdateRoleEvent;
import com.elsavia.meetingsdk.view.dialog.ConfirmDialog;
import com.elsavia.meetingsdk.view.dialog.CustomRecyclerView;
import com.elsavia.meetingsdk.view.dialog.CustomViewPager;
import com.elsavia.meetingsdk.view.dialog.MeetingDialog;
import com.elsavia.meetingsdk.widget.CustomWebView;
import com.elsavia.meetingsdk.widget.MeetingHeadBarView;
import com.elsavia.meetingsdk.widget.MeetingVideoView;
import com.elsavia.meetingsdk.widget.PIPViewBig;
import com.elsavia.meetingsdk.widget.RecordingView;
import com.elsavia.meetingsdk.widget.ScreenShareView;
import com.elsavia.meetingsdk.widget.ShareViewSmall;
import com.elsavia.meetingsdk.widget.ZoomTranslateDoubleTapController;
import com.iflytek.xrtcsdk.conference.IXRTCCloudDef;

import popup.MeetingStateHolder;
import popup.MeetingViewModel;
import popup.PipController;

import config.AccountInfo;
import config.MeetingConfig;
import config.RoleUtils;
import config.SpKeys;

import member.MeetingState;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import events.EventDispatcher;

import meeting.MeetingCallback;
import meeting.MeetingPresenter;
import meeting.MeetingSession;

import common.ActivityTracker;
import common.Logger;
import common.PrefsStore;
import common.ToastUtils;

import rtc.RtcEngineManager;

import device.DevicesHelper;

import network.AppConfig;

/**
 * 会议页面 Activity
 */
public class IflyMeetingActivity extends BaseMeetingActivity implements MeetingCallback, View.OnClickListener {
    private static final String TAG = "IflyMeetingActivity";
    protected static final int MSG_SHARE_VIEW_REFRESH = 100002;
    protected static final int MSG_DESTROY_DELAY = 100005;
    private static final int DELAY_DESTROY = 3000;

    public IXRTCCloudDef.XRTCVideoEncParam videoEncParam;
    public RecyclerView memberRecyclerView;
    public int counter;
    public CountDownTimer countDownTimer;
    public boolean isInMeeting;
    public int globalPerspectiveCount;
    public String phoneNumber;
    public int maxWindowSize;
    public String meetingPassword;
    public ImageView backIconView;
    public int galleryInitHeight;
    public RelativeLayout extendLayout;
    public MeetingDialog dialogM;
    public boolean hasTransDuration;
    public LinearLayout leftPanel;
    public MeetingStateHolder meetingController;
    public LinearLayout bottomBarLayout;
    public DevicesHelper adapterHelper;
    public MeetingViewModel cameraController;
    public CustomViewPager viewPager;
    public RelativeLayout rootLayout;
    public CustomRecyclerView memberRecyclerView2;
    public RecordingView recordingView;
    public TextView statusText;
    public MeetingDialog dialogE;
    public TextView statusText2;
    public MeetingHeadBarView headBarView;
    public boolean isLoading;
    public MeetingDialog confirmDialog2;
    public PipController cameraHelper;
    public ScreenShareView screenShareView;
    // 是否录音
    public boolean isRecording;
    public LinearLayout loadingLayout;
    public boolean isDestroying;
    public String focusUserId;
    public Handler uiHandler;
    public String meetingId;
    // 本地用户id
    public String localUserId;
    public int avatarSize;
    public LinearLayout bottomContainer2;
    public PIPViewBig bigPipView;
    public boolean flagS4;
    public ShareViewSmall smallShareView;
    public ZoomTranslateDoubleTapController zoomController;
    public RelativeLayout videoContainer;
    public CustomWebView whiteBoardWebView;
    public MeetingState memberManager;
    public MeetingPresenter meetingPresenter;
    public MemberListAdapter memberAdapter;
    public int lastPageIndex;
    public Map<String, MemberEntity> memberMap;
    public int frameIndex;
    public String currentFocusId = "";
    public String currentUserId = "";
    public boolean isHost = false;
    public Map<String, IXRTCCloudDef.IXRTCRenderParams> renderParamsMap = new HashMap<>();
    public List<MemberEntity> memberList;
    public String audioFileName;
    public String recordSavePath;
    public boolean isAudioMuted2;
    public boolean flagV2;
    public int displayMode;
    public boolean audioFlag;
    public boolean isAutoLeave;
    public MeetingSession.SessionListener adapterListener;
    public Rect screenRect;

    @RequiresApi(Build.VERSION_CODES.O)
    public final void updatePipView() {
        // Does nothing unless hasPendingAction is set. It also only acts while currentUserId is
        // empty; the non-empty case gets its ratio from screen frames in onFirstVideoFrame.
        if (!AccountInfo.hasPendingAction) {
            return;
        }
        if (TextUtils.isEmpty(currentUserId)) {
            setupPipLayoutListener();
            int width = 0;
            int height = 0;
            if (!TextUtils.isEmpty(focusUserId)) {
                MemberEntity multiMember = memberMap.get(focusUserId);
                if (multiMember != null && multiMember.getPipWidth() > 0) {
                    width = multiMember.getPipWidth();
                    height = multiMember.getPipHeight();
                    Logger.i("IflyMeetingActivity", "updatePipView " + focusUserId + " " + width + " " + height);
                }
            }
            // Falls back to viewPager's size when the focused member has no recorded frame size.
            // If viewPager is still 0x0, no params are set.
            if (width == 0 || height == 0) {
                width = viewPager.getWidth();
                height = viewPager.getHeight();
            }
            Logger.i("IflyMeetingActivity", "updatePipView " + width + " " + height);
            if (width > 0 && height > 0) {
                Rational rational = new Rational(width, height);
                Rect rect = new Rect();
                viewPager.getGlobalVisibleRect(rect);
                PictureInPictureParams params = new PictureInPictureParams.Builder()
                        .setAspectRatio(rational)
                        .setSourceRectHint(rect)
                        .build();
                setPictureInPictureParams(params);
            }
        }
    }

    public final void changeLang() {
        // Swaps meetingPassword and phoneNumber. The new phoneNumber is saved under LANGUAGE and
        // used for subtitles, and the old one is sent. Calling twice restores the original pair.
        String temp = meetingPassword;
        meetingPassword = phoneNumber;
        phoneNumber = temp;
        PrefsStore.put(SpKeys.LANGUAGE, phoneNumber);
        Logger.d(TAG, "changeLang start " + phoneNumber);
        showSubtitleByKey(phoneNumber);
        sendSubtitleText(meetingPassword);
    }

    public final boolean isTouchInView(@NonNull View view, int x, int y) {
        // One Rect is reused across touches, so no Rect is allocated per event.
        if (screenRect == null) {
            screenRect = new Rect();
        }
        view.getDrawingRect(screenRect);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        screenRect.left = location[0];
        screenRect.top = location[1];
        // getDrawingRect gives view-local bounds. Left/top are replaced by the on-screen position
        // and right/bottom are shifted by it. Example: local 0,0,200,100 at screen (50,300)
        // becomes 50,300,250,400, which matches raw touch coordinates.
        screenRect.right += location[0];
        screenRect.bottom += location[1];
        return screenRect.contains(x, y);
    }

    public final void setGlobalLayoutParams() {
        // Gallery height is the bar height less the status bar and the 70dp bottom area.
        galleryInitHeight = getBarHeight() - ScreenUtils.getStatusBarHeight(this) - ScreenUtils.dp2px(this, 70f);
        Logger.w(TAG, "setGlobalLayoutParams mInitGalleryHeight：" + galleryInitHeight);
        int paddingTop = 0;
        // Horizontal padding centres a column galleryInitHeight wide. Example: screen width 2000
        // and galleryInitHeight 1000 give 500 on each side. paddingRight is copied from this value
        // below.
        int paddingLeft = isLandscape() && !MeetingConfig.isGalleryMode ? (ScreenUtils.getScreenWidth(this) - galleryInitHeight) / 2 : 0;
        int paddingBottom;
        if (isLandscape() && MeetingConfig.isGalleryMode) {
            if (memberList.size() == 1) {
                paddingBottom = avatarSize;
            } else if (memberList.size() == 2) {
                paddingBottom = avatarSize;
                paddingLeft = (ScreenUtils.getScreenWidth(this) - galleryInitHeight) / 2;
            } else {
                // This branch covers three or more members, and also an empty list. With H =
                // screenHeight − 70dp, the top padding is H/4 and the bottom keeps what is left
                // below. Example: screen 1080 and 70dp = 210 give H 870, top 217 and bottomSpace
                // 1080 − 435 − 217 = 428.
                paddingTop = (ScreenUtils.getScreenHeight(this) - ScreenUtils.dp2px(this, 70f)) / 4;
                int bottomSpace = ScreenUtils.getScreenHeight(this)
                        - (ScreenUtils.getScreenHeight(this) - ScreenUtils.dp2px(this, 70f)) / 2
                        - (ScreenUtils.getScreenHeight(this) - ScreenUtils.dp2px(this, 70f)) / 4;
                paddingBottom = avatarSize + bottomSpace;
            }
        } else if (isLandscape()) {
            paddingBottom = avatarSize;
        } else if (MeetingConfig.isGalleryMode) {
            paddingBottom = ScreenUtils.dp2px(this, 70f) + avatarSize;
        } else {
            paddingTop = (ScreenUtils.getScreenHeight(this) - galleryInitHeight) / 2;
            paddingBottom = avatarSize + paddingTop;
        }
        int paddingRight = paddingLeft;
        Logger.d(TAG, "setGlobalLayoutParams--" + paddingLeft + "--" + paddingTop + "--" + paddingRight + "--" + paddingBottom + "--" + (paddingBottom - avatarSize));
        memberRecyclerView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) statusText2.getLayoutParams();
        layoutParams5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams5.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The status text sits above the avatar strip. Its bottom margin is the padding beyond
        // avatarSize, so it is 0 whenever paddingBottom equals avatarSize.
        layoutParams5.bottomMargin = (paddingBottom - avatarSize);
        updateLayoutManager();
    }

    public final void showShareStoppedDialog(String str) {
        MemberEntity member = memberMap.get(str);
        // An unknown member gives an empty name and no role part.
        String allRoleMap = member != null ? RoleUtils.getRoleName(member.getRole()) : "";
        String userName = member != null ? member.getUserName() : "";
        String string = userName + (TextUtils.isEmpty(allRoleMap) ? "已停止您的共享" : ("(" + allRoleMap + ")已停止您的共享"));
        // The dialog is built once and reused; its message is reset on every call.
        if (dialogM == null) {
            dialogM = new MeetingDialog.Builder(this).setTitle("共享停止").setMessage(string).setCancelable(false)
                    .setPositiveButton("知道了").create();
        }
        dialogM.setMessage(string);
        dialogM.show();
    }

    public final void notifyChatAndMenu(String memberId) {
        if (cameraController != null) {
            cameraController.updateUser(memberId);
        }
        if (meetingController != null) {
            meetingController.setLabel(memberId);
        }
    }

    @Override
    public void onScreenCapturePaused() {
        Logger.i(TAG, "onScreenCapturePaused: ");
    }

    public final void enterCollaboration() {
        whiteBoardWebView.evaluateJavascript("javascript:window.channel.enterCollab()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Logger.w("WhiteBoardJs", "enterCollaBoration: " + value);
                // After the script returns, collaboration state is applied before the record state
                // is refreshed.
                IflyMeetingActivity.afterEnterCollab(IflyMeetingActivity.this);
                IflyMeetingActivity.refreshRecordState(IflyMeetingActivity.this, true);
            }
        });
    }

    public boolean isLandscape() {
        return (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    public final void setHeadViewSize() {
        if (AccountInfo.hasPendingAction) {
            // The header is 60% of the PiP view's shorter side. Example: 300x200 gives 120 px. The
            // text is headSize*36/96 px (45 for 120, integer division) converted to sp, the same
            // ratio as the fixed 96dp/36 pair below.
            int headSize = (int) ((float) (bigPipView.getWidth() > bigPipView.getHeight() ? bigPipView.getHeight() : bigPipView.getWidth()) * 0.6);
            TextView headerView = bigPipView.getHeaderView();
            if (headerView != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
                layoutParams.width = headSize;
                layoutParams.height = headSize;
                headerView.setLayoutParams(layoutParams);
                int textSize = (int) ScreenUtils.px2sp(activityRef.get(), ((headSize * 36 / 96)));
                Logger.i(TAG, "setHeadViewSize plm_ps_big width = " + headSize + " textSize = " + textSize);
                headerView.setTextSize(textSize);
                headerView.setVisibility(View.VISIBLE);
            }
        } else {
            int headSize = ScreenUtils.dp2px(activityRef.get(), 96f);
            TextView headerView = bigPipView.getHeaderView();
            if (headerView != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
                layoutParams.width = headSize;
                layoutParams.height = headSize;
                headerView.setLayoutParams(layoutParams);
                Logger.d(TAG, "plm_ps_big width = " + headSize + " textSize = " + 36);
                headerView.setTextSize(36);
                headerView.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void showMicPermissionDialog(int un) {
        // Falls back to activityRef when the tracker holds no activities.
        WeakReference<Activity> topActivity = ActivityTracker.getActivities().size() == 0 ? activityRef : ActivityTracker.getTopActivity();
        ConfirmDialog confirmDialog = new ConfirmDialog(topActivity.get());
        confirmDialog.setup("开启麦克风", un == 1 ? "系统管理员请求开启您的麦克风" : "主持人请求开启您的麦克风", "保持关闭", "立即开启", "");
        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel(View view) {
                confirmDialog.dismiss();
            }

            @Override
            public void onConfirm(View view) {
                // The mic is switched on only through runWithAudioPermission. The dialog is
                // dismissed whether or not that runs.
                IflyMeetingActivity.runWithAudioPermission(IflyMeetingActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        IflyMeetingActivity.switchMic(IflyMeetingActivity.this, true, true, MeetingConfig.selfUserId);
                    }
                });
                confirmDialog.dismiss();
            }
        });
        // The listener is always set, but the dialog is shown only when hasPendingAction is false.
        if (!AccountInfo.hasPendingAction) {
            confirmDialog.show(this);
        }
    }

    public final void postUpdateRoleEvent() {
        UpdateRoleEvent updateRoleEvent = new UpdateRoleEvent();
        EventDispatcher.getDefault().post(updateRoleEvent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Only an ACTION_DOWN outside recordingView collapses it. The event always goes on to
        // super, so normal dispatch continues.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && !isTouchInView(recordingView, (int) motionEvent.getX(), (int) motionEvent.getY())) {
            recordingView.collapse();
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public void onScreenCaptureStopped(int reason) {
        Logger.i(TAG, "onScreenCaptureStopped reason: " + reason);
        // The watermark is shown again only when isAudioMuted2 is set.
        if (isAudioMuted2) {
            showWatermark(audioFileName, recordSavePath);
        }
    }

    /**
     * Returns the first match, or -1 for an empty id or no match.
     */
    public final int findMemberIndexByRealId(String realId) {
        if (TextUtils.isEmpty(realId)) {
            return -1;
        }
        if (memberList.size() > 0) {
            for (int i = 0; i < memberList.size(); i++) {
                Logger.d(TAG, "findVideoScreenMember " + memberList.get(i).getRealUserId());
                if (realId.equals(memberList.get(i).getRealUserId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public boolean isMeetingConnected() {
        // Shows a toast whenever it returns false.
        if (!hasTransDuration) {
            ToastUtils.show(this, "会议连接中");
        }
        return hasTransDuration;
    }

    public final void updateScreenOrientationIcon(boolean isLandscape) {
        backIconView.setImageResource(isLandscape ? R.mipmap.ifly_icon_screen_landscape : R.mipmap.ifly_icon_screen_portrait);
    }

    public final void hideBottomBars() {
        // The bars are left alone while the loading layout is visible.
        if (loadingLayout.getVisibility() != View.VISIBLE) {
            bottomBarLayout.setVisibility(View.GONE);
            extendLayout.setVisibility(View.GONE);
            setBottomLayoutVisible(false);
            if (!AccountInfo.hasPendingAction) {
                bottomContainer2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 通过Handler发送消息刷新共享模式小窗口画面
     */
    public final void sendShareViewMessage(MemberEntity member) {
        Handler handler = uiHandler;
        if (handler != null) {
            // Dropping any queued refresh first means only the latest member is drawn when frames
            // arrive in bursts. The member travels in message.obj.
            handler.removeMessages(MSG_SHARE_VIEW_REFRESH);
            Message message = uiHandler.obtainMessage();
            message.what = MSG_SHARE_VIEW_REFRESH;
            message.obj = member;
            uiHandler.sendMessage(message);
        }
    }

    /**
     * 首帧视频画面
     *
     * @param uid        用户id
     * @param streamType 0-主视频 2-屏幕
     * @param width      宽
     * @param height     高
     */
    @Override
    public void onFirstVideoFrame(String uid, int streamType, int width, int height) {
        Logger.e(TAG, "onFirstVideoFrame userId:%s, width:%d, height:%d ,streamType:%d", uid, width, height, streamType);
        // Stream type 2 is the screen stream. Its size is stored (width in lastPageIndex, height
        // in frameIndex) and the method returns before any member lookup. Screen frames therefore
        // never change memberMap entries.
        if (streamType == 2) {
            frameIndex = height;
            lastPageIndex = width;
            if (AccountInfo.hasPendingAction && !TextUtils.isEmpty(currentUserId)) {
                // 收到屏幕分享画面，更新画中画尺寸
                if (width > 0 && height > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Rational rational = new Rational(width, height);
                    Rect rect = new Rect();
                    zoomController.getLocalVisibleRect(rect);
                    PictureInPictureParams params = new PictureInPictureParams.Builder()
                            .setAspectRatio(rational)
                            .setSourceRectHint(rect)
                            .build();
                    setPictureInPictureParams(params);
                    // 隐藏共享模式小窗口
                    smallShareView.setVisibility(View.GONE);
                }
            }
            return;
        }
        MemberEntity member = memberMap.get(uid);
        if (member == null) {
            Logger.d(TAG, "entity is null");
            return;
        }
        member.setVideoAvailable(true);
        // The video view is created once per member and reused. It is flagged for attaching on
        // every first frame.
        if (member.getMeetingVideoView() == null) {
            MeetingVideoView meetingVideoView = new MeetingVideoView(this, uid, 0, false);
            meetingVideoView.setMeetingUserId(uid);
            member.setMeetingVideoView(meetingVideoView);
        }
        member.getMeetingVideoView().setNeedAttach(true);
        if (member.isVideoAvailable()) {
            boolean landScape = width > height;
            member.setPipWidth(width);
            member.setPipHeight(height);
            member.setLandscapeVideo(landScape ? 1 : 0);
            int fillMode = isLandscape() ? 1 : 0;
            IXRTCCloudDef.IXRTCRenderParams rp = new IXRTCCloudDef.IXRTCRenderParams();
            rp.rotation = 0;
            // Fill mode is 0 when the video's orientation matches the screen's, and 1 when they
            // differ. Example: a 1280x720 frame on a portrait screen gives landScape true and a
            // screen flag of 0, so fillMode is 1.
            rp.fillMode = (landScape == (fillMode == 1)) ? 0 : 1;
            rp.mirrorType = 0;
            member.setStreamType(0);
            renderParamsMap.put(member.getUserId(), rp);
            RtcEngineManager.getInstance().setRemoteRenderParams(member.getUserId(), 0, rp);
            // Camera frames update the PiP ratio only for the focused user, and only while
            // currentUserId is empty. Otherwise the screen-stream branch above sets the ratio.
            if (!TextUtils.isEmpty(focusUserId) && focusUserId.equals(uid) && AccountInfo.hasPendingAction && TextUtils.isEmpty(currentUserId)) {
                // 收到摄像头画面，更新画中画尺寸
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && width > 0 && height > 0) {
                    Rational rational = new Rational(width, height);
                    Rect rect = new Rect();
                    viewPager.getGlobalVisibleRect(rect);
                    PictureInPictureParams params = new PictureInPictureParams.Builder()
                            .setAspectRatio(rational)
                            .setSourceRectHint(rect)
                            .build();
                    setPictureInPictureParams(params);
                    Logger.i(TAG, "setPictureInPictureParams " + width + "---" + height);
                }
            }
        }
        // The small share window is refreshed only when it is already showing this uid.
        if (isSingleViewMode() && smallShareView.getShowingMember() != null && uid.equals(smallShareView.getShowingMember().getUserId())) {
            sendShareViewMessage(member);
        }
        refreshForUserUpdate(uid);
        if (isMemberListShown()) {
            memberAdapter.notifyItemChanged(memberManager.getMembers().indexOf(member));
        }
        notifyMemberChanged(member);
    }

    /**
     * 释放资源，销毁会议管理
     */
    public final void destroyMeeting() {
        audioFlag = false;
        isDestroying = true;
        Logger.w(TAG, "destroyMeeting: ");
        if (meetingPresenter != null) {
            meetingPresenter.unregisterSession(meetingId, adapterListener);
            if (uiHandler != null) {
                // Removing before posting keeps at most one pending destroy message. A repeated
                // call restarts the 3000 ms delay instead of queueing another.
                uiHandler.removeMessages(MSG_DESTROY_DELAY);
                uiHandler.sendEmptyMessageDelayed(MSG_DESTROY_DELAY, DELAY_DESTROY);
            }
        }
        // Only without a presenter does this method release the device helper and call finish() at
        // once. With a presenter it only unregisters and posts the delayed message.
        if (meetingPresenter == null) {
            if (adapterHelper != null && adapterHelper.isActive()) {
                adapterHelper.release(true);
                adapterHelper.setVisible(false);
            }
            finish();
        }
    }

    public final boolean isWindowSizeValid() {
        // realWidth is the smaller of globalPerspectiveCount and maxWindowSize; for example, 500
        // and 400 give 400. width is the shorter side of bigPipView.
        int realWidth = globalPerspectiveCount >= maxWindowSize ? maxWindowSize : globalPerspectiveCount;
        int width = bigPipView.getWidth() < bigPipView.getHeight() ? bigPipView.getWidth() : bigPipView.getHeight();
        // With hasPendingAction set, the check is width >= realWidth. Otherwise it only requires
        // width to differ from realWidth.
        return AccountInfo.hasPendingAction ? (width >= realWidth) : (width != realWidth);
    }

    public final void parseWebUrl() {
        // An empty serverUrl leaves serverHost and serverPort as they were.
        if (!TextUtils.isEmpty(AppConfig.serverUrl)) {
            String host = AppConfig.serverUrl;
            int endIndex = host.indexOf("://");
            String port = "";
            if (endIndex > 0) {
                host = AppConfig.serverUrl.substring((endIndex + 3));
                endIndex = host.indexOf(":");
                if (endIndex > 0) {
                    // Everything after the first colon of the remainder goes to the port
                    // unchanged.
                    port = host.substring(endIndex + 1);
                    host = host.substring(0, endIndex);
                }
            }
            AppConfig.serverHost = host;
            AppConfig.serverPort = port;
        }
    }

    public final void showRecordMenu() {
        if (meetingController == null) {
            // The menu and its listener are created once and reused.
            meetingController = new MeetingStateHolder(this, new MeetingStateHolder.MenuListener() {
                @Override
                public void onFeedbackClick(View v) {
                    if (IflyMeetingActivity.getFileLogger(IflyMeetingActivity.this) != null) {
                        IflyMeetingActivity.getFileLogger(IflyMeetingActivity.this).flush();
                    }
                    if (IflyMeetingActivity.isSubtitleEnabled(IflyMeetingActivity.this)) {
                        Intent intent = new Intent(IflyMeetingActivity.this, FeedbackActivity.class);
                        IflyMeetingActivity.this.startActivity(intent);
                    } else {
                        IflyMeetingActivity.onFeedbackDisabled(IflyMeetingActivity.this);
                    }
                }

                @Override
                public void onRecordClick(View v) {
                    if (IflyMeetingActivity.isRecordingActive(IflyMeetingActivity.this)) {
                        IflyMeetingActivity.callKc(IflyMeetingActivity.this);
                    } else {
                        IflyMeetingActivity.startRecording(IflyMeetingActivity.this);
                    }
                }

                @Override
                public void onCameraClick(View v) {
                    IflyMeetingActivity.clickCameraBtnV2(IflyMeetingActivity.this);
                }

                @Override
                public void onShareClick(View v) {
                    IflyMeetingActivity.startShare(IflyMeetingActivity.this);
                }

                @Override
                public void onMoreClick(View v) {
                    IflyMeetingActivity.onMoreMenuClick(IflyMeetingActivity.this);
                }

                @Override
                public void onClose() {
                    IflyMeetingActivity.onMenuClosed(IflyMeetingActivity.this);
                }

                @Override
                public void onDismiss() {
                    if (IflyMeetingActivity.isRecordingActive(IflyMeetingActivity.this)
                            && IflyMeetingActivity.getRecordingView(IflyMeetingActivity.this).getVisibility() == View.VISIBLE) {
                        Logger.d(TAG, "startAnimation");
                        IflyMeetingActivity.getRecordingView(IflyMeetingActivity.this).startBlink();
                    }
                }
            });
        }
        meetingController.setCounter(counter);
        meetingController.setTouchable(false);
        meetingController.setLabel(getString(isRecording ? R.string.ifly_txt_stop_record : R.string.ifly_txt_record));
        meetingController.setLoading(isLoading);
        meetingController.setRoleText(RoleUtils.getRoleText(MeetingConfig.role));
        meetingController.setFlag(flagV2);
        // State is pushed on every call, even if the menu is already open. Blinking stops before
        // the menu shows, and onDismiss restarts it.
        if (!meetingController.isShowing()) {
            if (isRecording && recordingView.getVisibility() == View.VISIBLE) {
                Logger.d(TAG, "stopAnimation");
                recordingView.stopBlink();
            }
            meetingController.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        }
    }

    public final void updateShareSmallView(MemberEntity member) {
        if (member == null) {
            return;
        }
        // Returns before the small view's visibility is changed.
        if (AccountInfo.hasPendingAction) {
            Logger.w(TAG, "updateShareSmallView 悬浮窗模式下不用更新共享模式小窗口画面");
            return;
        }
        smallShareView.setVisibility(View.VISIBLE);
        MemberEntity showingMember = smallShareView.getShowingMember();
        if (showingMember != null) {
            // The previous member's video is stopped only when it is someone else and not the
            // local user. The local preview is never stopped here.
            if (!member.getUserId().equals(showingMember.getUserId()) && !localUserId.equals(showingMember.getUserId())) {
                Logger.w(TAG, "stopRemoteVideo -- 共享模式小窗口换人 前：" + showingMember.getUserId() + "  后：" + member.getUserId());
                stopRemoteVideo(showingMember);
            }
        }
        smallShareView.showMember(member);
        // For the local user, fill mode follows the screen orientation and is set through the
        // presenter.
        if (localUserId.equals(member.getUserId())) {
            IXRTCCloudDef.IXRTCRenderParams rp = new IXRTCCloudDef.IXRTCRenderParams();
            rp.rotation = 0;
            rp.fillMode = isLandscape() ? 1 : 0;
            rp.mirrorType = 0;
            meetingPresenter.setRenderParams(rp);
        } else {
            startRemoteVideo(member);
            // For a remote member, the params saved at first frame are reused with fillMode taken
            // from the video orientation. With no saved params, the render settings are left
            // unchanged.
            IXRTCCloudDef.IXRTCRenderParams renderParams = renderParamsMap.get(member.getUserId());
            if (renderParams != null) {
                renderParams.fillMode = member.isLandscapeVideo() != 0 ? 1 : 0;
                RtcEngineManager.getInstance().setRemoteRenderParams(member.getUserId(), member.getMeetingVideoView().getStreamType(), renderParams);
            }
        }
    }
}
