/*
 * Shows a two-button invite panel. Tapping invite builds an invitation text from the prefix passed
 * to setData plus the meeting name, number and optional password held in MeetingConfig, copies it
 * to the clipboard, shows a toast and then notifies the listener. Tapping cancel only notifies the
 * listener. Both paths pass the clicked view, so one listener can tell the buttons apart by id.
 */
package com.elsavia.meetingsdk.view.dialog;

import util.ClipboardUtil;

import r5.ToastUtils;

import g5.MeetingConfig;


import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elsavia.meetingsdk.R;

public class InviteInfoView extends LinearLayout implements View.OnClickListener {
    public Context context;

    public InviteInfoView(Context context) {
        this(context, null);

    }

    public InviteInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated before initViews runs, because findViewById can only find the buttons
     * once they are children of this view; the context is kept for the clipboard and toast calls.
     */
    public InviteInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.ifly_view_invite_info, this);
        this.context = context;
        setOrientation(VERTICAL);
        initViews(this);
    }

    public TextView inviteTextView;
    public TextView cancelTextView;
    public String data;

    public final void initViews(InviteInfoView inviteInfoView) {
        inviteTextView = inviteInfoView.findViewById(R.id.vii_tv_invite);
        inviteTextView.setOnClickListener(this);
        cancelTextView = inviteInfoView.findViewById(R.id.vii_tv_cancel);
        cancelTextView.setOnClickListener(this);
    }

    /**
     * The value is prepended as is, so if it is never set, string concatenation puts the text null
     * at the start of the invitation.
     */
    public void setData(String data) {
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.vii_tv_invite) {
            // The password line is added only when TextUtils.isEmpty is false, so a null or
            // zero-length password is left out. For example, name Weekly, number 123 and an empty
            // password give the prefix followed by two lines.
            String inviteInfo = data +
                    "邀请您参加会议\n" +
                    "会议名称：" + MeetingConfig.meetingName +
                    "\n会议号：  " + MeetingConfig.meetingNumber +
                    (TextUtils.isEmpty(MeetingConfig.password) ? "" : ("\n会议密码：" + MeetingConfig.password));
            ClipboardUtil.copy(context, inviteInfo);
            ToastUtils.show(context, "复制邀请信息成功");
            // The listener is optional; with none set, the copy and toast still happen.
            if (listener != null)
                listener.onViewClick(v);
        } else if (v.getId() == R.id.vii_tv_cancel) {
            if (listener != null)
                listener.onViewClick(v);
        }
    }

    public InviteInfoClickListener listener;

    public void setInviteInfoClickListener(InviteInfoClickListener listener) {
        this.listener = listener;
    }

    public interface InviteInfoClickListener {
        void onViewClick(View view);
    }
}
