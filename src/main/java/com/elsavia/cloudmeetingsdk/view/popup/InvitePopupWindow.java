/*
 * Shows an invite panel that can share the meeting as a web page through a chat app, copy an
 * invite text to the clipboard, or hand off to a third-party invite callback. Normally it is a
 * full-width bottom panel; in full-screen mode it is a full-height panel pinned to the right. The
 * override of showAtLocation adds a dimming mask view to the parent, and onDismiss removes it, so
 * each show must be paired with a dismiss. When the SDK helper reports the meeting as locked,
 * share and copy close the panel and open a reusable confirm dialog, which runs the chosen action
 * only if its SDK call succeeds.
 */
package com.elsavia.cloudmeetingsdk.view.popup;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.stats.StatsReporter;
import com.elsavia.cloudmeetingsdk.wechat.WeChatShare;
import com.elsavia.cloudmeetingsdk.helper.ApiUrls;
import com.elsavia.cloudmeetingsdk.helper.DisplayUtils;
import com.elsavia.cloudmeetingsdk.helper.ResourceUtils;
import com.elsavia.cloudmeetingsdk.helper.ToastUtil;
import com.elsavia.cloudmeetingsdk.view.dialog.TitleDialog;

import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.sdk.MeetingInfoProvider;
import us.zoom.sdk.SdkError;
import us.zoom.sdk.ZoomSdkManager;

/**
 * 邀约栏
 */

