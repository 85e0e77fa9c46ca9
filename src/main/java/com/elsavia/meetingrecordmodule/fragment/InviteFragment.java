/*
 * Bottom sheet for passing on a meeting invitation: copying text for SMS, sharing through an
 * installed app, an optional extra action, or cancel. initViews binds the four items and shows or
 * hides two of them from static flags. onClick routes by view id, reports an event picked by
 * shareType, then runs the matching share method. Callers set invite text, meeting number, share
 * type and listeners before showing it. onStart and onConfigurationChanged fit the window width to
 * the screen, and onDestroyView notifies the dismiss listener.
 */
package com.elsavia.meetingrecordmodule.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import c7.ResUtils;

import com.elsavia.meetingrecordmodule.R;

import g5.AccountInfo;

import java.util.HashMap;
import java.util.List;

import q5.ShareHelper;

import r5.AppConfig;
import r5.Logger;
import r5.ScreenUtil;
import r5.DateUtil;

import m5.AppInfo;
import m5.EventReporter;

import b5.ToastUtil;

import t5.MemberAdapter;

public class InviteFragment extends BaseBottomFragment implements View.OnClickListener {

    public static final String TAG = InviteFragment.class.getSimpleName();
    public TextView btnCancel;
    public LinearLayout layoutWeChat, layoutSms, layoutInvite323;
    public MemberAdapter inviteDialog;
    public MemberAdapter.DismissListener dismissListener;
    public String shareText = "";
    public String inviteText;
    public String meetingNumber;
    public String downloadUrl = "https://meeting.example/download.html";
    /**
     * 0 by default. Values 1 and 2 select distinct event codes in onClick. Any other value reports
     * nothing for the share item and the parameterised event for SMS.
     */
    public int shareType = 0;
    public ExtraActionListener extraListener;

