/*
 * A settings panel for a single meeting member, shown to a host or co-host. bindMember stores the
 * meeting manager, the viewer's role and the target member, and refreshView uses them to fill in
 * the header and decide which actions are shown. Each tap goes through onClick, which checks
 * network and meeting state for every action except close and chat. It then either calls
 * MeetingApi directly, opens a confirm, rename or remove dialog, or hands the member to the
 * registered MemberActionListener. The dialogs read the member field when confirmed, so they act
 * on whichever member is bound at that moment.
 */
package com.elsavia.meetingsdk.view.dialog;

import com.elsavia.cloudmeetingsdk.analytics.EventReporter;

import c7.TimeUtils2;

import r5.ToastUtils;

import com.elsavia.basemodule.util.NetworkUtils;

import c7.AccountUtils;

import api.MeetingApi;

import g5.RoleUtils;

import g5.MeetingConfig;


import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elsavia.meetingsdk.R;
import com.elsavia.meetingsdk.entity.MemberEntity;

import r5.Logger;
import service.MeetingManager;
import java.util.HashMap;

/**
 * The context field is kept for toasts and dialogs; meetingRole is the viewer's role, while member
 * carries the target's own role.
 */
public class MemberSettingView extends LinearLayout implements View.OnClickListener {
    public Context context;
    public TextView tvImageHead, tvName, tvCancelMute, tvOpenCamera, tvModifyName,
            tvPresenter, tvJoinPresenter, tvRemoveAttendee, tvChat, tvRole;
    public ModifyNameDialog modifyNameDialog;
    public RemoveAttendeeDialog removeAttendeeDialog;

    public ImageView imageClose;
    public MeetingManager meetingManager;

    public int meetingRole;

    public MemberEntity member;

    /**
     * Looks up every child view and routes action taps to this class's onClick. It must run after
     * the layout is inflated, or findViewById returns null.
     */
    public final void initViews(MemberSettingView view) {
        tvImageHead = view.findViewById(R.id.tv_image_head);
        tvName = view.findViewById(R.id.tv_name);
        tvChat = view.findViewById(R.id.tv_chat);
        tvCancelMute = view.findViewById(R.id.vms_tv_cancelmute);
        tvCancelMute.setOnClickListener(this);

        tvOpenCamera = view.findViewById(R.id.vms_tv_oepncamera);
        tvOpenCamera.setOnClickListener(this);

        tvModifyName = view.findViewById(R.id.vms_tv_modifyname);
        tvModifyName.setOnClickListener(this);

        tvPresenter = view.findViewById(R.id.vms_tv_presenter);
        tvPresenter.setOnClickListener(this);

        tvJoinPresenter = view.findViewById(R.id.vms_tv_jointpresenter);
        tvJoinPresenter.setOnClickListener(this);

        tvRemoveAttendee = view.findViewById(R.id.vms_tv_removeattendee);
        tvRemoveAttendee.setOnClickListener(this);

        imageClose = view.findViewById(R.id.image_close);
        imageClose.setOnClickListener(this);

        tvChat.setOnClickListener(this);

        tvRole = findViewById(R.id.tv_role);
    }


    /**
     * Checks in order and stops at the first failure, showing one toast for it. No network gives a
     * network toast; otherwise a null or not-joined meeting manager gives a service toast.
     */
    public final boolean checkAvailable() {
        if (!NetworkUtils.isNetworkAvailable(context)) {//网络不可用
            ToastUtils.show(context, "网络异常，请检查网络设置");
            return false;
        } else if (meetingManager == null || !meetingManager.isJoined()) {//未加入成功
            ToastUtils.show(context, "服务异常，请稍后重试");
            return false;
        }
        return true;
    }


    /**
     * Member must be bound before any action is tapped, because the action branches in onClick use
     * member without a null check.
     */
    public void bindMember(MeetingManager meetingManager, int meetingRole, MemberEntity member) {
        this.meetingManager = meetingManager;
        this.meetingRole = meetingRole;
        this.member = member;
        refreshView();
    }

    /**
     * Changes only the viewer's role and keeps the bound member, so the panel is redrawn with new
     * permissions for the same person.
     */
    public void updateRole(int role) {
        this.meetingRole = role;
        refreshView();
    }

