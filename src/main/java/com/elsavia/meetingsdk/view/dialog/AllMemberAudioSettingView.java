/*
 * Panel with mute, meeting-lock and waiting-room switches plus a cancel button, each reported to
 * one AllMemberAudioSettingListener. The mute switch is handled by this class's own toggle
 * methods, which set the switch and then notify. The lock and waiting-room switches use inline
 * handlers that only notify, and turning the lock on passes through a confirmation dialog first.
 * Callers push current state in through setAllMute, setLockMeeting and setWaitingMeetingStatus,
 * and call updateWaitingRoomVisibility to show the waiting-room row only to the host.
 */
package com.elsavia.meetingsdk.view.dialog;

import g5.RoleUtils;

import g5.MeetingConfig;


import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elsavia.meetingsdk.R;
import com.elsavia.basemodule.customui.SwitchButton;

/**
 * @Description: 全员禁言view
 */
public class AllMemberAudioSettingView extends LinearLayout implements View.OnClickListener, SwitchButton.OnStateChangedListener {
    public Context context;
    public TextView cancelText;
    public View dividerLine;
    public SwitchButton muteSwitch, lockSwitch, waitingRoomSwitch;
    public AllMemberAudioSettingListener listener;
    public boolean landscape = false;
    /** 等候室开关区域 */
    public FrameLayout waitingRoomLayout;
    /** 等候室区域分割线 */
    public View waitingRoomDivider;

    public AllMemberAudioSettingView(Context context) {
        this(context, null);
    }

    public AllMemberAudioSettingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AllMemberAudioSettingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.ifly_view_all_member_setting, this);
        setOrientation(LinearLayout.VERTICAL);
        initViews(this);
    }

    public final void initViews(AllMemberAudioSettingView rootView) {
        muteSwitch = (SwitchButton) rootView.findViewById(R.id.switch_mute_join);
        lockSwitch = (SwitchButton) rootView.findViewById(R.id.switch_lock_meeting);
        waitingRoomSwitch = (SwitchButton) rootView.findViewById(R.id.switch_waiting_room);
        waitingRoomLayout = rootView.findViewById(R.id.layout_waiting_room);
        waitingRoomDivider = rootView.findViewById(R.id.line_waiting_room);
        muteSwitch.setOnStateChangedListener(this);
        // Turning the lock on does not notify directly: it opens a confirm dialog, and only that
        // dialog's positive button reports true. In this class, the lock switch's state is set
        // only by setLockMeeting.
        lockSwitch.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOn(View v) {
                // The dialog is built on first use and kept in confirmDialog for later toggles.
                // The isShowing check prevents a second show while it is open.
                if (confirmDialog == null) {
                    confirmDialog = new MeetingDialog.Builder(context)
                            .setTitle("锁定会议")
                            .setContent("锁定会议后，新的参会人将无法进入会议")
                            .setNegativeText("取消")
                            .setPositiveText("锁定会议")
                            .setPositiveListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (listener != null) {
                                        listener.onLockMeetingToggle(true);
                                    }
                                }
                            })
                            .build();
                }
                if (!confirmDialog.isShowing()) {
                    confirmDialog.show();
                }
            }

            @Override
            public void toggleToOff(View v) {
                // Unlocking is reported at once, without confirmation.
                if (listener != null) {
                    listener.onLockMeetingToggle(false);
                }
            }
        });
        // Waiting-room changes are reported in both directions without this code touching the
        // switch.
        waitingRoomSwitch.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOn(View v) {
                if (listener != null) {
                    listener.onWaitingRoomToggle(true);
                }
            }

            @Override
            public void toggleToOff(View v) {
                if (listener != null) {
                    listener.onWaitingRoomToggle(false);
                }
            }
        });
        cancelText = rootView.findViewById(R.id.tv_cancel);
        cancelText.setOnClickListener(this);
        dividerLine = rootView.findViewById(R.id.view_line);
    }

    /** 根据角色更新等候室区域显隐 */
    public void updateWaitingRoomVisibility() {
        // Reads the role in MeetingConfig at call time, so the rows reflect the role only as of
        // this call.
        boolean isHost = RoleUtils.isHost(MeetingConfig.role);
        if (isHost) {
            waitingRoomDivider.setVisibility(View.VISIBLE);
            waitingRoomLayout.setVisibility(View.VISIBLE);
        } else {
            waitingRoomDivider.setVisibility(View.GONE);
            waitingRoomLayout.setVisibility(View.GONE);
        }
    }

    public void setLockMeeting(boolean isOpen) {
        lockSwitch.setOpened(isOpen);
    }

    public void setWaitingMeetingStatus(boolean isOpen) {
        waitingRoomSwitch.setOpened(isOpen);
    }

    /**
     * 统一control的事件回调监听
     *
     * @param l
     */
    public void setAllMemberAudioSettingClickListener(AllMemberAudioSettingListener l) {
        this.listener = l;
    }

    @Override
    public void toggleToOff(View v) {
        // Unlike the lock and waiting-room handlers, the mute handlers set the switch state
        // themselves before notifying.
        muteSwitch.setOpened(false);
        if (listener != null) {
            listener.onAllMuteToggle(false);
        }
    }

    @Override
    public void toggleToOn(View v) {
        muteSwitch.setOpened(true);
        if (listener != null) {
            listener.onAllMuteToggle(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            if (listener != null) {
                listener.onCancel(v);
            }
        }
    }

    public void setAllMute(boolean isAllMute) {
        muteSwitch.setOpened(isAllMute);
    }


    public void setLandscape(boolean isLand) {
        this.landscape = isLand;
        // Landscape hides cancel and divider; passing false leaves them as they were.
        if (isLand) {
            cancelText.setVisibility(GONE);
            dividerLine.setVisibility(GONE);
        }
    }

    public interface AllMemberAudioSettingListener {
        void onAllMuteToggle(boolean isOpen);

        void onCancel(View view);

        void onLockMeetingToggle(boolean isOpen);

        void onWaitingRoomToggle(boolean isOpen);
    }

    /**
     * Lock confirmation dialog, null until the lock switch is first turned on.
     */
    public MeetingDialog confirmDialog;

}
