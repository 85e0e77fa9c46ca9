package com.elsavia.meetingsdk.view.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.elsavia.common.entity.AttendeeEntity;
import com.elsavia.common.entity.SingleGlobalPerspectiveLayout;
import com.elsavia.common.entity.SpecifyMemberPerspectiveLayout;
import com.elsavia.common.entity.SwitchTResultEntity;
import com.elsavia.meetingsdk.base.BaseMeetingActivity;
import com.elsavia.meetingsdk.entity.MemberEntity;
import com.elsavia.meetingsdk.view.dialog.CustomRecyclerView;
import com.elsavia.meetingsdk.view.dialog.CustomViewPager;
import com.elsavia.meetingsdk.view.dialog.MeetingDialog;
import com.elsavia.meetingsdk.view.page.MeetingPageLayoutManager;
import com.elsavia.meetingsdk.widget.MeetingFloatView;
import com.elsavia.meetingsdk.widget.RecordingView;
import com.elsavia.meetingsdk.widget.ScreenShareView;
import json.JsonUtil2;
import controller.MeetingViewModel;
import controller.PerspectiveController;
import controller.PipController;
import config.MeetingConfig;
import config.RoleUtils;
import api.MeetingApi;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import meeting.MeetingCallback;
import meeting.MeetingPresenter;
import util.Logger;
import util.ToastUtils;
import adapter.MemberAdapter;
import listener.EngineListenerBase;

public class IflyMeetingActivity extends BaseMeetingActivity implements MeetingCallback, View.OnClickListener {
    public static final int MEETING_MESSAGE_CODE = 100009;
    public TextView hostNameText;
    public ImageView cloudRecordIcon;
    public TextView statusText2;
    public TextView countdownText;
    public TextView durationText;
    public CustomRecyclerView memberRecyclerView2;
    public boolean connectedFlag;
    public MeetingViewModel cameraController;
    public boolean isGlobalChanged;
    public int maxWindowSize;
    public MeetingPageLayoutManager pageLayoutManager2;
    public String localUserId;
    public MeetingDialog confirmDialog2;
    public boolean isHost = false;
    public int connectionState;
    /**
     * Volatile makes each write visible to other threads, but a read-then-write on it is not
     * atomic.
     */
    public volatile int globalPerspectiveCount;
    public MemberEntity activeSpeaker;
    /**
     * A ConcurrentHashMap lets entries be put and read from different threads without external
     * locking. It rejects null keys and values.
     */
    public Map<String, AttendeeEntity> attendeeMap = new ConcurrentHashMap<>();
    public CustomViewPager viewPager;
    public ScreenShareView screenShareView;
    public boolean isCameraPreviewing;
    public boolean isClosing;
    public String userId;
    public MemberAdapter audioCallback;
    public MemberAdapter audioEngine;
    public MeetingPresenter meetingPresenter;
    public boolean isActivityResumed;
    public boolean isConnectionLost;
    public int mainLayoutWidth;
    public String cohostUserId;
    public boolean isHostAssigned;
    public int assignedCount;
    public boolean isAttendeeListShown;
    public MemberEntity currentMember2;
    public int layoutMode;
    public long lastClickTime2;
    public MeetingFloatView chatInputHelper;
    public boolean isUnlockSynced;
    public boolean isAloneInRoom;
    public RelativeLayout rootLayout;
    public boolean isBluetoothConnected;
    public long lastRecordTime;
    public RecordingView recordingView;
    public PipController cameraHelper;
    public LinearLayout bottomSubtitleTipsLayout;
    public int sharingState;
    public MeetingDialog currentDialog;
    public MeetingDialog confirmDialog;
    public boolean isInMeeting;
    public MeetingPageLayoutManager.PageListener galleryPageListener;
    public MeetingPageLayoutManager.PageListener fullPageListener;
    public MeetingDialog cancelDialog;
    public boolean hasTransDuration;
    public boolean extendDialogDismissed;
    public PerspectiveController audioPlayer;
    public MeetingDialog promptDialog;
    public MeetingDialog noticeDialog;
    public MeetingDialog tipDialog;
    public MeetingDialog connectionDialog;
    public MeetingDialog messageDialog;