    /**
     * Does nothing while no member is bound. Views are only ever changed here, never reset, so
     * rows that no branch touches keep their earlier state.
     */
    public final void refreshView() {
        if (member != null) {
            String shortName = AccountUtils.getShortName(member.getUserName());
            tvImageHead.setText(shortName);
            tvImageHead.setBackgroundResource(member.getResId());
            tvName.setText(member.getUserName());

            // The role label gets parentheses for a host or co-host and is hidden for anyone else.
            String roleName = "";

            if (RoleUtils.isHost(member.getRole())) {
                roleName = "主持人";
            } else if (RoleUtils.isCoHost(member.getRole())) {
                roleName = "联席主持人";
            }
            if (!TextUtils.isEmpty(roleName)) {
                tvRole.setVisibility(VISIBLE);
                tvRole.setText("(" + roleName + ")");
            } else {
                tvRole.setVisibility(GONE);
            }
            // A host viewing a co-host or attendee gets every action, including handing over host.
            // Selected means the media is off: a member with audio unavailable shows the
            // cancel-mute row as selected.
            if (RoleUtils.isHost(meetingRole)) {//作为主持人
                if (RoleUtils.isCoHost(member.getRole())//当前设置的为联席
                        || RoleUtils.isAttendee(member.getRole())) {//当前设置的为与会者
                    tvCancelMute.setSelected(!member.isAudioAvailable());
                    tvOpenCamera.setSelected(!member.isVideoAvailable());
                    tvModifyName.setVisibility(VISIBLE);
                    tvPresenter.setVisibility(VISIBLE);
                    tvJoinPresenter.setVisibility(VISIBLE);
                    if (RoleUtils.isCoHost(member.getRole())) {
                        tvJoinPresenter.setText("取消联席主持人");
                    } else {
                        tvJoinPresenter.setText("设为联席主持人");
                    }
                    tvRemoveAttendee.setVisibility(VISIBLE);
                }
            } else if (RoleUtils.isCoHost(meetingRole)) {
                if (RoleUtils.isHost(member.getRole())) {//设置的作为主持人

                } else {
                    if (RoleUtils.isCoHost(member.getRole())) {//当前设置的为联席
                        tvCancelMute.setSelected(!member.isAudioAvailable());
                        tvOpenCamera.setSelected(!member.isVideoAvailable());
                        tvModifyName.setVisibility(VISIBLE);
                        tvPresenter.setVisibility(GONE);
                        tvJoinPresenter.setVisibility(VISIBLE);
                        tvJoinPresenter.setText("取消联席主持人");
                        tvRemoveAttendee.setVisibility(VISIBLE);
                    } else if (RoleUtils.isAttendee(member.getRole())) {//当前设置的为与会者
                        tvCancelMute.setSelected(!member.isAudioAvailable());
                        tvOpenCamera.setSelected(!member.isVideoAvailable());
                        tvModifyName.setVisibility(VISIBLE);
                        tvPresenter.setVisibility(GONE);
                        tvJoinPresenter.setVisibility(VISIBLE);
                        tvJoinPresenter.setText("设为联席主持人");
                        tvRemoveAttendee.setVisibility(VISIBLE);
                    }
                }
            }
        }
    }

    public MemberSettingView(Context context) {
        this(context, null);
    }

