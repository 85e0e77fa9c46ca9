package com.elsavia.meetingsdk.view.activity;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import c7.AccountUtils;
import com.elsavia.common.entity.AttendeeEntity;
import com.elsavia.common.entity.FocusVideoEntity;
import com.elsavia.common.entity.OpreationResultEntity;
import com.elsavia.common.entity.RoleChangeEntity;
import com.elsavia.common.entity.SwitchSubtitleBean;
import com.elsavia.common.entity.SwitchWbCollaborationEntity;
import com.elsavia.meetingsdk.R;
import com.elsavia.meetingsdk.base.BaseMeetingActivity;
import com.elsavia.meetingsdk.entity.MemberEntity;
import com.elsavia.meetingsdk.entity.event.SwitchAttendeeSubtitleEvent;
import com.elsavia.meetingsdk.view.dialog.CustomRecyclerView;
import com.elsavia.meetingsdk.view.dialog.CustomViewPager;
import com.elsavia.meetingsdk.view.dialog.MeetingDialog;
import com.elsavia.meetingsdk.view.page.MeetingPageLayoutManager;
import com.elsavia.meetingsdk.widget.MeetingFloatView;
import com.elsavia.meetingsdk.widget.ScreenShareView;
import com.iflytek.xrtcsdk.conference.IXRTCCloudDef;
import b7.ChatController;
import b7.MeetingState;
import f7.MeetingViewModel;
import g5.AccountInfo;
import g5.MeetingConfig;
import g5.RoleUtils;
import h5.MeetingApi;
import java.util.List;
import o5.FileLogger;
import q6.MeetingCallback;
import r5.Logger;
import r5.ToastUtils;
import t5.MemberAdapter;
import u5.EngineListenerBase;

/**
 * 会议界面
 */
public class IflyMeetingActivity extends BaseMeetingActivity implements MeetingCallback, View.OnClickListener {
    public static final int MSG_WHAT_100005 = 100005;
    public static final int MSG_WHAT_100006 = 100006;
    public static final int MSG_FOCUS_CHANGED = 100007;
    public static final int MEETING_MESSAGE_CODE = 100009;
    public static final int MSG_WHAT_100011 = 100011;
    /**
     * This code is removed from the UI handler together with 100013 and 100015 whenever the
     * subtitle is turned off.
     */
    public static final int UI_HANDLER_REFRESH_STATE_MESSAGE_CODE = 100012;
    public static final int EVENT_CODE_16 = 100016;
    public ImageView imageView;
    public IXRTCCloudDef.XRTCVideoEncParam videoEncParam;
    public List<View> views;
    public LinearLayout bottomLayout;
    public RecyclerView recyclerView;
    public boolean paused;
    public int mode;
    public FileLogger fileLogger;
    public boolean loading;
    public MeetingFloatView floatView;
    public boolean expanded;
    public ImageView iconView;
    public MeetingPageLayoutManager mainLayoutManager;
    public MeetingPageLayoutManager listLayoutManager;
    public OrientationEventListener orientationListener;
    public boolean active;
    public MeetingViewModel viewModel;
    public CustomViewPager viewPager;
    public RelativeLayout rootLayout;
    public CustomRecyclerView customRecyclerView;
    public MeetingDialog meetingDialog;
    public TextView textView;
    public MemberAdapter memberAdapter;
    public ScreenShareView screenShareView;
    public MemberEntity currentMember;
    public String text;
    public String name;
    public int state;
    public String title;
    public int width;
    public int height;
    public MeetingState meetingState;
    public int position;
    public ChatController chatController;
    public String tag;
    public boolean visible;
    public LinearLayout contentLayout;
    public boolean enabled;
    public boolean started = false;
    public long timestamp = 0L;
    public boolean changed = false;
    public boolean locked;
    public boolean pending;
    public boolean ready;
    public int offset;
    public int index;
    public int count;
    public boolean selected;
    public int orientation;
    public List<String> idList;
    public List<String> nameList;
    public List<String> itemList;

