package com.elsavia.meetingsdk.view.activity;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.common.entity.AttendeeEntity;
import com.elsavia.common.entity.ChangeName;
import com.elsavia.common.entity.CloseEvent;
import com.elsavia.common.entity.MeetingCustomLayoutEntity;
import com.elsavia.common.entity.MemberOpreationResultEntity;
import com.elsavia.common.entity.SwitchWhiteBoardEntity;
import com.elsavia.common.entity.TransNumDefectEntity;
import com.elsavia.common.entity.WarnMessageInfo;
import com.elsavia.common.entity.WsResultEntity;
import com.elsavia.common.view.MarqueeTextView;
import com.elsavia.meetingsdk.R;
import com.elsavia.meetingsdk.base.BaseMeetingActivity;
import com.elsavia.meetingsdk.entity.MemberEntity;
import com.elsavia.meetingsdk.view.dialog.CustomRecyclerView;
import com.elsavia.meetingsdk.view.dialog.CustomViewPager;
import com.elsavia.meetingsdk.view.dialog.MeetingDialog;
import com.elsavia.meetingsdk.view.page.MeetingPageLayoutManager;
import com.elsavia.meetingsdk.widget.FloatingView;
import com.elsavia.meetingsdk.widget.MeetingHeadBarView;
import com.elsavia.meetingsdk.widget.ScreenShareView;

import adapter.MemberAdapter;
import adapter.TranslationAdapter;
import adapter.VideoAdapter;
import callback.MeetingCallback;
import config.AccountInfo;
import config.MeetingConfig;
import config.RoleUtils;
import config.SpKeys;
import helper.AsrHelper;
import helper.BluetoothHelper;
import java.util.List;
import json.JsonUtil2;
import listener.EngineListenerBase;
import util.Logger;
import util.PrefsStore;
import util.ToastUtils;

/**
 * 会议界面
 */
public class IflyMeetingActivity extends BaseMeetingActivity implements MeetingCallback, View.OnClickListener {
    public static final int EVENT_CODE_1 = 100001;
    public static final int MEETING_MESSAGE_CODE = 100009;
    public static final long ONE_SECOND_MS = 1000L;
    public ImageView closeIconView;
    public MeetingDialog connectionDialog;
    public TextView statusText;
    public boolean isConnectionLost;
    public LinearLayout bottomContainer;
    public TextView statusText2;
    public RelativeLayout bottomLayout;
    public boolean isRecording;
    public MarqueeTextView marqueeTitleText;
    public String meetingId;
    public long lastClickTime;
    public String audioFileName;
    public BluetoothProfile bluetoothProfile;
    public boolean isPhoneCallHandled;
    public CallStateListener phoneStateListener;
    public ImageView backIconView;
    public VideoAdapter videoAdapter;
    public MeetingPageLayoutManager pageLayoutManager;
    public TranslationAdapter translationAdapter;
    public MeetingPageLayoutManager pageLayoutManager2;
    public int currentPosition;
    public CustomViewPager viewPager;
    public AsrHelper asrHelper;
    public RelativeLayout rootLayout;
    public TextView attendeesCountText;
    public CustomRecyclerView recyclerView;
    public TextView meetingNumberText;
    public LinearLayout loadingLayout;
    public MemberAdapter memberAdapter;
    public MeetingHeadBarView headBarView;
    public TextView meetingNameText;
    public MeetingDialog promptDialog;
    public TextView connectionStatusText;
    public ScreenShareView screenShareView;
    public boolean isAudioRequested;
    public SharedPreferences sharedPreferences;
    public MeetingDialog confirmDialog;
    public FloatingView floatingView;
    public MemberEntity selectedMember;
    public LinearLayout transDefectLayout;
    public MemberEntity currentMember;
    public LottieAnimationView loadingAnim;
    public String meetingPassword;
    public TextView transDefectText;
    public String focusUserId;
    public View overlayView;
    public MeetingDialog longTextDialog;
    public BluetoothHelper bluetoothHelper;
    public int audioMode;
    public ImageView screenShareIcon;
    public ImageView cloudRecordIcon;
    public LinearLayout statusView;
    public boolean isHost = false;
    public boolean autoScroll = true;
    public boolean isCameraEnabled = true;
    public long lastHeartbeatTime = -1L;
    public boolean isAutoSubtitle = true;
    public boolean isInMeeting;
    public boolean autoRecordPending;
    public boolean isReadyToRecord;
    public int duration;
    public List<MemberEntity> memberList;
    public String roomId;
    public List<Long> timestampList;
    public boolean isAudioMuted;
    public MeetingHeadBarView.HeadBarCallback headBarListener;

