package com.elsavia.meetingsdk.view.activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import utils.DensityUtils;
import utils.PermissionHelper;
import utils.ResUtils;
import com.elsavia.meetingsdk.R;
import com.elsavia.meetingsdk.base.BaseMeetingActivity;
import com.elsavia.meetingsdk.conference.adapter.MemberListAdapter;
import com.elsavia.meetingsdk.entity.CurrentSpeakBean;
import com.elsavia.meetingsdk.entity.MemberEntity;
import com.elsavia.meetingsdk.entity.event.JumpToCustomerEvent;
import com.elsavia.meetingsdk.entity.event.RefreshEvent;
import com.elsavia.meetingsdk.view.adapter.MeetingModelPagerAdapter;
import com.elsavia.meetingsdk.view.dialog.AIServiceView;
import com.elsavia.meetingsdk.view.dialog.BaseBottomSheetDialog;
import com.elsavia.meetingsdk.view.dialog.CustomDragDialog;
import com.elsavia.meetingsdk.view.dialog.CustomRecyclerView;
import com.elsavia.meetingsdk.view.dialog.CustomViewPager;
import com.elsavia.meetingsdk.view.dialog.MeetingDialog;
import com.elsavia.meetingsdk.view.dialog.SettingsDialog;
import com.elsavia.meetingsdk.view.page.PagerSnapHelper;
import com.elsavia.meetingsdk.widget.BottomSubtitleView;
import com.elsavia.meetingsdk.widget.CustomWebView;
import com.elsavia.meetingsdk.widget.FloatingView;
import com.elsavia.meetingsdk.widget.IflySubtitleView;
import com.elsavia.meetingsdk.widget.MeetingBottomBarView;
import com.elsavia.meetingsdk.widget.MeetingHeadBarView;
import com.elsavia.meetingsdk.widget.ScreenShareView;
import com.iflytek.xrtcsdk.conference.IXRTCCloudDef;
import popup.AiServicePopup;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import manager.MemberManager;

import callback.MeetingCallback;
import common.Logger;
import common.ToastUtils;

import api.MeetingApi;
import config.AccountInfo;
import config.MeetingConfig;
import config.RoleUtils;
import tips.MemberAdapter;

/**
 * 会议主界面
 */
public class IflyMeetingActivity extends BaseMeetingActivity implements MeetingCallback, View.OnClickListener {
    public Map<String, String> extras;
    public List<View> pageViews;
    public boolean isAudioMuted4;
    public LinearLayout bottomContainer;
    public RecyclerView memberRecyclerView;
    public MemberListAdapter customLayoutAdapter;
    public boolean isInMeeting;
    public String phoneNumber;
    public boolean isActivityResumed;
    public MeetingDialog dialogL;
    public int sharingState;
    public CustomDragDialog dragDialog;
    public CustomViewPager viewPager;
    public MemberAdapter audioCallback;
    public AiServicePopup aiServicePopup;
    public RelativeLayout rootLayout;
    public TextView statusText;
    public CustomRecyclerView memberRecyclerView2;
    public TextView statusText2;
    public IflySubtitleView subtitleView;
    public SettingsDialog settingsDialog;
    public MeetingHeadBarView headBarView;
    public MeetingBottomBarView bottomBarView;
    public ScreenShareView screenShareView;
    public String currentRoomId;
    public FloatingView floatingView;
    public MemberEntity currentMember2;
    public CurrentSpeakBean currentSpeakBean;
    public BottomSubtitleView subtitleView2;
    public View cameraItemView;
    public boolean isFullScreenShown;
    public MeetingModelPagerAdapter pagerAdapter;
    public LinearLayout bottomContainer2;
    public int width;
    public LinearLayout bottomContainer3;
    public int startX;
    public CustomWebView whiteBoardWebView;
    public MemberManager memberManager;
    public boolean layoutIsLandscape;
    public Map<String, MemberEntity> memberMap;
    public LinearLayout whiteBoardContainer;
    public boolean isFullScreen2;
    public List<MemberEntity> memberList2 = new ArrayList<>();
    public boolean isAutoRotate = true;
    public boolean isHost = false;
    public Map<String, IXRTCCloudDef.IXRTCRenderParams> renderParamsMap = new HashMap<>();
    public boolean isAutoSubtitle = true;
    public boolean isAttendeeListShown;
    public boolean autoRecordPending;
    public List<MemberEntity> memberList;
    public boolean isAudioMuted2;
    public String cachedSubtitle;
    public boolean isInPIPMode;
    public boolean connectedFlag;
    public ViewPager.OnPageChangeListener pageChangeListener;
    public IflySubtitleView.OnActionListener subtitleListener;

