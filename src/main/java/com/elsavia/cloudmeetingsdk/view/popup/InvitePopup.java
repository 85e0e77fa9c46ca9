/*
 * Shows a bottom or right-side panel with the meeting number, password, start time and share link,
 * all read from SdkConfig. The panel lets the user copy the link, copy a full invitation text, or
 * share through shareToWeChat. The two share buttons first ask the meeting SDK whether the local
 * user is muted and the meeting locked. If both hold, showLockConfirm closes the panel and opens a
 * TitleDialog, and only a successful SDK call from its confirm button goes on to share or copy.
 * showPopup adds a mask view to the given parent and dismiss removes it, and in portrait the panel
 * can be dragged down from its top divider to close it.
 */
package com.elsavia.cloudmeetingsdk.view.popup;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.wechat.WeChatShare;
import com.elsavia.cloudmeetingsdk.helper.Logger;
import com.elsavia.cloudmeetingsdk.helper.ResourceUtils;
import com.elsavia.cloudmeetingsdk.helper.DisplayUtils;
import com.elsavia.cloudmeetingsdk.helper.ToastUtil;
import com.elsavia.cloudmeetingsdk.view.dialog.TitleDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.sdk.MeetingInfoProvider;
import us.zoom.sdk.SdkError;
import us.zoom.sdk.ZoomSdkManager;

/**
 * 功能介绍：邀请
 * <p>
 */
public class InvitePopup extends PopupWindow {
    /**
     * Meeting SDK helper fetched once in initView; when it is null, both share buttons skip the
     * lock check and act directly.
     */
    private MeetingInfoProvider meetingService;

    private Context mContext;
    /**
     * Created lazily on the first lock prompt and then reused; its listener is replaced on each
     * prompt, so the captured lockType is always the one from the latest call.
     */
    private TitleDialog confirmDialog;
    /**
     * Receives the dialog's cancel events, and its confirm events only after the SDK call in
     * onConfirm succeeds.
     */
    private TitleDialog.TitleListener lockCallback;
    private String meetingTopic;
    //可自定义复制内容
    private String customText;

    /**
     * Holds the last text that copyInviteText put on the clipboard.
     */
    private String text = "";
    private LinearLayout inviteLayout;
    private LinearLayout.LayoutParams inviteLayoutParams;
    /**
     * Positions from the last ACTION_DOWN on inviteLayout; touchDownRawY is in screen coordinates
     * and is the base for the drag distance.
     */
    int touchDownX, touchDownY;
    int touchDownRawY;
    /**
     * True only when the current gesture started inside the divider's grab area.
     */
    boolean dragging;
    /**
     * Grab area taken from dividerLine on each ACTION_DOWN, with bottom pushed 60 px below the
     * divider.
     */
    int left, right, bottom;
    private View dividerLine;
    private View maskView;
    private FrameLayout.LayoutParams maskLayoutParams;
    private ViewGroup parentView;
    /**
     * Set by showPopup; in landscape the drag listener swallows every touch without moving the
     * panel.
     */
    private boolean landscape;
    private TextView hostTitleView;

    public InvitePopup(Context context) {
        mContext = context;
        initView();
    }

    private String downloadUrl = "https://meeting.example/download.html";