    /**
     * Receives engine events and forwards them to the activity's helpers. Each helper takes the
     * activity instance explicitly.
     */
    public class EngineListener extends EngineListenerBase {

        @Override
        public void onWhiteBoardSwitch(final SwitchWhiteBoardEntity whiteBoardEntity) {
            // Events this user triggered are ignored, since the local side already switched the
            // board.
            if (!MeetingConfig.accountId.equals(whiteBoardEntity.getOperatorAid())) {
                if ("on".equals(whiteBoardEntity.getWhiteBoardShareStatus())) {
                    // The operator is recorded and refreshed only when a white board can be
                    // handled. openWhiteBoard still runs either way.
                    if (canHandleWhiteBoard(IflyMeetingActivity.this)) {
                        setWhiteBoardOperator(IflyMeetingActivity.this, whiteBoardEntity.getOperatorAid());
                        refreshWhiteBoard(IflyMeetingActivity.this);
                    }
                    openWhiteBoard(IflyMeetingActivity.this, whiteBoardEntity.getOperatorAid());
                } else {
                    setWhiteBoardShowing(IflyMeetingActivity.this, false);
                }
            }
        }

        @Override
        public void onUserLeave(String data) {
            Logger.d("IflyMeetingActivity", "onUserLeave");
            recordEventCode(IflyMeetingActivity.this, "P4000015");
            AttendeeEntity entity = JsonUtil2.fromJson(data, AttendeeEntity.class);
            if (entity != null) {
                // When the user leaving is this user and the white board is on screen, its showing
                // flag is reset.
                if (entity.getAccountId().equals(getSelfAccountId(IflyMeetingActivity.this))) {
                    //呈现白板时退出，置止白板显示状态
                    if (getShareWebView(IflyMeetingActivity.this).getVisibility() == View.VISIBLE) {
                        setWhiteBoardShowing(IflyMeetingActivity.this, false);
                    }
                }
                // Empty account ids are skipped so the session map is not touched.
                if (!TextUtils.isEmpty(entity.getAccountId())) {
                    getSessionMap(IflyMeetingActivity.this).remove(entity.getAccountId());
                }
            }
        }

        @Override
        public void onTransNumDefect(TransNumDefectEntity transNumDefectEntity) {
            // Only a host in admin mode gets this warning. It is shown only for warn type "0" and
            // while "no more warn" is off.
            if (RoleUtils.isAdminMode(MeetingConfig.role) && isHostRole(IflyMeetingActivity.this)) {
                if (transNumDefectEntity != null) {
                    if ("0".equals(transNumDefectEntity.getWarnType()) && !AccountInfo.noMoreWarn) { //不再进行提示
                        // The shown flag is reset before the warning is raised.
                        setTransDefectShown(IflyMeetingActivity.this, false);
                        showWarning(IflyMeetingActivity.this, getString(R.string.trans_num_defect), isLandscape());
                    }
                }
            }
        }

        @Override
        public void onJoinResult(WsResultEntity result) {
            // A failed join result is ignored here.
            if (result.isResult()) {
                handleJoinResult(IflyMeetingActivity.this);
            }
        }

        @Override
        public void onWarnMessage(WarnMessageInfo data) {
            // Blank messages are dropped, and all are dropped once "no more warn" is set.
            if (data != null && !TextUtils.isEmpty(data.getWarnMessage()) && !AccountInfo.noMoreWarn) {
                showWarnMessage(IflyMeetingActivity.this, data);
            }
        }