    /**
     * Receives meeting engine events for this activity. Every helper is called with the outer
     * activity as its first argument.
     */
    public class EngineListener extends EngineListenerBase {

        @Override
        public void onRoleChanged(RoleChangeEntity roleChangeEntity) {
            Logger.info("ry-EngineListener", roleChangeEntity.toString());
            MemberEntity p = (MemberEntity) getMemberMap(IflyMeetingActivity.this).get(roleChangeEntity.getTargetAccountId());
            // The target is not in the member list, so no role is stored on any member. Only when
            // the target role carries the flag is the target recorded as presenter, removed from
            // the kicked users and the lists refreshed. The method returns in every case, skipping
            // all later refreshes and the reset of the busy and loading states.
            if (p == null) {
                Logger.error("ry-EngineListener", "ws中给的数据有问题，没找到需要变更角色的参会人");
                if (getLogger(IflyMeetingActivity.this) != null) {
                    getLogger(IflyMeetingActivity.this).log(getLogTag(IflyMeetingActivity.this), "ws中给的数据有问题，没找到需要变更角色的参会人");
                }
                if (RoleUtils.hasRoleFlag(roleChangeEntity.getTargetRole())) {
                    updatePresenterAccountId(IflyMeetingActivity.this, roleChangeEntity.getTargetAccountId());
                    removeKickedUser(IflyMeetingActivity.this, roleChangeEntity.getTargetAccountId());

                    // The local user name is filled only when it is still empty and the local user
                    // is already in the member map.
                    if (TextUtils.isEmpty(MeetingConfig.localUserName) && getMemberMap(IflyMeetingActivity.this).get(getLocalUserId(IflyMeetingActivity.this)) != null) {
                        MeetingConfig.localUserName = ((MemberEntity) getMemberMap(IflyMeetingActivity.this).get(getLocalUserId(IflyMeetingActivity.this))).getUserName();
                    }
                    refreshAllMembers(IflyMeetingActivity.this, false);
                    refreshMuteButtons(IflyMeetingActivity.this);
                }
                return;
            }
            MemberEntity oldPresenter = null;
            // When someone becomes host, auto recording and the ready-to-record state are turned
            // off first. The previous presenter is then looked up by the still unchanged presenter
            // id.
            if (RoleUtils.isHost(roleChangeEntity.getTargetRole())) {
                setAutoRecord(IflyMeetingActivity.this, false);
                setReadyToRecord(IflyMeetingActivity.this, false);
                oldPresenter = (MemberEntity) getMemberMap(IflyMeetingActivity.this).get(getPresenterAccountId(IflyMeetingActivity.this));
                if (oldPresenter!=null){
                    if (RoleUtils.hasRoleFlag(oldPresenter.getRole())){
                        // The previous presenter loses the host role but keeps its flag: 9 when
                        // the flag is set, 8 otherwise.
                        oldPresenter.setRole(9);
                    } else {
                        oldPresenter.setRole(8);
                    }

                    if (AccountUtils.isEqual(MeetingConfig.selfAccountId, oldPresenter.getUserId())) {
                        MeetingConfig.selfRole = oldPresenter.getRole();
                        refreshHostUi(IflyMeetingActivity.this);
                        refreshAudioMode(IflyMeetingActivity.this);
                        refreshToolbar(IflyMeetingActivity.this);
                        refreshMoreMenu(IflyMeetingActivity.this);
                    }
                } else {
                    // 成员列表中没有原主持人时，从参会人列表中查找原主持人并取消其主持人角色
                    if (getLogger(IflyMeetingActivity.this) != null) {
                        getLogger(IflyMeetingActivity.this).log(getLogTag(IflyMeetingActivity.this), "presenterAccountId " + getPresenterAccountId(IflyMeetingActivity.this));
                    }
                    // The attendee map is searched only when a presenter id is known and differs
                    // from the target, so the member being promoted is never demoted here.
                    if (!AccountUtils.isEmpty(getPresenterAccountId(IflyMeetingActivity.this)) && !getPresenterAccountId(IflyMeetingActivity.this).equals(roleChangeEntity.getTargetAccountId())){
                        AttendeeEntity attendeeEntity = (AttendeeEntity) getAttendeeMap(IflyMeetingActivity.this).get(getPresenterAccountId(IflyMeetingActivity.this));
                        if (attendeeEntity!=null && RoleUtils.isHost(attendeeEntity.getRole())){
                            if (RoleUtils.hasRoleFlag(attendeeEntity.getRole())){
                                attendeeEntity.setRole(9);
                            } else {
                                attendeeEntity.setRole(8);
                            }
                            if (getLogger(IflyMeetingActivity.this) != null) {
                                getLogger(IflyMeetingActivity.this).log(getLogTag(IflyMeetingActivity.this), "presenterAccountId " + getPresenterAccountId(IflyMeetingActivity.this) + " set role:" + attendeeEntity.getRole());
                            }
                        }
                    }
                }
                // The presenter id is replaced only after the previous presenter has been demoted,
                // because the lookups above read the old id through getPresenterAccountId.
                updatePresenterAccountId(IflyMeetingActivity.this, p.getUserId());
                refreshAllMembers(IflyMeetingActivity.this, false);

            }
            // A member that already has the role flag keeps it: the stored role is the target role
            // with 1 OR-ed in, so a target of 8 is stored as 9. A member without the flag takes
            // the target role unchanged.
            if (RoleUtils.hasRoleFlag(p.getRole())){
                p.setRole(roleChangeEntity.getTargetRole() | 1);
            } else {
                p.setRole(roleChangeEntity.getTargetRole());
            }

            if (AccountUtils.isEqual(roleChangeEntity.getTargetAccountId(), MeetingConfig.selfAccountId)) {
                if (RoleUtils.isHost(roleChangeEntity.getTargetRole()) && roleChangeEntity.isShowTips()) {
                    ToastUtils.show((Context) getBecameHostContextRef(IflyMeetingActivity.this).get(), "您已成为主持人");
                    refreshMuteButtons(IflyMeetingActivity.this);
                    MeetingApi.notifyBecameHost();
                } else if (RoleUtils.isCohost(roleChangeEntity.getTargetRole())) {
                    ToastUtils.show((Context) getCohostSetContextRef(IflyMeetingActivity.this).get(), "您已被设为联席主持人");

                } else if (RoleUtils.isAttendee(roleChangeEntity.getTargetRole())) {

                    if (RoleUtils.isHost(MeetingConfig.selfRole)) {
                        ToastUtils.show((Context) getHostRevokedContextRef(IflyMeetingActivity.this).get(), "您已被收回主持人权限");
                    } else if (RoleUtils.isCohost(MeetingConfig.selfRole)) {
                        ToastUtils.show((Context) getCohostRevokedContextRef(IflyMeetingActivity.this).get(), "您已被取消联席主持人");
                    }
                }
                // The toasts above compare against the previous MeetingConfig.selfRole, so this
                // update must stay after them. If the old role has the flag, the flag is kept by
                // OR-ing 1 into the target role, so a target of 8 becomes 9.
                if (RoleUtils.hasRoleFlag(MeetingConfig.selfRole)){
                    MeetingConfig.selfRole = roleChangeEntity.getTargetRole() | 1;
                } else {
                    MeetingConfig.selfRole = roleChangeEntity.getTargetRole();
                }
                // Once the local user holds the host role, the host and cohost controls are
                // refreshed and AccountInfo.pending is cleared before MeetingApi.updateState(2).
                if (RoleUtils.isHost(MeetingConfig.selfRole)) {
                    reportEvent(IflyMeetingActivity.this, "P4000012");
                    refreshHostUi(IflyMeetingActivity.this);
                    refreshCohostUi(IflyMeetingActivity.this);
                    AccountInfo.pending = false;
                    MeetingApi.updateState(2);
                }
                // Whatever the new role, each of the three dialogs that is showing is closed. The
                // attendee branch reports every close through onDialogClosed. The other branch
                // reports the settings dialog through onDialogDismissed.
                if (RoleUtils.isAttendee(roleChangeEntity.getTargetRole())) {
                    if (getViewModel(IflyMeetingActivity.this) != null && getViewModel(IflyMeetingActivity.this).isShowing()) {
                        getViewModel(IflyMeetingActivity.this).dismiss();
                        onDialogClosed(IflyMeetingActivity.this);
                    }

                    if (getPresenterHelper(IflyMeetingActivity.this) != null && getPresenterHelper(IflyMeetingActivity.this).isShowing()) {
                        getPresenterHelper(IflyMeetingActivity.this).dismiss();
                        onDialogClosed(IflyMeetingActivity.this);
                    }

                    if (getSettingsDialog(IflyMeetingActivity.this) != null && getSettingsDialog(IflyMeetingActivity.this).isShowing()) {
                        getSettingsDialog(IflyMeetingActivity.this).dismiss();
                        onDialogClosed(IflyMeetingActivity.this);
                    }
                } else {
                    if (getViewModel(IflyMeetingActivity.this) != null && getViewModel(IflyMeetingActivity.this).isShowing()) {
                        getViewModel(IflyMeetingActivity.this).dismiss();
                        onDialogClosed(IflyMeetingActivity.this);
                    }

                    if (getPresenterHelper(IflyMeetingActivity.this) != null && getPresenterHelper(IflyMeetingActivity.this).isShowing()) {
                        getPresenterHelper(IflyMeetingActivity.this).dismiss();
                        onDialogClosed(IflyMeetingActivity.this);
                    }

                    if (getSettingsDialog(IflyMeetingActivity.this) != null && getSettingsDialog(IflyMeetingActivity.this).isShowing()) {
                        getSettingsDialog(IflyMeetingActivity.this).dismiss();
                        onDialogDismissed(IflyMeetingActivity.this);
                    }
                }

            } else {
                //非自己的角色变更
                if (RoleUtils.isHost(roleChangeEntity.getTargetRole())) {
                    // The change is credited to the system administrator only when the local user
                    // was the old presenter and the operator is neither the local user nor the new
                    // host. Every other case announces the new host.
                    if (oldPresenter != null && AccountUtils.isEqual(MeetingConfig.selfAccountId, oldPresenter.getUserId())
                            && !AccountUtils.isEqual(roleChangeEntity.getOperatorAid(), MeetingConfig.selfAccountId)
                            && !AccountUtils.isEqual(roleChangeEntity.getOperatorAid(), roleChangeEntity.getTargetAccountId())) {
                        ToastUtils.show((Context) getAdminContextRef(IflyMeetingActivity.this).get(), "系统管理员已将\"" + p.getUserName() + "\"设为主持人");
                    } else {
                        ToastUtils.show((Context) getAttendeeContextRef(IflyMeetingActivity.this).get(), "\"" + p.getUserName() + "\" 已成为新的主持人");
                    }
                    // When another user becomes host, this toast follows the announcement, and the
                    // presenter tip view is hidden.
                    showToast(IflyMeetingActivity.this, getString(R.string.toast_free_user));
                    getPresenterTipView(IflyMeetingActivity.this).setVisibility(View.GONE);
                    if (oldPresenter != null && AccountUtils.isEqual(MeetingConfig.selfAccountId, oldPresenter.getUserId())) {
                        Logger.debug("IflyMeetingActivity", MeetingConfig.subtitleOpened + " -- " + MeetingConfig.subtitleSwitchStatus);
                        //自己不再是主持人时，若字幕已打开而字幕开关已关闭，则关闭字幕并提示
                        if (MeetingConfig.subtitleOpened && !MeetingConfig.subtitleSwitchStatus) {
                            // The notice reaches the UI handler as message 100014 after 2000 ms,
                            // while the subtitle is turned off at once. Queued 100013, 100015 and
                            // state refresh messages are removed so none of them runs after the
                            // subtitle is closed.
                            Message message = new Message();
                            message.what = 100014;
                            message.obj = "主持人已关闭字幕权限";
                            getUiHandler(IflyMeetingActivity.this).sendMessageDelayed(message, 2000L);
                            MeetingConfig.subtitleOpened = false;
                            getUiHandler(IflyMeetingActivity.this).removeMessages(100013);
                            getUiHandler(IflyMeetingActivity.this).removeMessages(100015);
                            getUiHandler(IflyMeetingActivity.this).removeMessages(UI_HANDLER_REFRESH_STATE_MESSAGE_CODE);
                            updateSubtitleState(IflyMeetingActivity.this, false);
                        }
                    }
                }
            }


            refreshPageLayout(IflyMeetingActivity.this);
            // Adapter rows are refreshed only while the member list is visible. The rows of both
            // the changed member and the previous presenter are updated.
            if (isMemberListVisible(IflyMeetingActivity.this)){
                getMemberAdapter(IflyMeetingActivity.this).notifyItemChanged(getMeetingState(IflyMeetingActivity.this).getMembers().indexOf(p));
                if (oldPresenter!=null){
                    getMemberAdapter(IflyMeetingActivity.this).notifyItemChanged(getMeetingState(IflyMeetingActivity.this).getMembers().indexOf(oldPresenter));
                }
            }

            if (isFocusModeOn(IflyMeetingActivity.this) && getShareViewSmall(IflyMeetingActivity.this).getShowingMember() != null && (p.getAccountId().equals(getShareViewSmall(IflyMeetingActivity.this).getShowingMember().getUserId()) || (oldPresenter != null && oldPresenter.getAccountId().equals(getShareViewSmall(IflyMeetingActivity.this).getShowingMember().getUserId())))) {
                getShareViewSmall(IflyMeetingActivity.this).refresh();
            }

            if (isFocusModeOn(IflyMeetingActivity.this) && p.getAccountId().equals(getHostAccountId(IflyMeetingActivity.this)) || (oldPresenter != null && oldPresenter.getAccountId().equals(getHostAccountId(IflyMeetingActivity.this)))) {
                updateShareViewBig();
            }
            updateMemberView(IflyMeetingActivity.this, p);

            if (oldPresenter != null) {
                updateMemberView(IflyMeetingActivity.this, oldPresenter);
            }
            refreshAllMembers(IflyMeetingActivity.this, false);
            refreshPresenterView(IflyMeetingActivity.this);
            refreshMemberViews(IflyMeetingActivity.this);
            // The role-changing, busy and loading states are cleared last, after every view has
            // been refreshed.
            setRoleChanging(IflyMeetingActivity.this, false);
            if (getFloatView(IflyMeetingActivity.this) != null && getFloatView(IflyMeetingActivity.this).isShowing()) {
                getFloatView(IflyMeetingActivity.this).dismiss();
            }
            setUiBusy(IflyMeetingActivity.this, false);
            setLoadingState(IflyMeetingActivity.this, false);
        }

