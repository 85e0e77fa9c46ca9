package com.elsavia.meetingsdk.view.activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import tools.AbnormalExitStore;
import tools.ClipboardUtils;
import tools.CpuUtil;
import com.elsavia.common.entity.AbnormalExitBean;
import com.elsavia.meetingsdk.R;
import com.elsavia.meetingsdk.base.BaseMeetingActivity;
import com.elsavia.meetingsdk.conference.adapter.MemberListAdapter;
import com.elsavia.meetingsdk.entity.MemberEntity;
import com.elsavia.meetingsdk.view.dialog.AIServiceView;
import com.elsavia.meetingsdk.view.dialog.CustomDragDialog;
import com.elsavia.meetingsdk.view.dialog.CustomRecyclerView;
import com.elsavia.meetingsdk.view.dialog.CustomViewPager;
import com.elsavia.meetingsdk.view.dialog.MeetingInfoView;
import com.elsavia.meetingsdk.view.dialog.MeetingDialog;
import com.elsavia.meetingsdk.widget.MeetingHeadBarView;
import com.elsavia.meetingsdk.widget.MeetingVideoView;
import com.elsavia.meetingsdk.widget.PIPViewBig;
import com.elsavia.meetingsdk.widget.PIPViewSmall;
import com.elsavia.meetingsdk.widget.ShareViewSmall;
import com.elsavia.meetingsdk.widget.ZoomTranslateDoubleTapController;
import com.iflytek.xrtcsdk.conference.IXRTCCloudDef;
import config.AccountInfo;
import config.MeetingConfig;
import config.RoleUtils;
import config.SpKeys;
import api.MeetingApi;
import fragment.AIServiceFragment;
import fragment.MeetingInfoFragment;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import manager.ChatController;
import manager.MeetingState;

import meeting.MeetingCallback;
import meeting.MeetingPresenter;

import rtc.RtcClient;

import share.WechatShare;

import util.Logger;
import util.NetworkUtil;
import util.ToastUtils;

public class IflyMeetingActivity extends BaseMeetingActivity implements MeetingCallback, View.OnClickListener {
    /**
     * Replaced with a concurrent map in initData.
     */
    public Map<String, String> extras;
    public MemberEntity currentMember;
    public boolean isFullScreen;
    public CustomDragDialog dragDialog;
    public CustomViewPager viewPager;
    public AIServiceFragment aiServiceFragment;
    public RelativeLayout rootLayout;
    public CustomDragDialog dragDialog2;
    public CustomRecyclerView memberRecyclerView2;
    public MeetingInfoFragment meetingInfoFragment;
    public MeetingDialog lockedMeetingDialog;
    public TextView statusText2;
    public MeetingHeadBarView headBarView;
    public String currentRoomId;
    public SharedPreferences sharedPreferences;
    public String focusUserId;
    public Handler uiHandler2;
    public String meetingId2;
    public boolean handRaisedFlag;
    public String localUserId;
    public String userId;
    public PIPViewBig bigPipView;
    public boolean meetingLocked;
    public String accountId;
    public PIPViewSmall smallPipView;
    public ShareViewSmall smallShareView;
    public ZoomTranslateDoubleTapController zoomController;
    public MeetingState memberManager;
    public MeetingPresenter meetingPresenter;
    public ChatController audioManagerHelper;
    public MemberListAdapter memberAdapter;
    /**
     * Keyed by user id; share streams use "*sub_" plus the user id.
     */
    public Map<String, MemberEntity> memberMap;
    public String currentFocusId = "";
    public boolean isAutoRotate = true;
    public boolean isHost = false;
    /**
     * Read back when focus changes reapply remote render params.
     */
    public Map<String, IXRTCCloudDef.IXRTCRenderParams> renderParamsMap = new HashMap<>();
    //竖屏1，横屏0，初始为1
    public int layoutMode2 = 1;
    public int networkQuality;
    public boolean isConnectionLost;
    public boolean audioFlag;
    public boolean isAutoLeave;
    public boolean isHostAssigned;