    /**
     * Engine callbacks that keep meeting config, stored perspective ids and attendee data in step
     * with server events. They raise toasts by comparing each event with the state stored before
     * it.
     */
    public class EngineListener extends EngineListenerBase {

        @Override
        public void onTranslationSwitch(SwitchTResultEntity data) {
            // Only hosts report the action code, one code for open and one for close.
            if (RoleUtils.isHost(MeetingConfig.role)) {
                reportAction(IflyMeetingActivity.this, data.isOpen() ? "P5000005" : "P5000006");
            }
            //切换翻译状态
            MeetingConfig.translationOpen = data.isOpen();
            // The config flag is set first, because the refresh and the subtitle view read the new
            // state.
            refreshTranslationState(IflyMeetingActivity.this);
            getSubtitleView2(IflyMeetingActivity.this).setTranslationVisible(data.isOpen());
            // Non-hosts see the toast only when the switch type is "2". Hosts are not told here,
            // since the report above covers their own action.
            if (!RoleUtils.isHost(MeetingConfig.role)
                    && TextUtils.equals(data.getSwitchType(), "2")) {
                ToastUtils.show((Context) getTranslationRef(IflyMeetingActivity.this).get(), data.isOpen() ? "主持人打开了翻译服务" : "主持人关闭了翻译服务");
            }
        }

