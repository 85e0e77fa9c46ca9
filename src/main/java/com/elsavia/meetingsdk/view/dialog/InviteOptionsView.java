/*
 * Shows an invite options panel with five rows: calling invite, copy invite info, copy H323,
 * WeChat and cancel. Every row shares one click handler, which maps the clicked id to the matching
 * callback on the listener. The H323 row and its separator are shown only when the current role is
 * host or co-host and the account's H323 switch is "1". Both values are read from static
 * MeetingConfig and AccountInfo when the view is built, and are read again only when
 * updateH323Visibility is called again. setLandscape changes the layout for landscape use.
 */
package com.elsavia.meetingsdk.view.dialog;

import g5.AccountInfo;

import g5.RoleUtils;

import g5.MeetingConfig;


import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elsavia.meetingsdk.R;

import r5.Logger;
public class InviteOptionsView extends LinearLayout {

    public InviteOptionsView(Context context) {
        this(context, null);
    }

    public InviteOptionsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must be inflated before initViews, since every lookup there targets the inflated
     * children.
     */
    public InviteOptionsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.ifly_view_invite_options, this);
        setOrientation(VERTICAL);
        initViews(this);
    }

    public TextView callingInviteView,
            copyInviteInfoView,
            copyH323View,
            wechatView,
            cancelView;
    public View lineView, separatorView,separatorH323View;

    public final void initViews(InviteOptionsView view) {
        callingInviteView = view.findViewById(R.id.tv_calling_invite);
        copyInviteInfoView = view.findViewById(R.id.tv_copy_invite_info);
        wechatView = view.findViewById(R.id.tv_wechat);
        cancelView = view.findViewById(R.id.tv_cancel);
        lineView = view.findViewById(R.id.view_line);
        separatorView=view.findViewById(R.id.separator);
        separatorH323View=view.findViewById(R.id.separator_h323);
        copyH323View = view.findViewById(R.id.tv_copy_h323);
        // This must run after separatorH323View and copyH323View are assigned above, or it would
        // dereference null fields.
        updateH323Visibility();
        callingInviteView.setOnClickListener(clickListener);
        copyInviteInfoView.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);
        copyH323View.setOnClickListener(clickListener);
        wechatView.setOnClickListener(clickListener);
    }

    public InviteOptionsClickListener listener;

    public void setInviteOptionsClickListener(InviteOptionsClickListener listener) {
        this.listener = listener;
    }

    public boolean landscape = false;

    /**
     * Only a true value changes anything: cancel and the divider are hidden and the rows are
     * left-aligned. Passing false later does not restore the visibility or centering.
     */
    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        Logger.d("InviteOptionsView", landscape + "--initView");
        if (this.landscape) {
            cancelView.setVisibility(GONE);
            lineView.setVisibility(GONE);
            callingInviteView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            copyInviteInfoView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            copyH323View.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            wechatView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        }
    }

    /**
     * 根据 H323 配置隐藏 按钮
     */
    public void updateH323Visibility() {
        // Calling equals on the literal accepts a null switch value. A host with switch "1" sees
        // the row. A switch of "0" or null, or a role that is neither host nor co-host, hides both
        // views.
        if (RoleUtils.isHostOrCoHost(MeetingConfig.role) &&"1".equals(AccountInfo.h323Switch)) {
            separatorH323View.setVisibility(View.VISIBLE);
            copyH323View.setVisibility(View.VISIBLE);
        } else {
            separatorH323View.setVisibility(View.GONE);
            copyH323View.setVisibility(View.GONE);
        }
    }

    /**
     * A click from any id not listed here, or any click while no listener is set, is ignored.
     */
    public View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.tv_calling_invite) {
                if (listener != null)
                    listener.onCallingInvite();
            } else if (viewId == R.id.tv_copy_invite_info) {
                if (listener != null)
                    listener.onCopyInviteInfo();
            } else if (viewId == R.id.tv_cancel) {
                if (listener != null)
                    listener.onCancel();
            } else if (viewId == R.id.tv_copy_h323) {
                if (listener != null)
                    listener.onCopyH323();
            } else if (viewId == R.id.tv_wechat) {
                if (listener != null)
                    listener.onWechat();
            }
        }
    };

    /**
     * Each callback matches one row and takes no arguments, so the implementer decides what each
     * action does.
     */
    public interface InviteOptionsClickListener {
        void onCallingInvite();//电话邀请
        void onCopyInviteInfo();//复制邀请信息
        void onWechat();
        void onCopyH323();//复制 H323
        void onCancel();//取消
    }
}