    private void initView() {
        meetingService = ZoomSdkManager.getInstance().getAccountHelper();
        @SuppressLint("InflateParams") View rootView = LayoutInflater.from(mContext).inflate(R.layout.ifly_layout_invite_info, null);
        setContentView(rootView);
        setOutsideTouchable(true);
        // A non-null background lets outside touches dismiss the window, and the zero color keeps
        // it transparent.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setAnimationStyle(R.style.submit_pop_animation);
        // Initial portrait size of 375 by 358 dp; showPopup resets both on every show.
        setWidth(DisplayUtils.dpToPx(mContext, 375));
        setHeight(DisplayUtils.dpToPx(mContext, 358));
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch-down above the content, at negative y, closes the panel; returning false
                // lets the window still handle the event in its usual way.
                if (event.getAction() == MotionEvent.ACTION_DOWN && event.getY() < 0) {
                    dismiss();
                }
                return false;
            }
        });
        hostTitleView = rootView.findViewById(R.id.tv_host_meeting);
        TextView meetingIDTextView = rootView.findViewById(R.id.tv_meetingid);
        TextView meetingPSWTextView = rootView.findViewById(R.id.tv_meeting_psw);
        TextView startTimeTextView = rootView.findViewById(R.id.tv_start_time);
        inviteUrlView = rootView.findViewById(R.id.tv_invite_url);
        ImageView ivCopy = rootView.findViewById(R.id.iv_copy);
        dividerLine = rootView.findViewById(R.id.view_line);
        inviteLayout = rootView.findViewById(R.id.ll_invite_info);
        inviteLayoutParams = (LinearLayout.LayoutParams) inviteLayout.getLayoutParams();


        // Built once here, added to the caller's parent in showPopup and removed again in dismiss.
        maskLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        maskView = new View(mContext);
        maskView.setBackgroundColor(Color.parseColor("#B3000000"));
        meetingIDTextView.setText(SdkConfig.meetingNumber);
        meetingPSWTextView.setText(SdkConfig.PASSWORD);

        String startTime = SdkConfig.meetingStartTime;
        // meetingStartTime must be epoch milliseconds as a decimal string. A non-numeric value makes
        // parseLong throw. An empty value leaves the start-time view unchanged.
        if (!TextUtils.isEmpty(startTime)) {
            Date startTimeDate = new Date(Long.parseLong(startTime));
            // Uses the device's default locale and time zone, giving a 24-hour value such as
            // 14:05.
            String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(startTimeDate);
            startTimeTextView.setText(time);
        }

        // With an empty shareUrl the link view keeps the text from the layout.
        if (!TextUtils.isEmpty(SdkConfig.shareUrl)) {
            inviteUrlView.setText(SdkConfig.shareUrl);
        }
        // The copy icon puts only shareUrl on the clipboard and skips the lock check used by the
        // two buttons below.
        ivCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Label", SdkConfig.shareUrl);
                cmb.setPrimaryClip(clipData);
                ToastUtil.showCustomToast(mContext, "链接已复制", Toast.LENGTH_SHORT).show();
            }
        });
        TextView weChatView = rootView.findViewById(R.id.tv_wechat);
        TextView copyView = rootView.findViewById(R.id.tv_copy_info);
        weChatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prompts only when the SDK reports the user with SdkConfig.selfUserId as muted
                // and the meeting as locked; any other state shares at once.
                if (meetingService != null && meetingService.isUserMuted(SdkConfig.selfUserId) && meetingService.isMeetingLocked()) {
                    showLockConfirm(0);
                } else {
                    shareToWeChat();
                }
            }
        });
        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate as the share button, but passes lockType 1 so the dialog offers
                // copying instead.
                if (meetingService != null && meetingService.isUserMuted(SdkConfig.selfUserId) && meetingService.isMeetingLocked()) {
                    showLockConfirm(1);
                } else {
                    copyInviteText();
                }
            }
        });
        // Tapping the divider closes the panel; the divider is hidden in landscape, so this path
        // works only in portrait.
        dividerLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initDragListener();
    }

    // lockType 0: share to WeChat after unlocking, otherwise copy the invite text
    private void showLockConfirm(final int lockType) {
        // Closes the panel first, which also removes the mask, so only the dialog stays on screen.
        dismiss();
        if (confirmDialog == null) {
            confirmDialog = new TitleDialog(mContext, R.style.MyDialog);
        }
        // If the dialog is already showing, the call does nothing beyond closing the panel.
        if (!confirmDialog.isShowing()) {
            if (lockType == 0) {
                confirmDialog.setButtons(ResourceUtils.getString(mContext, R.string.txt_cancel_invite), ResourceUtils.getString(mContext, R.string.txt_unlock_invite));
                confirmDialog.setTitle(ResourceUtils.getString(mContext, R.string.txt_lock_meeting_invite));
                confirmDialog.setTips(ResourceUtils.getString(mContext, R.string.tip_lock_meeting_invite));
            } else {
                confirmDialog.setButtons(ResourceUtils.getString(mContext, R.string.txt_cancel_copy), ResourceUtils.getString(mContext, R.string.txt_unlock_copy));
                confirmDialog.setTitle(ResourceUtils.getString(mContext, R.string.txt_lock_meeting_copy));
                confirmDialog.setTips(ResourceUtils.getString(mContext, R.string.tip_lock_meeting_copy));
            }
            confirmDialog.setListener(new TitleDialog.TitleListener() {
                @Override
                public void onCancel() {
                    if (lockCallback != null) {
                        lockCallback.onCancel();
                    }
                }

                @Override
                public void onConfirm() {
                    if (meetingService != null) {
                        // Sharing or copying continues only when this call returns SDKERR_SUCCESS;
                        // any other result ends the confirm action without feedback.
                        SdkError error = meetingService.setRecordingEnabled(false);
                        if (error == SdkError.SDKERR_SUCCESS) {
                            if (lockCallback != null) {
                                lockCallback.onConfirm();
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
            confirmDialog.show();
        }
    }

    /**
     * Writes text as the primary clip through the older setText call, and shows no toast itself.
     */
    @SuppressLint("NewApi")
    public static void copyToClipboard(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text);
    }

    /**
     * Scans every installed package for an exact package-name match and returns on the first hit,
     * so the cost grows with the number of installed apps.
     */
    public static boolean isWeChatInstalled(Context context) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            String packageName = packages.get(i).packageName;
            if (packageName.equals("com.tencent.mm")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Falls back to the dialog's context when mContext is null. The title is SdkConfig.extraInfo
     * followed by a fixed invitation phrase. The body is meetingTopic plus the meeting number, or
     * a fixed in-progress line with the number when the topic is empty. The panel closes only
     * after a share; if the check fails, a toast appears and the panel stays open.
     */
    private void shareToWeChat() {
        Context context = mContext;
        if (mContext == null) context = confirmDialog.getContext();
        if (isWeChatInstalled(context)) {
            WeChatShare weChatShare = new WeChatShare();
            String title = SdkConfig.extraInfo + "邀请您加入一场会议";
            String accurate = !TextUtils.isEmpty(meetingTopic) ?
                    meetingTopic + "\n会议号：" + SdkConfig.meetingNumber :
                    "会议正在进行中，请尽快加会\n会议号：" + SdkConfig.meetingNumber;
            // ZMActivity.getActivityCount() picks between shareUrl and joinUrl as the shared link.
            if (ZMActivity.getActivityCount() != 0) {
                weChatShare.shareWebpage(0, context, SdkConfig.shareUrl, title, accurate);
            } else {
                weChatShare.shareWebpage(0, context, SdkConfig.joinUrl, title, accurate);
            }
            dismiss();
        } else {
            Resources resources = context.getResources();
            ToastUtil.showCustomToast(context, resources.getString(R.string.pay_wechat_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses customText verbatim when it is set. Otherwise it builds a multi-line invitation from
     * extraInfo, shareUrl, meetingNumber, PASSWORD and downloadUrl, separated by blank lines. The
     * result is kept in text, copied, confirmed with a toast, and the panel is then closed.
     */
    private void copyInviteText() {
        if (TextUtils.isEmpty(customText)) {
            text = SdkConfig.extraInfo + "邀请您加入一场会议" + "\n\n" + "点击链接直接加入会议：" + SdkConfig.shareUrl + "\n\n" + "会议号：" + SdkConfig.meetingNumber
                    + "\n" + "会议密码：" + SdkConfig.PASSWORD + "\n\n" + "最新版本下载地址：" + downloadUrl;
        } else {
            text = customText;
        }
        Context context = mContext;
        // The dialog's context is used only when mContext is null and the dialog is on screen.
        if (confirmDialog != null && confirmDialog.isShowing() && mContext == null) {
            context = confirmDialog.getContext();
        }
        copyToClipboard(text, context);
        String inviteStr = ResourceUtils.getString(context, R.string.L1invite_str);
        ToastUtil.showCustomToast(context, inviteStr, Toast.LENGTH_SHORT).show();
        dismiss();
    }

    /**
     * Makes inviteLayout a pull-down handle in portrait; the listener returns true, so it consumes
     * every event it receives.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initDragListener() {
        inviteLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (landscape) return true;
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        left = dividerLine.getLeft();
                        right = dividerLine.getRight();
                        // The grab area reaches 60 px below the divider, so a touch just under the
                        // thin line still starts a drag.
                        bottom = dividerLine.getBottom() + 60;
                        touchDownX = (int) motionEvent.getX();
                        touchDownY = (int) motionEvent.getY();
                        touchDownRawY = (int) motionEvent.getRawY();
                        // Example: the divider spans x 150 to 225 with bottom 20, so bottom
                        // becomes 80; a touch at (180, 50) starts a drag, and one at (180, 90)
                        // does not.
                        if (motionEvent.getY() < bottom && motionEvent.getX() > left
                                && motionEvent.getX() < right) {
                            Logger.e("InvitePopup", "满足条件");
                            dragging = true;
                        } else {
                            dragging = false;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (dragging) {
                            Logger.e("InvitePopup", motionEvent.getRawY() + "----" + touchDownRawY);
                            // Drag distance in screen pixels since touch-down, clamped at 0 so the
                            // panel only moves down. For example, moving from rawY 500 to 620 sets
                            // topMargin to 120, and moving back to 450 sets it to 0.
                            int num = (int) (motionEvent.getRawY() - touchDownRawY);
                            inviteLayoutParams.topMargin = Math.max(num, 0);
                            inviteLayout.setLayoutParams(inviteLayoutParams);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // On release the panel always snaps back to rest, then closes if a drag
                        // went more than 100 px down; for example, 500 to 650 gives 150 and
                        // dismisses.
                        inviteLayoutParams.topMargin = 0;
                        inviteLayout.setLayoutParams(inviteLayoutParams);
                        if (dragging && motionEvent.getRawY() - touchDownRawY > 100) {
                            dismiss();
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    private TextView inviteUrlView;

    /**
     * Sets the size and background for the orientation, updates the host title, adds the mask to
     * view, then shows the window; view must be a ViewGroup. In landscape the panel sits at the
     * right edge and ignores the gravity and offsets passed in. Calling this again without dismiss
     * would add the same mask a second time, and ViewGroup.addView rejects a view that already has
     * a parent.
     */
    public void showPopup(boolean landscape, View view, int gravity, int x, int y) {
        this.landscape = landscape;
        hostTitleView.setText(SdkConfig.extraInfo + "的云会议");
        if (landscape) {
            setWidth(DisplayUtils.getScreenHeight(mContext));
            // -1 is MATCH_PARENT, so the panel fills the height.
            setHeight(-1);
            inviteLayout.setBackgroundResource(R.drawable.ifly_shape_bg_dialog_left);
            dividerLine.setVisibility(View.GONE);
        } else {
            setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            setHeight(DisplayUtils.dpToPx(mContext, 358));
            inviteLayout.setBackgroundResource(R.drawable.ifly_shape_bg_dialog_top);
            dividerLine.setVisibility(View.VISIBLE);
        }
        parentView = (ViewGroup) view;
        parentView.addView(maskView, maskLayoutParams);
        // Landscape delegates to DisplayUtils.keepImmersiveOnPopup. Portrait clears any system-UI
        // listener on the content view, such as one left by an earlier landscape show, and
        // requests visible system bars.
        if (landscape) DisplayUtils.keepImmersiveOnPopup(this);
        else {
            getContentView().setOnSystemUiVisibilityChangeListener(null);
            getContentView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        if (landscape)
            showAtLocation(view, Gravity.RIGHT, 0, 0);
        else showAtLocation(view, gravity, x, y);
    }

    /**
     * Refreshes the title from SdkConfig.extraInfo for callers that change it while the panel is
     * open.
     */
    public void updateHostTitle() {
        hostTitleView.setText(SdkConfig.extraInfo + "的云会议");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        parentView.removeView(maskView);
    }
}