        @Override
        public void onNameChanged(ChangeName changeName) {
            // A failed rename of someone else that this user started means the content was
            // rejected. Only the modifier sees the sensitive-content toast.
            if (changeName != null && !changeName.isResult() && !MeetingConfig.accountId.equals(changeName.getAccountId())) {
                if (MeetingConfig.accountId.equals(changeName.getModifierId())) {
                    ToastUtils.show((Context) getSensitiveWordContextRef(IflyMeetingActivity.this).get(), "您输入的内容包含敏感成分，请重新输入");
                }
            }
            if (changeName != null && changeName.isResult()) {
                // A rename for an account that is not in the member map returns here. The name
                // map, the sub entry and the subtitle speaker name are then left unchanged too.
                MemberEntity entity = (MemberEntity) getMemberMap(IflyMeetingActivity.this).get(changeName.getAccountId());
                if (entity == null) {
                    return;
                }
                entity.setUserName(changeName.getName());
                // List mode refreshes a single row, found by the entity's index in the member
                // list. Other modes refresh the picture-in-picture views that show this user.
                if (isListMode(IflyMeetingActivity.this)) {
                    getMemberAdapter(IflyMeetingActivity.this).notifyItemChanged(getMeetingState(IflyMeetingActivity.this).getMemberList().indexOf(entity));
                } else {
                    if (getPipViewBig(IflyMeetingActivity.this).getShowingMember() != null && getPipViewBig(IflyMeetingActivity.this).getShowingMember().getUserId().equals(entity.getUserId())) {
                        getPipViewBig(IflyMeetingActivity.this).refreshName();

                    }
                    if (getSubPipView(IflyMeetingActivity.this).getShowingMember() != null && getSubPipView(IflyMeetingActivity.this).getShowingMember().getUserId().equals(entity.getUserId())) {
                        getSubPipView(IflyMeetingActivity.this).refreshMemberName();
                    }
                    updateMemberView(IflyMeetingActivity.this, entity);
                }
                getUserNameMap(IflyMeetingActivity.this).put(changeName.getAccountId(), changeName.getName());
                // The same account can have a second member entry keyed with the "*sub_" prefix.
                // Its name is kept in step with the main entry.
                MemberEntity entity2 = (MemberEntity) getMemberMap(IflyMeetingActivity.this).get("*sub_" + changeName.getAccountId());
                if (entity2 != null) {
                    entity2.setUserName(changeName.getName());
                }
                if (isShareActive(IflyMeetingActivity.this) && getSmallShareView(IflyMeetingActivity.this).getShowingMember() != null && changeName.getAccountId().equals(getSmallShareView(IflyMeetingActivity.this).getShowingMember().getUserId())) {
                    getSmallShareView(IflyMeetingActivity.this).refreshShowingName();
                }
                // The big share view is refreshed only when the renamed account is the current
                // presenter.
                if (isShareActive(IflyMeetingActivity.this) && changeName.getAccountId().equals(getPresenterAccountId(IflyMeetingActivity.this))) {
                    updateShareViewBig();
                }
                refreshAttendeeList(IflyMeetingActivity.this);

                // Examine "1" shows the sensitive-content toast even though the rename succeeded.
                // It also suppresses the success toast below.
                if ("1".equals(changeName.getExamine())) {
                    ToastUtils.show((Context) getExamineContextRef(IflyMeetingActivity.this).get(), "您输入的内容包含敏感成分，请重新输入");
                }
                if (MeetingConfig.accountId.equals(changeName.getAccountId())) {
                    updatePresenterMember(IflyMeetingActivity.this, (MemberEntity) getMemberMap(IflyMeetingActivity.this).get(MeetingConfig.accountId));
                    Logger.info("ry-EngineListener", "presenterChangeName " + changeName.getName() + "--" + MeetingConfig.userName);
                    // This compares against MeetingConfig.userName before it is overwritten below,
                    // so the success or renamed toast only appears when the name really changed.
                    // Moving the assignment above this check would suppress every toast.
                    if (!"1".equals(changeName.getExamine()) && !changeName.getName().equals(MeetingConfig.userName)) {
                        // The message depends on who made the change. The user renaming themself
                        // sees success, otherwise the text names an admin or the host according to
                        // the role mode.
                        if (changeName.getAccountId().equals(changeName.getModifierId())) {
                            ToastUtils.show((Context) getSelfContextRef(IflyMeetingActivity.this).get(), "修改名称成功");
                        } else {
                            if (RoleUtils.isAdminMode(MeetingConfig.role)) {
                                ToastUtils.show((Context) getAdminContextRef(IflyMeetingActivity.this).get(), "您已被系统管理员改名为\"" + changeName.getName() + "\"");
                            } else {
                                ToastUtils.show((Context) getHostContextRef(IflyMeetingActivity.this).get(), "您已被主持人改名为\"" + changeName.getName() + "\"");
                            }
                        }
                    }
                    MeetingConfig.userName = changeName.getName();
                    // The new name is persisted so it outlives this meeting screen.
                    PrefsStore.put(SpKeys.USER_NAME, MeetingConfig.userName);
                    // The presenter name is only updated, and optionally synced, when it differs
                    // from the stored old presenter name.
                    if (!getOldPresenterName(IflyMeetingActivity.this).equals(changeName.getName())) {
                        setPresenterName(IflyMeetingActivity.this, changeName.getName());
                        if (isPresenterNameSyncEnabled(IflyMeetingActivity.this)) {
                            // The sync is skipped when the presenter display name equals the room
                            // name.
                            if (!getPresenterDisplayName(IflyMeetingActivity.this).equals(getRoomName(IflyMeetingActivity.this))) {
                                syncPresenterName(IflyMeetingActivity.this, getOldPresenterName(IflyMeetingActivity.this), getMeetingId(IflyMeetingActivity.this));
                            }
                        }
                    }

                }

                // Subtitles are updated for every successful rename that reaches this point, not
                // only the user's own, and are stamped with the current heartbeat time.
                getSubtitleView(IflyMeetingActivity.this).updateSpeakerName(changeName.getAccountId(), changeName.getName(), getHeartbeatTime(IflyMeetingActivity.this));
            }
        }

