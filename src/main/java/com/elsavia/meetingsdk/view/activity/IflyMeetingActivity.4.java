package com.elsavia.meetingsdk.view.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import b7.MemberManager;

import c7.AccountUtils;
import c7.JsonUtil2;
import c7.ScreenUtils;
import c7.TimeUtils2;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.common.entity.AttendeeEntity;
import com.elsavia.common.entity.InvitedUserEntity;
import com.elsavia.common.entity.OperationEntity;
import com.elsavia.common.entity.WebSocketResult;
import com.elsavia.meetingsdk.R;
import com.elsavia.meetingsdk.base.BaseMeetingActivity;
import com.elsavia.meetingsdk.conference.adapter.MemberListAdapter;
import com.elsavia.meetingsdk.entity.ExtraEntity;
import com.elsavia.meetingsdk.entity.MemberEntity;
import com.elsavia.meetingsdk.entity.event.ShowRedPointEvent;
import com.elsavia.meetingsdk.entity.event.UpdateSharingEvent;
import com.elsavia.meetingsdk.view.adapter.MeetingModelPagerAdapter;
import com.elsavia.meetingsdk.view.dialog.CustomRecyclerView;
import com.elsavia.meetingsdk.view.dialog.CustomViewPager;
import com.elsavia.meetingsdk.view.dialog.MeetingDialog;
import com.elsavia.meetingsdk.view.page.MeetingPageLayoutManager;
import com.elsavia.meetingsdk.widget.CustomWebView;
import com.elsavia.meetingsdk.widget.MeetingBottomBarView;
import com.elsavia.meetingsdk.widget.MeetingHeadBarView;
import com.elsavia.meetingsdk.widget.MeetingVideoView;
import com.elsavia.meetingsdk.widget.PIPViewBig;
import com.elsavia.meetingsdk.widget.PIPViewSmall;
import com.iflytek.xrtcsdk.conference.IXRTCCloudDef;

import f7.PipController;

import g5.GlobalConfig;
import g5.MeetingInfo;
import g5.PermissionUtils;

import h5.MeetingApi;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import m5.AppInfo;
import m5.EventReporter;

import o5.FileLogger;

import q6.MeetingCallback;
import r5.ActivityStack;
import r5.AppConfig;
import r5.LogUtils;

import u5.SocketClient;

import v6.AudioEvaluationConfig;

/**
 * Meeting screen. It reacts to users and share streams entering and leaving the room, and switches
 * the pager between camera, gallery and overlay pages.
 */
public class IflyMeetingActivity extends BaseMeetingActivity implements MeetingCallback, View.OnClickListener {
    public Map<String, String> userNameMap;
    public List<View> pageViews;
    public boolean needShowSmallWindow;
    public MeetingDialog cannotRecordDialog;
    public MeetingDialog tipDialog;
    public MeetingPageLayoutManager pageLayoutManager;
    public boolean socketReady;
    public LinearLayout waitingRoomTipLayout;
    public SocketClient adapterHelper;
    public CustomViewPager viewPager;
    public RelativeLayout rootLayout;
    public TextView tipText;
    public CustomRecyclerView memberRecyclerView2;
    public TextView pageIndicatorText;
    public MeetingHeadBarView headBarView;
    public MeetingBottomBarView bottomBarView;
    public String hostUserId;
    public MemberEntity selectedMember;
    public String focusUserId;
    public View galleryView;
    public View cameraItemView;
    public View overlayView;
    public String localUserId;
    public MeetingModelPagerAdapter pagerAdapter;
    public PIPViewBig bigPipView;
    public LinearLayout toolbarLayout;
    public PIPViewSmall smallPipView;
    public TextView titleText;
    public RelativeLayout shareLayout;
    public CustomWebView whiteBoardWebView;
    public MemberManager memberManager;
    public MemberListAdapter memberAdapter;
    public String currentShareUser;
    public boolean isFullScreen2;
    public Map<String, MemberEntity> memberMap;
    public List<MemberEntity> memberList2 = new ArrayList<>();
    public String currentFocusId = "";
    public String currentUserId = "";
    public Map<String, IXRTCCloudDef.IXRTCRenderParams> renderParamsMap = new HashMap<>();
    public Map<String, AttendeeEntity> attendeeMap = new ConcurrentHashMap<>();
    public Map<String, MemberEntity> pendingMemberMap = new ConcurrentHashMap<>();
    public boolean isInitialized;
    public int defaultPageIndex;
    public int assignedCount;
    public MeetingPageLayoutManager.PageCallback pageCallback;
    public Handler handler;

