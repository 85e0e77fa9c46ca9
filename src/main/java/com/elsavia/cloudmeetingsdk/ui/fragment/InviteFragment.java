/*
 * Presents a bottom sheet of meeting invite actions: share a webpage card to WeChat, copy invite
 * text to the clipboard, or hand off to an InviteListener. initViews gets the meeting state
 * provider and routes all four rows to onClick. onClick reports statistics events according to
 * inviteMode, then either shares directly or, when the provider reports the self user muted and
 * the meeting locked, dismisses the sheet and shows a TitleDialog whose confirm path must get
 * SDKERR_SUCCESS from setRecordingEnabled(false) before sharing. Invite text, mode and listeners
 * are read at click time, so callers set them before the user taps.
 */
package com.elsavia.cloudmeetingsdk.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.stats.StatsReporter;
import com.elsavia.cloudmeetingsdk.wechat.WeChatShare;
import com.elsavia.cloudmeetingsdk.helper.ApiUrls;
import com.elsavia.cloudmeetingsdk.helper.DisplayUtils;
import com.elsavia.cloudmeetingsdk.helper.Logger;
import com.elsavia.cloudmeetingsdk.helper.ResourceUtils;
import com.elsavia.cloudmeetingsdk.helper.ToastUtil;
import com.elsavia.cloudmeetingsdk.view.dialog.TitleDialog;
import com.elsavia.meetingrecordmodule.fragment.BaseBottomFragment;

import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.sdk.MeetingInfoProvider;
import us.zoom.sdk.SdkError;
import us.zoom.sdk.ZoomSdkManager;

/**
 * <p>
 * 入會邀請Fragment
 * <p>
 */
public class InviteFragment extends BaseBottomFragment implements View.OnClickListener {
    private static final String TAG = InviteFragment.class.getSimpleName();
    /**
     * Holds the last copied text; each copy overwrites it.
     */
    private String text = "";
    /**
     * Appended as the final line of the default copied text, used only when no invite text was
     * supplied.
     */
    private String downloadUrl = "https://meeting.example/download.html";
    private LinearLayout layoutInviteWx;
    private LinearLayout layoutInviteSms;
    private LinearLayout layoutInvite323;
    private TextView btnCancel;

    /**
     * When non-empty, copied verbatim, and its marker substring decides whether the Y0100xx events
     * are reported.
     */
    private String inviteText;
    private TitleDialog.TitleListener cancelListener;
    /**
     * Null until initViews runs; onClick then skips the lock check and shares directly.
     */
    private MeetingInfoProvider meetingService;
    /**
     * Created lazily on first use and reused; its context also stands in when the fragment no
     * longer has one.
     */
    private TitleDialog lockDialog;
    private InviteListener inviteListener;
    private String meetingHeader;
    /**
     * Selects which statistics event is reported on invite; 0 reports none.
     */
    private int inviteMode = 0;

    @Override
    public int getLayoutId() {
        return R.layout.ifly_layout_fragment_invite;
    }

    @Override
    public void initViews() {
        meetingService = ZoomSdkManager.getInstance().getAccountHelper();

        layoutInviteWx = (LinearLayout) findChildView(R.id.layout_invite_wx);
        layoutInviteSms = (LinearLayout) findChildView(R.id.layout_invite_sms);
        layoutInvite323 = (LinearLayout) findChildView(R.id.layout_invite_323);
        // The third row appears only while SdkConfig.isScreenSharing is set, and the WeChat row
        // only when ApiUrls.useAppApi is set.
        layoutInvite323.setVisibility(SdkConfig.isScreenSharing ? View.VISIBLE : View.GONE);
        layoutInviteWx.setVisibility(ApiUrls.useAppApi ? View.VISIBLE : View.GONE);
        btnCancel = (TextView) findChildView(R.id.btn_cancel);
        layoutInviteSms.setOnClickListener(this);
        layoutInviteWx.setOnClickListener(this);
        layoutInvite323.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.e(TAG, "onStart");
        // The dialog window exists by onStart, so its width can be adjusted here.
        resetDialogSize();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.e(TAG, "onConfigurationChanged");
        // Rotation swaps width and height, so the width rule is checked again.
        resetDialogSize();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.e(TAG, "onDestroyView");
        // Runs on every view teardown, including after a share or the cancel button, so the
        // listener can get onCancel even after onConfirm.
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }

    /**
     * For example, on a 2400 px wide screen with 1080 px of content height, if dpToPx gives 480 px
     * for 160 dp, the width becomes 1920 px; in portrait (1080 wide, 2200 tall) it becomes
     * MATCH_PARENT.
     */
    private void resetDialogSize() {
        // When the screen is wider than it is tall, narrow the dialog; otherwise fill the width
        Dialog dialog = getDialog();
        if (null != dialog) {
            Logger.e(TAG, "resetDialog");
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            int width = DisplayUtils.getScreenWidth(getContext());
            if (width > DisplayUtils.getContentHeight(getActivity())) {
                width = width - DisplayUtils.dpToPx(getContext(), 160.0F);
                params.width = width;
            } else {
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
            }
            window.setAttributes(params);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.layout_invite_wx) {
            // Mode 1 and mode 2 report different event codes; any other mode reports nothing at
            // this step.
            if (inviteMode == 1) {
                StatsReporter.reportEventWithAppInfo("Y3000004");
            } else if (inviteMode == 2) {
                StatsReporter.reportEventWithAppInfo("Y3000007");
            }
            // The lock dialog is shown only when the provider exists, reports the self user muted,
            // and reports the meeting locked; every other case shares at once.
            if (meetingService != null && meetingService.isUserMuted(SdkConfig.selfUserId)) {
                if (meetingService.isMeetingLocked()) {
                    showLockDialog(0);
                } else {
                    shareInviteToWeChat();
                    // Y010022 is reported unless inviteText is non-empty and contains the marker,
                    // so an empty inviteText always reports it. The lock dialog path never reports
                    // it.
                    if(!(!TextUtils.isEmpty(inviteText) && inviteText.contains("邀约"))){
                        StatsReporter.reportEvent("Y010022");
                    }
                }
            } else {
                shareInviteToWeChat();
                if(!(!TextUtils.isEmpty(inviteText) && inviteText.contains("邀约"))){
                    StatsReporter.reportEvent("Y010022");
                }
            }
        } else if (id == R.id.layout_invite_sms) {
            // Same event selection as the WeChat row, with the copy event codes.
            if (inviteMode == 1) {
                StatsReporter.reportEventWithAppInfo("Y3000003");
            } else if (inviteMode == 2) {
                StatsReporter.reportEventWithAppInfo("Y3000006");
            }

            if (meetingService != null && meetingService.isUserMuted(SdkConfig.selfUserId)) {
                if (meetingService.isMeetingLocked()) {
                    showLockDialog(1);
                } else {
                    shareInviteByCopy();
                    // Y010023 follows the same marker rule as Y010022 above.
                    if(!(!TextUtils.isEmpty(inviteText) && inviteText.contains("邀约"))){
                        StatsReporter.reportEvent("Y010023");
                    }
                }
            } else {
                shareInviteByCopy();
                if(!(!TextUtils.isEmpty(inviteText) && inviteText.contains("邀约"))){
                    StatsReporter.reportEvent("Y010023");
                }
            }
        } else if (id == R.id.btn_cancel) {
            this.dismiss();
        } else if (id == R.id.layout_invite_323) {
            // The listener, if set, is told before the sheet closes; with no listener the tap only
            // dismisses.
            if (inviteListener != null) {
                inviteListener.onInviteSelected();
            }
            this.dismiss();
        }
    }

    private void shareInviteByCopy() {
        // The default text is built from SdkConfig values at the moment of copying, so it reflects
        // the current meeting number and password.
        if (TextUtils.isEmpty(inviteText)) {
            this.text = SdkConfig.extraInfo + "邀请您加入一场会议\n\n点击链接直接加入会议："
                    + SdkConfig.shareUrl + "\n\n会议号：" + SdkConfig.meetingNumber + "\n会议密码：" + SdkConfig.PASSWORD
                    + "\n\n最新版本下载地址：" + downloadUrl;
        } else {
            this.text = inviteText;
        }
        Context context = getContext();
        // The lock dialog's context is used only when the fragment has lost its context and the
        // dialog is still showing, which is the state after showLockDialog dismissed the sheet.
        if (lockDialog != null && lockDialog.isShowing() && context == null) {
            context = lockDialog.getContext();
        }
        copyToClipboard(text, context);
        // The toast confirms the copy before the sheet closes.
        ToastUtil.showCustomToast(context, ResourceUtils.getString(context, R.string.L1invite_str), Toast.LENGTH_SHORT).show();
        this.dismiss();
    }