    public InviteFragment() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.ifly_layout_fragment_invite;
    }

    @Override
    public void initViews() {
        layoutWeChat = (LinearLayout) findChildView(R.id.layout_invite_wx);
        layoutSms = (LinearLayout) findChildView(R.id.layout_invite_sms);
        layoutInvite323 = (LinearLayout) findChildView(R.id.layout_invite_323);
        // Visibility is read from static flags only when rootView is first inflated. Later flag
        // changes do not show until a new view is built.
        layoutInvite323.setVisibility(AccountInfo.showInvite323 ? View.VISIBLE : View.GONE);
        layoutWeChat.setVisibility(AppConfig.weChatEnabled ? View.VISIBLE : View.GONE);
        btnCancel = (TextView) findChildView(R.id.btn_cancel);
        layoutSms.setOnClickListener(this);
        layoutWeChat.setOnClickListener(this);
        layoutInvite323.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }



    public final void reportEvent(String event) {
        EventReporter.onEvent(event);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (view.getId() == R.id.layout_invite_wx) {
            if (shareType == 1) {
                reportEvent("Y3000004");
            } else if (shareType == 2) {
                reportEvent("Y3000007");
            }
            shareByWeChat();
            // This extra event is logged when no invite text was given or the text lacks a fixed
            // Chinese marker substring.
            if (TextUtils.isEmpty(inviteText) || !inviteText.contains("邀约")) {
                EventReporter.logEvent("Y010022");
            }
        } else if (viewId == R.id.layout_invite_sms) {
            if (shareType == 1) {
                reportEvent("P4000103");
            } else if (shareType == 2) {
                reportEvent("P4000105");
            } else {
                reportEventWithParams("P4400001");
            }
            shareBySms();
            if (TextUtils.isEmpty(inviteText) || !inviteText.contains("邀约")) {
                EventReporter.logEvent("Y010023");
            }
        } else if (view.getId() == R.id.btn_cancel) {
            dismiss();
        } else if (viewId == R.id.layout_invite_323) {
            if (extraListener != null) {
                extraListener.onExtraAction();
            }
            dismiss();
        }
    }

    public final void reportEventWithParams(String eventCode) {
        HashMap<String, String> params = new HashMap<>();
        // Values come from static fields and may be null; HashMap accepts null values, so the map
        // still carries all five keys.
        params.put("d_time", DateUtil.formatTime(System.currentTimeMillis()));
        params.put("meetingid", AccountInfo.meetingId);
        params.put("meetingnickname", AccountInfo.meetingNickname);
        params.put("d_channel", AppInfo.channel);
        params.put("d_app_version", AppInfo.appVersion);
        EventReporter.onEventWithParams(eventCode, params);
    }

    @SuppressLint("NewApi")
    public static void copyToClipboard(String str, Context context) {
        // Uses android.content.ClipboardManager, whose setText replaces the clipboard with the
        // plain text.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(str);
    }

    public final void shareBySms() {
        // With no preset invite text, a default message is built from the inviter name, join link,
        // meeting code, password and download address. Otherwise the preset text is used as is.
        // Either result is kept in shareText.
        if (TextUtils.isEmpty(inviteText)) {
            shareText = AccountInfo.inviterName + "邀请您加入一场会议" + "\n\n点击链接直接加入会议：" + AccountInfo.joinLink + "\n\n会议号：" + AccountInfo.meetingCode + "\n会议密码：" + AccountInfo.meetingPassword + "\n\n最新版本下载地址：" + downloadUrl;
        } else {
            shareText = inviteText;
        }
        Context context = getContext();
        // The invite dialog's context is used only when this fragment has no context and that
        // dialog is showing.
        if (inviteDialog != null && inviteDialog.isShowing() && context == null) {
            context = inviteDialog.getContext();
        }
        copyToClipboard(shareText, context);
        ToastUtil.show(context, ResUtils.getString(context, R.string.L1invite_str), Toast.LENGTH_SHORT);
        this.dismiss();
    }

    public static boolean isWeChatInstalled(Context context) {
        // Scans every installed package, queried with flags 0, and stops at the first exact name
        // match. An empty list gives false.
        List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packageInfoList.size(); i++) {
            String pn = packageInfoList.get(i).packageName;
            if (pn.equals("com.tencent.mm")) {
                return true;
            }
        }
        return false;
    }

    public final void shareByWeChat() {
        // When the fragment has no context, the invite dialog's context stands in.
        Context context = getContext() == null ? inviteDialog.getContext() : getContext();
        if (isWeChatInstalled(context)) {
            ShareHelper shareHelper = new ShareHelper();
            String title = AccountInfo.inviterName + "邀请您加入一场会议";
            String description;
            // A non-empty meetingNumber becomes the description's first line. Otherwise a fixed
            // in-progress notice is used, and the meeting code follows either way.
            if (!TextUtils.isEmpty(meetingNumber)) {
                description = meetingNumber + "\n会议号：" + AccountInfo.meetingCode;
            } else {
                description = "会议正在进行中，请尽快加会" + "\n会议号：" + AccountInfo.meetingCode;
            }
            shareHelper.share(0, context, AccountInfo.shareLink, title, description);
            this.dismiss();
        } else {
            // When the package is missing, only an error toast is shown and the sheet stays open.
            ToastUtil.show(context, getResources().getString(R.string.pay_wechat_error), Toast.LENGTH_SHORT);
        }
    }

    /**
     * meetingFour is stored as meetingNumber, which shareByWeChat uses as the description's first
     * line. When text is non-empty, it replaces the default SMS message.
     */
    public void setInviteInfo(String text, String meetingFour) {
        this.inviteText = text;
        this.meetingNumber = meetingFour;
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.log(TAG, "onConfigurationChanged");
        updateDialogWidth();
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log(TAG, "onStart");
        updateDialogWidth();
    }

    /**
     * A window wider than it is high is narrowed by 160 dp; otherwise it spans the full width. For
     * example, a 2400 by 1080 px screen where dp2px returns 480 gets a width of 1920.
     */
    public final void updateDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Logger.log(TAG, "resetDialog");
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            int reqWidth = ScreenUtil.getScreenWidth(getContext());
            if (reqWidth > ScreenUtil.getScreenHeight(getActivity())) {
                lp.width = reqWidth - ScreenUtil.dp2px(getContext(), 160.0F);
            } else {
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            }
            window.setAttributes(lp);
        }
    }

    public void setExtraListener(ExtraActionListener listener) {
        this.extraListener = listener;
    }

    public void setDismissListener(MemberAdapter.DismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.log(TAG, "onDestroyView");
        // Called with no null check on every view teardown, so setDismissListener is expected
        // before the sheet is shown.
        dismissListener.onCancel();
    }

    public void setMeetingNumber(String meetingNumber) {
        this.meetingNumber = meetingNumber;
    }


    public interface InviteActionListener {

        void onCancel();

        void onInviteAction();

    }

    /**
     * Invoked by the layout_invite_323 item just before the sheet is dismissed.
     */
    public interface ExtraActionListener {

        void onExtraAction();

    }
}