        @Override
        public void onOperationResult(OpreationResultEntity entity) {

        }

        @Override
        public void onFocusVideoUpdated(FocusVideoEntity focusVideoEntity) {
            // The previous focus is cleared first, so a null entity or an empty focus id simply
            // removes the focus. The stored id is reset only when the previous member is still in
            // the member map.
            if (!TextUtils.isEmpty(getFocusedUserId(IflyMeetingActivity.this))) {
                MemberEntity oldMember = (MemberEntity) getMemberMap(IflyMeetingActivity.this).get(getFocusedUserId(IflyMeetingActivity.this));
                if (oldMember != null) {
                    setFocusedUserId(IflyMeetingActivity.this, "");
                    oldMember.setFocus(false);
                    refreshFocusMember(IflyMeetingActivity.this, oldMember);

                }
            }
            if (focusVideoEntity != null && !TextUtils.isEmpty(focusVideoEntity.getFocusUserId())) {
                MemberEntity newMember = (MemberEntity) getMemberMap(IflyMeetingActivity.this).get(focusVideoEntity.getFocusUserId());
                if (newMember != null) {
                    if (MeetingConfig.selfAccountId.equals(focusVideoEntity.getFocusUserId())) {// 自己被设为全员焦点视频
                        ToastUtils.show((Context) getFocusSelfContext(IflyMeetingActivity.this).get(), "您已被设为全员焦点视频");
                    } else {
                        if (!TextUtils.isEmpty(newMember.getUserName())) { // 参会人被设为全员焦点视频
                            ToastUtils.show((Context) getFocusOtherContext(IflyMeetingActivity.this).get(), "\"" + newMember.getUserName() + "\"已被设为全员焦点视频");
                        }
                    }
                    setFocusedUserId(IflyMeetingActivity.this, focusVideoEntity.getFocusUserId());
                    newMember.setFocus(true);
                    refreshFocusMember(IflyMeetingActivity.this, newMember);
                }
            }
        }