    public final void showCallingTip(String userId, boolean isFullScreen) {
        String accountId = AccountUtils.ellipsize(userId, (isFullScreen ? 10 : 4) - 1 );
        titleText.setText(getString(R.string.ifly_tips_calling, accountId));
        // The tag keeps the full user id while the text shows the shortened one.
        titleText.setTag(userId);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) toolbarLayout.getLayoutParams();
        // The toolbar gets 60dp side margins in full screen and 8dp otherwise.
        int margin = isFullScreen ? ScreenUtils.dp2px(this, 60.0F) : ScreenUtils.dp2px(this, 8.0F);
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        toolbarLayout.setLayoutParams(layoutParams);
        toolbarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 打开白板
     * sharerId 白板sharerId
     */
    public final void openWhiteboard(String sharerId) {

        //whiteBoardWebView已经开启白板，并关闭白板，分享者变更，重置白板UI、数据
        if (whiteBoardWebView.getVisibility() == View.VISIBLE
                && !TextUtils.isEmpty(currentShareUser) && !currentShareUser.equals(sharerId)) {
            resetWhiteboard();
            if (currentShareUser.equals(localUserId)) {
                handleShareTakeover(sharerId);
            }
        }

        currentShareUser = sharerId;
        // The loaded flag is reset before the new URL loads, so it reflects the new page only.
        whiteBoardWebView.setLoaded(false);
        whiteBoardWebView.setVisibility(View.VISIBLE);
        String nickName = "";
        try {
            // If encoding fails, the name stays empty and the page still loads.
            nickName = URLEncoder.encode(MeetingInfo.nickName, "utf-8");
        } catch (Exception ignored) {
        }
        try {
            whiteBoardWebView.loadUrl(GlobalConfig.baseUrl
                    + "web/whiteboard/index.html?meetingId=" + MeetingInfo.meetingId
                    + currentShareUser
                    + "&userName=" + nickName
                    + "&accountId=" + MeetingInfo.accountId
                    + "&role=" + (MeetingInfo.accountId.equals(currentShareUser) ? "sharer" : "viewer"));
        } catch (Exception e) {
            LogUtils.info("WhiteBoardJs", "loadUrl失败 -- " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * 加入子房间
     *
     * @param userId 用户id
     */
    @Override
    public void onUserSubEnterRoom(String userId) {
        LogUtils.debug("IflyMeetingActivity", "onUserSubEnterRoom userId: " + userId);
        if (logger != null) {
            logger.write(logTag, "onUserSubEnterRoom userId: " + userId);
        }
        //设置屏幕共享标识
        if ((memberMap.get(userId) != null)) {
            MemberEntity memberEntity = memberMap.get(userId);
            memberEntity.setSharing(true);
            lf.c_2.f().q(new UpdateSharingEvent(userId, true));
            if (isMemberListVisible()) {
                memberAdapter.notifyItemChanged(memberManager.getMembers().indexOf(memberEntity));
            }
        }

        // Leaving the all-member or assigned-member view stops those remote videos and returns to
        // the pager, which the share gallery is shown in.
        if (rootLayout.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < memberList2.size(); i++) {
                MemberEntity member = memberList2.get(i);
                LogUtils.info("IflyMeetingActivity", "stopRemoteVideo -- 关闭全员视角/指定成员视角视频");
                stopRemoteVideo(member);
            }
            memberList2.clear();
            rootLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);

        }


        // A new share takes over from the local user. Either the local screen share is stopped, or
        // an open local whiteboard is handed over and closed, before the new sharer becomes the
        // focus.
        if (localUserId.equals(currentFocusId)) {
            stopScreenShare();
            handleShareTakeover(userId);

        } else if (localUserId.equals(currentShareUser)) {
            if (whiteBoardWebView.getVisibility() == View.VISIBLE) {
                handleShareTakeover(userId);
                closeWhiteboard(true);
            }
        }

        currentUserId = userId;
        currentFocusId = userId;

        MemberEntity memberEntity;
        memberEntity = new MemberEntity();
        MeetingVideoView meetingVideoView = new MeetingVideoView(this, userId, 2, false);
        // The share stream gets its own "*sub_" key, so storing it in memberMap does not replace
        // the sharer's main entry under the plain user id.
        meetingVideoView.setMeetingUserId("*sub_" + userId);
        meetingVideoView.setNeedAttach(false);
        memberEntity.setUserId(userId);
        memberEntity.setMeetingVideoView(meetingVideoView);
        memberEntity.setVideoAvailable(false);
        memberEntity.setAudioAvailable(false);
        addMemberSubEntity(memberEntity);
        // Only the first host reports the new share to the server. Long.parseLong throws if the
        // user id is not numeric.
        if (memberManager.getHosts().size() > 0) {
            if (MeetingInfo.accountId.equals(((MemberEntity) memberManager.getHosts().get(0)).getUserId())) {
                OperationEntity operationEntity = new OperationEntity();
                operationEntity.setAid(Long.parseLong(userId));
                if (memberMap.get(userId) != null) {
                    operationEntity.setUserName(memberMap.get(userId).getUserName());
                }
                operationEntity.setType(2);
                MeetingApi.sendOperation(operationEntity);
            }
        }
        //开启子房间，应该关闭画中画小窗
        if (isPipMode()) {
            stopPipRemoteVideos();
        }


        // With more than two members, the camera page is removed while a share is shown.
        if (memberManager.getMembers().size() > 2 && pageViews.contains(cameraItemView)) {
            pageViews.remove(cameraItemView);
        }
        //屏幕共享，默认进入集合 view
        savedPageIndex = defaultPageIndex;
        if (!pageViews.contains(galleryView)) {
            pageViews.add(0, galleryView);
        }
        pagerAdapter.notifyDataSetChanged();
        LogUtils.warn("IflyMeetingActivity", "onUserSubEnterRoom -- " + (viewPager.getVisibility() == View.VISIBLE) + " -- " + viewPager.getCurrentItem());
        viewPager.setCurrentItem(0);

        updateLayoutMode();
        updateLocalMemberView(memberMap.get(localUserId));
        updateShareUi();
        syncCurrentMember();
    }

    public final void addMemberEntity(MemberEntity memberEntity) {
        LogUtils.info("IflyMeetingActivity", "addMemberEntity uid = " + memberEntity.getUserId());
        memberEntity.setSub(false);
        memberEntity.setJoinTime(System.currentTimeMillis());
        if (!TextUtils.isEmpty(memberEntity.getUserId())) {
            // Attendee data already received is merged now. Otherwise the member waits in
            // pendingMemberMap under its user id.
            AttendeeEntity attendeeEntity = attendeeMap.get(memberEntity.getUserId());
            if (attendeeEntity != null) {
                LogUtils.info("IflyMeetingActivity", "syncMemberData" + memberEntity.getUserId());
                syncMemberData(memberEntity, attendeeEntity);
            } else {
                LogUtils.info("IflyMeetingActivity", "memberEntities.put" + memberEntity.getUserId());
                pendingMemberMap.put(memberEntity.getUserId(), memberEntity);
            }
        } else {
            LogUtils.warn("IflyMeetingActivity", "entity.getUserId() is empty");
        }
        // Operating time is stamped only for members joining with audio or video on.
        if (memberEntity.isVideoAvailable() || memberEntity.isAudioAvailable()) {
            memberEntity.setOperatingTime(System.currentTimeMillis());
        }
        memberManager.addMember(memberEntity);
        if (memberEntity.getUserId().equals(hostUserId)) {
            memberEntity.setRole(2);
        }
        if (memberEntity.getUserId().equals(hostUserId) && memberEntity.getUserId().equals(cohostUserId)) {
            memberEntity.setRole(3);
        }
        // The member is added to the manager first and to memberMap after its role is set.
        memberMap.put(memberEntity.getUserId(), memberEntity);
        updateAttendeeCount();
    }

    public final void hideLoadingAnimation() {
        LottieAnimationView loadingAnim = this.loadingAnim;
        if (loadingAnim != null && loadingAnim.v()) {
            this.loadingAnim.y();
            this.loadingAnim.k();
        }
        LinearLayout loadingLayout = this.loadingLayout;
        // The small window is shown only when the loading layout was still visible and is being
        // hidden here.
        if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
            this.loadingLayout.setVisibility(View.GONE);
            if (needShowSmallWindow && !GlobalConfig.smallWindowDisabled) {
                updateSmallPipVisibility(true);
            }
        }
    }