    public final void setupPagerAdapter() {
        // The pager holds a single page, the camera view.
        pageViews = new ArrayList<>();
        pageViews.add(cameraItemView);
        pagerAdapter = new MeetingModelPagerAdapter(this, pageViews);
        viewPager.setAdapter(pagerAdapter);
        // Tapping the pager flips the current bar visibility.
        viewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IflyMeetingActivity activity = IflyMeetingActivity.this;
                IflyMeetingActivity.setBarsVisible(activity,
                        IflyMeetingActivity.setBarsVisibleFlag(activity, !IflyMeetingActivity.isBarsVisible(activity)));
            }
        });
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setRecyclerView(memberRecyclerView2);
    }

    public final int removeMemberById(String accountId) {
        int position = -1;

        MemberEntity oldMember = memberMap.remove(accountId);
        if (oldMember != null) {
            // A departing host clears currentRoomId.
            if (RoleUtils.isHost(oldMember.getRole())) {
                currentRoomId = "";
            }
            // The index is read before removal. It is the member's old position in the full list,
            // or -1 when the id is unknown.
            position = memberManager.getMembers().indexOf(oldMember);
            memberManager.getMembers().remove(oldMember);

            // The member may be missing from the visible list, so it is removed there only when
            // present.
            if (memberManager.getVisibleMembers().indexOf(oldMember) >= 0) {
                memberManager.getVisibleMembers().remove(oldMember);
            }
            // The count is updated only when a member was actually removed.
            updateAttendeeCount();
        }

        return position;
    }

    public final void showFeedbackDialog() {
        // The dialog is built once and reused. Its empty message is replaced on each show.
        if (dialogL == null) {
            dialogL = new MeetingDialog.Builder(IflyMeetingActivity.this).
                    setTitle("问题反馈").
                    setMessage("").setNegativeText("取消")
                    .setPositiveText("联系客服").setPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lf.c_2.f().t(new JumpToCustomerEvent());
                }
            }).build();
        }
        // cachedSubtitle is applied only when the dialog opens, so text arriving while it is open
        // does not appear.
        if (!dialogL.isShowing()) {
            dialogL.show();
            dialogL.setMessage(cachedSubtitle);
        }
    }

    public final void applyAiServiceState(AIServiceView currentServiceView, boolean showSummary) {
        if (currentServiceView != null) {
            // Statuses are pushed from MeetingConfig only while connectedFlag is false.
            // Translation also needs showSummary.
            if (currentServiceView.getTranscriptionStatus() != MeetingConfig.transcriptionOn
                    && !connectedFlag) {
                currentServiceView.setTranscriptionStatus(MeetingConfig.transcriptionOn);
            }

            if (currentServiceView.getSubtitleStatus() != MeetingConfig.subtitleOn
                    && !connectedFlag) {
                currentServiceView.setSubtitleStatus(MeetingConfig.subtitleOn);
            }

            if (currentServiceView.getTranslateStatus() != MeetingConfig.translateOn
                    && !connectedFlag && showSummary) {
                currentServiceView.setTranslateStatus(MeetingConfig.translateOn);
            }

            // Host in full text shows only the first section, and host otherwise shows all three.
            // Others in full text show none, and otherwise show the last two.
            boolean visibleFullScreen;
            boolean visibleSportScreen;
            boolean visibleMini;
            if (RoleUtils.isHost(MeetingConfig.role)) {
                if (isFullScreenShown) {
                    visibleFullScreen = true;
                    visibleSportScreen = false;
                    visibleMini = false;
                } else {
                    visibleFullScreen = true;
                    visibleSportScreen = true;
                    visibleMini = true;
                }
            } else {
                if (isFullScreenShown) {
                    visibleFullScreen = false;
                    visibleSportScreen = false;
                    visibleMini = false;
                } else {
                    visibleFullScreen = false;
                    visibleSportScreen = true;
                    visibleMini = true;
                }
            }

            currentServiceView.setSectionsVisible(visibleFullScreen, visibleSportScreen, visibleMini);
            currentServiceView.setConnectState(!isActivityResumed);
            currentServiceView.setTranscriptionEnabled(isAutoSubtitle);
            currentServiceView.setChangeLan(phoneNumber);
        }
    }

    /**
     * The whiteboard is enabled only after the grant. A denial changes nothing.
     */
    public final void requestStoragePermission() {
        PermissionHelper helper = new PermissionHelper(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                MeetingApi.setWhiteBoardEnabled(true);
            }

            @Override
            public void onDenied() {
            }
        });
        helper.request(this, 6, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    public final void setupMemberList() {
        customLayoutAdapter = new MemberListAdapter(IflyMeetingActivity.this, memberList);
        memberRecyclerView.setHasFixedSize(true);
        // With no item animator, list updates redraw without change animations.
        memberRecyclerView.setItemAnimator(null);
        memberRecyclerView.setAdapter(customLayoutAdapter);
        PagerSnapHelper helper = new PagerSnapHelper();
        helper.attachToRecyclerView(memberRecyclerView);
    }

    public final boolean removeSubMember(String memberId) {
        // Sub entries live in the same map under this prefixed key.
        String key = "*sub_" + memberId;
        MemberEntity member = memberMap.remove(key);

        if (member != null) {
            // sharingState drops by one only when a sub entry was actually removed. Unknown ids
            // leave it unchanged.
            sharingState = sharingState - 1;
            return true;
        }

        return false;
    }

    public final void showScreenCaptureFloating() {
        // The floating window is created once and reused on later calls.
        if (floatingView == null) {
            floatingView = new FloatingView(IflyMeetingActivity.this, R.layout.ifly_view_screen_capture_floating_window);
            floatingView.setOnclick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debug("IflyMeetingActivity", "屏幕录制中 onClick");
                    // Tapping it brings this activity back through a PendingIntent. A cancelled
                    // intent is only logged.
                    Intent startIntent = new Intent(IflyMeetingActivity.this, IflyMeetingActivity.class);
                    startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PendingIntent pendingIntent = PendingIntent.getActivity(IflyMeetingActivity.this, 0, startIntent, 0);
                    try {
                        pendingIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        floatingView.show();
    }

    public final void refreshAiServicesOnShow() {
        refreshAiServices(true);
    }

    public final void clearWhiteBoardCache() {
        // The script's result is only logged.
        whiteBoardWebView.evaluateJavascript("javascript:window.channel.clearCache()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Logger.verbose("WhiteBoardJs", "clearCache: " + value);
            }
        });
    }

    public final void showSettingsDialog() {
        if (settingsDialog == null) {
            settingsDialog = new SettingsDialog(this, new SettingsDialog.SettingsListener() {
                @Override
                public void onShowChanged(boolean isShown) {
                    if (!isShown) {
                        IflyMeetingActivity.onSettingsHidden(IflyMeetingActivity.this);
                    }
                }

                @Override
                public void onSwitchMuteAll(boolean is) {
                    // The switch callbacks reach MeetingApi only while the meeting is running.
                    // Otherwise the toggle has no remote effect.
                    if (IflyMeetingActivity.isMeetingRunning(IflyMeetingActivity.this)) {
                        if (is) {
                            MeetingApi.muteAll();
                        } else {
                            MeetingApi.unmuteAll(1);
                        }
                    }
                }

                @Override
                public void onSwitchShowTitle(boolean isShow) {
                    if (IflyMeetingActivity.isMeetingRunning(IflyMeetingActivity.this)) {
                        IflyMeetingActivity.getSettingsDialog(IflyMeetingActivity.this).setShowTitleChecked(isShow);
                        MeetingApi.setShowTitle(isShow);
                    }
                }

                @Override
                public void onSwitchScreenWatermark(boolean isShow) {
                    Logger.info("IflyMeetingActivity", "onSwitchScreenWatermark " + isShow + " "
                            + (IflyMeetingActivity.getMeetingManager(IflyMeetingActivity.this) != null
                            && IflyMeetingActivity.getMeetingManager(IflyMeetingActivity.this).isScreenWatermarkOn()));
                    if (IflyMeetingActivity.isMeetingRunning(IflyMeetingActivity.this)) {
                        if (isShow) {
                            MeetingApi.enableScreenWatermark();
                        } else {
                            MeetingApi.setScreenWatermark(false);
                        }
                    }
                }
            });
        }

        // Switch states are refreshed from the current config on every call, even if the dialog is
        // already open.
        settingsDialog.setShowTitleChecked(MeetingConfig.showTitle);
        settingsDialog.setMuteAllChecked(isAudioMuted2);
        settingsDialog.setHostMode(RoleUtils.isHost(MeetingConfig.role));
        settingsDialog.setWatermarkChecked(MeetingConfig.screenWatermarkOn);

        // Orientation and position are set only when opening. An open dialog keeps its layout.
        if (!settingsDialog.isShowing()) {
            boolean isLandscape = isLandscape();
            settingsDialog.setLandscape(isLandscape);
            ViewGroup view = findViewById(android.R.id.content);
            settingsDialog.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 未开启系统自动旋转时先切回竖屏，最后恢复为不指定方向
     */
    public final void restoreOrientation() {
        // A missing rotation setting leaves this true, so the screen is then treated as
        // rotation-locked and forced to portrait.
        boolean rotationLocked = true;
        try {
            rotationLocked = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) != 1;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (rotationLocked) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // Runs in every case, after any portrait request, so the activity never stays pinned
            // to portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    public final void showFullText(boolean fullText) {
        Logger.verbose("IflyMeetingActivity", "showFullText");
        this.isFullScreenShown = fullText;
        // Entering full text hides the bars. Leaving it does not show them again.
        if (fullText) {
            updateBars(false);
        }
        subtitleView.showFullText(fullText, DensityUtils.isLandscape(this), MeetingConfig.transcriptionOn,
                RoleUtils.isHost(MeetingConfig.role), isAutoSubtitle);
    }

    public final void refreshAiServices(boolean showSummary) {
        // Either container may be null or hidden. Only the ones currently showing are refreshed.
        BaseBottomSheetDialog sheetDialog = this.dragDialog;
        if (sheetDialog != null && sheetDialog.isSheetShowing()) {
            applyAiServiceState((AIServiceView) this.dragDialog.getContentView(), showSummary);
        }
        PopupWindow popupWindow = this.aiServicePopup;
        if (popupWindow != null && popupWindow.isShowing()) {
            applyAiServiceState((AIServiceView) this.aiServicePopup.getServiceView(), showSummary);
        }
    }

    /**
     * Dropping the WebView databases, cache, history and form data, then loading an empty page,
     * leaves no earlier whiteboard content behind.
     */
    public final void resetWhiteBoard() {
        whiteBoardContainer.setVisibility(View.GONE);
        isAudioMuted4 = false;
        deleteDatabase("WebView.db");
        deleteDatabase("WebViewCache.db");
        whiteBoardWebView.clearCache(true);
        whiteBoardWebView.clearHistory();
        whiteBoardWebView.clearFormData();
        whiteBoardWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
    }

    public final void setupBottomSubtitle() {
        subtitleView2.setListener(new BottomSubtitleView.SubtitleListener() {
            @Override
            public void onSettingClick() {
                IflyMeetingActivity.this.startActivity(new Intent(
                        (Context) IflyMeetingActivity.getActivityRef(IflyMeetingActivity.this).get(),
                        SubtitleSettingActivity.class));
            }

            @Override
            public void onCloseClick() {
                // After subtitles are turned off, the pending 100013, 100015 and 100012 messages
                // are dropped so none of them fire.
                MeetingApi.setSubtitle(false, IflyMeetingActivity.getTrialRemainingMillis(IflyMeetingActivity.this));
                IflyMeetingActivity.getUiHandler(IflyMeetingActivity.this).removeMessages(100013);
                IflyMeetingActivity.getUiHandler(IflyMeetingActivity.this).removeMessages(100015);
                IflyMeetingActivity.getUiHandler(IflyMeetingActivity.this).removeMessages(100012);
                IflyMeetingActivity.setSubtitleEnabled(IflyMeetingActivity.this, false);
                ToastUtils.show((Context) IflyMeetingActivity.getContextRef(IflyMeetingActivity.this).get(), "您已关闭字幕");
            }

            @Override
            public void onContainerClick(boolean isSubtitleSettingVisible) {
                Logger.debug("IflyMeetingActivity", "onSubtitleSettingVisible isVisible = " + isSubtitleSettingVisible);
                IflyMeetingActivity.setBarsVisible(IflyMeetingActivity.this, true);
                // Removing before re-posting leaves a single pending 100012, so repeated taps
                // restart the 5 s delay instead of stacking.
                IflyMeetingActivity.getUiHandler(IflyMeetingActivity.this).removeMessages(100013);
                IflyMeetingActivity.getUiHandler(IflyMeetingActivity.this).removeMessages(100012);
                IflyMeetingActivity.getUiHandler(IflyMeetingActivity.this).sendEmptyMessageDelayed(100012, 5 * 1000);

                // 100013 is re-posted only while the subtitle setting is visible. Otherwise it
                // stays cancelled.
                if (isSubtitleSettingVisible) {
                    IflyMeetingActivity.getUiHandler(IflyMeetingActivity.this).sendEmptyMessageDelayed(100013, 5 * 1000);
                }

                IflyMeetingActivity.setSubtitleSettingVisible(IflyMeetingActivity.this, isSubtitleSettingVisible);
            }

            @Override
            public void onHideAnimationStart(boolean isHide) {
            }

            @Override
            public void onHideAnimationEnd(boolean isHide) {
                Logger.debug("IflyMeetingActivity", "onToolBarAnimEnd isHide " + isHide);
                // This depends on the exact idle text, "当前无人说话". Any other message does not
                // re-post.
                if (isHide && IflyMeetingActivity.getSubtitleView2(IflyMeetingActivity.this).isMessageVisible()
                        && "当前无人说话".equals(IflyMeetingActivity.getSubtitleView2(IflyMeetingActivity.this).getMessage())) {
                    IflyMeetingActivity.getUiHandler(IflyMeetingActivity.this).removeMessages(100012);
                    // The message is re-posted with a short 500 ms delay in place of any earlier
                    // one.
                    IflyMeetingActivity.getUiHandler(IflyMeetingActivity.this).sendEmptyMessageDelayed(100012, 500);
                }
            }
        });
        subtitleView.setISVListener(subtitleListener);
        subtitleView.setParentView(findViewById(android.R.id.content));
        subtitleView.setDataSource(memberManager.getMembers());
        subtitleView.setCountVisibe(false);
    }

    public final void resetSpeakTimes(MemberEntity item) {
        item.setFirstSpeakTime(0);
        item.setLastSpeakTime(0);
    }

    public final void showTimeLimitDialog(long usedTime) {
        // The text is computed only when the dialog is built. Later calls, while it exists, keep
        // the first usedTime.
        if (audioCallback == null) {

            audioCallback = new MemberAdapter(activityRef.get(), R.style.MyDialog);
            // Integer division floors both values. For example, 5,400,000 ms gives hour 1 and time
            // 90, and 125,000 ms used shows as 2 minutes.
            long hour = AccountInfo.timeLimitMillis / 3600 / 1000;

            long time = AccountInfo.timeLimitMillis / 60 / 1000;
            // Limits under one hour use the minutes string. Otherwise only whole hours are shown.
            if (hour <= 0) {
                audioCallback.setContent(ResUtils.format(this, R.string.str_l1timelimit1_c, time + "", (usedTime / 60 / 1000) + ""));
            } else {
                audioCallback.setContent(ResUtils.format(this, R.string.str_l1timelimit1, hour + "", (usedTime / 60 / 1000) + ""));
            }

            audioCallback.setButtons("", ResUtils.getString(this, R.string.ifly_i_know_it));
            // Clearing the field on dismiss makes the next call build a new dialog with current
            // numbers.
            audioCallback.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    IflyMeetingActivity.setAutoRecordPending(IflyMeetingActivity.this, true);
                    IflyMeetingActivity.setAudioCallback(IflyMeetingActivity.this, null);
                }
            });
        }
        Dialog dialog = audioCallback;
        // The dialog is still built while the attendee list is shown or the limit dialog is
        // disabled, but it is not shown then.
        if (dialog != null && !dialog.isShowing() && !isAttendeeListShown && !AccountInfo.limitDialogDisabled) {
            audioCallback.show();
        }
    }

    public final void notifyRefresh() {
        lf.c_2.f().q(new RefreshEvent());
    }

    public final void exitMeeting(boolean isShouldExit) {
        // The remote whiteboard is switched off only when leaving. The local whiteboard is reset
        // in both cases.
        if (isShouldExit) {
            MeetingApi.setWhiteBoardEnabled(false);
        }
        resetWhiteBoard();
        whiteBoardWebView.setVisibility(View.GONE);
        whiteBoardContainer.setVisibility(View.GONE);
        adjustSubtitleLayout();
    }
}