        @Override
        public void onGlobalPerspectiveChanged(SingleGlobalPerspectiveLayout globalPerspectiveLayoutStatus) {
            // A null event is ignored and leaves the stored ids untouched.
            if (null != globalPerspectiveLayoutStatus) {
                // Only status 1 opens. Any other status value is handled as a cancel.
                if (1 == globalPerspectiveLayoutStatus.getStatus()) {//开启全员视角
                    if (getGlobalPerspectiveIds(IflyMeetingActivity.this).isEmpty()) {
                        if (!TextUtils.isEmpty(globalPerspectiveLayoutStatus.getGlobalPerspectiveUserid()) && globalPerspectiveLayoutStatus.getGlobalPerspectiveUserid().equals(MeetingConfig.userId)) {
                            //当前会议全员视角没有开启，且当前用户被主持人设置为全员视角的窗口
                            if (RoleUtils.isHost(MeetingConfig.role)) {
                                // A host is told only when the operator role is 10. For any other
                                // operator no toast is shown to the host, while non-hosts are
                                // always told.
                                if (10 == globalPerspectiveLayoutStatus.getOperatorRole()) {
                                    ToastUtils.showNotice((Context) getAdminGlobalRef(IflyMeetingActivity.this).get(), "系统管理员已开启全员视角，并将您设为全员视角窗口");
                                }
                            } else {
                                ToastUtils.showNotice((Context) getHostGlobalRef(IflyMeetingActivity.this).get(), "主持人已开启全员视角，并将您设为全员视角窗口");
                            }
                        } else {
                            //当前会议全员视角没有开启，当前用户不是被主持人设置为全员视角的窗口，即主持人开启全员视角
                            if (RoleUtils.isHost(MeetingConfig.role)) {
                                if (10 == globalPerspectiveLayoutStatus.getOperatorRole()) {
                                    ToastUtils.showNotice((Context) getAdminGlobalSetRef(IflyMeetingActivity.this).get(), "系统管理员已开启全员视角");
                                }
                            } else {
                                ToastUtils.showNotice((Context) getHostGlobalSetRef(IflyMeetingActivity.this).get(), "主持人已开启全员视角");
                            }
                        }
                    } else {
                        //当前会议全员视角已开启，当前用户被主持人设置为全员视角的窗口，即主持人在某一观众窗口开启全员视角
                        if (!TextUtils.isEmpty(globalPerspectiveLayoutStatus.getGlobalPerspectiveUserid()) && globalPerspectiveLayoutStatus.getGlobalPerspectiveUserid().equals(MeetingConfig.userId)) {
                            if (RoleUtils.isHost(MeetingConfig.role)) {
                                if (10 == globalPerspectiveLayoutStatus.getOperatorRole()) {
                                    ToastUtils.showNotice((Context) getAdminGlobalPromptRef(IflyMeetingActivity.this).get(), "系统管理员已将您设为全员视角窗口");
                                }
                            } else {
                                ToastUtils.showNotice((Context) getHostGlobalPromptRef(IflyMeetingActivity.this).get(), "主持人已将您设为全员视角窗口");
                            }
                        }
                    }
                    // The id is recorded only after the toasts, so the isEmpty check above sees
                    // the state before this event. The first window opened gets the "opened"
                    // message, and later ones get only the "set as window" message.
                    getGlobalPerspectiveIds(IflyMeetingActivity.this).add(globalPerspectiveLayoutStatus.getGlobalPerspectiveUserid());
                } else {//取消开启全员视角
                    // Only ids recorded earlier are removed. A cancel for an unknown or empty id
                    // changes nothing and shows no toast.
                    if (!TextUtils.isEmpty(globalPerspectiveLayoutStatus.getGlobalPerspectiveUserid()) && !getGlobalPerspectiveIds(IflyMeetingActivity.this).isEmpty() && getGlobalPerspectiveIds(IflyMeetingActivity.this).contains(globalPerspectiveLayoutStatus.getGlobalPerspectiveUserid())) {
                        getGlobalPerspectiveIds(IflyMeetingActivity.this).remove(globalPerspectiveLayoutStatus.getGlobalPerspectiveUserid());
                        // An empty set after removal means the last window was cancelled, so the
                        // whole perspective is reported as cancelled. Otherwise only the user
                        // whose own window was removed is told.
                        if (getGlobalPerspectiveIds(IflyMeetingActivity.this).isEmpty()) {
                            //取消全员视角
                            if (RoleUtils.isHost(MeetingConfig.role)) {
                                if (10 == globalPerspectiveLayoutStatus.getOperatorRole()) {
                                    ToastUtils.showNotice((Context) getAdminGlobalCancelRef(IflyMeetingActivity.this).get(), "系统管理员已取消全员视角");
                                }
                            } else {
                                ToastUtils.showNotice((Context) getHostGlobalCancelRef(IflyMeetingActivity.this).get(), "主持人已取消全员视角");
                            }
                        } else if (globalPerspectiveLayoutStatus.getGlobalPerspectiveUserid().equals(MeetingConfig.userId)) {
                            //当前用户被取消全员视角窗
                            if (RoleUtils.isHost(MeetingConfig.role)) {
                                if (10 == globalPerspectiveLayoutStatus.getOperatorRole()) {
                                    ToastUtils.showNotice((Context) getAdminGlobalOwnCancelRef(IflyMeetingActivity.this).get(), "系统管理员已取消您的全员视角窗口");
                                }
                            } else {
                                ToastUtils.showNotice((Context) getHostGlobalOwnCancelRef(IflyMeetingActivity.this).get(), "主持人已取消您的全员视角窗口");
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onTranscriptionSwitch(boolean state) {
            //切换转写状态
            MeetingConfig.transcriptionOpen = state;
            // As with translation, only hosts report, with separate codes for on and off.
            if (RoleUtils.isHost(MeetingConfig.role)) {
                reportAction(IflyMeetingActivity.this, state ? "P5000003" : "P5000004");
            }
            // The sharing flag and attendee list are reset for both on and off.
            resetSharingFlag(IflyMeetingActivity.this, false);
            refreshAttendeeList(IflyMeetingActivity.this);
            //如果是打开替换文字，则不需要设置
            if (!state) {
                //设置文案信息
                getSubtitleView(IflyMeetingActivity.this).setTipsContent(getTipsText(IflyMeetingActivity.this));
            }
            // This reads MeetingConfig.transcriptionOpen, so the flag must be set before this
            // call.
            getSubtitleView(IflyMeetingActivity.this).updateState(RoleUtils.isHost(MeetingConfig.role), MeetingConfig.transcriptionOpen, isTransDurationReady(IflyMeetingActivity.this));
            //是否展示蒙层
            if (state) {
                // The bottom tips view is hidden only when turning on. Turning off leaves its
                // visibility as it was.
                getBottomTipsView(IflyMeetingActivity.this).setVisibility(View.GONE);
            }
            //不是主持人，因为主持人自己开关自己情况
            if (!RoleUtils.isHost(MeetingConfig.role)) {
                ToastUtils.show((Context) getTranscriptRef(IflyMeetingActivity.this).get(), MeetingConfig.transcriptionOpen ? "主持人开启了转写服务" : "主持人关闭了转写服务");
            }
        }

        @Override
        public void onSpecifyPerspectiveChanged(SpecifyMemberPerspectiveLayout specifyMemberPerspectiveLayout) {
            if (null != specifyMemberPerspectiveLayout) {
                // Both lists must be non-null and non-empty to count as enabled. If either is
                // missing or empty, the event takes the cancel path and both stored sets are
                // cleared.
                if (null != specifyMemberPerspectiveLayout.getSpecifyMemberUserIds() && !specifyMemberPerspectiveLayout.getSpecifyMemberUserIds().isEmpty()
                        && null != specifyMemberPerspectiveLayout.getVideoScreenUserIds() && !specifyMemberPerspectiveLayout.getVideoScreenUserIds().isEmpty()) {
                    //开启指定视角
                    boolean isInAddSpecifyIds = false;//开启指定成员视角
                    // True only when the user is newly added: present in the incoming list but not
                    // in the stored set.
                    if (specifyMemberPerspectiveLayout.getSpecifyMemberUserIds().contains(MeetingConfig.userId) && (getSpecifyMemberIds(IflyMeetingActivity.this).isEmpty() || !getSpecifyMemberIds(IflyMeetingActivity.this).contains(MeetingConfig.userId))) {
                        isInAddSpecifyIds = true;
                    }
                    boolean isInAddSpecifyWindows = false;//开启指定成员视角窗口
                    // Same test as above for the window list, checked against the stored attendee
                    // user ids.
                    if (specifyMemberPerspectiveLayout.getVideoScreenUserIds().contains(MeetingConfig.userId) && (getAttendeeUserIds(IflyMeetingActivity.this).isEmpty() || !getAttendeeUserIds(IflyMeetingActivity.this).contains(MeetingConfig.userId))) {
                        isInAddSpecifyWindows = true;
                    }
                    // Both stored sets non-empty means the perspective was already on, so the
                    // toasts describe a change for this user. Otherwise the event is treated as a
                    // fresh start.
                    if (!getSpecifyMemberIds(IflyMeetingActivity.this).isEmpty() && !getAttendeeUserIds(IflyMeetingActivity.this).isEmpty()){
                        //已开启指定成员视角、已开启指定成员视角窗口
                        boolean enableSpecifyOnly = false;//重新开启指定成员视角
                        if (isInAddSpecifyIds && !getSpecifyMemberIds(IflyMeetingActivity.this).contains(MeetingConfig.userId)){
                            enableSpecifyOnly = true;
                        }
                        boolean enableWindowsOnly = false;//重新开启指定成员视角窗口
                        if (isInAddSpecifyWindows && !getAttendeeUserIds(IflyMeetingActivity.this).contains(MeetingConfig.userId)){
                            enableWindowsOnly = true;
                        }
                        boolean disableSpecifyOnly = false;//已开启指定成员视角，关闭指定成员视角
                        if (getSpecifyMemberIds(IflyMeetingActivity.this).contains(MeetingConfig.userId) && !specifyMemberPerspectiveLayout.getSpecifyMemberUserIds().contains(MeetingConfig.userId)){
                            disableSpecifyOnly = true;
                        }
                        boolean disableWindowsOnly = false;//已开启指定成员视角窗口，关闭指定成员视角窗口
                        if (getAttendeeUserIds(IflyMeetingActivity.this).contains(MeetingConfig.userId) && !specifyMemberPerspectiveLayout.getVideoScreenUserIds().contains(MeetingConfig.userId)){
                            disableWindowsOnly = true;
                        }
                        // The combined cases are checked first so one toast covers both changes.
                        // The single-flag branches below are reached only when the paired flag did
                        // not also change.
                        if (enableSpecifyOnly && enableWindowsOnly){//重新开启指定成员视角、重新开启指定成员视角窗口
                            ToastUtils.showNotice((Context) getAdminSpecifyEnableSetRef(IflyMeetingActivity.this).get(),"系统管理员已开启您的指定成员视角，并将您设为指定成员视角窗口");
                        }else if (disableSpecifyOnly && disableWindowsOnly){//已开启指定成员视角，已开启指定成员视角窗口，取消指定成员视角，取消指定成员视角窗口
                            ToastUtils.showNotice((Context) getAdminSpecifyCancelRef(IflyMeetingActivity.this).get(),"系统管理员已取消您的指定成员视角，并取消您的指定成员视角窗口");
                        }else if (disableSpecifyOnly && enableWindowsOnly){//已开启指定成员视角，已开启指定成员视角窗口，取消指定成员视角，重新开启指定成员视角窗口
                            ToastUtils.showNotice((Context) getAdminSpecifyDisableSetRef(IflyMeetingActivity.this).get(),"系统管理员已取消您的指定成员视角，并将您设为指定成员视角窗口");
                        }else if (enableSpecifyOnly && disableWindowsOnly){//已开启指定成员视角，已开启指定成员视角窗口，重新开启指定成员视角，取消指定成员视角窗口
                            ToastUtils.showNotice((Context) getAdminSpecifyEnableCancelRef(IflyMeetingActivity.this).get(),"系统管理员已开启您的指定成员视角，并取消您的指定成员视角窗口");
                        }else if (enableSpecifyOnly){//已开启指定成员视角，已开启指定成员视角窗口，重新开启指定成员视角
                            ToastUtils.showNotice((Context) getAdminSpecifyEnableOnlyRef(IflyMeetingActivity.this).get(),"系统管理员已开启您的指定成员视角");
                        }else if (enableWindowsOnly){//已开启指定成员视角，已开启指定成员视角窗口，将您设为指定成员视角窗口
                            ToastUtils.showNotice((Context) getAdminSpecifySetRef(IflyMeetingActivity.this).get(),"系统管理员已将您设为指定成员视角窗口");
                        } else if (disableSpecifyOnly){//已开启指定成员视角，已开启指定成员视角窗口，取消指定成员视角
                            ToastUtils.showNotice((Context) getAdminSpecifyCancelOnlyRef(IflyMeetingActivity.this).get(),"系统管理员已取消您的指定成员视角");
                        }else if (disableWindowsOnly){//已开启指定成员视角，已开启指定成员视角窗口，取消指定成员视角窗口
                            ToastUtils.showNotice((Context) getAdminWindowCancelRef(IflyMeetingActivity.this).get(),"系统管理员已取消您的指定成员视角窗口");
                        }
                    }else {//当前会议指定成员和指定成员视角窗口都没有开启，即主持人开启指定成员视角
                        if (isInAddSpecifyIds && isInAddSpecifyWindows){//当前用户即是指定成员，又是成员视角窗口
                            ToastUtils.showNotice((Context) getHostSpecifyEnableSetRef(IflyMeetingActivity.this).get(),"系统管理员已开启指定成员视角，并将您设为指定成员视角窗口");
                        }else if (isInAddSpecifyIds){//当前用户是指定成员
                            ToastUtils.showNotice((Context) getHostSpecifyEnableRef(IflyMeetingActivity.this).get(),"系统管理员已开启指定成员视角");
                        }else if (isInAddSpecifyWindows){//当前用户是成员视角窗口
                            ToastUtils.showNotice((Context) getHostSpecifySetRef(IflyMeetingActivity.this).get(),"系统管理员已将您设为指定成员视角窗口");
                        }
                    }
                    // The stored sets are replaced only after every toast decision, because each
                    // flag above compares the new lists with the previous ones.
                    getSpecifyMemberIds(IflyMeetingActivity.this).clear();
                    getSpecifyMemberIds(IflyMeetingActivity.this).addAll(specifyMemberPerspectiveLayout.getSpecifyMemberUserIds());
                    getAttendeeUserIds(IflyMeetingActivity.this).clear();
                    getAttendeeUserIds(IflyMeetingActivity.this).addAll(specifyMemberPerspectiveLayout.getVideoScreenUserIds());
                } else {
                    //取消指定观看视角
                    if (!getSpecifyMemberIds(IflyMeetingActivity.this).isEmpty() && getSpecifyMemberIds(IflyMeetingActivity.this).contains(MeetingConfig.userId) || !getAttendeeUserIds(IflyMeetingActivity.this).isEmpty() && getAttendeeUserIds(IflyMeetingActivity.this).contains(MeetingConfig.userId)) {
                        ToastUtils.showNotice((Context) getSpecifyCancelAllRef(IflyMeetingActivity.this).get(), "系统管理员已取消指定成员视角");
                    }
                    getSpecifyMemberIds(IflyMeetingActivity.this).clear();
                    getAttendeeUserIds(IflyMeetingActivity.this).clear();
                }
            }
        }

        @Override
        public void onAttendeeJoin(String content) {
            // Content that does not parse yields null, and the whole event is then skipped.
            AttendeeEntity entity = JsonUtil2.fromJson(content, AttendeeEntity.class);
            if (entity != null) {
                Logger.info("ry-EngineListener", "attendeeJoin : " + entity.getName());
                // The map is keyed by account id, so a repeated join for the same account replaces
                // the earlier entry.
                getAttendeeMap(IflyMeetingActivity.this).put(entity.getAccountId(), entity);
                // The local role is replaced before the role checks further down, so the
                // waiting-room branch below uses the updated role.
                if (entity.getAccountId().equals(MeetingConfig.accountId)) {
                    //替换自己的角色
                    MeetingConfig.role = entity.getRole();
                    refreshLocalRole(IflyMeetingActivity.this);
                }
                if (getPendingMemberMap(IflyMeetingActivity.this) != null && !getPendingMemberMap(IflyMeetingActivity.this).isEmpty()) {
                    // The pending entry is removed rather than read, so it is applied only once.
                    MemberEntity member = (MemberEntity) getPendingMemberMap(IflyMeetingActivity.this).remove(entity.getAccountId());
                    if (member != null) {
                        Logger.info("ry-EngineListener", "加入时没改名，现在给你改了" + entity.getAccountId());
                        bindMemberAttendee(IflyMeetingActivity.this, member, entity);
                        // The insert index is checked against the adapter size so no update is
                        // sent for a row that is not there.
                        if (isMemberListVisible(IflyMeetingActivity.this) && getMemberAdapter(IflyMeetingActivity.this) != null && getMemberAdapter(IflyMeetingActivity.this).getItemCount() > member.getInsertIndex()) {
                            getMemberAdapter(IflyMeetingActivity.this).notifyItemChanged(member.getInsertIndex());
                        }
                    }
                }
                MemberEntity member = (MemberEntity) getMemberMap(IflyMeetingActivity.this).get(entity.getAccountId());
                if (member != null) {
                    bindMemberAttendee(IflyMeetingActivity.this,member, entity);
                    if (member.isFocus()) {
                        setFocusUserId(IflyMeetingActivity.this, entity.getAccountId());
                        Logger.info("IflyMeetingActivity", "onUserJoin mFocusUserId: " + getFocusUserId(IflyMeetingActivity.this));
                    }
                }
                if (RoleUtils.isHost(entity.getRole())) {
                    assignCohost(IflyMeetingActivity.this, entity.getAccountId());
                }
                if (RoleUtils.isMainHost(entity.getRole())) {
                    //会管主持人
                    addHostUser(IflyMeetingActivity.this, entity.getAccountId());
                    // The host name is saved only while it is still empty. A later main host
                    // joining does not overwrite it.
                    if (TextUtils.isEmpty(MeetingConfig.hostName) && getMemberMap(IflyMeetingActivity.this).get(getHostUserId(IflyMeetingActivity.this)) != null) {
                        //保存主持人名称
                        MeetingConfig.hostName = ((MemberEntity) getMemberMap(IflyMeetingActivity.this).get(getHostUserId(IflyMeetingActivity.this))).getUserName();
                    }
                }
                // True only when the page holds more than one entry and no single member is being
                // shown.
                setHasOtherMembers(IflyMeetingActivity.this,getPageDataSource(IflyMeetingActivity.this).getDataList().size() > 1 && getPageHolder(IflyMeetingActivity.this).getShowingMember() == null);
                refreshPageLayout(IflyMeetingActivity.this);
                updateWindowState(IflyMeetingActivity.this);
                if (entity.isJoinFromWaitingRoom()){
                    //主动允许进来的属性
                    if (RoleUtils.isHost(MeetingConfig.role)){
                        MeetingApi.send(4);
                    }
                }
            }
        }
    }
}