        // 按会议时长（分钟）分档提示
        @Override
        public void onDurationChanged(long second) {
            // Integer division runs before the float conversion, so min is whole minutes rounded
            // down. For example, 899 s gives 14 and no tip, while 900 s gives 15 and tip "1".
            // Under 15 minutes nothing is shown. The bands are 15–29, 30–59, 60–119 and 120 or
            // more.
            float min = second / 60;
            if (RoleUtils.isAdminMode(MeetingConfig.role) && !isTimeTipDisabled(IflyMeetingActivity.this)) {
                if (min >= 15 && min < 30) {
                    showDurationTip(IflyMeetingActivity.this, "1");
                } else if (min >= 30 && min < 60) {
                    showDurationTip(IflyMeetingActivity.this, "2");
                } else if (min >= 60 && min < 120) {
                    showDurationTip(IflyMeetingActivity.this, "3");
                } else if (min >= 120) {
                    showDurationTip(IflyMeetingActivity.this, "4");
                }
            }
        }

        @Override
        public void onLoginElsewhere() {
            // The toast comes first. Admin mode then records the event and exits, while other
            // roles only finish the meeting.
            ToastUtils.show((Context) getOtherDeviceContextRef(IflyMeetingActivity.this).get(), "您已在其它设备登录");
            if (RoleUtils.isAdminMode(MeetingConfig.role)) {
                recordEventCode(IflyMeetingActivity.this, "P4100002");
                exitMeeting(IflyMeetingActivity.this);
            } else {
                finishMeeting(IflyMeetingActivity.this);
            }

        }