    /**
     * 查询会议室信息，连接未就绪时先记下待查询
     */
    public final void queryMeetingRoomInfo() {
        // Before the socket is ready, the query is only flagged as pending through
        // hasPendingQuery.
        if (socketReady) {
            WebSocketResult socketResult = new WebSocketResult();
            socketResult.setCommand("QUERY_MEETING_ROOM_INFO");
            adapterHelper.send(JsonUtil2.toJson(socketResult));
        } else {
            hasPendingQuery = true;
        }
    }

    public final void stopGalleryVideos() {
        pageCallback.reset();
        for (int i = 0; i < memberList2.size(); i++) {
            MemberEntity member = memberList2.get(i);
            LogUtils.info("IflyMeetingActivity", "stopRemoteVideo -- 关闭画廊模式视频");
            stopRemoteVideo(member);
        }
        // After the stop, the gallery list holds just the local member's entry.
        memberList2.clear();
        memberList2.add(memberMap.get(localUserId));
    }

    public final void addMemberSubEntity(MemberEntity memberEntity) {
        LogUtils.info("IflyMeetingActivity", "addMemberSubEntity uid = " + memberEntity.getMeetingVideoView().getMeetingUserId());
        memberEntity.setSub(true);
        if (userNameMap != null && !AccountUtils.isEmpty(memberEntity.getUserId())
                && !AccountUtils.isEmpty(userNameMap.get(memberEntity.getUserId()))) {
            memberEntity.setUserName(userNameMap.get(memberEntity.getUserId()));
        }
        memberMap.put(memberEntity.getMeetingVideoView().getMeetingUserId(), memberEntity);
        // Counts active share streams. The sub-leave path treats 0 as "no share left" and tells
        // the server the share is closed.
        sharingState++;
    }

