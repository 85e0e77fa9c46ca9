package com.elsavia.meetingsdk.view.activity;

import android.app.PictureInPictureParams;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Rational;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;
import display.ScreenUtils;
import com.elsavia.common.entity.CloseEvent;
import com.elsavia.meetingsdk.R;
import com.elsavia.meetingsdk.base.BaseMeetingActivity;
import com.elsavia.meetingsdk.conference.adapter.MemberListAdapter;
import com.elsavia.meetingsdk.entity.MemberEntity;
import com.elsavia.meetingsdk.view.dialog.CustomRecyclerView;
import com.elsavia.meetingsdk.view.dialog.CustomViewPager;
import com.elsavia.meetingsdk.view.dialog.MeetingDialog;
import com.elsavia.meetingsdk.view.page.MeetingPageLayoutManager;
import com.elsavia.meetingsdk.widget.IflySubtitleView;
import com.elsavia.meetingsdk.widget.MeetingBottomBarView;
import com.elsavia.meetingsdk.widget.MeetingHeadBarView;
import com.elsavia.meetingsdk.widget.PIPViewBig;
import com.elsavia.meetingsdk.widget.ScreenShareView;
import pip.PipController;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import session.MeetingConfig;
import session.MeetingGlobals;
import session.RoleUtils;

import api.MeetingApi;

import events.EventCenter;

import room.MeetingCallback;
import room.RoomSession;

import utils.Logger;
import utils.ToastUtils;

/**
 * Meeting screen. The listeners below are fields, and they reach the activity's state through
 * static accessors that take the activity as their first argument.
 */
public class IflyMeetingActivity extends BaseMeetingActivity implements MeetingCallback, View.OnClickListener
{

    public static final String TAG = "IflyMeetingActivity";