    private void shareInviteToWeChat() {
        Context context;
        // Reached from the lock dialog's confirm after the sheet was dismissed, getContext() can
        // be null, so the lock dialog's context is used.
        if (getContext() == null) {
            context = lockDialog.getContext();
        } else {
            context = getContext();
        }
        // If WeChat is missing, an error toast is shown and the sheet stays open.
        if (isWeChatInstalled(context)) {
            WeChatShare weChatShare = new WeChatShare();
            String meetingTitle = SdkConfig.extraInfo +  "邀请您加入一场会议";
            String meetingDesc;
            // A supplied header replaces the default first line of the card description, and the
            // meeting number always follows it.
            if (!TextUtils.isEmpty(meetingHeader)) {
                meetingDesc = meetingHeader + "\n会议号：" + SdkConfig.meetingNumber;
            } else {
                meetingDesc = "会议正在进行中，请尽快加会\n" + "会议号：" + SdkConfig.meetingNumber;
            }
            // A nonzero getActivityCount() shares SdkConfig.shareUrl; zero shares SdkConfig.joinUrl in the
            // same slot.
            if (ZMActivity.getActivityCount() != 0) {
                weChatShare.shareWebpage(0, context, SdkConfig.shareUrl, meetingTitle, meetingDesc);
            } else {
                weChatShare.shareWebpage(0, context, SdkConfig.joinUrl, meetingTitle, meetingDesc);
            }
            dismiss();
        } else {
            ToastUtil.showCustomToast(context, getResources().getString(R.string.pay_wechat_error), Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("NewApi")
    public static void copyToClipboard(String info, Context context) {
        // Writes the text through the clipboard service.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(info);
    }

    /**
     * Check whether wechat is installed.
     *
     * @param ctx context used to query the installed packages
     * @return true-installed,false-uninstalled
     */
    public static boolean isWeChatInstalled(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        // Scans every installed package linearly and stops at the first match on WeChat's package
        // name; an empty list yields false.
        List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
        for (int i = 0; i < installedPackages.size(); i++) {
            PackageInfo packageInfo = installedPackages.get(i);
            if (packageInfo.packageName.equals("com.tencent.mm")) {
                return true;
            }
        }
        return false;
    }

    /**
     * type 0 continues with the WeChat share and any other value with the clipboard copy. The
     * sheet is dismissed first, so the later share runs detached from this fragment.
     */
    private void showLockDialog(int type) {
        this.dismiss();
        if (lockDialog == null) {
            lockDialog = new TitleDialog(getContext(), R.style.MyDialog);
        }

        // If the dialog is already showing, nothing is rebuilt and the tap has no further effect.
        if (!lockDialog.isShowing()) {
            if (type == 0) {
                lockDialog.setButtons(ResourceUtils.getString(getContext(), R.string.txt_cancel_invite),
                        ResourceUtils.getString(getContext(), R.string.txt_unlock_invite));
                lockDialog.setTitle(ResourceUtils.getString(getContext(), R.string.txt_lock_meeting_invite));
                lockDialog.setTips(ResourceUtils.getString(getContext(), R.string.tip_lock_meeting_invite));
            } else {
                lockDialog.setButtons(ResourceUtils.getString(getContext(), R.string.txt_cancel_copy),
                        ResourceUtils.getString(getContext(), R.string.txt_unlock_copy));
                lockDialog.setTitle(ResourceUtils.getString(getContext(), R.string.txt_lock_meeting_copy));
                lockDialog.setTips(ResourceUtils.getString(getContext(), R.string.tip_lock_meeting_copy));
            }

            // The listener is set again on every show, so onConfirm acts on the type of the most
            // recent request.
            lockDialog.
                    setListener(new TitleDialog.TitleListener() {
                        @Override
                        public void onCancel() {
                            // Cancelling only notifies cancelListener; nothing is shared.
                            if (cancelListener != null) {
                                cancelListener.onCancel();
                            }
                        }

                        @Override
                        public void onConfirm() {
                            // Sharing only continues when setRecordingEnabled(false) returns SDKERR_SUCCESS; any
                            // other result leaves nothing shared and cancelListener is not told.
                            if (meetingService != null &&
                                    meetingService.setRecordingEnabled(false)
                                            == SdkError.SDKERR_SUCCESS) {
                                if (cancelListener != null) {
                                    cancelListener.onConfirm();
                                }
                                if (type == 0) {
                                    shareInviteToWeChat();
                                } else {
                                    shareInviteByCopy();
                                }
                            }
                        }
                    });
            lockDialog.show();
        }
    }

    /**
     * The header is used only for the WeChat description, and the text is used for copying and for
     * the event marker check.
     */
    public void setInviteText(String text, String header) {
        this.inviteText = text;
        this.meetingHeader = header;
    }

    /**
     * Read on each click; 1 and 2 pick distinct event codes.
     */
    public void setInviteMode(int mode) {
        this.inviteMode = mode;
    }

    /**
     * Notified by the lock dialog buttons and, through onCancel, whenever the view is destroyed.
     */
    public void setCancelListener(TitleDialog.TitleListener listener) {
        this.cancelListener = listener;
    }

    public void setInviteListener(InviteListener listener) {
        this.inviteListener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Callback for the third invite row, called just before the sheet dismisses itself.
     */
    public interface InviteListener {
        void onInviteSelected();
    }
}