        @Override
        public void onFocusVideoSet(FocusVideoEntity focusVideoEntity) {
            // Unlike onFocusVideoUpdated, the previously focused member is not unmarked here. A
            // null entity, an empty id or an unknown member changes nothing.
            if (focusVideoEntity != null && !TextUtils.isEmpty(focusVideoEntity.getFocusUserId())) {
                MemberEntity newMember = (MemberEntity) getMemberMap(IflyMeetingActivity.this).get(focusVideoEntity.getFocusUserId());
                if (newMember != null) {
                    if (MeetingConfig.selfAccountId.equals(focusVideoEntity.getFocusUserId())) {// 自己被设为全员焦点视频
                        ToastUtils.show((Context) getFocusSelfHostContext(IflyMeetingActivity.this).get(), "您已被设为全员焦点视频");
                    } else {
                        if (!TextUtils.isEmpty(newMember.getUserName())) { // 参会人被设为全员焦点视频
                            ToastUtils.show((Context) getFocusOtherHostContext(IflyMeetingActivity.this).get(), "\"" + newMember.getUserName() + "\"已被设为全员焦点视频");
                        }
                    }
                    setFocusedUserId(IflyMeetingActivity.this, focusVideoEntity.getFocusUserId());
                    newMember.setFocus(true);
                    refreshFocusMember(IflyMeetingActivity.this, newMember);
                }
            }
        }