    public final void clearWaitingRoomNotice() {
        handler.removeMessages(1005);
        waitingRoomTipLayout.setVisibility(View.GONE);
        lf.c_2.f().q(new ShowRedPointEvent(false));
        // The stored timestamps are cleared before the red point is updated, so the update starts
        // from an empty list.
        timestampList.clear();
        updateMemberRedPoint();
    }

    public final void querySaveSummaryInfo() {
        WebSocketResult socketResult = new WebSocketResult();
        socketResult.setCommand("QUERY_SAVE_SUMMARY_INFO");
        adapterHelper.send(JsonUtil2.toJson(socketResult));
    }

    /**
     * 用户进入房间
     *
     * @param userId       用户id
     * @param jsonMetaData 用户数据
     */
    @Override
    public void onUserEnterRoom(String userId, String jsonMetaData) {
        LogUtils.info("IflyMeetingActivity", "onUserEnterRoom userId: " + userId + " userData:" + jsonMetaData);
        ExtraEntity extraEntity;
        String userName =
                !TextUtils.isEmpty(jsonMetaData) && null != (extraEntity = JsonUtil2.fromJson(jsonMetaData,
                        ExtraEntity.class)) ? extraEntity.getUserName() :
                        "";
        // Taken before the member is added, so it is the position reported to the list adapter as
        // inserted further down.
        int insertIndex = memberManager.getMembers().size();
        MemberEntity memberEntity = new MemberEntity();
        memberEntity.setUserName(userName);

        memberEntity.setUserId(userId);
        memberEntity.setVideoAvailable(false);
        memberEntity.setAudioAvailable(false);
        memberEntity.setInsertIndex(insertIndex);
        memberEntity.setShowAudioEvaluation(AudioEvaluationConfig.INSTANCE.isAudioVolumeEvaluation());
        addMemberEntity(memberEntity);

        // The custom layout is refreshed for every entrant except an invited user who joins while
        // the socket is connected.
        boolean isSyncLayout = true;

        if (!TextUtils.isEmpty(memberEntity.getRealUserId()) && !memberManager.getInvitedUsers().isEmpty()) {
            for (InvitedUserEntity invitedUserEntity : memberManager.getInvitedUsers()) {
                if (memberEntity.getRealUserId().equals(invitedUserEntity.getUserId())) {
                    if (adapterHelper != null && adapterHelper.isConnected()) {
                        isSyncLayout = false;
                    }
                    break;
                }
            }
        }
        if (isSyncLayout) {
            this.refreshCustomLayout();
        }

        if (memberEntity.isFocus()) {
            LogUtils.info("IflyMeetingActivity", "onUserEnterRoom mFocusUserId: " + userId);
            focusUserId = userId;
        }
        if (isMemberListVisible()) {
            memberAdapter.notifyItemInserted(insertIndex);
        }

        // The small picture-in-picture window appears once a second member is present, unless
        // small windows are disabled.
        if (memberManager.getMembers().size() == 2 && !GlobalConfig.smallWindowDisabled) {
            smallPipView.setVisibility(View.VISIBLE);
        }

        // Runs only on the step to exactly three members, so the overlay page is appended once.
        // The camera page is dropped first if a share is active.
        if (memberManager.getMembers().size() == 3) {
            if (sharingState > 0 && pageViews.contains(cameraItemView)) {
                pageViews.remove(cameraItemView);
            }
            pageViews.add(overlayView);
            pagerAdapter.notifyDataSetChanged();

            if (isMemberListVisible()) {
                memberRecyclerView2.setLayoutManager(pageLayoutManager);
                memberAdapter.notifyDataSetChanged();
            } else {
                // With the member list hidden, the grid layout switch is only recorded here.
                isFullScreen2 = true;
            }
        }

        viewPager.setCurrentItem(defaultPageIndex);
        updateFocusMember(memberManager.getMembers().size() > 1 && smallPipView.getShowingMember() == null);
        updateLayoutMode();
        syncCurrentMember();
    }