    public CountDownTimer countDownTimer;
    public boolean isJoinFinished;
    public long joinTimeMillis;
    public boolean isShareFocused;
    public ImageView backIconView;
    public MeetingPageLayoutManager pageLayoutManager;
    public String meetingNumber;
    public LinearLayout topControlLayout;
    public LinearLayout bottomControlLayout;
    public CustomViewPager viewPager;
    public RelativeLayout meetingHeaderView;
    public CustomRecyclerView memberRecyclerView;
    public TextView memberPageText;
    public TextView titleText;
    public MeetingDialog confirmDialog;
    public PipController cameraHelper;
    public ScreenShareView screenShareView;
    public MemberEntity currentMember;
    public Handler mainHandler;
    public String meetingId;
    public String meetingTitle;
    public PIPViewBig pipViewBig;
    public int screenOrientation;
    public String accountId;
    public RelativeLayout videoContainer;
    public MemberListAdapter memberAdapter;
    public boolean isRecordStarted;
    public boolean isRecordPaused;
    public String currentUserId = "";
    public int reconnectCount = 0;
    public boolean isHost = false;
    public boolean isAudioEnabled = true;
    public boolean isFullScreen = false;
    public int activeSpeakerIndex = -1;
    public boolean isConnectionLost = false;
    /**
     * The full countdown is the normal period plus the warning period. For example, 60000 ms plus
     * 10000 ms gives 70000 ms.
     */
    public long totalCountdownMillis = MeetingGlobals.countdownMillis + MeetingGlobals.warningMillis;
    public long warningCountdownMillis = MeetingGlobals.warningMillis;
    public CountDownTimer countDownTimer2 = null;
    public boolean isRoomJoined = false;
    public boolean isTransforming = false;
    public boolean isAudioRequested = false;
    public boolean autoRecordPending = true;
    public boolean isReadyToRecord = false;
    public int audioMode = 3;
    public int sortMode = 0;
    public int badNetworkCount = 0;
    public boolean isAutoScroll = true;
    public int assignedCount = 0;
    public List<String> pendingUserIds = new ArrayList<>();
    public List<String> kickedUserIds = new ArrayList<>();
    public List<String> mutedIdList = new ArrayList<>();
    public List<String> attendeeUserIds = new ArrayList<>();
    public List<MemberEntity> memberList = new ArrayList<>();
    public String tipTitle = MeetingGlobals.defaultTipTitle;
    public String tipContent = MeetingGlobals.defaultTipContent;
    public boolean isHostAssigned = false;
    public boolean isBluetoothConnected = false;
    public String serviceTip = "\u53ef\u76f4\u63a5\u3010\u8054\u7cfb\u5ba2\u670d\u3011\u6216\u3010\u62e8\u6253400-000-000\u3011\u53cd\u9988\u95ee\u9898";
    public List<Long> timestampList = new LinkedList<>();
    public int retryCount = 0;
    public boolean isAnimating = false;
    public boolean hasReceived = false;
    public boolean isGlobalChanged = true;
    public int defaultPageIndex = 0;
    public boolean isScreenShareFlag = false;
    public boolean isPendingShare = false;
    public boolean isRoomInfoShown = false;
    public boolean isAutoLeave = false;
    public int memberPageIndex = 0;

    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.debug(TAG, "onReceive " + action);
            // Only the connectivity-change broadcast triggers a network refresh. Every other
            // action is logged and ignored.
            if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                IflyMeetingActivity.onNetworkChanged(IflyMeetingActivity.this);
            }
        }
    };

    public MeetingPageLayoutManager.PageListener galleryPageListener = new MeetingPageLayoutManager.PageListener() {
        public int lastVisible = -1;
        public int firstVisible = -1;

        @Override
        public void onReset() {
            // -1 on both ends means no visible range is known until the next onItemVisible.
            firstVisible = -1;
            lastVisible = -1;
        }

        @Override
        public void onItemVisible(int start, int end) {
            Logger.info(TAG, "onItemVisible: " + start + " to " + end);
            // Outside gallery mode, visibility reports are dropped, and the stored first and last
            // indexes keep their old values.
            if (!IflyMeetingActivity.isGalleryMode(IflyMeetingActivity.this)) {
                Logger.info(TAG, "onItemVisible: \u5f53\u524d\u4e0d\u662f\u753b\u5eca\u6a21\u5f0f");
                return;
            }
            // A window that does not start at item 0 clears the at-top flag. A window that starts
            // at 0 leaves the flag as it was; it is not set true here.
            if (start != 0) {
                IflyMeetingActivity.setGalleryAtTop(IflyMeetingActivity.this, false);
            }
            firstVisible = start;
            lastVisible = end;
            IflyMeetingActivity.onGalleryItemsVisible(IflyMeetingActivity.this, start, end);
        }

        @Override
        public void onPageSelect(int index) {
            Logger.info(TAG, "onPageSelect: " + index);
            IflyMeetingActivity activity = IflyMeetingActivity.this;
            // The current page must be saved as the last page before it is overwritten. Reversing
            // these two calls makes both values equal.
            IflyMeetingActivity.setGalleryLastPage(activity, IflyMeetingActivity.getGalleryPage(activity));
            IflyMeetingActivity.setGalleryPage(IflyMeetingActivity.this, index);
            if (IflyMeetingActivity.getGalleryPageText(IflyMeetingActivity.this).getVisibility() == View.VISIBLE) {
                // The index is 0-based and the text is 1-based. Index 0 of 3 pages shows "1/3".
                IflyMeetingActivity.getGalleryPageText(IflyMeetingActivity.this)
                        .setText(index + 1 + "/" + IflyMeetingActivity.getGalleryPageCount(IflyMeetingActivity.this));
            }
        }

        @Override
        public void onPageSizeChanged(int size) {
            Logger.info(TAG, "onPageSizeChanged: " + size);
            // The page counter is shown only when the manager reports at least one page. INVISIBLE
            // keeps the counter's space in the layout.
            if (size > 0) {
                IflyMeetingActivity.getGalleryPageText(IflyMeetingActivity.this).setVisibility(View.VISIBLE);
            } else {
                IflyMeetingActivity.getGalleryPageText(IflyMeetingActivity.this).setVisibility(View.INVISIBLE);
            }
        }
    };

    public MeetingPageLayoutManager.PageListener memberPageListener = new MeetingPageLayoutManager.PageListener() {
        @Override
        public void onItemVisible(int start, int end) {
            Logger.info(TAG, "onItemVisible: " + start + " to " + end);
            IflyMeetingActivity.onMemberItemsVisible(IflyMeetingActivity.this, start, end);
        }

        @Override
        public void onPageSelect(int index) {
            IflyMeetingActivity activity = IflyMeetingActivity.this;
            // Same order as the gallery listener: save the old page first, then store the new one.
            IflyMeetingActivity.setMemberLastPage(activity, IflyMeetingActivity.getMemberPage(activity));
            IflyMeetingActivity.setMemberPage(IflyMeetingActivity.this, index);
            if (IflyMeetingActivity.getMemberPageText(IflyMeetingActivity.this).getVisibility() == View.VISIBLE) {
                // four members per page, a partial page counts as one more
                int count = IflyMeetingActivity.getMemberList(IflyMeetingActivity.this).size() / 4;
                // 9 members gives 9 / 4 = 2 with remainder 1, so 3 pages. 8 members gives exactly
                // 2 pages.
                int pages = IflyMeetingActivity.getMemberList(IflyMeetingActivity.this).size() % 4 != 0 ? count + 1 : count;
                IflyMeetingActivity.getMemberPageText(IflyMeetingActivity.this).setText(index + 1 + "/" + pages);
            }
        }

        @Override
        public void onPageSizeChanged(int size) {
            Logger.info(TAG, "onPageSizeChanged: " + size);
            if (size > 0) {
                IflyMeetingActivity.getMemberPageText(IflyMeetingActivity.this).setVisibility(View.VISIBLE);
            } else {
                IflyMeetingActivity.getMemberPageText(IflyMeetingActivity.this).setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onReset() {}
    };

    public boolean isFirstResume = true;
    public boolean isCallingDialogShown = false;
    public boolean isAloneInRoom = false;

    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            // Delayed messages can still arrive after finish() starts, for example the repeating
            // tip tick. Dropping them keeps them from touching views that are being torn down.
            if (IflyMeetingActivity.this.isFinishing()) {
                return;
            }
            super.handleMessage(message);
            // 1001 and 1002 return directly. 1003 and 1005 break out to the final line that hides
            // the tip view. Unknown codes return and leave the tip view alone.
            switch (message.what) {
                case 1001:
                    IflyMeetingActivity.refreshMeetingState(IflyMeetingActivity.this);
                    return;
                case 1002:
                    // The destroyed and finishing checks are repeated here. The toast appears only
                    // while audio capture is enabled and the local mic is closed.
                    if (!IflyMeetingActivity.this.isDestroyed() && !IflyMeetingActivity.this.isFinishing()
                            && IflyMeetingActivity.isAudioCaptureEnabled(IflyMeetingActivity.this) && !MeetingConfig.isMicOpen) {
                        ToastUtils.show((Context) IflyMeetingActivity.getRecordToastContextRef(IflyMeetingActivity.this).get(),
                                IflyMeetingActivity.this.getString(R.string.ifly_toast_cannot_record_audio));
                    }
                    return;
                case 1003:
                    {
                        // shows the queued tips one after another, five seconds apart
                        IflyMeetingActivity.this.uiHandler.removeMessages(1003);
                        // Each tick shows the head of the queue and removes it, so tips appear in
                        // the order they were added.
                        if (IflyMeetingActivity.getPendingTips(IflyMeetingActivity.this).size() > 0) {
                            IflyMeetingActivity activity = IflyMeetingActivity.this;
                            IflyMeetingActivity.showFloatingTip(activity, (String) IflyMeetingActivity.getPendingTips(activity).get(0),
                                    IflyMeetingActivity.this.isLandscape());
                            IflyMeetingActivity.getPendingTips(IflyMeetingActivity.this).remove(0);
                            IflyMeetingActivity.this.uiHandler.sendEmptyMessageDelayed(1003, 5000L);
                            break;
                        }
                        // An empty queue ends the chain. No further 1003 is posted, and the
                        // showing flag is cleared so a new tip can restart it.
                        IflyMeetingActivity.setTipShowing(IflyMeetingActivity.this, false);
                        break;
                    }
                case 1005:
                    break;
                default:
                    return;
            }
            // Reached only through a break from 1003 or 1005.
            IflyMeetingActivity.getTipView(IflyMeetingActivity.this).setVisibility(View.GONE);
        }
    };

    public MemberEntity speakerMember = new MemberEntity();
    public MemberEntity shareMember = new MemberEntity();

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        public boolean isDragging = false;

        @Override
        public void onPageScrollStateChanged(int state) {
            // ViewPager reports 0 for idle, 1 for dragging and 2 for settling. Settling leaves the
            // flag untouched, so a swipe still counts as a user drag when onPageSelected fires
            // during the settle. Only idle clears it.
            if (state != 0) {
                if (state == 1) {
                    isDragging = true;
                }
            } else {
                isDragging = false;
            }
        }

        @Override
        public void onPageSelected(int position) {
            Logger.verbose(TAG, "onPageSelected -- " + position);
            // A user swipe stops following the active speaker. A page change made from code keeps
            // following.
            if (isDragging) {
                IflyMeetingActivity.setFollowSpeaker(IflyMeetingActivity.this, false);
                Logger.verbose(TAG, "\u2f3f\u52a8\u5207\u6362");
            } else {
                Logger.verbose(TAG, "\u4ee3\u7801\u5207\u6362");
            }
            // The modes of the page being left are torn down first, while the mode checks still
            // reflect that page. The mode checks below then run again for the new page.
            if (IflyMeetingActivity.isScreenShareMode(IflyMeetingActivity.this)) {
                Logger.verbose(TAG,
                        "onPageSelected -- \u6ed1\u52a8\u524d\u662f\u5171\u4eab\u5c4f\u5e55");
                IflyMeetingActivity.setScreenShareVisible(IflyMeetingActivity.this, false);
            }
            if (IflyMeetingActivity.isGalleryMode(IflyMeetingActivity.this)) {
                Logger.verbose(TAG,
                        "onPageSelected -- \u6ed1\u52a8\u524d\u662f\u753b\u5eca\u6a21\u5f0f");
                IflyMeetingActivity.leaveGalleryMode(IflyMeetingActivity.this);
            }
            if (IflyMeetingActivity.isPipMode(IflyMeetingActivity.this)) {
                Logger.verbose(TAG,
                        "onPageSelected -- \u6ed1\u52a8\u524d\u662f\u753b\u4e2d\u753b\u6a21\u5f0f");
                IflyMeetingActivity.leavePipMode(IflyMeetingActivity.this);
            }
            IflyMeetingActivity activity = IflyMeetingActivity.this;
            // The previous index is saved before the new position is stored. The pager's
            // gallery-focus flag is then updated from the new mode.
            IflyMeetingActivity.setLastPageIndex(activity, IflyMeetingActivity.getPageIndex(activity));
            IflyMeetingActivity.setPageIndex(IflyMeetingActivity.this, position);
            IflyMeetingActivity.getViewPager(IflyMeetingActivity.this)
                    .setIsGalleryFocus(IflyMeetingActivity.isGalleryMode(IflyMeetingActivity.this));
            // Each mode cancels the delayed layout messages of the other two modes, then posts its
            // own after 200 ms. A layout for the mode just left therefore cannot run after the
            // switch.
            if (IflyMeetingActivity.isScreenShareMode(IflyMeetingActivity.this)) {
                IflyMeetingActivity.setScreenShareVisible(IflyMeetingActivity.this, true);
                IflyMeetingActivity.this.refreshShareLayout();
                IflyMeetingActivity.getLayoutHandler(IflyMeetingActivity.this).removeMessages(100003);
                IflyMeetingActivity.getLayoutHandler(IflyMeetingActivity.this).removeMessages(100004);
                IflyMeetingActivity.getLayoutHandler(IflyMeetingActivity.this).sendEmptyMessageDelayed(100002, 200L);
            }
            if (IflyMeetingActivity.isPipMode(IflyMeetingActivity.this)) {
                IflyMeetingActivity.getLayoutHandler(IflyMeetingActivity.this).removeMessages(100004);
                IflyMeetingActivity.getLayoutHandler(IflyMeetingActivity.this).removeMessages(100002);
                IflyMeetingActivity.getLayoutHandler(IflyMeetingActivity.this).sendEmptyMessageDelayed(100003, 200L);
            }
            if (IflyMeetingActivity.isGalleryMode(IflyMeetingActivity.this)) {
                IflyMeetingActivity.getLayoutHandler(IflyMeetingActivity.this).removeMessages(100003);
                IflyMeetingActivity.getLayoutHandler(IflyMeetingActivity.this).removeMessages(100002);
                IflyMeetingActivity.getLayoutHandler(IflyMeetingActivity.this).sendEmptyMessageDelayed(100004, 200L);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
    };

    public RoomSession.SessionListener exitRoomCallback = new RoomSession.SessionListener() {
        @Override
        public void onExitRoom(int code, String msg) {
            Logger.debugFormat(TAG, "mExitRoomCallback code:%d, msg:%s", code, msg);
            // The close event is posted for every exit code. Codes 1 and 2 also show a long toast,
            // and any other code shows nothing.
            EventCenter.getDefault().post(new CloseEvent(0));
            if (code == 1) {
                ToastUtils.showLong((Context) IflyMeetingActivity.getKickToastContextRef(IflyMeetingActivity.this).get(),
                        "\u60a8\u5df2\u88ab\u4e3b\u6301\u2f08\u79fb\u51fa\u5f53\u524d\u4f1a\u8bae");
            } else if (code == 2) {
                ToastUtils.showLong((Context) IflyMeetingActivity.getDismissToastContextRef(IflyMeetingActivity.this).get(),
                        "\u5f53\u524d\u623f\u95f4\u5df2\u89e3\u6563");
            }
        }
    };

    public boolean canShowSubtitle = true;

    public IflySubtitleView.SubtitleListener subtitleListener = new IflySubtitleView.SubtitleListener() {
        @Override
        public void onCloseClick(View view) {
            IflyMeetingActivity.showSubtitlePanel(IflyMeetingActivity.this, false);
        }

        @Override
        public void onRotateClick(View view) {
            if (IflyMeetingActivity.this.isLandscape()) {
                IflyMeetingActivity.switchToPortrait(IflyMeetingActivity.this);
            } else {
                IflyMeetingActivity.switchToLandscape(IflyMeetingActivity.this);
            }
        }
    };

    public MeetingHeadBarView.HeadBarListener headBarListener = new MeetingHeadBarView.HeadBarListener() {
        @Override
        public void onAudioMuteClick() {
            if (IflyMeetingActivity.this.isMeetingJoined()) {
                IflyMeetingActivity activity = IflyMeetingActivity.this;
                // The flag is flipped first, and the new value is then read back and passed to the
                // engine. Reading it before the flip would apply the old state.
                IflyMeetingActivity.setRemoteAudioMuted(activity, !IflyMeetingActivity.isRemoteAudioMuted(activity));
                IflyMeetingActivity.getRtcEngine(IflyMeetingActivity.this)
                        .muteAllRemoteAudio(IflyMeetingActivity.isRemoteAudioMuted(IflyMeetingActivity.this));
            }
        }

        @Override
        public void onAudioRouteChanged(int route) {
            // Nothing changes until the meeting is joined.
            if (IflyMeetingActivity.this.isMeetingJoined()) {
                // export types 2 and 3 are headsets, the speaker cannot be forced then
                if (IflyMeetingActivity.getAudioExportType(IflyMeetingActivity.this) != 3
                        && IflyMeetingActivity.getAudioExportType(IflyMeetingActivity.this) != 2) {
                    boolean speakerOn;
                    // Only route 0 turns the speakerphone on. Any other route value turns it off.
                    if (route == 0) {
                        speakerOn = true;
                    } else {
                        speakerOn = false;
                    }
                    if (IflyMeetingActivity.getDebugLogger(IflyMeetingActivity.this) != null) {
                        IflyMeetingActivity.getDebugLogger(IflyMeetingActivity.this)
                                .log(IflyMeetingActivity.getLogContext(IflyMeetingActivity.this), "setSpeaker " + speakerOn);
                    }
                    IflyMeetingActivity.getRtcEngine(IflyMeetingActivity.this).setSpeakerphoneOn(speakerOn);
                } else if (IflyMeetingActivity.getDebugLogger(IflyMeetingActivity.this) != null) {
                    IflyMeetingActivity.getDebugLogger(IflyMeetingActivity.this)
                            .log(IflyMeetingActivity.getLogContext(IflyMeetingActivity.this),
                            "\u5df2\u8fde\u63a5\u8033\u673a audioExportType = "
                            + IflyMeetingActivity.getAudioExportType(IflyMeetingActivity.this)
                            + "\uff0c\u4e0d\u80fd\u624b\u52a8\u5207\u4e3a\u5916\u653e\uff01");
                }
            }
        }

        @Override
        public void onInfoClick() {
            IflyMeetingActivity.showMeetingInfo(IflyMeetingActivity.this);
        }

        @Override
        public void onExitClick() {
            IflyMeetingActivity.dismissPopups(IflyMeetingActivity.this);
            if (IflyMeetingActivity.this.isLandscape()) {
                IflyMeetingActivity.setLandscapeBarsVisible(IflyMeetingActivity.this, false);
            } else {
                IflyMeetingActivity.setPortraitBarsVisible(IflyMeetingActivity.this, false);
            }
        }

        @Override
        public void onPipClick() {
            // PictureInPictureParams and enterPictureInPictureMode(params) need API 26. On older
            // versions this click does nothing.
            if (Build.VERSION.SDK_INT >= 26) {
                IflyMeetingActivity.getPipBigView(IflyMeetingActivity.this).setVisibility(View.GONE);
                IflyMeetingActivity.getHeadBar(IflyMeetingActivity.this).setVisibility(View.GONE);
                IflyMeetingActivity.getSidePanel(IflyMeetingActivity.this).getHeaderView().setVisibility(View.GONE);
                IflyMeetingActivity.getSidePanel(IflyMeetingActivity.this).setMargin(false);
                IflyMeetingActivity.this.setTopBarsVisible(false);
                // The bars and overlays are hidden and the global flag is set before entering
                // picture-in-picture, so the small window opens without them.
                MeetingGlobals.isPipEntered = true;
                IflyMeetingActivity.getTopOverlay(IflyMeetingActivity.this).setVisibility(View.GONE);
                IflyMeetingActivity.getBottomOverlay(IflyMeetingActivity.this).setVisibility(View.GONE);
                // Source priority: an active screen share first, then the picture-in-picture
                // member, then the pager itself.
                if (!TextUtils.isEmpty(IflyMeetingActivity.getScreenShareUserId(IflyMeetingActivity.this))) {
                    // a screen share is shown: use its size for the window
                    Rational rational = IflyMeetingActivity.getShareWidth(IflyMeetingActivity.this) > 0
                            ? new Rational(IflyMeetingActivity.getShareWidth(IflyMeetingActivity.this),
                            IflyMeetingActivity.getShareHeight(IflyMeetingActivity.this))
                            : new Rational(IflyMeetingActivity.getViewPager(IflyMeetingActivity.this).getWidth(),
                            IflyMeetingActivity.getViewPager(IflyMeetingActivity.this).getWidth());
                    // The pager's on-screen bounds are given as the source hint for the enter
                    // animation.
                    Rect rect = new Rect();
                    IflyMeetingActivity.getViewPager(IflyMeetingActivity.this).getGlobalVisibleRect(rect);
                    PictureInPictureParams params = new PictureInPictureParams.Builder().setAspectRatio(rational)
                            .setSourceRectHint(rect).build();
                    // enterPictureInPictureMode throws IllegalArgumentException when the ratio is
                    // outside the platform's allowed range.
                    IflyMeetingActivity.this.enterPictureInPictureMode(params);
                } else if (!TextUtils.isEmpty(IflyMeetingActivity.getPipUserId(IflyMeetingActivity.this))) {
                    // The member map may have no entry for this id. A null entry, or a width or
                    // height that is not positive, falls back to the pager's width and height.
                    MemberEntity entity = (MemberEntity) IflyMeetingActivity.getMemberMap(IflyMeetingActivity.this)
                            .get(IflyMeetingActivity.getPipUserId(IflyMeetingActivity.this));
                    Rational rational = entity != null && entity.getPipWidth() > 0 && entity.getPipHeight() > 0
                            ? new Rational(entity.getPipWidth(), entity.getPipHeight())
                            : new Rational(IflyMeetingActivity.getViewPager(IflyMeetingActivity.this).getWidth(),
                            IflyMeetingActivity.getViewPager(IflyMeetingActivity.this).getHeight());
                    Rect rect = new Rect();
                    IflyMeetingActivity.getViewPager(IflyMeetingActivity.this).getGlobalVisibleRect(rect);
                    PictureInPictureParams params = new PictureInPictureParams.Builder().setAspectRatio(rational)
                            .setSourceRectHint(rect).build();
                    IflyMeetingActivity.this.enterPictureInPictureMode(params);
                } else {
                    // The pager jumps to page 0 before its size is read and the layout is prepared
                    // for picture-in-picture.
                    IflyMeetingActivity.getViewPager(IflyMeetingActivity.this).setCurrentItem(0);
                    if (IflyMeetingActivity.needsRestoreMainView(IflyMeetingActivity.this)) {
                        IflyMeetingActivity.setMainViewPending(IflyMeetingActivity.this, true);
                        IflyMeetingActivity.setPipLayout(IflyMeetingActivity.this, true);
                    }
                    Logger.debug(TAG,
                            "ai_vp_root " + IflyMeetingActivity.getViewPager(IflyMeetingActivity.this).getWidth() + "---"
                            + IflyMeetingActivity.getViewPager(IflyMeetingActivity.this).getHeight());
                    // The shorter side always becomes the numerator, so the ratio is never above
                    // 1. A 1080x600 pager and a 600x1080 pager both give 600/1080.
                    Rational rational = IflyMeetingActivity.getViewPager(IflyMeetingActivity.this).getWidth()
                            > IflyMeetingActivity.getViewPager(IflyMeetingActivity.this).getHeight()
                            ? new Rational(IflyMeetingActivity.getViewPager(IflyMeetingActivity.this).getHeight(),
                            IflyMeetingActivity.getViewPager(IflyMeetingActivity.this).getWidth())
                            : new Rational(IflyMeetingActivity.getViewPager(IflyMeetingActivity.this).getWidth(),
                            IflyMeetingActivity.getViewPager(IflyMeetingActivity.this).getHeight());
                    Rect rect = new Rect();
                    IflyMeetingActivity.getViewPager(IflyMeetingActivity.this).getGlobalVisibleRect(rect);
                    PictureInPictureParams params = new PictureInPictureParams.Builder().setAspectRatio(rational)
                            .setSourceRectHint(rect).build();
                    IflyMeetingActivity.this.enterPictureInPictureMode(params);
                }
            }
        }
    };

    public ScreenShareView.ShareActionListener screenShareListener = new ScreenShareView.ShareActionListener() {
        @Override
        public void onMicClick(View view) {
            IflyMeetingActivity.runWithAudioPermission(IflyMeetingActivity.this, new Runnable() {
                @Override
                public void run() {
                    // A member who is neither host nor co-host and may not unmute themselves only
                    // gets the toast, and only while their mic is closed. No mute change happens
                    // for them here.
                    if (!RoleUtils.isHost(MeetingConfig.role) && !RoleUtils.isCoHost(MeetingConfig.role) && !MeetingConfig.isSelfUnmuteAllowed) {
                        if (!MeetingConfig.isMicOpen) {
                            ToastUtils.show((Context) IflyMeetingActivity.getShareMicToastContextRef(IflyMeetingActivity.this).get(),
                                    "\u4e3b\u6301\u4eba\u5df2\u5f00\u542f\u5168\u5458\u9759\u97f3\uff0c\u60a8\u65e0\u6cd5\u81ea\u884c\u89e3\u9664\u9759\u97f3");
                        }
                    } else {
                        IflyMeetingActivity activity = IflyMeetingActivity.this;
                        // The argument is the inverse of the current mic state, so this call
                        // toggles it.
                        IflyMeetingActivity.applyAudioMute(activity, !MeetingConfig.isMicOpen, true, IflyMeetingActivity.getSelfId(activity));
                    }
                }
            });
        }

        @Override
        public void onStopShareClick(View view) {
            IflyMeetingActivity.stopScreenShare(IflyMeetingActivity.this);
        }
    };

    public MeetingBottomBarView.BottomBarListener bottomBarListener = new MeetingBottomBarView.BottomBarListener() {
        @Override
        public void onMoreClick(View view) {
            IflyMeetingActivity.showMoreMenu(IflyMeetingActivity.this);
        }

        @Override
        public void onExpandChanged(boolean isExpand) {
            // When the bar collapses, the head bar is shown again.
            if (!isExpand) {
                IflyMeetingActivity.getHeadBar(IflyMeetingActivity.this).setBarShown(true);
            }
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) IflyMeetingActivity.getSubtitleView(IflyMeetingActivity.this)
                    .getLayoutParams();
            // The bottom margin is set only on expand. On collapse, the existing layout params are
            // applied again unchanged.
            if (isExpand) {
                layoutParams.bottomMargin = ScreenUtils.dp2px((Context) IflyMeetingActivity.getExpandMarginContextRef(IflyMeetingActivity.this).get(),
                        8.0F);
            }
            IflyMeetingActivity.getSubtitleView(IflyMeetingActivity.this).setLayoutParams(layoutParams);
        }

        @Override
        public void onMicClick(View view) {
            IflyMeetingActivity.runWithAudioPermission(IflyMeetingActivity.this, new Runnable() {
                @Override
                public void run() {
                    // For a restricted member, a closed mic ends with the toast. An open mic falls
                    // through, so they can still mute.
                    if (!RoleUtils.isHost(MeetingConfig.role) && !RoleUtils.isCoHost(MeetingConfig.role) && !MeetingConfig.isSelfUnmuteAllowed) {
                        boolean micOpen = MeetingConfig.isMicOpen;
                        if (!micOpen) {
                            if (!micOpen) {
                                ToastUtils.show((Context) IflyMeetingActivity.getBarMicToastContextRef(IflyMeetingActivity.this).get(),
                                        "\u4e3b\u6301\u4eba\u5df2\u5f00\u542f\u5168\u5458\u9759\u97f3\uff0c\u60a8\u65e0\u6cd5\u81ea\u884c\u89e3\u9664\u9759\u97f3");
                            }
                            return;
                        }
                    }
                    // Toggles the mic for the local user id kept in MeetingConfig.
                    IflyMeetingActivity.applyAudioMute(IflyMeetingActivity.this, !MeetingConfig.isMicOpen, true, MeetingConfig.localUserId);
                }
            });
        }

        @Override
        public void onRotateClick(View view) {
            // A non-host with the camera preview running has the preview toggled before the
            // orientation changes.
            if (!RoleUtils.isHost(MeetingConfig.role) && MeetingConfig.isCameraPreviewing) {
                IflyMeetingActivity.toggleCameraPreview(IflyMeetingActivity.this);
            }
            if (IflyMeetingActivity.this.isLandscape()) {
                IflyMeetingActivity.switchToPortrait(IflyMeetingActivity.this);
            } else {
                IflyMeetingActivity.switchToLandscape(IflyMeetingActivity.this);
            }
        }

        @Override
        public void onSubtitleClick(View view) {
            if (IflyMeetingActivity.isSubtitleAllowed(IflyMeetingActivity.this)) {
                // The new state passed in is the inverse of the current flag. The cleanup below
                // runs only if the flag reads true once this call returns.
                MeetingApi.setSubtitleEnabled(!MeetingConfig.isSubtitleOn, IflyMeetingActivity.getTrialRemainingMillis(IflyMeetingActivity.this));
                if (MeetingConfig.isSubtitleOn) {
                    // The pending subtitle layout messages are cancelled so none of them runs
                    // after the subtitles are hidden.
                    IflyMeetingActivity.getLayoutHandler(IflyMeetingActivity.this).removeMessages(100013);
                    IflyMeetingActivity.getLayoutHandler(IflyMeetingActivity.this).removeMessages(100015);
                    IflyMeetingActivity.getLayoutHandler(IflyMeetingActivity.this).removeMessages(100012);
                    IflyMeetingActivity.setSubtitleShowing(IflyMeetingActivity.this, false);
                    ToastUtils.show((Context) IflyMeetingActivity.getSubtitleToastContextRef(IflyMeetingActivity.this).get(),
                            "\u60a8\u5df2\u5173\u95ed\u5b57\u5e55");
                }
            }
        }

        @Override
        public void onVideoClick(View view) {
            if (IflyMeetingActivity.this.isMeetingJoined()) {
                IflyMeetingActivity.runWithCameraPermission(IflyMeetingActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        boolean isVideoOn = MeetingConfig.isVideoOn;
                        IflyMeetingActivity activity = IflyMeetingActivity.this;
                        // The video state passed on is the value read before the call.
                        IflyMeetingActivity.applyVideoState(activity, isVideoOn, IflyMeetingActivity.getSelfId(activity));
                        Logger.info(TAG, "onClick img_video isVideoOn: " + isVideoOn);
                    }
                });
            }
        }

        @Override
        public void onMemberClick(View view) {
            IflyMeetingActivity.showAttendeeList(IflyMeetingActivity.this);
        }

        @Override
        public void onVisibilityChanged(boolean show) {
            IflyMeetingActivity.onBottomBarVisibilityChanged(IflyMeetingActivity.this, show);
            // The subtitle margin is adjusted only while subtitles are on. A hidden bar sets 30
            // dp, and a shown bar reapplies the params unchanged.
            if (MeetingConfig.isSubtitleOn) {
                ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) IflyMeetingActivity.getSubtitleView(IflyMeetingActivity.this)
                        .getLayoutParams();
                if (!show) {
                    layoutParams.bottomMargin = ScreenUtils.dp2px((Context) IflyMeetingActivity.getBarMarginContextRef(IflyMeetingActivity.this)
                            .get(), 30.0F);
                }
                IflyMeetingActivity.getSubtitleView(IflyMeetingActivity.this).setLayoutParams(layoutParams);
            }
        }
    };

    public Rect screenRect = null;
    public List<String> pendingCallerNames = new ArrayList<>();
    public boolean isPipRequested = false;
}