    public MemberSettingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view before initViews, since the lookups depend on those
     * children existing.
     */
    public MemberSettingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.ifly_view_meeting_setting, this);
        setOrientation(VERTICAL);
        initViews(this);
    }

    @Override
    public void onClick(View v) {
        // Close and chat skip checkAvailable, so they still work offline or before the meeting is
        // joined.
        int id = v.getId();
        if (id == R.id.image_close || id == R.id.tv_chat) {


        } else {
            if (!checkAvailable()) {
                return;
            }
        }



        if (id == R.id.vms_tv_cancelmute) {

            if (memberListener != null) {
                memberListener.onAudioClick(member);
                memberListener.onDismiss(v);
            }


        } else if (id == R.id.vms_tv_oepncamera) {

            if (memberListener != null) {
                memberListener.onVideoClick(member);
                memberListener.onDismiss(v);
            }

        } else if (id == R.id.vms_tv_modifyname) {

            if (memberListener != null) {
                memberListener.onDismiss(v);
            }

            // The rename dialog is built once and reused. Its listener reads the member field when
            // confirmed, so a later bindMember renames the newly bound member.
            if (modifyNameDialog == null) {
                modifyNameDialog = new ModifyNameDialog(getContext());
                modifyNameDialog.setListener(new ModifyNameDialog.ModifyNameListener() {
                    @Override
                    public void onConfirm(String modifyName) {
                        MeetingApi.modifyName(member.getAccountId(), member.getUserName(), modifyName);
                        trackEvent("P4000029");
                    }
                });
            }
            modifyNameDialog.showDialog(member.getUserName());

        } else if (id == R.id.vms_tv_presenter) {

            // A new confirm dialog is built on each tap, unlike the rename and remove dialogs.
            ConfirmDialog dialog = new ConfirmDialog(getContext());
            dialog.setContent("设为主持人", "确认将主持人权限移交给 \"" + member.getUserName() + "\"?", "取消", "确定", "");

            dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onCancel(View view) {
                    dialog.dismiss();
                }

                // Sends role code 3 when the target is a co-host and 2 otherwise, then closes both
                // the panel and the dialog.
                @Override
                public void onConfirm(View view) {
                    //设置该成员为主持人
                    MeetingApi.changeRole(member.getUserId(), RoleUtils.isCoHost(member.getRole()) ? 3 : 2);

                    if (memberListener != null) {
                        memberListener.onDismiss(v);
                    }
                    dialog.dismiss();
                }
            });
            dialog.showDialog(context);

        } else if (id == R.id.vms_tv_jointpresenter) {
            //设置或取消该成员的联席主持人身份
            if (RoleUtils.isCoHost(member.getRole())) {
                // This branch is reached only for a co-host, so the condition holds and code 9 is
                // sent; the else branch below always sends 4.
                MeetingApi.changeRole(member.getUserId(), RoleUtils.isCoHost(member.getRole()) ? 9 : 8);
            } else {
                MeetingApi.changeRole(member.getUserId(), RoleUtils.isCoHost(member.getRole()) ? 5 : 4);
            }

            if (memberListener != null) {
                memberListener.onDismiss(v);
            }
        } else if (id == R.id.vms_tv_removeattendee) {

            if (memberListener != null) {
                memberListener.onDismiss(v);
            }
            // Built once like the rename dialog; stayBlackList comes from the dialog and is passed
            // straight to kickUser.
            if (removeAttendeeDialog == null) {
                removeAttendeeDialog = new RemoveAttendeeDialog(getContext());
                removeAttendeeDialog.setListener(new RemoveAttendeeDialog.RemoveAttendeeListener() {
                    @Override
                    public void onConfirm(boolean stayBlackList) {
                        Logger.i("ry-IflyMeetingActivity", "kickDialog : " + stayBlackList);
                        MeetingApi.kickUser(member.getUserId(), stayBlackList);
                    }
                });
            }
            // The name is cut to 18 characters with AccountUtils.ellipsize before it goes into the
            // confirm message.
            String userName = AccountUtils.ellipsize(member.getUserName(), 18);
            removeAttendeeDialog.setMessage("确定将 \"" + userName + "\" 移出会议？");
            removeAttendeeDialog.showDialog();

        } else if (id == R.id.image_close) {
            if (memberListener != null) {
                memberListener.onDismiss(v);
            }
        } else if (id == R.id.tv_chat) {
            // Chat hands over the member but does not call onDismiss.
            if (memberListener != null) {
                memberListener.onChat(member);
            }
        }

    }

    /**
     * Collects the time, meeting id, PMI, nickname, channel and app version into one map and
     * reports it under the given event id. Here it is called only after a confirmed rename.
     */
    public final void trackEvent(String drop_id) {
        HashMap<String, String> map = new HashMap<>();
        String endTime = TimeUtils2.formatTime(System.currentTimeMillis());
        map.put("d_time", endTime);
        map.put("meetingid", MeetingConfig.meetingId);
        map.put("b_pmi", MeetingConfig.pmi);
        map.put("meetingnickname", MeetingConfig.userName);
        map.put("d_channel", com.elsavia.cloudmeetingsdk.ChannelConfig.channelId);
        map.put("d_app_version", com.elsavia.basemodule.config2.AppInfo.versionName);
        EventReporter.trackEvent(drop_id, map);
    }

    /**
     * Can be null; every callback is then skipped, though dialogs and API calls still run.
     */
    public MemberActionListener memberListener;

    /**
     * 成员设置点击事件
     */
    public void setMemberSettingClickListener(MemberActionListener listener) {
        memberListener = listener;
    }

    public interface MemberActionListener {
        void onDismiss(View view);

        void onChat(MemberEntity memberEntity);

        void onAudioClick(MemberEntity memberEntity);

        void onVideoClick(MemberEntity memberEntity);
    }

}