    /**
     * 更新参会数
     */
    public final void updateAttendeeCount() {
        // Invited users count towards the attendee total only when the permission allows showing
        // them. If there is nothing to count, the bar keeps its previous number.
        if (PermissionUtils.canShowInvitedUsers(MeetingInfo.permission)) {
            if (!memberManager.getMembers().isEmpty() || !memberManager.getInvitedUsers().isEmpty()) {
                bottomBarView.setAttendeesCount(memberManager.getMembers().size() + memberManager.getInvitedUsers().size());
            }
        } else {
            if (!memberManager.getMembers().isEmpty()) {
                bottomBarView.setAttendeesCount(memberManager.getMembers().size());
            }
        }
        // Page count for the four-per-page grid is the member count divided by 4, rounded up: 9
        // members give 2 plus 1 for the remainder, so 3 pages; 8 give exactly 2; 0 gives 0.
        connectionState = memberManager.getMembers().size() / 4;
        if (memberManager.getMembers().size() % 4 != 0) {
            connectionState = connectionState + 1;
        }

        // Shows the current page out of the total, with retryCount as the zero-based page, e.g.
        // "1/3" for the first of three pages.
        pageIndicatorText.setText((retryCount + 1) + "/" + connectionState);

        int count = memberManager.getMembers().isEmpty() ? 0 : memberManager.getMembers().size();
        if (AppConfig.autoRecordTipEnabled && GlobalConfig.memberCountThreshold > 0
                && count >= GlobalConfig.memberCountThreshold
                && autoRecordPending
                && PermissionUtils.isEditable(MeetingInfo.permission)
                && PermissionUtils.isHost(MeetingInfo.permission)
        ) {
            // The flag is cleared before the dialog is shown, so the upper-limit tip appears once;
            // later joins above the threshold do not show it again. A threshold of 0 or less turns
            // the check off.
            autoRecordPending = false;
            showUpperLimitDialog();
        }
    }