public class InvitePopupWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
    private static final String TAG = "c";
    private Context mContext;
    private LinearLayout wechatLayout;
    private LinearLayout smsLayout;
    private LinearLayout thirdPartyLayout;
    private String text = "";
    private TextView cancelButton;
    private LinearLayout contentLayout;//内容布局
    private LinearLayout rootLayout;//根布局
    private ViewGroup parentView;
    private View maskView;
    private FrameLayout.LayoutParams contentParams;
    private String meetingTitle;
    private String downloadUrl = "https://meeting.example/download.html";
    /**
     * Read once from the SDK account helper. When it is null, share and copy skip the lock check
     * and run directly, and the lock dialog's confirm does nothing.
     */
    private MeetingInfoProvider meetingManager;
    /**
     * Stored by setFullScreen and read later by showAtLocation to choose the gravity.
     */
    private boolean fullScreen;
    private TitleDialog.TitleListener lockListener;
    /**
     * Only 1 and 2 add an extra stats report on share or copy; any other value, including the
     * default 0, adds none.
     */
    private int inviteType = 0;
    private TitleDialog lockDialog;
    private InviteListener inviteListener;
    /**
     * When null or empty, copyInviteText builds a default template. Otherwise the text is copied
     * as is. It also decides whether Y010022 or Y010023 is reported.
     */
    private String customInviteText;//自定义邀约文案

    /**
     * 初始化样式
     *
     * @param context
     */
    public InvitePopupWindow(Context context) {
        super(context);
        this.mContext = context;
        initViews(context);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.ifly_layout_fragment_invite, null);
        setContentView(view);
        setFocusable(true);//可点击
        setOutsideTouchable(true);//设置点击外部弹窗消失
        // Transparent, so only the root layout's own drawable is visible behind the content.
        setBackgroundDrawable(new ColorDrawable(0)); //设置背景透明
        setAnimationStyle(R.style.submit_pop_animation);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        meetingManager = ZoomSdkManager.getInstance().getAccountHelper();
        wechatLayout = view.findViewById(R.id.layout_invite_wx);
        smsLayout = view.findViewById(R.id.layout_invite_sms);
        thirdPartyLayout = view.findViewById(R.id.layout_invite_323);
        // Both row visibilities are set once, from the flags' values at construction; later
        // changes to SdkConfig.isScreenSharing or ApiUrls.useAppApi do not update an existing
        // panel.
        thirdPartyLayout.setVisibility(SdkConfig.isScreenSharing ? View.VISIBLE : View.GONE);
        wechatLayout.setVisibility(ApiUrls.useAppApi ? View.VISIBLE : View.GONE);
        cancelButton = view.findViewById(R.id.btn_cancel);
        contentLayout = view.findViewById(R.id.ll_content);
        rootLayout = view.findViewById(R.id.ll_root);
        smsLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        thirdPartyLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        setOnDismissListener(this);
        // One shared params object, reused on every show, so the mask fills the whole parent.
        contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Created once and reused: it is attached in showAtLocation and detached in onDismiss.
        maskView = new View(mContext);
        maskView.setBackgroundColor(Color.parseColor("#B3000000"));
    }

    /**
     * 设置是否是全屏
     *
     * @param fullScreen
     */
    public void setFullScreen(boolean fullScreen) {
        // Call this before showAtLocation, because the stored flag decides the gravity used there.
        this.fullScreen = fullScreen;
        LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        if (fullScreen) {
            // Width comes from the screen height, so with a screen height of 1920 px the panel is
            // 1920 px wide.
            setWidth(DisplayUtils.getScreenHeight(mContext));
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rootLayout.setBackgroundResource(R.drawable.ifly_shape_bg_dialog_left);
            contentLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        } else {
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            rootLayout.setBackgroundResource(R.drawable.ifly_shape_bg_dialog_top);
            contentLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        contentLayout.setLayoutParams(contentLayoutParams);
        if (fullScreen) {
            DisplayUtils.keepImmersiveOnPopup(this);
        } else {
            // Clears the listener and the flags that an earlier full-screen call may have left, so
            // switching back to the normal mode restores the plain layout.
            getContentView().setOnSystemUiVisibilityChangeListener(null);
            getContentView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The parent must be a ViewGroup, or the cast throws. Because the same mask instance is
        // added each time, showing again without a dismiss in between would add a view that
        // already has a parent.
        parentView = (ViewGroup) parent;
        parentView.addView(maskView, contentParams);
        if (fullScreen) {
            // In full-screen mode the passed gravity and offsets are ignored, and the panel is
            // placed at the right edge.
            super.showAtLocation(parent, Gravity.RIGHT, 0, 0);
        } else {
            super.showAtLocation(parent, gravity, x, y);
        }
    }

    @Override
    public void onDismiss() {
        // Relies on parentView having been set by showAtLocation. Every dismiss also calls
        // lockListener.onCancel: the cancel button, an outside touch, a finished share or copy,
        // and the dismiss at the start of showLockDialog.
        parentView.removeView(maskView);
        if (lockListener != null) {
            lockListener.onCancel();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_invite_wx) {
            // Reports an extra event keyed by inviteType before the lock check, so it is counted
            // even when the lock dialog takes over.
            if (inviteType == 1) {
                StatsReporter.reportEventWithAppInfo("Y3000004");
            } else if (inviteType == 2) {
                StatsReporter.reportEventWithAppInfo("Y3000007");
            }
            // A locked meeting shows the unlock dialog instead of sharing only when the manager
            // exists and isUserMuted(selfUserId) passes. Otherwise the invite goes out directly.
            if (meetingManager != null && meetingManager.isUserMuted(SdkConfig.selfUserId) && meetingManager.isMeetingLocked()) {
                showLockDialog(0);
            } else {
                shareToWeChat();
                // Y010022 is reported when the custom text is null, empty, or lacks "邀约". For
                // example, custom text "会议邀约" skips the report, while "请加入" sends it.
                if (TextUtils.isEmpty(customInviteText) || !customInviteText.contains("邀约")) {
                    StatsReporter.reportEvent("Y010022");
                }
            }
        } else if (id == R.id.layout_invite_sms) {
            if (inviteType == 1) {
                StatsReporter.reportEventWithAppInfo("Y3000003");
            } else if (inviteType == 2) {
                StatsReporter.reportEventWithAppInfo("Y3000006");
            }
            // Same lock check as the share row, but it passes 1 so the dialog uses the copy
            // wording and confirm runs copyInviteText.
            if (meetingManager != null && meetingManager.isUserMuted(SdkConfig.selfUserId) && meetingManager.isMeetingLocked()) {
                showLockDialog(1);
            } else {
                copyInviteText();
                if (TextUtils.isEmpty(customInviteText) || !customInviteText.contains("邀约")) {
                    StatsReporter.reportEvent("Y010023");
                }
            }
        } else if (id == R.id.btn_cancel) {
            this.dismiss();
        } else if (id == R.id.layout_invite_323) {
            // The callback is optional; the panel closes whether or not it is set.
            if (inviteListener != null) {
                inviteListener.onThirdPartyInvite();
            }
            this.dismiss();
        }
    }

    /**
     * 复制邀约短信
     */
    private void copyInviteText() {
        // Default template: extraInfo + "邀请您加入一场会议", then the share link, the meeting number (for
        // example "会议号：12345678"), the password and the download link, separated by line breaks.
        if (TextUtils.isEmpty(customInviteText)) {
            this.text = SdkConfig.extraInfo + "邀请您加入一场会议" +
                    "\n\n点击链接直接加入会议：" + SdkConfig.shareUrl
                    + "\n\n会议号：" + SdkConfig.meetingNumber +
                    "\n会议密码：" + SdkConfig.PASSWORD +
                    "\n\n最新版本下载地址：" + downloadUrl;
        } else {
            this.text = customInviteText;

        }

        Context currentContext = mContext;
        // Falls back to the dialog's context only when mContext is null and the dialog is showing.
        // In every other case mContext is used.
        if (lockDialog != null && lockDialog.isShowing() && currentContext == null) {
            currentContext = lockDialog.getContext();
        }
        copyToClipboard(text, currentContext);
        ToastUtil.showCustomToast(currentContext, ResourceUtils.getString(currentContext, R.string.L1invite_str), Toast.LENGTH_SHORT).show();
        // Closes the panel only after the text has been copied and the toast shown.
        this.dismiss();
    }

    /**
     * 分享到微信
     */
    private void shareToWeChat() {
        Context currentContext = mContext;
        if (currentContext == null) {
            currentContext = lockDialog.getContext();
        }
        // When the package is not found, a toast is shown and the panel stays open.
        boolean isWeChatInstalled = isWeChatInstalled(currentContext);
        if (isWeChatInstalled) {
            WeChatShare mWxChatShare = new WeChatShare();
            String shareTitle = SdkConfig.extraInfo + "邀请您加入一场会议";
            String shareDescription;
            // With a meeting title the description is the title plus the meeting number. Without
            // one it is a fixed "meeting in progress" line plus the number.
            if (!TextUtils.isEmpty(meetingTitle)) {
                shareDescription = meetingTitle +
                        "\n会议号：" + SdkConfig.meetingNumber;
            } else {
                shareDescription = "会议正在进行中，请尽快加会" +
                        "\n会议号：" + SdkConfig.meetingNumber;
            }


            // A non-zero getActivityCount() shares shareUrl; zero shares joinUrl instead.
            if (ZMActivity.getActivityCount() != 0) {
                mWxChatShare.shareWebpage(0, currentContext, SdkConfig.shareUrl, shareTitle, shareDescription);
            } else {
                mWxChatShare.shareWebpage(0, currentContext, SdkConfig.joinUrl, shareTitle, shareDescription);

            }
            // Closes the panel only after the share has been handed to WeChatShare.
            this.dismiss();
        } else {
            ToastUtil.showCustomToast(currentContext, mContext.getResources().getString(R.string.pay_wechat_error), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 实现文本复制功能
     *
     * @param content
     */
    @SuppressLint("NewApi")
    public static void copyToClipboard(String content, Context currentContext) {
        ClipboardManager cmb = null;
        // The context must be non-null. This legacy ClipboardManager setText stores plain text and
        // replaces the current clip.
        cmb = (ClipboardManager) currentContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content);
    }

    /**
     * 判断微信是否安装
     *
     * @return
     */
    public static boolean isWeChatInstalled(Context currentContext) {
        final PackageManager packageManager = currentContext.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        // Scans the full installed-package list and returns true on the first exact name match; an
        // empty list gives false.
        for (int i = 0; i < pinfo.size(); i++) {
            String pn = pinfo.get(i).packageName;
            if (pn.equals("com.tencent.mm")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 显示锁住会议的提示框
     *
     * @param lockType 0-分享到微信，1-复制链接
     */
    private void showLockDialog(int lockType) {
        // Closing first runs onDismiss, which removes the mask and calls lockListener.onCancel
        // before the dialog appears.
        this.dismiss();
        // Built once with mContext and reused for both lock types.
        if (lockDialog == null) {
            lockDialog = new TitleDialog(mContext, R.style.MyDialog);
        }
        // If the dialog is already showing, nothing changes: no new texts and no new listener.
        if (!lockDialog.isShowing()) {
            if (lockType == 0) {
                lockDialog.setButtons(ResourceUtils.getString(mContext, R.string.txt_cancel_invite), ResourceUtils.getString(mContext, R.string.txt_unlock_invite));
                lockDialog.setTitle(ResourceUtils.getString(mContext, R.string.txt_lock_meeting_invite));
                lockDialog.setTips(ResourceUtils.getString(mContext, R.string.tip_lock_meeting_invite));
            } else {
                lockDialog.setButtons(ResourceUtils.getString(mContext, R.string.txt_cancel_copy), ResourceUtils.getString(mContext, R.string.txt_unlock_copy));
                lockDialog.setTitle(ResourceUtils.getString(mContext, R.string.txt_lock_meeting_copy));
                lockDialog.setTips(ResourceUtils.getString(mContext, R.string.tip_lock_meeting_copy));
            }
            // The listener is replaced on each show, so confirm runs the action for the lockType
            // of this call.
            lockDialog.setListener(new TitleDialog.TitleListener() {
                @Override
                public void onCancel() {
                    if (lockListener != null) {
                        lockListener.onCancel();
                    }
                }

                @Override
                public void onConfirm() {
                    if (meetingManager != null) {
                        // The pending share or copy runs only if setRecordingEnabled(false) returns SDKERR_SUCCESS.
                        // It is not re-checked for the lock before running.
                        if (meetingManager.setRecordingEnabled(false) == SdkError.SDKERR_SUCCESS) {
                            // The caller's onConfirm runs before the share or copy, and only on a
                            // successful SDK result.
                            if (lockListener != null) {
                                lockListener.onConfirm();
                            }
                            if (lockType == 0) {
                                shareToWeChat();
                            } else {
                                copyInviteText();
                            }
                        }
                    }
                }
            });
            lockDialog.show();
        }
    }

    /**
     * This listener's onCancel is called on every panel dismiss and on the lock dialog's cancel;
     * its onConfirm is called only after a successful confirm.
     */
    public void setLockListener(TitleDialog.TitleListener lockListener) {
        this.lockListener = lockListener;
    }

    public void setInviteListener(InviteListener inviteListener) {
        this.inviteListener = inviteListener;
    }

    /**
     * Called by the third-party row just before the panel closes.
     */
    public interface InviteListener {
        void onThirdPartyInvite();
    }
}