        @Override
        public void onMeetingClosed(boolean isNeedLogout) {
            // A logout exits the meeting, and otherwise the meeting is only finished. Each path
            // records its own event code.
            if (isNeedLogout) {
                recordEventCode(IflyMeetingActivity.this, "C1000005");
                exitMeeting(IflyMeetingActivity.this);
            } else {

                recordEventCode(IflyMeetingActivity.this, "C1000001");
                finishMeeting(IflyMeetingActivity.this);
            }

            // A CloseEvent is posted after leaving. Code 2 is for a creator who is logged out, 3
            // for other roles, and 4 when no logout is needed.
            if (isNeedLogout) {
                if (RoleUtils.isCreatorMode(MeetingConfig.role)) {
                    lf.c_2.f().q(new CloseEvent(2));
                } else {
                    lf.c_2.f().q(new CloseEvent(3));
                }
            } else {
                lf.c_2.f().q(new CloseEvent(4));
            }
        }

        @Override
        public void onCustomLayoutChanged(MeetingCustomLayoutEntity entity) {
            // The three id lists are cleared before the null check. A null layout therefore leaves
            // them empty rather than keeping the previous layout.
            getGlobalPerspectiveIds(IflyMeetingActivity.this).clear();
            getSpecifyMemberIds(IflyMeetingActivity.this).clear();
            getAttendeeUserIds(IflyMeetingActivity.this).clear();

            if (entity == null) {
                return;
            }

            // A null or empty list from the server leaves its target list empty after the clear
            // above.
            if (entity.getGlobalPerspectiveUserIds() != null && !entity.getGlobalPerspectiveUserIds().isEmpty()) {
                getGlobalPerspectiveIds(IflyMeetingActivity.this).addAll(entity.getGlobalPerspectiveUserIds());
            }

            if (entity.getSpecifyMemberUserIds() != null && !entity.getSpecifyMemberUserIds().isEmpty()) {
                getSpecifyMemberIds(IflyMeetingActivity.this).addAll(entity.getSpecifyMemberUserIds());
            }

            if (entity.getVideoScreenUserIds() != null && !entity.getVideoScreenUserIds().isEmpty()) {
                getAttendeeUserIds(IflyMeetingActivity.this).addAll(entity.getVideoScreenUserIds());
            }
        }

        @Override
        public void onRoomStatusCheck() {
            // Admin mode records an event only when the room was not joined. Other roles always
            // record their own event code.
            if (RoleUtils.isAdminMode(MeetingConfig.role)) {
                if (!isRoomJoined(IflyMeetingActivity.this)) {
                    recordEventCode(IflyMeetingActivity.this, "P4000069");
                }
            }
            if (!RoleUtils.isAdminMode(MeetingConfig.role)) {
                recordEventCode(IflyMeetingActivity.this, "P4100009");
            }
        }

        @Override
        public void onOperationResult(WsResultEntity data) {
            // Meeting status is refreshed whatever the result. A failure without a message shows
            // nothing.
            IflyMeetingActivity.this.refreshMeetingStatus();
            if (data != null && data.isResult()) {
                applyOperationResult(IflyMeetingActivity.this, false);
            } else if (data != null && !TextUtils.isEmpty(data.getMsg())) {
                ToastUtils.show((Context) getMessageContextRef(IflyMeetingActivity.this).get(), data.getMsg());
            }

        }

        @Override
        public void onMemberRemoved(MemberOpreationResultEntity entity) {
            // The entity is dereferenced here without a null check.
            Logger.info("ry-EngineListener", entity.toString());
            if (entity.isResult()) {
                // If the removed account is this user, the host removed them. Otherwise this user
                // is the operator and sees the success toast.
                if (MeetingConfig.accountId.equals(entity.getTargetAccountId())) {
                    ToastUtils.show((Context) getHostRemovedRef(IflyMeetingActivity.this).get(), "您已被主持⼈移出当前会议");
                } else {
                    ToastUtils.show((Context) getRemoveSuccessRef(IflyMeetingActivity.this).get(), "移除参会人成功");
                }
            } else {
                ToastUtils.show((Context) getRemoveFailedRef(IflyMeetingActivity.this).get(), "移除参会人失败");
            }
        }
    }

}