    public final void clearSnapshotImage() {
        if (shareIcon.getVisibility() == View.VISIBLE) {
            shareIcon.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public final void querySubtitleStatus() {
        LogUtils.warn("@dev queryStatu", "queryStatu");
        WebSocketResult socketResult = new WebSocketResult();
        socketResult.setCommand("CHECK_SUBTITLE_STATUS");
    }

    public int savedPageIndex;
    public OrientationEventListener orientationListener;
    public PipController cameraHelper;

    public void showSharePopup() {
        WeakReference<Activity> currentActivity = ActivityStack.currentActivity();
        cameraHelper = new PipController(currentActivity.get());
        cameraHelper.setListener(new PipController.Listener() {
            @Override
            public void onConfirm(View view) {
                if (getPipController(IflyMeetingActivity.this) != null) {
                    getPipController(IflyMeetingActivity.this).dismiss();
                }
                MeetingApi.replyShareRequest(true);
            }

            @Override
            public void onDecline(View view) {
                if (getPipController(IflyMeetingActivity.this) != null) {
                    getPipController(IflyMeetingActivity.this).dismiss();
                }
                MeetingApi.replyShareRequest(false);
            }

            @Override
            public void onCancel(View view) {
                if (getPipController(IflyMeetingActivity.this) != null) {
                    getPipController(IflyMeetingActivity.this).dismiss();
                }
            }
        });
        cameraHelper.show(currentActivity.get());
    }

    public final void stopPipRemoteVideos() {
        MemberEntity bigShowingMember = bigPipView.getShowingMember();
        MemberEntity smallShowingMember = smallPipView.getShowingMember();

        LogUtils.info("IflyMeetingActivity", "stopRemoteVideo -- 关闭画中画大窗口模式视频");
        // Stops the members shown in both the big and the small picture-in-picture windows.
        stopRemoteVideo(bigShowingMember);
        LogUtils.info("IflyMeetingActivity", "stopRemoteVideo -- 关闭画中画小窗口模式视频");
        stopRemoteVideo(smallShowingMember);
    }

    /**
     * @param userId 离开成员id
     */
    @Override
    public void onUserSubLeaveRoom(String userId) {
        LogUtils.debug("IflyMeetingActivity", "onUserSubLeaveRoom userId: " + userId + " -- shareFocusUserId :" + currentFocusId);
        if (logger != null) {
            logger.write(logTag, "onUserSubLeaveRoom userId: " + userId + " -- shareFocusUserId :" + currentFocusId);
        }
        if ((memberMap.get(userId) != null)) {
            MemberEntity memberEntity = memberMap.get(userId);
            memberEntity.setSharing(false);
            lf.c_2.f().q(new UpdateSharingEvent(userId, false));
            if (isMemberListVisible()) {
                memberAdapter.notifyItemChanged(memberManager.getMembers().indexOf(memberEntity));
            }
        }

        // A false result from removeSubMember means nothing more is done for this leave.
        if (!removeSubMember(userId)) {
            return;
        }

        if (sharingState == 0) {//集合中全部离开，通知关闭共享
            if (memberManager.getHosts().size() > 0 && MeetingInfo.accountId.equals(((MemberEntity) memberManager.getHosts().get(0)).getUserId())) {
                OperationEntity operationEntity = new OperationEntity();
                operationEntity.setAid(Long.parseLong(userId));
                operationEntity.setUserName("");
                operationEntity.setType(2);
                MeetingApi.sendOperation(operationEntity);
            }
        }
        // The leaving user was the share in focus: orientation tracking stops, share state is
        // cleared, and the gallery page is swapped back for the camera page at index 0.
        if (userId.equals(currentFocusId)) {
            // 关闭方向监听器
            orientationListener.disable();
            resetShareLayout();
            currentUserId = "";
            currentFocusId = "";

            assignedCount = 0;
            shareLayout.setVisibility(View.GONE);
            pageViews.remove(galleryView);
            if (!pageViews.contains(cameraItemView)) {
                pageViews.add(0, cameraItemView);
            }
            pagerAdapter.notifyDataSetChanged();

            // With fewer than three members and no share left, the pager returns to the first
            // page. Otherwise it returns to the page saved when the share started, and the focus
            // member is refreshed only if that page is 0.
            if (memberManager.getMembers().size() < 3 && sharingState == 0) {
                viewPager.setCurrentItem(0);
                updateFocusMember(true);
            } else {
                viewPager.setCurrentItem(savedPageIndex);
                if (savedPageIndex == 0) {
                    updateFocusMember(true);
                }
            }

            // Only on API levels above 26.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                updatePipView();
            }

        } else if (localUserId.equals(currentFocusId)) {

            pageViews.remove(galleryView);
            if (!pageViews.contains(cameraItemView)) {
                pageViews.add(0, cameraItemView);
            }
            pagerAdapter.notifyDataSetChanged();

            if (memberManager.getMembers().size() < 3 && sharingState == 0) {
                viewPager.setCurrentItem(0);
                updateFocusMember(true);
            } else {
                viewPager.setCurrentItem(savedPageIndex);
                if (savedPageIndex == 0) {
                    updateFocusMember(true);
                }
            }

        }

        updateLayoutMode();
        syncCurrentMember();


    }


    public final void bringAppToFront() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Since API 21, getRunningTasks returns only this app's own tasks. The first task whose
        // top activity belongs to this package is brought forward with the home task behind it.
        List<ActivityManager.RunningTaskInfo> taskList = manager.getRunningTasks(1000);
        for (ActivityManager.RunningTaskInfo task : taskList) {
            if (task.topActivity.getPackageName().equals(getPackageName())) {
                manager.moveTaskToFront(task.id, ActivityManager.MOVE_TASK_WITH_HOME);
                break;
            }
        }
    }