    /**
     * Non-hosts only get an acknowledge dialog with no unlock action. For them the WeChat case is
     * checked before H323. For hosts H323 is checked first, so it wins when both flags are set.
     */
    public final void showLockedMeetingDialog(boolean isH323, boolean isWechatInvite) {
        if (RoleUtils.isNotHost(MeetingConfig.role)) {
            if (isWechatInvite) {
                lockedMeetingDialog = new MeetingDialog.Builder(IflyMeetingActivity.this)
                        .setTitle("微信邀请")
                        .setMessage("会议已锁定，新的参会人将无法进入会议，主持人解锁后可进行邀请")
                        .setCancelable(false)
                        .setPositiveText("知道了")
                        .build();
            } else if (!isH323) {
                lockedMeetingDialog = new MeetingDialog.Builder(IflyMeetingActivity.this)
                        .setTitle("复制会议信息")
                        .setMessage("会议已锁定，新的参会人将无法进入会议，主持人解锁后可进行复制")
                        .setCancelable(false)
                        .setPositiveText("知道了")
                        .build();
            }
        } else if (isH323) {
            lockedMeetingDialog = new MeetingDialog.Builder(IflyMeetingActivity.this)
                    .setTitle("邀请参会人")
                    .setMessage(getString(R.string.ifly_meeting_locked_h323))
                    .setNegativeText("暂不邀请")
                    .setPositiveText("解锁并复制")
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Unlock and the follow-up action run only when isUnlockAllowed
                            // passes. The unlock request is sent before the copy or invite, in the
                            // same click.
                            if (isUnlockAllowed(IflyMeetingActivity.this)) {
                                MeetingApi.setLocked(false);
                                copyH323AfterUnlock(IflyMeetingActivity.this);
                            }
                        }
                    })
                    .build();
        } else if (isWechatInvite) {
            lockedMeetingDialog = new MeetingDialog.Builder(IflyMeetingActivity.this)
                    .setTitle("微信邀请")
                    .setMessage("会议已锁定，解锁后可进行邀请")
                    .setNegativeText("取消")
                    .setPositiveText("解锁并邀请")
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isUnlockAllowed(IflyMeetingActivity.this)) {
                                MeetingApi.setLocked(false);
                                inviteByWechatAfterUnlock(IflyMeetingActivity.this);
                            }
                        }
                    })
                    .build();
        } else {
            lockedMeetingDialog = new MeetingDialog.Builder(IflyMeetingActivity.this)
                    .setTitle("复制会议信息")
                    .setMessage("会议已锁定，解锁后可进行复制")
                    .setNegativeText("取消")
                    .setPositiveText("解锁并复制")
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isUnlockAllowed(IflyMeetingActivity.this)) {
                                MeetingApi.setLocked(false);
                                copyMeetingInfoAfterUnlock(IflyMeetingActivity.this);
                            }
                        }
                    })
                    .build();
        }
        if (!lockedMeetingDialog.isShowing()) {
            lockedMeetingDialog.show();
        }
    }

    public final void updateFocusMember(boolean focuseOpen) {
        Logger.debug("IflyMeetingActivity", "updateFocusMember " + focuseOpen);
        if (isPipShowing()) {
            if (uiHandler2 != null) {
                // Any pending 100001 message is dropped before the new one is sent, so rapid calls
                // deliver only the latest focus state. Nothing is queued unless the PiP is showing
                // and the handler exists.
                uiHandler2.removeMessages(100001);
                Message msg = uiHandler2.obtainMessage();
                msg.what = 100001;
                msg.obj = focuseOpen;
                uiHandler2.sendMessage(msg);
            }
        }
    }

    public final void toggleShareVideo(boolean share) {
        // Share streams live in memberMap under "*sub_" plus the user id. With no such entry this
        // method does nothing.
        MemberEntity memberEntity = memberMap.get("*sub_" + currentFocusId);
        if (memberEntity == null) {
            return;
        }
        MeetingVideoView meetingVideoView = memberEntity.getMeetingVideoView();
        ViewGroup parent = (ViewGroup) meetingVideoView.getParent();
        if (share) {

            IXRTCCloudDef.IXRTCRenderParams params = new IXRTCCloudDef.IXRTCRenderParams();
            params.rotation = 0;
            params.fillMode = 1;
            params.mirrorType = 0;
            // Stream type 2 is set before startRemoteVideo so the share stream is the one started.
            memberEntity.setStreamType(2);
            // Params are keyed by meeting user id so later focus updates can reapply them. The
            // entry is removed when sharing stops.
            renderParamsMap.put(memberEntity.getMeetingVideoView().getMeetingUserId(), params);
            // The view is added only when zoomController is not already its parent, so repeated
            // share calls don't add it twice.
            if (parent == null || parent != zoomController) {
                meetingVideoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                zoomController.addView(meetingVideoView);
            }
            meetingVideoView.setWaitBindGroup(zoomController);

            startRemoteVideo(memberEntity);
            // Remote render params apply only to remote users. The local stream skips them.
            if (!localUserId.equals(memberEntity.getUserId())) {
                RtcClient.getInstance().setRemoteRenderParams(memberEntity.getUserId()
                        , memberEntity.getMeetingVideoView().getStreamType(), params);
            }
        } else {
            renderParamsMap.remove(memberEntity.getMeetingVideoView().getMeetingUserId());

            Logger.info("IflyMeetingActivity", "stopRemoteVideo -- 关闭共享视频");
            stopRemoteVideo(memberEntity);

            if (parent != null && parent == zoomController) {
                Logger.debug("IflyMeetingActivity", "controlShareVideo removeView: " + meetingVideoView);
                // Zoom state is reset before the view leaves, so the next shared view starts
                // untransformed.
                zoomController.resetTransform();
                parent.removeView(meetingVideoView);
            }

            Logger.info("IflyMeetingActivity", "stopRemoteVideo -- 关闭共享小窗口视频流");
            // Stopping a share also stops whatever member the small share window shows.
            stopRemoteVideo(this.smallShareView.getShowingMember());
        }
    }

    public final void initData() {
        Logger.info("IflyMeetingActivity", "initData");
        // The listener is set before start() so callbacks raised during start reach this activity.
        meetingPresenter = MeetingPresenter.getInstance(this);
        meetingPresenter.setListener(this);
        meetingPresenter.setCameraEnabled(true);
        meetingPresenter.start();

        localUserId = MeetingConfig.userId;
        accountId = MeetingConfig.userName;
        meetingId2 = MeetingConfig.meetingNumber;
        userId = MeetingConfig.userId;
        memberMap = new HashMap<>();
        memberManager = MeetingState.getInstance();
        audioManagerHelper = ChatController.getInstance();
        extras = new ConcurrentHashMap<>();
        // Portrait maps to 1; every other orientation, including undefined, maps to 0.
        layoutMode2 = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 0;
    }

    public final void reportAbnormalExit() {
        // Without meetingInfo nothing is recorded.
        if (AccountInfo.meetingInfo == null) {
            return;
        }

        // When online the flag goes through AbnormalExitStore. When offline it is written straight
        // to sharedPreferences under the same key, which must already be initialised.
        if (NetworkUtil.isConnected()) {
            AbnormalExitStore
                    .markExit(IflyMeetingActivity.this, SpKeys.ABNORMAL_EXIT, true);
        } else {
            sharedPreferences
                    .edit()
                    .putBoolean(SpKeys.ABNORMAL_EXIT, true)
                    .apply();
        }

        // The exit details are stored whatever the network state.
        AbnormalExitBean bean = new AbnormalExitBean();
        bean.setHost(AccountInfo.host);
        bean.setLocalPmi(AccountInfo.localPmi);
        bean.setPassword(AccountInfo.password);
        bean.setUserName(AccountInfo.userName);
        bean.setMeetingId(AccountInfo.meetingId);
        AbnormalExitStore.reportExit(SpKeys.ABNORMAL_EXIT_INFO, bean);
    }

    public final void showMeetingInfoDialog(boolean reselect) {
        // The dialog and its content view are built once and reused. Only the dismiss listener is
        // reset on every call.
        if (dragDialog2 == null) {
            Logger.info("IflyMeetingActivity", "meetingInfoDialog is null !");
            dragDialog2 = new CustomDragDialog();
            MeetingInfoView customDragMeetingInfoContent = new MeetingInfoView(IflyMeetingActivity.this);
            customDragMeetingInfoContent.setMeetingInfoClickListener(new MeetingInfoView.MeetingInfoListener() {
                @Override
                public void onCopyInfoClick() {
                    trackEvent(IflyMeetingActivity.this, "P4400001");
                    // Each share action dismisses the dialog first. If the meeting is locked it
                    // goes to the locked-meeting flow with (isH323, isWechat) flags instead of
                    // acting.
                    if (getSecondDragDialog(IflyMeetingActivity.this) != null && getSecondDragDialog(IflyMeetingActivity.this).isDialogShowing()) {
                        getSecondDragDialog(IflyMeetingActivity.this).dismiss();
                    }
                    if (MeetingConfig.meetingLocked) {
                        applyLockedMeetingAction(IflyMeetingActivity.this, false, false);
                        return;
                    }
                    copyMeetingInfoAfterUnlock(IflyMeetingActivity.this);
                }

                @Override
                public void onWechatClick() {
                    if (getSecondDragDialog(IflyMeetingActivity.this) != null && getSecondDragDialog(IflyMeetingActivity.this).isDialogShowing()) {
                        getSecondDragDialog(IflyMeetingActivity.this).dismiss();
                    }
                    if (MeetingConfig.meetingLocked) {
                        applyLockedMeetingAction(IflyMeetingActivity.this, false, true);
                        return;
                    }
                    inviteByWechatAfterUnlock(IflyMeetingActivity.this);
                }

                @Override
                public void onCopyH323Click() {
                    if (getSecondDragDialog(IflyMeetingActivity.this) != null && getSecondDragDialog(IflyMeetingActivity.this).isDialogShowing()) {
                        getSecondDragDialog(IflyMeetingActivity.this).dismiss();
                    }
                    if (MeetingConfig.meetingLocked) {
                        applyLockedMeetingAction(IflyMeetingActivity.this, true, false);
                        return;
                    }
                    copyH323AfterUnlock(IflyMeetingActivity.this);
                }

                @Override
                public void onMeetingInfoTabClick() {
                    // The quality timer runs only on the quality tab. Switching to the info tab or
                    // dismissing stops it.
                    customDragMeetingInfoContent.cancelTimeTrigger();
                }

                @Override
                public void onQualityTabClick() {
                    customDragMeetingInfoContent.startTimeTrigger();
                }
            });
            dragDialog2.setContentView(customDragMeetingInfoContent);
            dragDialog2.setDragCancelable(true);
        }
        dragDialog2.setDismissListener(new CustomDragDialog.CustomDragDismissListener() {
            @Override
            public void onDismiss() {
                ((MeetingInfoView) getSecondDragDialog(IflyMeetingActivity.this).getContentView()).cancelTimeTrigger();
            }
        });
        // Content is refreshed only when the dialog is not already showing.
        if (!dragDialog2.isDialogShowing()) {
            ((MeetingInfoView) dragDialog2.getContentView()).setData(memberMap.get(currentRoomId) == null ? "未入会" : memberMap.get(currentRoomId).getUserName());
            ((MeetingInfoView) dragDialog2.getContentView()).updateNetworkQuality(networkQuality);
            // With reselect, the tab and expand state are copied from the fragment's view when it
            // exists. Without it, tab 0 is selected.
            if (reselect) {
                if (meetingInfoFragment != null) {
                    MeetingInfoView infoView = (MeetingInfoView) meetingInfoFragment.getContentView();
                    ((MeetingInfoView) dragDialog2.getContentView()).setTab(infoView.getTab());
                    ((MeetingInfoView) dragDialog2.getContentView()).setExpand(infoView.isExpanded());
                }
            } else {
                ((MeetingInfoView) dragDialog2.getContentView()).setTab(0);
            }
            ((MeetingInfoView) dragDialog2.getContentView()).startTimeTrigger();
            dragDialog2.show(getSupportFragmentManager(), "dialog");
        }
    }

    public final void updateFocusPIPView(boolean focusOpen) {
        // With focus on and no focus user, full screen puts currentMember big and the local user
        // small, unless a host is assigned. Windowed mode swaps them and sets handRaisedFlag. A
        // non-empty focusUserId defers to refreshPipLayout.
        if (focusOpen) {
            if (isFullScreen) {
                if (!TextUtils.isEmpty(focusUserId)) {
                    refreshPipLayout();
                } else {
                    if (!isHostAssigned) {
                        smallPipView.showMember(memberMap.get(MeetingConfig.userId));
                    }
                    bigPipView.showMember(currentMember);
                    handRaisedFlag = false;
                }
            } else {
                handRaisedFlag = true;
                if (TextUtils.isEmpty(focusUserId)) {
                    bigPipView.showMember(memberMap.get(MeetingConfig.userId));
                    smallPipView.showMember(currentMember);
                } else {
                    refreshPipLayout();
                }
            }
            // The small window is hidden when the member in it is already the focus user, or when
            // a host is assigned.
            if ((currentMember != null && currentMember.getUserId().equals(focusUserId)) || isHostAssigned) {
                Logger.debug("IflyMeetingActivity", " plm_ps_small.setVisibility(GONE)");
                smallPipView.setVisibility(View.GONE);
            } else {
                Logger.debug("IflyMeetingActivity", "plm_ps_small.setVisibility(VISIBLE)");
                smallPipView.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(focusUserId)
                    && (isHostAssigned || !currentMember.getUserId().equals(focusUserId))) {
                if (!localUserId.equals(focusUserId) && isPipShowing()) {
                    MemberEntity focuseMember = memberMap.get(focusUserId);
                    if (focuseMember != null) {
                        MeetingVideoView meetingVideoView = focuseMember.getMeetingVideoView();
                        if (meetingVideoView == null) {
                            Logger.error("IflyMeetingActivity", "1--updateFocusPIPView MeetingVideoView is null! streamType = " + focuseMember.getStreamType());
                            // A missing video view is created on demand and marked setNeedAttach,
                            // so startRemoteVideo below can bind it.
                            meetingVideoView = new MeetingVideoView(IflyMeetingActivity.this, focuseMember.getUserId(), 0, false);
                            meetingVideoView.setMeetingUserId(focuseMember.getUserId());
                            meetingVideoView.setNeedAttach(true);
                            focuseMember.setMeetingVideoView(meetingVideoView);
                        }
                        if (!meetingVideoView.isAttached() && focuseMember.isVideoAvailable()) {
                            startRemoteVideo(focuseMember);
                        }
                        // Stored render params are reapplied only once the view is attached and
                        // params exist for the focus user. They are never applied to the local
                        // user.
                        if (meetingVideoView.isAttached()) {
                            IXRTCCloudDef.IXRTCRenderParams params = renderParamsMap.get(focusUserId);
                            if (!localUserId.equals(focuseMember.getUserId()) && params != null) {
                                Logger.info("IflyMeetingActivity", "setRemoteRenderParams " + focuseMember.getUserId() + " " + focuseMember.getMeetingVideoView().getStreamType());
                                RtcClient.getInstance().setRemoteRenderParams(focuseMember.getUserId()
                                        , focuseMember.getMeetingVideoView().getStreamType(), params);
                            }
                        }
                    }
                }
            }

            if (currentMember != null && !localUserId.equals(currentMember.getUserId()) && isPipShowing()) {
                MeetingVideoView meetingVideoView = currentMember.getMeetingVideoView();
                if (meetingVideoView == null) {
                    Logger.error("IflyMeetingActivity", "2--updateFocusPIPView MeetingVideoView is null! streamType = " + currentMember.getStreamType());
                    meetingVideoView = new MeetingVideoView(IflyMeetingActivity.this, currentMember.getUserId(), 0, false);
                    meetingVideoView.setMeetingUserId(currentMember.getUserId());
                    meetingVideoView.setNeedAttach(true);
                    currentMember.setMeetingVideoView(meetingVideoView);
                }
                if (!meetingVideoView.isAttached() && currentMember.isVideoAvailable()) {
                    Logger.debug("IflyMeetingActivity", "ceshi " + (smallPipView.getVisibility() == View.VISIBLE));
                    startRemoteVideo(currentMember);
                    IXRTCCloudDef.IXRTCRenderParams params = renderParamsMap.get(currentMember.getUserId());
                    if (!localUserId.equals(currentMember.getUserId()) && params != null) {
                        // fillMode is recomputed here and written into the stored params. With
                        // handRaisedFlag set, a video where isLandscapeVideo() is 0 gets 0 and
                        // anything else gets 1. Otherwise it is 0 only when the video type matches
                        // the screen: type 1 on a landscape screen or type 0 on portrait. Type 1
                        // on portrait, for example, gives 1.
                        int type = currentMember.isLandscapeVideo();
                        boolean orientation = isLandscape();
                        if (handRaisedFlag) {
                            params.fillMode = (type == 0 ? 0 : 1);
                        } else {
                            params.fillMode = (type == (orientation ? 1 : 0) ? 0 : 1);
                        }
                        RtcClient.getInstance().setRemoteRenderParams(currentMember.getUserId()
                                , currentMember.getMeetingVideoView().getStreamType(), params);
                    }
                }
            }
            // Whatever each window now shows is passed on in one call after all swaps.
            updatePipMembers(bigPipView.getShowingMember(), smallPipView.getShowingMember());
        } else {
            // With focus off, the small window is made visible only when more than one member is
            // present, then released. The big window is always released.
            if (!isHostAssigned) {
                if (memberManager.getMembers().size() > 1) {
                    smallPipView.setVisibility(View.VISIBLE);
                    Logger.debug("IflyMeetingActivity", "plm_ps_small.setVisibility(VISIBLE)");
                }

                smallPipView.release();
            }
            bigPipView.release();
        }
        // This block only logs the local view's state and changes nothing.
        if (isHostAssigned) {
            if (smallPipView.getShowingMember() != null) {
                Logger.debug("IflyMeetingActivity", "updateFocusPIPView plm_ps_small " + (smallPipView.getShowingMember().getMeetingVideoView() == null ? "empty" : smallPipView.getShowingMember().getMeetingVideoView()));
            }
            MemberEntity memberEntity = memberMap.get(localUserId);
            if (memberEntity != null) {
                FrameLayout meetingView = memberEntity.getMeetingVideoView();
                Logger.debug("IflyMeetingActivity", "updateFocusPIPView  local " + (meetingView == null ? "empty" : meetingView));
                if (meetingView != null) {
                    ViewGroup viewGroup = (ViewGroup) meetingView.getParent();
                    if (viewGroup == null) {
                        Logger.debug("IflyMeetingActivity", "updateFocusPIPView viewGroup == null");
                    } else {
                        Logger.debug("IflyMeetingActivity", "updateFocusPIPView viewGroup = " + viewGroup + " -- " + (viewGroup.getVisibility() == View.VISIBLE) + "");
                    }
                }
            }
        }
    }

    public final void copyH323Address() {
        // The result is "<number>@<address>", with ":<port>" appended only when a port is set.
        ClipboardUtils.copy(this, MeetingConfig.meetingNumber + "@" + MeetingConfig.h323Address
                + (TextUtils.isEmpty(MeetingConfig.h323Port) ? "" : ":" + MeetingConfig.h323Port));
        ToastUtils.showSuccess(contextRef.get(), getString(R.string.ifly_copy_h323_success));
    }

    public final void inviteByWechat() {
        if (CpuUtil.isWechatInstalled(contextRef.get())) {
            WechatShare wechatShare = new WechatShare();
            String title = MeetingConfig.userName + "邀请您加入一场会议";
            String description = "会议正在进行中，请尽快加会\n会议号：" + AccountInfo.localPmi;
            // A non-empty token selects inviteUrl; otherwise the anonymous link is shared.
            if (!TextUtils.isEmpty(MeetingConfig.token)) {
                wechatShare.share(0, contextRef.get(), AccountInfo.inviteUrl, title, description);
            } else {
                wechatShare.share(0, contextRef.get(), AccountInfo.anonymousInviteUrl, title, description);
            }
        } else {
            ToastUtils.showError(contextRef.get(), getResources().getString(R.string.pay_wechat_error));
        }
    }

    public final void updateAIServiceConnectState(boolean connected) {
        // The dialog and the fragment are updated independently; either may be absent.
        CustomDragDialog dialog = this.dragDialog;
        if (dialog != null && dialog.getContentView() != null) {
            ((AIServiceView) this.dragDialog.getContentView()).setConnectState(connected);
        }
        AIServiceFragment fragment = this.aiServiceFragment;
        if (fragment != null && fragment.getContentView() != null) {
            ((AIServiceView) this.aiServiceFragment.getContentView()).setConnectState(connected);
        }
    }
}