        @Override
        public void onWbCollaborationSwitch(SwitchWbCollaborationEntity switchWbCollaborationEntity) {

        }

        @Override
        public void onSwitchSubtitle(SwitchSubtitleBean switchSubtitleBean) {
            // Only a successful result is applied. Hosts just store the new switch status. Other
            // users are sent a SwitchAttendeeSubtitleEvent and lose an open subtitle.
            if (switchSubtitleBean.isResult()) {
                MeetingConfig.subtitleSwitchStatus = switchSubtitleBean.isSwitchStatus();
                if (!RoleUtils.isHost(MeetingConfig.selfRole)) {
                    //通知参会人字幕开关状态变化
                    lf.c_2.f().q(new SwitchAttendeeSubtitleEvent());
                    //字幕已打开时，关闭字幕并提示
                    if (MeetingConfig.subtitleOpened) {
                        ToastUtils.show((Context) getHostContext(IflyMeetingActivity.this).get(), "主持人已关闭字幕权限");
                        MeetingConfig.subtitleOpened = false;
                        // Queued subtitle messages are removed so none of them runs after the
                        // subtitle is closed here.
                        getUiHandler(IflyMeetingActivity.this).removeMessages(100013);
                        getUiHandler(IflyMeetingActivity.this).removeMessages(100015);
                        getUiHandler(IflyMeetingActivity.this).removeMessages(UI_HANDLER_REFRESH_STATE_MESSAGE_CODE);
                        updateSubtitleState(IflyMeetingActivity.this, false);
                    }
                }
            }
        }
    }

}