    public final void reportEventWithCode(String type, int code) {
        Map<String, String> map = new HashMap<>();
        map.put("d_time", TimeUtils2.formatDateTime(System.currentTimeMillis()));
        map.put("meetingid", MeetingInfo.meetingId);
        map.put("b_pmi", MeetingInfo.pmi);
        map.put("meetingnickname", MeetingInfo.nickName);
        map.put("b_code", code + "");
        map.put("d_channel", AppInfo.channel);
        map.put("d_app_version", AppInfo.appVersion);
        EventReporter.report(type, map);
    }

    public final void finishSubtitleTask() {
        MeetingApi.finishSubtitle();
    }

    /**
     * 打开与会成员列表界面
     */
    public final void openAttendeeListDefault() {
        openAttendeeList(false);
    }

    public List<Long> timestampList;

    public final void stopRecordingWithNotice() {
        MeetingApi.stopRecording(MeetingInfo.meetingId);
        showTip("结束录制中，请稍后");
    }

    public boolean animationEnabled;

    public final void updateBottomBarAnimation(boolean start) {

        // When animation is enabled, both bars stay shown. Otherwise they are hidden while the
        // animation runs and shown again when it stops.
        if (animationEnabled) {
            headBarView.setBarShown(true);
            bottomBarView.setBarShown(true);
        } else {
            headBarView.setBarShown(!start);
            bottomBarView.setBarShown(!start);
            if (start) {
                headBarView.startAnimation(audioMode);
            }
        }

        LogUtils.info("IflyMeetingActivity", "当前开始动画" + (start ? "开启" : "关闭"));
    }

    public final void reportEvent(String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("d_time", TimeUtils2.formatDateTime(System.currentTimeMillis()));
        map.put("meetingid", MeetingInfo.meetingId);
        map.put("b_pmi", MeetingInfo.pmi);
        map.put("meetingnickname", MeetingInfo.nickName);
        map.put("d_channel", AppInfo.channel);
        map.put("d_app_version", AppInfo.appVersion);
        EventReporter.report(type, map);
    }

    public final void showMainPagerView() {
        rootLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        // Removing and re-adding the overlay page moves it to the end of the pager.
        if (pageViews.contains(overlayView)) {
            pageViews.remove(overlayView);
            pageViews.add(overlayView);
            pagerAdapter.notifyDataSetChanged();
        }
        viewPager.setCurrentItem(0);
        updateFocusMember(true);
    }

    /**
     * 打开与会成员列表界面，可选直接展示等候室
     */
    public final void openAttendeeList(boolean showWaitingRoom) {
        if (showWaitingRoom) {
            // Opening the list on the waiting room also clears the waiting-room notice.
            clearWaitingRoomNotice();
        }
        Intent intent = new Intent(this, ElsaviaMeetingAttendeeListActivity.class);
        intent.putExtra("isShowWaitingRoom", showWaitingRoom);
        startActivity(intent);
    }

    public final void dismissTimerAndDialog() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Nulled after cancelling so later checks see no running timer.
            countDownTimer = null;
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    public MeetingDialog confirmDialog;

    public final void showCannotRecordDialog() {
        // The dialog is built once, cannot be cancelled, and is reused; it is not shown a second
        // time while already showing.
        if (cannotRecordDialog == null) {
            cannotRecordDialog = new MeetingDialog.Builder(this)
                    .title(getString(R.string.ifly_dialog_title_cannot_record))
                    .content(getString(R.string.ifly_dialog_content_cannot_record))
                    .cancelable(false)
                    .confirmText(getString(R.string.ifly_i_know_it)).build();
        }
        if (!cannotRecordDialog.isShowing()) {
            cannotRecordDialog.show();
        }
    }

    public final void openChatActivity() {
        updateBottomBarAnimation(false);
        startActivity(new Intent(this, IflyChatActivity.class)
                .putExtra("msgCount", counter));
        // The unread count is passed to the chat screen first, then reset along with the red
        // point.
        counter = 0;
        bottomBarView.setRedPointNum(counter);
    }

    public volatile int connectionState;
    public int retryCount;
    public LottieAnimationView loadingAnim;
    public LinearLayout loadingLayout;
    public boolean hasPendingQuery;
    public int counter;
    public int audioMode;
    public CountDownTimer countDownTimer;
    public FileLogger logger;
    public String logTag;
    public String cohostUserId;
    public String currentRoomId;
    public ImageView shareIcon;
    public int sharingState;

    public boolean autoRecordPending;

}
