package com.elsavia.meetingsdk.view.activity;

import com.permissionx.guolindev.PermissionX;
import callback.ApiCallback;

import api.SubtitleApi;

import com.elsavia.meetingrecordmodule.entity.response.BaseResponse;

import com.elsavia.meetingrecordmodule.common.ApiClient;

import com.elsavia.cloudmeetingsdk.utils.LanguageCodes;

import utils.ResUtils;

import r5.AppConfig;

import com.iflytek.xrtcsdk.conference.IXRTCCloud;

import util.CpuUtil;

import util.ClipboardUtil;

import g5.AccountInfo;

import com.elsavia.cloudmeetingsdk.analytics.EventReporter;

import c7.TimeUtils2;

import r5.ToastUtils;

import utils.StatusBarUtils;

import com.elsavia.basemodule.util.NetworkUtils;

import state.MeetingState;

import manager.ChatController;

import c7.ScreenUtils;

import c7.AccountUtils;

import api.MeetingApi;

import report.FileLogger;

import g5.RoleUtils;

import config.MeetingConfig;


import tools.ActivityTracker;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Rational;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.elsavia.common.entity.AbnormalExitBean;
import com.elsavia.common.entity.AccountListBean;
import com.elsavia.common.entity.AskCameraOrSoundEntity;
import com.elsavia.common.entity.AttendeeEntity;
import com.elsavia.common.entity.AttendeeInfoEntity;
import com.elsavia.common.entity.ChangeName;
import com.elsavia.common.entity.ChatHistoryEntity;
import com.elsavia.common.entity.ChatMessageEntity;
import com.elsavia.common.entity.ChatRangeEntity;
import com.elsavia.common.entity.ChatSwitchEntity;
import com.elsavia.common.entity.CloseEvent;
import com.elsavia.common.entity.EffectiveUserEntity;
import com.elsavia.common.entity.FocusVideoEntity;
import com.elsavia.common.entity.GlobalPerspectiveLayout;
import com.elsavia.common.entity.GotoBuyEvent;
import com.elsavia.common.entity.HearMscResponseEntity;
import com.elsavia.common.entity.InvitedUserEntity;
import com.elsavia.common.entity.LangBean;
import com.elsavia.common.entity.MeeetingRoomInfoEntity;
import com.elsavia.common.entity.MeetingCustomLayoutEntity;
import com.elsavia.common.entity.MeetingStartInfo;
import com.elsavia.common.entity.MeetinginfoEntity;
import com.elsavia.common.entity.MemberOpreationResultEntity;
import com.elsavia.common.entity.NotifyAllSoundMuteEntity;
import com.elsavia.common.entity.NotifyEndRecordEntity;
import com.elsavia.common.entity.NotifyEnterMeetingEntity;
import com.elsavia.common.entity.NotifyKickEntity;
import com.elsavia.common.entity.NotifyWaitingAttendeeJoin;
import com.elsavia.common.entity.OperationEntity;
import com.elsavia.common.entity.QueryWaitingRoomEntity;
import com.elsavia.common.entity.RemainTransDurationEntity;
import com.elsavia.common.entity.RemoveInvitedAttendee;
import com.elsavia.common.entity.RespStartRecordEntity;
import com.elsavia.common.entity.RoleChangeEntity;
import com.elsavia.common.entity.SaveSummaryInfoEntity;
import com.elsavia.common.entity.ScreenWatermarkSwitch;
import com.elsavia.common.entity.ServiceMeetingBean;
import com.elsavia.common.entity.SetLangResultBean;
import com.elsavia.common.entity.ShareRangeEntity;
import com.elsavia.common.entity.SingleGlobalPerspectiveLayout;
import com.elsavia.common.entity.SpecifyMemberPerspectiveLayout;
import com.elsavia.common.entity.SubtitleLanguageEntity;
import com.elsavia.common.entity.SwitchResultEntity;
import com.elsavia.common.entity.SwitchSubtitleBean;
import com.elsavia.common.entity.SwitchTResultEntity;
import com.elsavia.common.entity.SwitchWbCollaborationEntity;
import com.elsavia.common.entity.SwitchWhiteBoardEntity;
import com.elsavia.common.entity.TransDurationEntity;
import com.elsavia.common.entity.TransNumDefectEntity;
import com.elsavia.common.entity.WarnMessageInfo;
import com.elsavia.common.entity.WebSocketResult;
import com.elsavia.common.entity.WsResultEntity;
import com.elsavia.common.view.MarqueeTextView;
import com.elsavia.meetingsdk.R;
import com.elsavia.meetingsdk.base.BaseMeetingActivity;
import com.elsavia.meetingsdk.conference.adapter.MemberListAdapter;
import com.elsavia.meetingsdk.conference.screencapture.ScreenCaptureService;
import com.elsavia.meetingsdk.entity.CurrentSpeakBean;
import com.elsavia.meetingsdk.entity.ExtraEntity;
import com.elsavia.meetingsdk.entity.MemberEntity;
import com.elsavia.meetingsdk.entity.PopupVisibleBean;
import com.elsavia.meetingsdk.entity.UpdateShareUserInfo;
import com.elsavia.meetingsdk.entity.WbCollaborationStateBean;
import com.elsavia.meetingsdk.entity.WhiteBoardLoadingStateBean;
import com.elsavia.meetingsdk.entity.WhiteBoardStateBean;
import com.elsavia.meetingsdk.entity.event.CallingEvent;
import com.elsavia.meetingsdk.entity.event.ChangeChatSettingEvent;
import com.elsavia.meetingsdk.entity.event.ChatEvent;
import com.elsavia.meetingsdk.entity.event.ChatHistoryEvent;
import com.elsavia.meetingsdk.entity.event.DisableChatEvent;
import com.elsavia.meetingsdk.entity.event.HideBottomRedPointEvent;
import com.elsavia.meetingsdk.entity.event.InMeetingEvent;
import com.elsavia.meetingsdk.entity.event.JumpToCustomerEvent;
import com.elsavia.meetingsdk.entity.event.RefreshEvent;
import com.elsavia.meetingsdk.entity.event.RefreshListEvent;
import com.elsavia.meetingsdk.entity.event.SetLangEvent;
import com.elsavia.meetingsdk.entity.event.ShowRedPointEvent;
import com.elsavia.meetingsdk.entity.event.SwitchAttendeeSubtitleEvent;
import com.elsavia.meetingsdk.entity.event.SwitchTwoLanguageEvent;
import com.elsavia.meetingsdk.entity.event.UpdateLockMeetingEvent;
import com.elsavia.meetingsdk.entity.event.UpdateMuteEvent;
import com.elsavia.meetingsdk.entity.event.UpdateRoleEvent;
import com.elsavia.meetingsdk.entity.event.UpdateSharingEvent;
import com.elsavia.meetingsdk.entity.event.UpdateUserVolumeEvent;
import com.elsavia.meetingsdk.entity.event.UpdateWaitingRoomEvent;
import com.elsavia.meetingsdk.entity.event.UpdateWaitingRoomStatusEvent;
import com.elsavia.meetingsdk.entity.event.UserLeaveEvent;
import com.elsavia.meetingsdk.view.adapter.MeetingModelPagerAdapter;
import com.elsavia.meetingsdk.view.dialog.AIServiceView;
import com.elsavia.meetingsdk.view.dialog.BaseBottomSheetDialog;
import com.elsavia.meetingsdk.view.dialog.ConfirmDialog;
import com.elsavia.meetingsdk.view.dialog.CustomDragDialog;
import com.elsavia.meetingsdk.view.dialog.CustomRecyclerView;
import com.elsavia.meetingsdk.view.dialog.CustomViewPager;
import com.elsavia.meetingsdk.view.dialog.MeetingDialog;
import com.elsavia.meetingsdk.view.dialog.MeetingInfoView;
import com.elsavia.meetingsdk.view.dialog.SettingsDialog;
import com.elsavia.personalmodule.activity.FeedbackActivity;
import com.elsavia.meetingsdk.view.page.MeetingPageLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import com.elsavia.meetingsdk.widget.BottomSubtitleView;
import com.elsavia.meetingsdk.widget.CustomWebView;
import com.elsavia.meetingsdk.widget.FloatingView;
import com.elsavia.meetingsdk.widget.IflySubtitleView;
import com.elsavia.meetingsdk.widget.MeetingBottomBarView;
import com.elsavia.meetingsdk.widget.MeetingFloatView;
import com.elsavia.meetingsdk.widget.MeetingHeadBarView;
import com.elsavia.meetingsdk.widget.MeetingVideoView;
import com.elsavia.meetingsdk.widget.PIPViewBig;
import com.elsavia.meetingsdk.widget.PIPViewSmall;
import com.elsavia.meetingsdk.widget.RecordingView;
import com.elsavia.meetingsdk.widget.ScreenShareView;
import com.elsavia.meetingsdk.widget.ShareViewSmall;
import com.elsavia.meetingsdk.widget.ZoomTranslateDoubleTapController;
import com.iflytek.xrtcsdk.basic.log.IXLog;
import com.iflytek.xrtcsdk.conference.IXRTCCloudDef;
import com.iflytek.xrtcsdk.conference.ui.IXCloudVideoView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import alert.WarnMessageDialog;
import callback.SaveResultCallback;
import config.SpKeys;
import controller.PipController;
import f7.AiServiceFragment;
import f7.BluetoothHelper;
import f7.MeetingInfoFragment;
import f7.MeetingStateHolder;
import f7.MeetingViewModel;
import i7.DoubleTapDetector;
import manager.MeetingStatusReporter;
import meeting.MeetingPresenter;
import meeting.MeetingSession;
import monitor.NetworkMonitor;
import popup.PerspectiveController;
import presenter.LeaveResult;
import q6.MeetingCallback;
import r5.Logger;
import session.MeetingGlobals;
import settings.VideoSettings;
import com.elsavia.cloudmeetingsdk.wechat.WeChatShare;
import status.MeetingStatus;
import t5.NearQuitDialog;
import t5.TimeLimitDialog;
import tools.AbnormalExitStore;
import tools.WatermarkHelper;
import engine.EngineListenerBase;
import service.MeetingManager;
import util.ImageUtil2;
import util.PrefsStore;
import utils.JsonUtil2;
import utils.NetworkUtil;
import utils.PermissionHelper;
import utils.SessionUtils;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Meeting screen. The listeners below are fields, and they reach the activity's state through
 * static accessors that take the activity as their first argument.
 *
 * Meeting screen: holds the meeting's view, dialog and state fields and receives MeetingCallback
 * and click events. The static methods that follow each take an activity and read, write or call
 * one of its members, so code holding only an activity reference can reach them.
 *
 * Meeting screen. It reacts to users and share streams entering and leaving the room, and switches
 * the pager between camera, gallery and overlay pages.
 *
 * 会议主界面 Activity
 *
 * 会议主界面
 *
 * Meeting screen. It receives meeting events through MeetingCallback and handles its own view
 * clicks. Most popups and dialogs are created on first use and then reused.
 *
 * 会议页面 Activity
 *
 * Meeting screen that reacts to MeetingCallback events and click events. It keeps member, focus,
 * dialog and timer state in the fields below.
 *
 * 会议主界面
 *
 * 会议界面
 *
 * 会议界面
 */
public class IflyMeetingActivity extends BaseMeetingActivity implements MeetingCallback, View.OnClickListener
{
    // state the pieces reached only through their accessors
    public long conferenceDuration;
    public boolean galleryAtTop;
    public int galleryPage;
    public int memberLastPage;
    public boolean tipShowing;
    public boolean followSpeaker;
    public boolean screenShareVisible;
    public boolean meetingJoined;
    public boolean landscapeBarsVisible;
    public boolean portraitBarsVisible;
    public boolean mainViewPending;
    public boolean pipLayout;
    public long trialRemainingMillis;
    public boolean subtitleShowing;
    public boolean trialEnded;
    public boolean trialPending;
    public boolean subtitleTrialEnded;
    public int audioModeForHeadset;
    public boolean bluetoothHeadsetPlugged;
    public boolean endingMeeting;
    public int orientationIndex;
    public boolean extendHost;
    public boolean endDialogAnswered;
    public boolean barsVisible;
    public boolean whiteboardDialogHandled;
    public boolean needSyncWhiteboard;
    public boolean roomOut;
    public boolean pendingJoin;
    public boolean localVideoStarted;
    public boolean reconnectRequested;
    public boolean timeLimitShown;
    public boolean shareScreenEnabled;
    public boolean qrCodeSwitch;
    public String qrCodeExternalTips;
    public int whiteBoardToolHeight;
    public boolean bottomBarVisible;
    public boolean engineOpened;
    public boolean firstOpenDone;
    public boolean rejoinRequired;
    public boolean opening;
    public boolean remindStarted;
    public boolean remindVisible;
    public boolean transRunning;
    public long allMuteTime;
    public long lastRowId = -1;
    public boolean joinInProgress;
    public boolean extendPending;
    public boolean extendRunning;
    public boolean extendWaiting;
    public String extendOption;
    public int attendeeIndex;
    public int screenWidthCache;
    public String whiteBoardOperator;
    public boolean whiteBoardShowing;
    public boolean transDefectShown;
    public String presenterName;
    public boolean whiteboardSharing;
    public long allSoundOffTime;
    public boolean countdownPending;
    public boolean internalUser;
    public boolean screenWatermark;
    public boolean roleChanging;
    public boolean uiBusy;
    public boolean loadingState;
    public String focusedUserId;
    public boolean whiteBoardShowState;
    public boolean phoneCalling;
    public MemberEntity videoMember;
    public Boolean fullVideo;
    public boolean layoutManagerChanged;
    public boolean first;
    public boolean toolBarShow;
    public boolean translationToolBarShow;
    public List<String> specifyMemberIds = new ArrayList<>();
    public List<String> globalPerspectiveIds = new ArrayList<>();
    public List<String> perspectiveUserIds = new ArrayList<>();
    public String presenterAccountId = "";
    public MemberEntity preCloudFocusMember;
    public List<String> pendingTips = new ArrayList<>();
    public long extendDuration;
    public boolean remoteAudioMuted;
    public String pipUserId;
    public List<Long> waitingAttendeeIds = new ArrayList<>();
    public boolean transSwitchOn;
    public boolean pipLayoutReady;
    public long loadFinishTime;


    public static final String TAG = "IflyMeetingActivity";

    public CountDownTimer countDownTimer;
    public long joinTimeMillis;
    public boolean isShareFocused;
    public MeetingPageLayoutManager pageLayoutManager;
    public String meetingNumber;
    public LinearLayout topControlLayout;
    public LinearLayout bottomControlLayout;
    public CustomViewPager viewPager;
    public RelativeLayout meetingHeaderView;
    public CustomRecyclerView memberRecyclerView;
    public TextView titleText;
    public MeetingDialog confirmDialog;
    public PipController cameraHelper;
    public ScreenShareView screenShareView;
        /** 当前聚焦的成员实体 */
    
    public MemberEntity currentMember;
    public String meetingId;
    public String meetingTitle;
    public int screenOrientation;
    public String accountId;
    public MemberListAdapter memberAdapter;
    public boolean isRecordStarted;
    public boolean isRecordPaused;
        /**
     * Non-null defaults so the equals lookups on these ids do not throw before they are assigned.
     */
    
    public String currentUserId = "";
    public int reconnectCount = 0;
    public boolean isHost = false;
        /**
     * Audio starts enabled and not muted. Each flag changes only through its own setter.
     */
    
    public boolean isAudioEnabled = true;
    public boolean isFullScreen = false;
     // 渲染参数
    
    public int activeSpeakerIndex = -1;
    public boolean isConnectionLost = false;
    /**
     * The full countdown is the normal period plus the warning period. For example, 60000 ms plus
     * 10000 ms gives 70000 ms.
     */
    public long totalCountdownMillis = MeetingGlobals.countdownMillis + MeetingGlobals.warningMillis;
    public long warningCountdownMillis = MeetingGlobals.warningMillis;
    public CountDownTimer countDownTimer2 = null;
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
        /**
     * These lists have no initializer either. Their getters return null until a list is assigned.
     */
    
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
            Logger.d(TAG, "onReceive " + action);
            // Only the connectivity-change broadcast triggers a network refresh. Every other
            // action is logged and ignored.
            if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                IflyMeetingActivity.this.onNetworkChanged();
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
            Logger.i(TAG, "onItemVisible: " + start + " to " + end);
            // Outside gallery mode, visibility reports are dropped, and the stored first and last
            // indexes keep their old values.
            if (!MeetingConfig.isGalleryMode) {
                Logger.i(TAG, "onItemVisible: \u5f53\u524d\u4e0d\u662f\u753b\u5eca\u6a21\u5f0f");
                return;
            }
            // A window that does not start at item 0 clears the at-top flag. A window that starts
            // at 0 leaves the flag as it was; it is not set true here.
            if (start != 0) {
                galleryAtTop = false;
            }
            firstVisible = start;
            lastVisible = end;
            IflyMeetingActivity.this.onGalleryItemsVisible(start, end);
        }

        @Override
        public void onPageSelect(int index) {
            Logger.i(TAG, "onPageSelect: " + index);
            IflyMeetingActivity activity = IflyMeetingActivity.this;
            // The current page must be saved as the last page before it is overwritten. Reversing
            // these two calls makes both values equal.
            activity.galleryPage = activity.galleryPage;
            galleryPage = index;
            if (pageNumberText.getVisibility() == View.VISIBLE) {
                // The index is 0-based and the text is 1-based. Index 0 of 3 pages shows "1/3".
                pageNumberText
                        .setText(index + 1 + "/" + IflyMeetingActivity.this.getGalleryPageCount());
            }
        }

        @Override
        public void onPageSizeChanged(int size) {
            Logger.i(TAG, "onPageSizeChanged: " + size);
            // The page counter is shown only when the manager reports at least one page. INVISIBLE
            // keeps the counter's space in the layout.
            if (size > 0) {
                pageNumberText.setVisibility(View.VISIBLE);
            } else {
                pageNumberText.setVisibility(View.INVISIBLE);
            }
        }
    };

    public MeetingPageLayoutManager.PageListener memberPageListener = new MeetingPageLayoutManager.PageListener() {
        @Override
        public void onItemVisible(int start, int end) {
            Logger.i(TAG, "onItemVisible: " + start + " to " + end);
            IflyMeetingActivity.this.onMemberItemsVisible(start, end);
        }

        @Override
        public void onPageSelect(int index) {
            IflyMeetingActivity activity = IflyMeetingActivity.this;
            // Same order as the gallery listener: save the old page first, then store the new one.
            activity.memberLastPage = activity.memberPageIndex;
            memberPageIndex = index;
            if (listPageNumberText.getVisibility() == View.VISIBLE) {
                // four members per page, a partial page counts as one more
                int count = memberList.size() / 4;
                // 9 members gives 9 / 4 = 2 with remainder 1, so 3 pages. 8 members gives exactly
                // 2 pages.
                int pages = memberList.size() % 4 != 0 ? count + 1 : count;
                listPageNumberText.setText(index + 1 + "/" + pages);
            }
        }

        @Override
        public void onPageSizeChanged(int size) {
            Logger.i(TAG, "onPageSizeChanged: " + size);
            if (size > 0) {
                listPageNumberText.setVisibility(View.VISIBLE);
            } else {
                listPageNumberText.setVisibility(View.INVISIBLE);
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
            // tip tick. Dropping them keeps them from touching pageViews that are being torn down.
            if (IflyMeetingActivity.this.isFinishing()) {
                return;
            }
            super.handleMessage(message);
            // 1001 and 1002 return directly. 1003 and 1005 break out to the final line that hides
            // the tip view. Unknown codes return and leave the tip view alone.
            switch (message.what) {
                case MSG_HIDE_RECORDING_BAR:
                    IflyMeetingActivity.this.hideMeetingHead();
                    return;
                case 1002:
                    // The destroyed and finishing checks are repeated here. The toast appears only
                    // while audio capture is enabled and the local mic is closed.
                    if (!IflyMeetingActivity.this.isDestroyed() && !IflyMeetingActivity.this.isFinishing()
                            && IflyMeetingActivity.this.isAudioCaptureEnabled() && !MeetingConfig.micOn) {
                        ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(),
                                IflyMeetingActivity.this.getString(R.string.ifly_toast_cannot_record_audio));
                    }
                    return;
                case 1003:
                    {
                        // shows the queued tips one after another, five seconds apart
                        IflyMeetingActivity.this.uiHandler.removeMessages(1003);
                        // Each tick shows the head of the queue and removes it, so tips appear in
                        // the order they were added.
                        if (pendingTips.size() > 0) {
                            IflyMeetingActivity activity = IflyMeetingActivity.this;
                            activity.showFloatingTip(activity.pendingTips.get(0),
                                    IflyMeetingActivity.this.isLandscape());
                            pendingTips.remove(0);
                            IflyMeetingActivity.this.uiHandler.sendEmptyMessageDelayed(1003, 5000L);
                            break;
                        }
                        // An empty queue ends the chain. No further 1003 is posted, and the
                        // showing flag is cleared so a new tip can restart it.
                        IflyMeetingActivity.this.tipShowing = false;
                        break;
                    }
                case 1005:
                    break;
                default:
                    return;
            }
            // Reached only through a break from 1003 or 1005.
            tipsLayout.setVisibility(View.GONE);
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
            if (state != ViewPager.SCROLL_STATE_IDLE) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    isDragging = true;
                }
            } else {
                isDragging = false;
            }
        }

        @Override
        public void onPageSelected(int position) {
            Logger.v(TAG, "onPageSelected -- " + position);
            // A user swipe stops following the active speaker. A page change made from code keeps
            // following.
            if (isDragging) {
                followSpeaker = false;
                Logger.v(TAG, "\u2f3f\u52a8\u5207\u6362");
            } else {
                Logger.v(TAG, "\u4ee3\u7801\u5207\u6362");
            }
            // The modes of the page being left are torn down first, while the mode checks still
            // reflect that page. The mode checks below then run again for the new page.
            if (IflyMeetingActivity.this.isSingleViewMode()) {
                Logger.v(TAG,
                        "onPageSelected -- \u6ed1\u52a8\u524d\u662f\u5171\u4eab\u5c4f\u5e55");
                screenShareVisible = false;
            }
            if (MeetingConfig.isGalleryMode) {
                Logger.v(TAG,
                        "onPageSelected -- \u6ed1\u52a8\u524d\u662f\u753b\u5eca\u6a21\u5f0f");
                IflyMeetingActivity.this.leaveGalleryMode();
            }
            if (IflyMeetingActivity.this.isPipShowing()) {
                Logger.v(TAG,
                        "onPageSelected -- \u6ed1\u52a8\u524d\u662f\u753b\u4e2d\u753b\u6a21\u5f0f");
                IflyMeetingActivity.this.leavePipMode();
            }
            IflyMeetingActivity activity = IflyMeetingActivity.this;
            // The previous index is saved before the new position is stored. The pager's
            // gallery-focus flag is then updated from the new mode.
            activity.savedPageIndex = activity.defaultPageIndex;
            defaultPageIndex = position;
            viewPager
                    .setIsGalleryFocus(MeetingConfig.isGalleryMode);
            // Each mode cancels the delayed layout messages of the other two modes, then posts its
            // own after 200 ms. A layout for the mode just left therefore cannot run after the
            // switch.
            if (IflyMeetingActivity.this.isSingleViewMode()) {
                screenShareVisible = true;
                IflyMeetingActivity.this.updateShareViewBig();
                uiHandler2.removeMessages(100003);
                uiHandler2.removeMessages(100004);
                uiHandler2.sendEmptyMessageDelayed(MSG_SHARE_VIEW_REFRESH, 200L);
            }
            if (IflyMeetingActivity.this.isPipShowing()) {
                uiHandler2.removeMessages(100004);
                uiHandler2.removeMessages(MSG_SHARE_VIEW_REFRESH);
                uiHandler2.sendEmptyMessageDelayed(100003, 200L);
            }
            if (MeetingConfig.isGalleryMode) {
                uiHandler2.removeMessages(100003);
                uiHandler2.removeMessages(MSG_SHARE_VIEW_REFRESH);
                uiHandler2.sendEmptyMessageDelayed(100004, 200L);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
    };

    public MeetingSession.SessionListener exitRoomCallback = new MeetingSession.SessionListener() {
        @Override
        public void onCallback(int code, String msg) {
            Logger.format(TAG, "mExitRoomCallback code:%d, msg:%s", code, msg);
            // The close event is posted for every exit code. Codes 1 and 2 also show a long toast,
            // and any other code shows nothing.
            EventBus.getDefault().post(new CloseEvent(0));
            if (code == 1) {
                ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(),
                        "\u60a8\u5df2\u88ab\u4e3b\u6301\u2f08\u79fb\u51fa\u5f53\u524d\u4f1a\u8bae");
            } else if (code == 2) {
                ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(),
                        "\u5f53\u524d\u623f\u95f4\u5df2\u89e3\u6563");
            }
        }
    };

    public boolean canShowSubtitle = true;

    public IflySubtitleView.OnActionListener subtitleListener = new IflySubtitleView.OnActionListener() {
        @Override
        public void onBackClick(View view) {
            IflyMeetingActivity.this.setSubtitleVisible(false);
        }

        @Override
        public void onShowMoreClick(View view) {
            if (IflyMeetingActivity.this.isLandscape()) {
                IflyMeetingActivity.this.switchToPortrait();
            } else {
                IflyMeetingActivity.this.switchToLandscape();
            }
        }
    };

    public MeetingHeadBarView.HeadBarCallback headBarListener = new MeetingHeadBarView.HeadBarCallback() {
        public void onAudioMuteClick() {
            if (IflyMeetingActivity.this.meetingJoined) {
                IflyMeetingActivity activity = IflyMeetingActivity.this;
                // The flag is flipped first, and the new value is then read back and passed to the
                // engine. Reading it before the flip would apply the old state.
                activity.remoteAudioMuted = !activity.remoteAudioMuted;
                meetingPresenter
                        .muteAllRemoteAudio(remoteAudioMuted);
            }
        }

        @Override
        public void onPlayModeChange(int route) {
            // Nothing changes until the meeting is joined.
            if (IflyMeetingActivity.this.meetingJoined) {
                // export types 2 and 3 are headsets, the speaker cannot be forced then
                if (IflyMeetingActivity.this.audioExportType != 3
                        && IflyMeetingActivity.this.audioExportType != 2) {
                    boolean speakerOn;
                    // Only route 0 turns the speakerphone on. Any other route value turns it off.
                    if (route == 0) {
                        speakerOn = true;
                    } else {
                        speakerOn = false;
                    }
                    if (logger != null) {
                        logger
                                .log(logTag, "setSpeaker " + speakerOn);
                    }
                    meetingPresenter.switchAudioRoute(speakerOn);
                } else if (logger != null) {
                    logger
                            .log(logTag,
                            "\u5df2\u8fde\u63a5\u8033\u673a audioExportType = "
                            + IflyMeetingActivity.this.audioExportType
                            + "\uff0c\u4e0d\u80fd\u624b\u52a8\u5207\u4e3a\u5916\u653e\uff01");
                }
            }
        }

        @Override
        public void onMeetingIdClick() {
            IflyMeetingActivity.this.showMeetingInfo(false);
        }

        @Override
        public void onExit() {
            IflyMeetingActivity.this.dismissAllDialogs();
            IflyMeetingActivity.this.showLeaveMeetingDialog(); // the bar's 结束/离开 button
            if (IflyMeetingActivity.this.isLandscape()) {
                landscapeBarsVisible = false;
            } else {
                portraitBarsVisible = false;
            }
        }

        @Override
        public void onCameraSwitch() {
            IflyMeetingActivity.this.callSwitchCamera();
        }

        @Override
        public void onPipClick() {
            // PictureInPictureParams and enterPictureInPictureMode(params) need API 26. On older
            // versions this click does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                bigPipView.setVisibility(View.GONE);
                headBarView.setVisibility(View.GONE);
                bigPipView.getHeaderView().setVisibility(View.GONE);
                bigPipView.setMargin(false);
                IflyMeetingActivity.this.setTopBarsVisible(false);
                // The bars and overlays are hidden and the global flag is set before entering
                // picture-in-picture, so the small window opens without them.
                MeetingGlobals.isPipEntered = true;
                headBarView.setVisibility(View.GONE);
                bottomBarView.setVisibility(View.GONE);
                // Source priority: an active screen share first, then the picture-in-picture
                // member, then the pager itself.
                if (!TextUtils.isEmpty(currentShareUser)) {
                    // a screen share is shown: use its size for the window
                    Rational rational = lastPageIndex > 0
                            ? new Rational(lastPageIndex,
                            frameIndex)
                            : new Rational(viewPager.getWidth(),
                            viewPager.getWidth());
                    // The pager's on-screen bounds are given as the source hint for the enter
                    // animation.
                    Rect rect = new Rect();
                    viewPager.getGlobalVisibleRect(rect);
                    PictureInPictureParams params = new PictureInPictureParams.Builder().setAspectRatio(rational)
                            .setSourceRectHint(rect).build();
                    // enterPictureInPictureMode throws IllegalArgumentException when the ratio is
                    // outside the platform's allowed range.
                    IflyMeetingActivity.this.enterPictureInPictureMode(params);
                } else if (!TextUtils.isEmpty(pipUserId)) {
                    // The member map may have no entry for this id. A null entry, or a width or
                    // height that is not positive, falls back to the pager's width and height.
                    MemberEntity entity = (MemberEntity) IflyMeetingActivity.getMemberMap(IflyMeetingActivity.this)
                            .get(pipUserId);
                    Rational rational = entity != null && entity.getPipWidth() > 0 && entity.getPipHeight() > 0
                            ? new Rational(entity.getPipWidth(), entity.getPipHeight())
                            : new Rational(viewPager.getWidth(),
                            viewPager.getHeight());
                    Rect rect = new Rect();
                    viewPager.getGlobalVisibleRect(rect);
                    PictureInPictureParams params = new PictureInPictureParams.Builder().setAspectRatio(rational)
                            .setSourceRectHint(rect).build();
                    IflyMeetingActivity.this.enterPictureInPictureMode(params);
                } else {
                    // The pager jumps to page 0 before its size is read and the layout is prepared
                    // for picture-in-picture.
                    viewPager.setCurrentItem(0);
                    if (IflyMeetingActivity.this.needsRestoreMainView()) {
                        mainViewPending = true;
                        pipLayout = true;
                    }
                    Logger.d(TAG,
                            "ai_vp_root " + viewPager.getWidth() + "---"
                            + viewPager.getHeight());
                    // The shorter side always becomes the numerator, so the ratio is never above
                    // 1. A 1080x600 pager and a 600x1080 pager both give 600/1080.
                    Rational rational = viewPager.getWidth()
                            > viewPager.getHeight()
                            ? new Rational(viewPager.getHeight(),
                            viewPager.getWidth())
                            : new Rational(viewPager.getWidth(),
                            viewPager.getHeight());
                    Rect rect = new Rect();
                    viewPager.getGlobalVisibleRect(rect);
                    PictureInPictureParams params = new PictureInPictureParams.Builder().setAspectRatio(rational)
                            .setSourceRectHint(rect).build();
                    IflyMeetingActivity.this.enterPictureInPictureMode(params);
                }
            }
        }
    };

    public ScreenShareView.ScreenShareCallback screenShareListener = new ScreenShareView.ScreenShareCallback() {
        @Override
        public void onMicClick(View view) {
            IflyMeetingActivity.this.requestRecordAudioPermission(new Runnable() {
                @Override
                public void run() {
                    // A member who is neither host nor co-host and may not unmute themselves only
                    // gets the toast, and only while their mic is closed. No mute change happens
                    // for them here.
                    if (!RoleUtils.isHost(MeetingConfig.role) && !RoleUtils.isCoHost(MeetingConfig.role) && !MeetingConfig.allowSelfRelieve) {
                        if (!MeetingConfig.micOn) {
                            ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(),
                                    "\u4e3b\u6301\u4eba\u5df2\u5f00\u542f\u5168\u5458\u9759\u97f3\uff0c\u60a8\u65e0\u6cd5\u81ea\u884c\u89e3\u9664\u9759\u97f3");
                        }
                    } else {
                        IflyMeetingActivity activity = IflyMeetingActivity.this;
                        // The argument is the inverse of the current mic state, so this call
                        // toggles it.
                        activity.toggleAudio(!MeetingConfig.micOn, true, MeetingConfig.userId);
                    }
                }
            });
        }

        @Override
        public void onStopClick(View view) {
            IflyMeetingActivity.this.stopScreenShare();
        }
    };

    public MeetingBottomBarView.BottomBarListener bottomBarListener = new MeetingBottomBarView.BottomBarListener() {
        @Override
        public void onMoreClick(View view) {
            IflyMeetingActivity.this.showToolsPopup();
        }

        @Override
        public void onShowChangeStart(boolean isExpand) {
            // When the bar collapses, the head bar is shown again.
            if (!isExpand) {
                headBarView.animateHide(!(true));
            }
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) IflyMeetingActivity.getSubtitleView(IflyMeetingActivity.this)
                    .getLayoutParams();
            // The bottom margin is set only on expand. On collapse, the existing layout params are
            // applied again unchanged.
            if (isExpand) {
                layoutParams.bottomMargin = ScreenUtils.dp2px((Context) IflyMeetingActivity.this.activityRef.get(),
                        8.0F);
            }
            IflyMeetingActivity.getSubtitleView(IflyMeetingActivity.this).setLayoutParams(layoutParams);
        }

        @Override
        public void onAudioClick(View view) {
            IflyMeetingActivity.this.requestRecordAudioPermission(new Runnable() {
                @Override
                public void run() {
                    // For a restricted member, a closed mic ends with the toast. An open mic falls
                    // through, so they can still mute.
                    if (!RoleUtils.isHost(MeetingConfig.role) && !RoleUtils.isCoHost(MeetingConfig.role) && !MeetingConfig.allowSelfRelieve) {
                        boolean micOpen = MeetingConfig.micOn;
                        if (!micOpen) {
                            if (!micOpen) {
                                ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(),
                                        "\u4e3b\u6301\u4eba\u5df2\u5f00\u542f\u5168\u5458\u9759\u97f3\uff0c\u60a8\u65e0\u6cd5\u81ea\u884c\u89e3\u9664\u9759\u97f3");
                            }
                            return;
                        }
                    }
                    // Toggles the mic for the local user id kept in MeetingConfig.
                    IflyMeetingActivity.this.toggleAudio(!MeetingConfig.micOn, true, MeetingConfig.userId);
                }
            });
        }

        @Override
        public void onAiClick(View view) {
            showAIServiceDialog();
        }

        public void onRotateClick(View view) {
            // A non-host with the camera preview running has the preview toggled before the
            // orientation changes.
            if (!RoleUtils.isHost(MeetingConfig.role) && MeetingConfig.isCameraPreviewing) {
                IflyMeetingActivity.this.syncVideoToggle();
            }
            if (IflyMeetingActivity.this.isLandscape()) {
                IflyMeetingActivity.this.switchToPortrait();
            } else {
                IflyMeetingActivity.this.switchToLandscape();
            }
        }

        @Override
        public void onSubtitleClick(View view) {
            if (IflyMeetingActivity.this.isSubtitleAllowed()) {
                // The new state passed in is the inverse of the current flag. The cleanup below
                // runs only if the flag reads true once this call returns.
                MeetingApi.setSubtitleEnabled(!MeetingConfig.subtitleOn, trialRemainingMillis);
                if (MeetingConfig.subtitleOn) {
                    // The pending subtitle layout messages are cancelled so none of them runs
                    // after the subtitles are hidden.
                    uiHandler2.removeMessages(100013);
                    uiHandler2.removeMessages(100015);
                    uiHandler2.removeMessages(MSG_HIDE_BOTTOM_SUBTITLE_VIEW);
                    subtitleShowing = false;
                    ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(),
                            "\u60a8\u5df2\u5173\u95ed\u5b57\u5e55");
                }
            }
        }

        @Override
        public void onVideoClick(View view) {
            if (IflyMeetingActivity.this.meetingJoined) {
                IflyMeetingActivity.this.requestCameraPermission(new Runnable() {
                    @Override
                    public void run() {
                        boolean isVideoOn = MeetingConfig.videoOn;
                        IflyMeetingActivity activity = IflyMeetingActivity.this;
                        // The video state passed on is the value read before the call.
                        activity.toggleVideo(isVideoOn, MeetingConfig.userId);
                        Logger.i(TAG, "onClick img_video isVideoOn: " + isVideoOn);
                    }
                });
            }
        }

        @Override
        public void onAttendeeClick(View view) {
            IflyMeetingActivity.this.openAttendeeListDefault();
        }

        @Override
        public void onShowChangeEnd(boolean show) {
            IflyMeetingActivity.this.onBottomBarVisibilityChanged(show);
            // The subtitle margin is adjusted only while subtitles are on. A hidden bar sets 30
            // dp, and a shown bar reapplies the params unchanged.
            if (MeetingConfig.subtitleOn) {
                ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) IflyMeetingActivity.getSubtitleView(IflyMeetingActivity.this)
                        .getLayoutParams();
                if (!show) {
                    layoutParams.bottomMargin = ScreenUtils.dp2px((Context) IflyMeetingActivity.this.activityRef
                            .get(), 30.0F);
                }
                IflyMeetingActivity.getSubtitleView(IflyMeetingActivity.this).setLayoutParams(layoutParams);
            }
        }
    };

    public Rect screenRect = null;
    public List<String> pendingCallerNames = new ArrayList<>();
    public boolean isPipRequested = false;
    public static final String SUB_TAG_PREFIX = "*sub_";
    public static final int SHORT_INTERVAL = 500;
        /**
     * Static, so one value is shared by every instance of this activity and outlives a recreated
     * activity. A time stored by a destroyed instance still applies to the next one.
     */
        // Time of the last accepted click, used by isActionThrottled()
    
    
    public static long lastActionTimeMs = 0;
    /**
     * SHORT_INTERVAL is an int and ACTION_INTERVAL_MS a long, both 500. Changing one does not
     * change the other.
     */
    public static final long ACTION_INTERVAL_MS = 500L;
    public MemberEntity selectedMember;
    public int counter;
    public boolean isWaiting;
    public MarqueeTextView marqueeTitleText;
    public String pendingText;
    public BluetoothProfile bluetoothProfile;
    /**
     * Volatile makes a write from one thread visible to readers on others. A read-then-write such
     * as an increment is still not atomic.
     */
    public volatile int connectionState;
    public boolean isCohost;
    public String currentSpeakerId;
    public int layoutMode = 1;
    public RelativeLayout bottomLayout;
    public boolean isExtended;
    public MeetingDialog leaveDialog;
    public MeetingDialog endDialog;
    public MarqueeTextView bottomMarqueeText;
    public MeetingDialog muteAllDialog;
    public MeetingDialog kickDialog;
    public TextView hintText;
    public OrientationEventListener orientationListener;

    public boolean isLandscape = false;
    public boolean isAutoRotate = true;
    public LinearLayout bottomBarLayout;
    public int pageSize;
    public boolean isCameraOff;
    public PerspectiveController perspectiveController;
    public NetworkMonitor networkMonitor;
    public MeetingInfoFragment meetingInfoFragment;
    public TextView statusText;
    public CustomDragDialog memberDragDialog;
    public MeetingDialog recordDialog;
    public TextView timeText;
    public MeetingDialog exitDialog;
    public TextView countText;
    public CustomDragDialog subtitleDragDialog;
    public RecordingView recordingView;
    public AiServiceFragment aiServiceFragment;
    public MeetingDialog permissionDialog;
    public NearQuitDialog connectionHelper;
    public MeetingDialog hostTransferDialog;
    public TextView attendeesCountText;
    public IflySubtitleView subtitleView;
    public LinearLayout subtitleLayout;
    public MemberListAdapter speakerAdapter;
    public MeetingDialog networkDialog;
    public SettingsDialog settingsDialog;
    public TextView knowText;
    public boolean isSubtitleShown;
    public MeetingDialog cohostDialog;
    public MeetingDialog lockDialog;
    public String currentRoomId;
    public boolean isScreenShared;
    public SharedPreferences preferences;
    public MeetingDialog renameDialog;
    public String cohostUserId;
    public MemberEntity activeSpeaker = new MemberEntity();
    public LinearLayout speakingLayout;
    public CurrentSpeakBean currentSpeak;
    public MemberEntity cloudRecordSpeaker = new MemberEntity();
    public LottieAnimationView speakingAnimation;
    public BottomSubtitleView bottomSubtitleView;
    public String focusUserId = "";
    public TextView speakingText;
    public boolean isSharing;
    /**
     * No initializer, so it stays null until assigned. getMemberMap can return null before that.
     */
        /**
     * Keyed by user id; share streams use "*sub_" plus the user id.
     */
    
    public Map<String, MemberEntity> memberMap;
    public boolean isAudioMuted = false;
    /**
     * Starts at 1; no other value is assigned in this class body.
     */
    public int displayMode = 1;
    /**
     * ConcurrentHashMap rejects null keys and null values with NullPointerException. Entries need
     * a non-null id and entity.
     */
        /**
     * A ConcurrentHashMap lets entries be put and read from different threads without external
     * locking. It rejects null keys and values.
     */
    
    public Map<String, AttendeeEntity> attendeeMap = new ConcurrentHashMap<>();
    /**
     * Same null rule as attendeeMap. This map is created here, unlike memberMap, which has no
     * initializer.
     */
    public Map<String, MemberEntity> concurrentMemberMap = new ConcurrentHashMap<>();
    public boolean isAllowSelfRelieve = false;
    /**
     * 60000 ms is 60 s. It is returned unchanged by getHideDelayMillis.
     */
        /**
     * 60000 ms is 60 s.
     */
    
    public long hideDelayMillis = 60000L;
    public boolean isAutoSubtitle = true;
    /**
     * -1 is the starting value, before any time is stored through setLastHeartbeatTime. A real
     * timestamp is never negative, so the two cannot be confused.
     */
    public long lastHeartbeatTime = -1L;
    /**
     * Starts true for a new instance and only changes through setIsFirstJoin.
     */
    public boolean isFirstJoin = true;
    public boolean isReconnecting = false;
    /**
     * Evaluated once, when the activity instance is created. Later changes to AccountInfo's
     * durations do not reach this field unless it is reassigned. Example: base 2400000 + extra
     * 600000 gives 3000000 ms.
     */
        /**
     * This value is computed once, when the activity is constructed. Later changes to AccountInfo
     * do not change the countdown length.
     */
    
    public long maxDurationMs = AccountInfo.durationLimitMs + AccountInfo.extraDurationMs;
    public long elapsedTime;
    public long lastClickTime = 0L;
    public boolean isCountdownRunning;
    public boolean isCountdownFinished;
    public boolean isPaused;
    public boolean isDestroying;
    public int frameIndex;
    public int highRttTimes;
    public int sharingState;
    public List<MemberEntity> raisedHandMembers;
    public String logTag;
    public int memberCount;
    public boolean isLoading;
    public MeetingCallback eventListener;
    public boolean isSimpleMode;

    /**
     * Every numbered getActivityRef variant returns the same activityRef field, so they are
     * interchangeable. WeakReference.get() yields null once the activity has been collected, so
     * callers check the result.
     */
    public static WeakReference getActivityRef1(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    /**
     * Returns the live map, not a copy. Changes made through it change the activity's own map.
     */
    public static Map getMemberMap(IflyMeetingActivity activity) {
        return activity.memberMap;
    }

    public static IflySubtitleView getSubtitleView(IflyMeetingActivity activity) {
        return activity.subtitleView;
    }

    public static CustomRecyclerView getMemberRecyclerView(IflyMeetingActivity activity) {
        return activity.memberRecyclerView;
    }

    public static WeakReference getActivityRef2(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static WeakReference getActivityRef3(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static CustomDragDialog getSubtitleDragDialog(IflyMeetingActivity activity) {
        return activity.subtitleDragDialog;
    }

    public static MemberEntity getCurrentMember(IflyMeetingActivity activity) {
        return activity.currentMember;
    }

    public static TextView getTitleText(IflyMeetingActivity activity) {
        return activity.titleText;
    }

    /**
     * Like the other setters here, this returns the value it stored, so a write can sit inside an
     * expression.
     */
    public static boolean setIsConnectionLost(IflyMeetingActivity activity, boolean value) {
        activity.isConnectionLost = value;
        return value;
    }

    public static WeakReference getActivityRef4(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static WeakReference getActivityRef5(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static int getSharingState(IflyMeetingActivity activity) {
        return activity.sharingState;
    }

    public static String getPendingText(IflyMeetingActivity activity) {
        return activity.pendingText;
    }

    public static int setLayoutMode(IflyMeetingActivity activity, int mode) {
        activity.layoutMode = mode;
        return mode;
    }

    public static boolean getIsHost(IflyMeetingActivity activity) {
        return activity.isHost;
    }

    public static String getCurrentSpeakerId(IflyMeetingActivity activity) {
        return activity.currentSpeakerId;
    }

    public static WeakReference getActivityRef6(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static MemberEntity getActiveSpeaker(IflyMeetingActivity activity) {
        return activity.activeSpeaker;
    }

    public static WeakReference getActivityRef7(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static NearQuitDialog getConnectionHelper(IflyMeetingActivity activity) {
        return activity.connectionHelper;
    }

    public static String getCurrentRoomId(IflyMeetingActivity activity) {
        return activity.currentRoomId;
    }

    public static String setCurrentSpeakerId(IflyMeetingActivity activity, String speakerId) {
        activity.currentSpeakerId = speakerId;
        return speakerId;
    }

    public static WeakReference getActivityRef8(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static WeakReference getActivityRef9(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static int setSharingState(IflyMeetingActivity activity, int state) {
        activity.sharingState = state;
        return state;
    }

    public static WeakReference getActivityRef10(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static int getReconnectCount(IflyMeetingActivity activity) {
        return activity.reconnectCount;
    }

    public static boolean getIsFirstJoin(IflyMeetingActivity activity) {
        return activity.isFirstJoin;
    }

    public static WeakReference getActivityRef11(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static WeakReference getActivityRef12(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static WeakReference getActivityRef13(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static MemberListAdapter getSpeakerAdapter(IflyMeetingActivity activity) {
        return activity.speakerAdapter;
    }

    public static WeakReference getActivityRef14(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static int setReconnectCount(IflyMeetingActivity activity, int count) {
        activity.reconnectCount = count;
        return count;
    }

    public static boolean getIsAudioMuted(IflyMeetingActivity activity) {
        return activity.isAudioMuted;
    }

    public static boolean setIsFirstJoin(IflyMeetingActivity activity, boolean value) {
        activity.isFirstJoin = value;
        return value;
    }

    public static WeakReference getActivityRef15(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static WeakReference getActivityRef16(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    /**
     * Only the field is replaced. Nothing here cancels a timer already held, so an earlier timer
     * keeps running unless cancelled elsewhere.
     */
    public static CountDownTimer setCountDownTimer(IflyMeetingActivity activity, CountDownTimer timer) {
        activity.countDownTimer = timer;
        return timer;
    }

    public static AiServiceFragment getAiServiceFragment(IflyMeetingActivity activity) {
        return activity.aiServiceFragment;
    }

    public static void accessSetRecordingState(IflyMeetingActivity activity, boolean value) {
        activity.setRecordingState(value);
    }

    public static String setCurrentRoomId(IflyMeetingActivity activity, String roomId) {
        activity.currentRoomId = roomId;
        return roomId;
    }

    /**
     * 判断耳机是否插入
     */
    public static boolean isHeadphonesPlugged(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Without an AudioManager there is nothing to query, so "not plugged" is reported rather
        // than failing.
        if (audioManager == null) {
            return false;
        }
        // AudioManager.getDevices exists only from API 23. Older releases fall back to
        // isWiredHeadsetOn, so one method covers both paths.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // GET_DEVICES_ALL lists input and output devices, so one wired headset can appear
            // twice; the first match returns. An empty array falls through to false.
            AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);
            for (AudioDeviceInfo device : devices) {
                // Logs the type of every enumerated device, whether or not it matches.
                IXLog.i("IflyMeetingActivity", "isHeadphonesPlugged: true " + device.getType());
                // Only wired headphones and wired headsets count. Bluetooth, USB and other device
                // types leave the result false.
                if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                    IXLog.i("IflyMeetingActivity", "isHeadphonesPlugged: true");
                    return true;
                }
            }
            return false;
        } else {
            // Pre-23 path: this call is deprecated, but it is the only check available there.
            return audioManager.isWiredHeadsetOn();
        }
    }

    public static boolean setIsAudioMuted(IflyMeetingActivity activity, boolean value) {
        activity.isAudioMuted = value;
        return value;
    }

    public static RelativeLayout getBottomLayout(IflyMeetingActivity activity) {
        return activity.bottomLayout;
    }

    public static WeakReference getActivityRef17(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static WeakReference getActivityRef18(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    /**
     * Stores the adapter and returns it. Nothing is attached to a view here.
     */
    public static MemberListAdapter setMemberAdapter(IflyMeetingActivity activity, MemberListAdapter adapter) {
        activity.memberAdapter = adapter;
        return adapter;
    }

    /**
     * Stores the profile reference only. No connection or proxy state is changed here.
     */
    public static BluetoothProfile setBluetoothProfile(IflyMeetingActivity activity, BluetoothProfile profile) {
        activity.bluetoothProfile = profile;
        return profile;
    }

    public static int getConnectionState(IflyMeetingActivity activity) {
        return activity.connectionState;
    }

    public static boolean getIsCohost(IflyMeetingActivity activity) {
        return activity.isCohost;
    }

    public static WeakReference getActivityRef19(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static WeakReference getActivityRef20(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static WeakReference getActivityRef21(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static boolean setIsSharing(IflyMeetingActivity activity, boolean isSharing) {
        activity.isSharing = isSharing;
        return isSharing;
    }

    public static WeakReference getActivityRef22(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static WeakReference getActivityRef23(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static WeakReference getActivityRef24(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static boolean getIsReconnecting(IflyMeetingActivity activity) {
        return activity.isReconnecting;
    }

    public static boolean getIsLandscape(IflyMeetingActivity activity) {
        return activity.isLandscape;
    }

    public static long getLastHeartbeatTime(IflyMeetingActivity activity) {
        return activity.lastHeartbeatTime;
    }

    public static WeakReference getActivityRef25(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static WeakReference getActivityRef26(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static boolean setIsReconnecting(IflyMeetingActivity activity, boolean value) {
        activity.isReconnecting = value;
        return value;
    }

    public static long getHideDelayMillis(IflyMeetingActivity activity) {
        return activity.hideDelayMillis;
    }

    public static boolean getAutoRecordPending(IflyMeetingActivity activity) {
        return activity.autoRecordPending;
    }

    public static boolean setIsLandscape(IflyMeetingActivity activity, boolean landscape) {
        activity.isLandscape = landscape;
        return landscape;
    }

    public static boolean getIsAllowSelfRelieve(IflyMeetingActivity activity) {
        return activity.isAllowSelfRelieve;
    }

    public static long setLastHeartbeatTime(IflyMeetingActivity activity, long time) {
        activity.lastHeartbeatTime = time;
        return time;
    }

    public static WeakReference getActivityRef27(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static WeakReference getActivityRef28(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    /**
     * Same field as the other numbered variants.
     */
    public static WeakReference getActivityRef29(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static boolean setAutoRecordPending(IflyMeetingActivity activity, boolean pending) {
        activity.autoRecordPending = pending;
        return pending;
    }

    public static boolean setIsAllowSelfRelieve(IflyMeetingActivity activity, boolean allow) {
        activity.isAllowSelfRelieve = allow;
        return allow;
    }

    public static int getCounter(IflyMeetingActivity activity) {
        return activity.counter;
    }

    public static MemberListAdapter getMemberListAdapter(IflyMeetingActivity activity) {
        return activity.customLayoutAdapter;
    }

    public static MarqueeTextView getBottomMarqueeText(IflyMeetingActivity activity) {
        return activity.bottomMarqueeText;
    }

    public static MarqueeTextView getMarqueeTitleText(IflyMeetingActivity activity) {
        return activity.marqueeTitleText;
    }

    public static RecordingView getRecordingView(IflyMeetingActivity activity) {
        return activity.recordingView;
    }

    public static boolean setIsSubtitleShown(IflyMeetingActivity activity, boolean shown) {
        activity.isSubtitleShown = shown;
        return shown;
    }

    public static TextView getAttendeesCountText(IflyMeetingActivity activity) {
        return activity.attendeesCountText;
    }

    // 返回自增前的值
    public static int incrementCounter(IflyMeetingActivity activity) {
        return activity.counter++;
    }

    public static WeakReference getActivityRef30(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static TextView getHintText(IflyMeetingActivity activity) {
        return activity.hintText;
    }

    public static boolean getIsWaiting(IflyMeetingActivity activity) {
        return activity.isWaiting;
    }

    public static boolean setIsGlobalChanged(IflyMeetingActivity activity, boolean changed) {
        activity.isGlobalChanged = changed;
        return changed;
    }

    public static int setBadNetworkCount(IflyMeetingActivity activity, int count) {
        activity.badNetworkCount = count;
        return count;
    }

    /**
     * Returns the counter after adding, unlike incrementCounter. Example: counter 3, delta 2
     * stores and returns 5, while incrementCounter at 3 returns 3 and leaves 4.
     */
    public static int addToCounter(IflyMeetingActivity activity, int delta) {
        return activity.counter += delta;
    }

    public static WeakReference getActivityRef31(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static LinearLayout getSpeakingLayout(IflyMeetingActivity activity) {
        return activity.speakingLayout;
    }

    public static boolean setIsWaiting(IflyMeetingActivity activity, boolean waiting) {
        activity.isWaiting = waiting;
        return waiting;
    }

    public static PipController getPipController(IflyMeetingActivity activity) {
        return activity.cameraHelper;
    }

    public static String setLogTag(IflyMeetingActivity activity, String tag) {
        activity.logTag = tag;
        return tag;
    }

    public static int getRetryCount(IflyMeetingActivity activity) {
        return activity.retryCount;
    }

    public static WeakReference getActivityRef32(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static boolean getIsAutoSubtitle(IflyMeetingActivity activity) {
        return activity.isAutoSubtitle;
    }

    public static int getHighRttTimes(IflyMeetingActivity activity) {
        return activity.highRttTimes;
    }

    public static int setRetryCount(IflyMeetingActivity activity, int count) {
        activity.retryCount = count;
        return count;
    }

    public static boolean setIsAutoSubtitle(IflyMeetingActivity activity, boolean value) {
        activity.isAutoSubtitle = value;
        return value;
    }

    public static MeetingDialog getConfirmDialog(IflyMeetingActivity activity) {
        return activity.confirmDialog;
    }

    public static String getFocusUserId(IflyMeetingActivity activity) {
        return activity.focusUserId;
    }

    /**
     * Raw List type, so callers cast the elements. The list may be null, as noted at the field.
     */
    public static List getRaisedHandMembers(IflyMeetingActivity activity) {
        return activity.raisedHandMembers;
    }

    public static boolean setIsCountdownRunning(IflyMeetingActivity activity, boolean running) {
        activity.isCountdownRunning = running;
        return running;
    }

    public static int setHighRttTimes(IflyMeetingActivity activity, int times) {
        activity.highRttTimes = times;
        return times;
    }

    public static boolean getIsAudioEnabled(IflyMeetingActivity activity) {
        return activity.isAudioEnabled;
    }

    public static WeakReference getActivityRef33(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static boolean setIsCountdownFinished(IflyMeetingActivity activity, boolean finished) {
        activity.isCountdownFinished = finished;
        return finished;
    }

    public static List getKickedUserIds(IflyMeetingActivity activity) {
        return activity.kickedUserIds;
    }

    public static WeakReference getActivityRef34(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static WeakReference getActivityRef35(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static boolean setIsAudioEnabled(IflyMeetingActivity activity, boolean enabled) {
        activity.isAudioEnabled = enabled;
        return enabled;
    }

    public static MemberEntity getSelectedMember(IflyMeetingActivity activity) {
        return activity.selectedMember;
    }

    public static WeakReference getActivityRef36(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static void accessStopCountdown(IflyMeetingActivity activity) {
        activity.stopCountdown();
    }

    public static List getMutedIdList(IflyMeetingActivity activity) {
        return activity.mutedIdList;
    }

    public static RelativeLayout getExtendLayout(IflyMeetingActivity activity) {
        return activity.tipsLayout;
    }

    public static WeakReference getActivityRef37(IflyMeetingActivity activity) {
        return activity.activityRef;
    }

    public static String setFocusUserId(IflyMeetingActivity activity, String userId) {
        activity.focusUserId = userId;
        return userId;
    }

    public static final long ONE_SECOND_MS = 1000L;
    public int failureCount;
    public MeetingStateHolder meetingController;
    public BluetoothHelper bluetoothHelper;
    public ZoomTranslateDoubleTapController zoomController;
    public List<MemberEntity> memberList2 = new ArrayList<>();
    public PIPViewBig bigPipView;
    public MeetingDialog alertDialog;

    public LinearLayout firstIcon;
        /**
     * Read back when focus changes reapply remote render params.
     */
    
    public Map<String, IXRTCCloudDef.IXRTCRenderParams> renderParamsMap = new HashMap<>();
    public int currentReconnectCount;
    public LinearLayout bottomContainer2;
        // 本地用户id
    
    public String localUserId; // 本地用户ID
    public LinearLayout loadingLayout;
    public boolean selfAudioIgnored;
    public CustomWebView whiteBoardWebView;
    public MeetingDialog currentDialog;
    public boolean audioFlag = true;
    public MeetingModelPagerAdapter pagerAdapter;
    public int lastPageIndex;
    public String currentShareUser;
    public boolean isCameraEnabled2;
    public boolean isConnected;
    public long lastRecordTime2;
    public long lastTouchTime;

    public ImageView bottomMicTipsIcon;
    public LinearLayout bottomMicTipsLayout;
    public boolean animationEnabled;
    public boolean isFullScreen2;
    public int lastTouchY;
    public int exitCode;
    public MeetingPresenter meetingPresenter;
    public BroadcastReceiver broadcastReceiver;
    public boolean hasReconnectFailed;
    public TextView aiServiceText;
    public boolean isFullScreenShown;
    public Handler uiHandler2;
    public CountDownTimer countdownTimer;
    public boolean allMute;
    public boolean handRaisedFlag;
    public ImageView closeIconView;
    public boolean connectedFlag;
    public int avatarSize;
    public PIPViewSmall smallPipView;
    public int currentPosition;
        // 是否录音
    
    public boolean isRecording;
    public MeetingDialog connectionDialog;
    public RelativeLayout rootLayout;
    public MeetingDialog confirmDialog2;
    public boolean ifLocalScreenShared;
        //底部工具栏
    
    public MeetingBottomBarView bottomBarView;
    public MeetingState memberManager;
    public MeetingDialog cancelDialog;

    public boolean exitFlag;

    public ImageView iconView;
    public int selectedIndex;
    public Rect visibleRect;

    public final void hideRightPanel() {
        // Acts only when the panel is shown; when animationEnabled it also brings the bottom
        // layout back.
        if (bottomContainer2.getVisibility() == View.VISIBLE) {
            bottomContainer2.setVisibility(View.GONE);
            if (animationEnabled) {
                setBottomLayoutVisible(true);
            }
        }
    }

    // 更新视频窗口：停掉不再可见的流，开启新可见的流
    public final void updateVideoPlayRange(int startIndex, int endIndex) {
        List<String> oldUserIds = new ArrayList<>();
        List<String> newUserIds = new ArrayList<>();
        List<MemberEntity> tempList = new ArrayList<>();
        // Entries with an empty user ID get no stream and are left out of the new visible set.
        for (int i = startIndex; i <= endIndex; i++) {
            String userId = memberList.get(i).getUserId();
            if (!TextUtils.isEmpty(userId)) {
                newUserIds.add(userId);
                tempList.add(memberList.get(i));
            }
        }

        List<String> stopStreamUserIds = new ArrayList<>();
        for (MemberEntity member2 : memberList2) {
            String userId = member2.getUserId();
            oldUserIds.add(userId);
            if (!newUserIds.contains(userId)) {
                stopStreamUserIds.add(userId);
            }
        }

        Logger.d(TAG, "processVideoPlayNew oldUserIds -- " + oldUserIds);
        Logger.d(TAG, "processVideoPlayNew newUserIds -- " + newUserIds);
        Logger.d(TAG, "processVideoPlayNew needStopIds -- " + stopStreamUserIds);

        for (String userId : stopStreamUserIds) {
            MemberEntity member2 = memberMap.get(userId);
            if (member2 != null) {
                MeetingVideoView surfaceView = member2.getMeetingVideoView();
                if (surfaceView != null) {
                    // The local camera view is only marked not playing and detached from the
                    // presenter; stopRemoteVideo is reserved for remote users.
                    if (localUserId.equals(userId)) {
                        surfaceView.setPlaying(false);
                        meetingPresenter.setLocalVideoView(null);
                    } else if (surfaceView.isPlaying()) {
                        Logger.d(TAG, "stopRemoteVideo -- 画廊模式停流");
                        stopRemoteVideo(member2);
                    }
                }
            }
        }

        for (MemberEntity member2 : tempList) {
            MeetingVideoView surfaceView = member2.getMeetingVideoView();
            // A member arriving without a view gets one here, so every member in the range has a
            // view before the rendering check below.
            if (surfaceView == null) {
                Logger.d(TAG, "processVideoPlayNew MeetingVideoView is null! streamType = " + member2.getStreamType());
                surfaceView = new MeetingVideoView(this, member2.getUserId(), 0, false);
                surfaceView.setMeetingUserId(member2.getUserId());
                surfaceView.setNeedAttach(true);
                member2.setMeetingVideoView(surfaceView);
            }
            surfaceView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            surfaceView.requestLayout();
            // Already rendering or no video: the view is resized but no stream is started again.
            if (surfaceView.isPlaying() || !member2.isVideoAvailable()) {
                continue;
            }
            if (localUserId.equals(member2.getUserId())) {
                if (MeetingConfig.videoOn) {
                    // The preview starts only on the change from camera off to on; later calls
                    // keep the running preview.
                    if (!isCameraEnabled2) {
                        surfaceView.setPlaying(true);
                        startCameraPreview(member2.getMeetingVideoView().getPlayVideoView());
                    }
                    isCameraEnabled2 = MeetingConfig.videoOn;
                    IXRTCCloudDef.IXRTCRenderParams renderParams = new IXRTCCloudDef.IXRTCRenderParams();
                    renderParams.rotation = 0;
                    renderParams.fillMode = 0;
                    renderParams.mirrorType = 0;
                    meetingPresenter.setLocalRenderParams(renderParams);
                }
            } else {
                Logger.d(TAG, "newVisibleStream startRemoteView " + member2.getUserId());
                startRemoteVideo(member2);
                // Render params are applied only if this user already has an entry in
                // renderParamsMap; no new entry is made here.
                IXRTCCloudDef.IXRTCRenderParams renderParams = renderParamsMap.get(member2.getUserId());
                if (renderParams != null) {
                    renderParams.rotation = 0;
                    // Fill mode 0 when the screen and the remote video have the same orientation,
                    // otherwise 1.
                    renderParams.fillMode = isLandscape() == (member2.isLandscapeVideo() == 1) ? 0 : 1;
                    renderParams.mirrorType = 0;
                    member2.setStreamType(0);
                    renderParamsMap.put(member2.getUserId(), renderParams);
                    IXRTCCloud.getInstance().setRemoteRenderParams(member2.getUserId(), member2.getMeetingVideoView().getStreamType(), renderParams);
                }
            }

        }
        // Becomes the old set for the next call, even for members whose stream did not start.
        memberList2 = tempList;

    }

    public final void showBottomMicTips(boolean show) {
        if (show) {
            bottomMicTipsLayout.setVisibility(View.VISIBLE);
            int tipLeft;
            if (isLandscape()) {
                // Landscape offset in px: (screenWidth - 120) / 8 + dp(60) - dp(14). For a 2400 px
                // wide screen at density 3: (2400 - 120) / 8 = 285, plus 180, minus 42, gives 423.
                tipLeft = ((ScreenUtils.getScreenWidth(activityRef.get()) - 120) / 8) + ScreenUtils.dp2px(activityRef.get(), 60.0F);
                tipLeft -= ScreenUtils.dp2px(activityRef.get(), 14.0F);
            } else {
                // Portrait offset: screenWidth / 8 - dp(14). For 1080 px at density 3: 135 - 42 =
                // 93.
                tipLeft = ((ScreenUtils.getScreenWidth(activityRef.get())) / 8) - (ScreenUtils.dp2px(activityRef.get(), 14.0F));
            }
            Logger.d(TAG, "showBottomMicTips--" + tipLeft +"--"+ScreenUtils.getScreenWidth(activityRef.get())+ "---" + ScreenUtils.getScreenHeight(activityRef.get()));

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomMicTipsIcon.getLayoutParams();
            layoutParams.leftMargin = tipLeft;
            bottomMicTipsIcon.setLayoutParams(layoutParams);
        } else {
            bottomMicTipsLayout.setVisibility(View.GONE);
        }
    }

    public final void startTrialCountdown() {
        // Only one timer is made; a call while countdownTimer is set does nothing, so the count is
        // not restarted.
        if (countdownTimer == null) {
            // lastTouchTime is read as whole seconds left. 90 gives a 90000 ms countdown ticking
            // each second.
            countdownTimer = new CountDownTimer(lastTouchTime * ONE_SECOND_MS, ONE_SECOND_MS) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Writes the remaining seconds back, floored: 45500 ms left stores 45, so a
                    // new timer built from it resumes near where this one stood.
                    lastTouchTime = millisUntilFinished / ONE_SECOND_MS;
                    if (bottomSubtitleView.getVisibility() == View.VISIBLE) {
                        String format = TimeUtils2.formatDuration(millisUntilFinished);
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        builder.append("[ 试用中 " + format + " ]");
                        // Length taken before the tail is appended, so only the bracketed time
                        // part is bold.
                        int length = builder.length();
                        if (AccountInfo.isPaidAccount) {
                            builder.append(" 已购买付费服务，您新创建的会议将不限时使用");
                        } else {
                            builder.append(" 购买付费服务，您新创建的会议将不限时使用");
                        }
                        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        bottomSubtitleView.setTvSubtitleTrialTipsContent(builder);
                    }
                }

                @Override
                public void onFinish() {
                    // Clears the remaining time so no trial seconds are left for a later timer.
                    lastTouchTime = 0;
                    trialRemainingMillis = 0;
                    trialEnded = true;
                    // The trial tips become visible only when isTrialPending is false.
                    if (!trialPending) {
                        bottomSubtitleView.setSubtitleTrialTipsVisible(true);
                    }
                    // The trial is used up: subtitles go off, here and at the server, and the tips say so.
                    MeetingApi.setSubtitle(false, 0);
                    IflyMeetingActivity.this.setSubtitleEnabled(false);
                    bottomSubtitleView.showTrialEndTips(!AccountInfo.isPaidAccount);
                }
            };
            countdownTimer.start();
        }
    }

    @Override
    public void onUserEnterRoom(String userId) {
        Logger.d(TAG, "onUserEnterRoom userId: " + userId);
        // Same entry path as a join that carries extra data, with null for that data.
        onUserEnterRoom(userId, null);
    }

    public final void hideMeetingHead() {
        // Views are not touched once the activity is finishing or destroyed.
        if (isDestroyed() || isFinishing()) return;
        uiHandler.removeMessages(MSG_HIDE_RECORDING_BAR);
        recordTipLayout.setVisibility(View.GONE);
    }

    public final void handleRemovedAttendees(RemoveInvitedAttendee removeInvitedAttendee) {
        // Nothing to match: no removed IDs or no members means no call to MeetingApi.
        if (removeInvitedAttendee == null
                || removeInvitedAttendee.getRemoveUserIds() == null
                || removeInvitedAttendee.getRemoveUserIds().isEmpty()
                || memberList.isEmpty()) {
            return;
        }

        List<String> targetIds = new ArrayList<>();

        // attendeeUserIds is used only when both lists have entries and the current user is in
        // mutedIdList; otherwise kickedUserIds is used, and when that is empty the method returns.
        if (mutedIdList.isEmpty() || attendeeUserIds.isEmpty() || !mutedIdList.contains(MeetingConfig.userId)) {
            if (!kickedUserIds.isEmpty()) {
                targetIds.clear();
                targetIds.addAll(kickedUserIds);
            }
        } else {
            targetIds.clear();
            targetIds.addAll(attendeeUserIds);
        }

        if (targetIds.isEmpty()) {
            return;
        }

        // handleInviteRemoved runs at most once per event, on the first removed ID found in the
        // chosen list.
        for (String userId : removeInvitedAttendee.getRemoveUserIds()) {
            if (targetIds.contains(userId)) {
                MeetingApi.handleInviteRemoved();
                return;
            }
        }
    }
    public Map<String, String> userNameMap = new HashMap<>();
    public List<View> pageViews;
    public boolean needShowSmallWindow;
    public MeetingDialog cannotRecordDialog;
    public MeetingDialog tipDialog;
    public boolean socketReady;
    public MeetingManager adapterHelper;
    public MeetingHeadBarView headBarView;
    public String currentFocusId = "";
    public Map<String, MemberEntity> pendingMemberMap = new ConcurrentHashMap<>();
    public boolean isInitialized;

    public final void showCallingTip(String userId, boolean isFullScreen) {
        String accountId = AccountUtils.ellipsize(userId, (isFullScreen ? 10 : 4) - 1 );
        callingTipsText.setText(getString(R.string.ifly_tips_calling, accountId));
        // The tag keeps the full user id while the text shows the shortened one.
        callingTipsText.setTag(userId);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) callingLayout.getLayoutParams();
        // The toolbar gets 60dp side margins in full screen and 8dp otherwise.
        int margin = isFullScreen ? ScreenUtils.dp2px(this, 60.0F) : ScreenUtils.dp2px(this, 8.0F);
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        callingLayout.setLayoutParams(layoutParams);
        callingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 打开白板
     * sharerId 白板sharerId
     */
    public final void openWhiteboard(String sharerId) {

        //whiteBoardWebView已经开启白板，并关闭白板，分享者变更，重置白板UI、数据
        if (whiteBoardWebView.getVisibility() == View.VISIBLE
                && !TextUtils.isEmpty(currentShareUser) && !currentShareUser.equals(sharerId)) {
            resetWhiteBoard();
            if (currentShareUser.equals(localUserId)) {
                handleShareTakeover(sharerId);
            }
        }

        currentShareUser = sharerId;
        // The loaded flag is reset before the new URL loads, so it reflects the new page only.
        whiteBoardWebView.setLoaded(false);
        whiteBoardWebView.setVisibility(View.VISIBLE);
        String nickName = "";
        try {
            // If encoding fails, the name stays empty and the page still loads.
            nickName = URLEncoder.encode(MeetingConfig.userName, "utf-8");
        } catch (Exception ignored) {
        }
        try {
            whiteBoardWebView.loadUrl(AppConfig.baseUrl
                    + "web/whiteboard/index.html?meetingId=" + MeetingConfig.meetingId
                    + "&sharerId=" + currentShareUser
                    + "&userName=" + nickName
                    + "&accountId=" + MeetingConfig.accountId
                    + "&role=" + (MeetingConfig.accountId.equals(currentShareUser) ? "sharer" : "viewer"));
        } catch (Exception e) {
            Logger.i("WhiteBoardJs", "loadUrl失败 -- " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * 加入子房间
     *
     * @param userId 用户id
     */
    @Override
    public void onUserSubEnterRoom(String userId) {
        Logger.d("IflyMeetingActivity", "onUserSubEnterRoom userId: " + userId);
        if (logger != null) {
            logger.log(logTag, "onUserSubEnterRoom userId: " + userId);
        }
        //设置屏幕共享标识
        if ((memberMap.get(userId) != null)) {
            MemberEntity memberEntity = memberMap.get(userId);
            memberEntity.setSharing(true);
            EventBus.getDefault().post(new UpdateSharingEvent(userId, true));
            if (isMemberListVisible()) {
                memberAdapter.notifyItemChanged(memberManager.getMembers().indexOf(memberEntity));
            }
        }

        // Leaving the all-member or assigned-member view stops those remote videos and returns to
        // the pager, which the share gallery is shown in.
        if (rootLayout.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < memberList2.size(); i++) {
                MemberEntity member = memberList2.get(i);
                Logger.i("IflyMeetingActivity", "stopRemoteVideo -- 关闭全员视角/指定成员视角视频");
                stopRemoteVideo(member);
            }
            memberList2.clear();
            rootLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);

        }


        // A new share takes over from the local user. Either the local screen share is stopped, or
        // an open local whiteboard is handed over and closed, before the new sharer becomes the
        // focus.
        if (localUserId.equals(currentFocusId)) {
            stopScreenShare();
            handleShareTakeover(userId);

        } else if (localUserId.equals(currentShareUser)) {
            if (whiteBoardWebView.getVisibility() == View.VISIBLE) {
                handleShareTakeover(userId);
                closeWhiteboard(true);
            }
        }

        currentUserId = userId;
        currentFocusId = userId;

        MemberEntity memberEntity;
        memberEntity = new MemberEntity();
        MeetingVideoView meetingVideoView = new MeetingVideoView(this, userId, 2, false);
        // The share stream gets its own "*sub_" key, so storing it in memberMap does not replace
        // the sharer's main entry under the plain user id.
        meetingVideoView.setMeetingUserId("*sub_" + userId);
        meetingVideoView.setNeedAttach(false);
        memberEntity.setUserId(userId);
        memberEntity.setMeetingVideoView(meetingVideoView);
        memberEntity.setVideoAvailable(false);
        memberEntity.setAudioAvailable(false);
        addMemberSubEntity(memberEntity);
        // Only the first host reports the new share to the server. Long.parseLong throws if the
        // user id is not numeric.
        if (memberManager.getHosts().size() > 0) {
            if (MeetingConfig.accountId.equals(memberManager.getHosts().get(0).getUserId())) {
                OperationEntity operationEntity = new OperationEntity();
                operationEntity.setAid(Long.parseLong(userId));
                if (memberMap.get(userId) != null) {
                    operationEntity.setUserName(memberMap.get(userId).getUserName());
                }
                operationEntity.setType(2);
                MeetingApi.sendOperation(operationEntity);
            }
        }
        //开启子房间，应该关闭画中画小窗
        if (isPipShowing()) {
            stopPipRemoteVideos();
        }


        // With more than two members, the camera page is removed while a share is shown.
        if (memberManager.getMembers().size() > 2 && pageViews.contains(leftPage)) {
            pageViews.remove(leftPage);
        }
        //屏幕共享，默认进入集合 view
        savedPageIndex = defaultPageIndex;
        if (!pageViews.contains(sharePage)) {
            pageViews.add(0, sharePage);
        }
        pagerAdapter.notifyDataSetChanged();
        Logger.w("IflyMeetingActivity", "onUserSubEnterRoom -- " + (viewPager.getVisibility() == View.VISIBLE) + " -- " + viewPager.getCurrentItem());
        viewPager.setCurrentItem(0);

        updateLayoutManager();
        updateLocalMemberView(memberMap.get(localUserId));
        updateShareUi();
        syncCurrentMember();
    }

    public final void addMemberEntity(MemberEntity memberEntity) {
        Logger.i("IflyMeetingActivity", "addMemberEntity uid = " + memberEntity.getUserId());
        memberEntity.setSub(false);
        memberEntity.setJoinTime(System.currentTimeMillis());
        if (!TextUtils.isEmpty(memberEntity.getUserId())) {
            // Attendee data already received is merged now. Otherwise the member waits in
            // pendingMemberMap under its user id.
            AttendeeEntity attendeeEntity = attendeeMap.get(memberEntity.getUserId());
            if (attendeeEntity != null) {
                Logger.i("IflyMeetingActivity", "syncMemberData" + memberEntity.getUserId());
                updateMemberFromAttendee(memberEntity, attendeeEntity);
            } else {
                Logger.i("IflyMeetingActivity", "memberEntities.put" + memberEntity.getUserId());
                pendingMemberMap.put(memberEntity.getUserId(), memberEntity);
            }
        } else {
            Logger.w("IflyMeetingActivity", "entity.getUserId() is empty");
        }
        // Operating time is stamped only for members joining with audio or video on.
        if (memberEntity.isVideoAvailable() || memberEntity.isAudioAvailable()) {
            memberEntity.setOperatingTime(System.currentTimeMillis());
        }
        memberManager.addMember(memberEntity);
        if (memberEntity.getUserId().equals(hostAccountId)) {
            memberEntity.setRole(2);
        }
        if (memberEntity.getUserId().equals(hostAccountId) && memberEntity.getUserId().equals(cohostUserId)) {
            memberEntity.setRole(3);
        }
        // The member is added to the manager first and to memberMap after its role is set.
        memberMap.put(memberEntity.getUserId(), memberEntity);
        updateAttendeeCount();
    }

    public final void hideLoadingAnimation() {
        LottieAnimationView loadingLottie = this.loadingLottie;
        if (loadingLottie != null && loadingLottie.isAnimating()) {
            this.loadingLottie.pauseAnimation();
            this.loadingLottie.cancelAnimation();
        }
        LinearLayout loadingLayout = this.loadingLayout;
        // The small window is shown only when the loading layout was still visible and is being
        // hidden here.
        if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
            this.loadingLayout.setVisibility(View.GONE);
            if (needShowSmallWindow && !AppConfig.smallWindowDisabled) {
                updateSmallPipVisibility(true);
            }
        }
    }

    /**
     * 查询会议室信息，连接未就绪时先记下待查询
     */
    public final void queryMeetingRoomInfo() {
        // Before the socket is ready, the query is only flagged as pending through
        // hasPendingQuery.
        if (socketReady) {
            WebSocketResult socketResult = new WebSocketResult();
            socketResult.setCommand("QUERY_MEETING_ROOM_INFO");
            adapterHelper.send(JsonUtil2.toJson(socketResult));
        } else {
            hasPendingQuery = true;
        }
    }

    public final void stopGalleryVideos() {
        galleryPageListener.onReset();
        for (int i = 0; i < memberList2.size(); i++) {
            MemberEntity member = memberList2.get(i);
            Logger.i("IflyMeetingActivity", "stopRemoteVideo -- 关闭画廊模式视频");
            stopRemoteVideo(member);
        }
        // After the stop, the gallery list holds just the local member's entry.
        memberList2.clear();
        memberList2.add(memberMap.get(localUserId));
    }

    public final void addMemberSubEntity(MemberEntity memberEntity) {
        Logger.i("IflyMeetingActivity", "addMemberSubEntity uid = " + memberEntity.getMeetingVideoView().getMeetingUserId());
        memberEntity.setSub(true);
        if (userNameMap != null && !AccountUtils.isEmpty(memberEntity.getUserId())
                && !AccountUtils.isEmpty(userNameMap.get(memberEntity.getUserId()))) {
            memberEntity.setUserName(userNameMap.get(memberEntity.getUserId()));
        }
        memberMap.put(memberEntity.getMeetingVideoView().getMeetingUserId(), memberEntity);
        // Counts active share streams. The sub-leave path treats 0 as "no share left" and tells
        // the server the share is closed.
        sharingState++;
    }

    public final void clearWaitingRoomNotice() {
        uiHandler.removeMessages(1005);
        bottomBarLayout.setVisibility(View.GONE);
        EventBus.getDefault().post(new ShowRedPointEvent(false));
        // The stored timestamps are cleared before the red point is updated, so the update starts
        // from an empty list.
        timestampList.clear();
        updateMemberRedPoint();
    }

    public final void querySaveSummaryInfo() {
        WebSocketResult socketResult = new WebSocketResult();
        socketResult.setCommand("QUERY_SAVE_SUMMARY_INFO");
        adapterHelper.send(JsonUtil2.toJson(socketResult));
    }

    /**
     * 用户进入房间
     *
     * @param userId       用户id
     * @param jsonMetaData 用户数据
     */
    @Override
    public void onUserEnterRoom(String userId, String jsonMetaData) {
        Logger.i("IflyMeetingActivity", "onUserEnterRoom userId: " + userId + " userData:" + jsonMetaData);
        ExtraEntity extraEntity;
        String userName =
                !TextUtils.isEmpty(jsonMetaData) && null != (extraEntity = JsonUtil2.fromJson(jsonMetaData,
                        ExtraEntity.class)) ? extraEntity.getUserName() :
                        "";
        // Taken before the member is added, so it is the position reported to the list adapter as
        // inserted further down.
        int insertIndex = memberManager.getMembers().size();
        MemberEntity memberEntity = new MemberEntity();
        memberEntity.setUserName(userName);

        memberEntity.setUserId(userId);
        memberEntity.setVideoAvailable(false);
        memberEntity.setAudioAvailable(false);
        memberEntity.setInsertIndex(insertIndex);
        memberEntity.setShowAudioEvaluation(VideoSettings.INSTANCE.isAudioVolumeEvaluation());
        addMemberEntity(memberEntity);

        // The custom layout is refreshed for every entrant except an invited user who joins while
        // the socket is connected.
        boolean isSyncLayout = true;

        if (!TextUtils.isEmpty(memberEntity.getRealUserId()) && !memberManager.getInvitedUsers().isEmpty()) {
            for (InvitedUserEntity invitedUserEntity : memberManager.getInvitedUsers()) {
                if (memberEntity.getRealUserId().equals(invitedUserEntity.getUserId())) {
                    if (adapterHelper != null && adapterHelper.isConnected()) {
                        isSyncLayout = false;
                    }
                    break;
                }
            }
        }
        if (isSyncLayout) {
            this.refreshCustomLayout();
        }

        if (memberEntity.isFocus()) {
            Logger.i("IflyMeetingActivity", "onUserEnterRoom focusUserId: " + userId);
            focusUserId = userId;
        }
        if (isMemberListVisible()) {
            memberAdapter.notifyItemInserted(insertIndex);
        }

        // The small picture-in-picture window appears once a second member is present, unless
        // small windows are disabled.
        if (memberManager.getMembers().size() == 2 && !AppConfig.smallWindowDisabled) {
            smallPipView.setVisibility(View.VISIBLE);
        }

        // Runs only on the step to exactly three members, so the overlay page is appended once.
        // The camera page is dropped first if a share is active.
        if (memberManager.getMembers().size() == 3) {
            if (sharingState > 0 && pageViews.contains(leftPage)) {
                pageViews.remove(leftPage);
            }
            pageViews.add(rightPage);
            pagerAdapter.notifyDataSetChanged();

            if (isMemberListVisible()) {
                pageRecyclerView.setLayoutManager(pageLayoutManager);
                memberAdapter.notifyDataSetChanged();
            } else {
                // With the member list hidden, the grid layout switch is only recorded here.
                isFullScreen2 = true;
            }
        }

        viewPager.setCurrentItem(defaultPageIndex);
        updateFocusMember(memberManager.getMembers().size() > 1 && smallPipView.getShowingMember() == null);
        updateLayoutManager();
        syncCurrentMember();
    }

    /**
     * 更新参会数
     */
    public final void updateAttendeeCount() {
        // Invited users count towards the attendee total only when the permission allows showing
        // them. If there is nothing to count, the bar keeps its previous number.
        if (RoleUtils.isHostOrCoHost(MeetingConfig.role)) {
            if (!memberManager.getMembers().isEmpty() || !memberManager.getInvitedUsers().isEmpty()) {
                bottomBarView.setAttendeesCount(memberManager.getMembers().size() + memberManager.getInvitedUsers().size());
            }
        } else {
            if (!memberManager.getMembers().isEmpty()) {
                bottomBarView.setAttendeesCount(memberManager.getMembers().size());
            }
        }
        // Page count for the four-per-page grid is the member count divided by 4, rounded up: 9
        // members give 2 plus 1 for the remainder, so 3 pages; 8 give exactly 2; 0 gives 0.
        connectionState = memberManager.getMembers().size() / 4;
        if (memberManager.getMembers().size() % 4 != 0) {
            connectionState = connectionState + 1;
        }

        // Shows the current page out of the total, with retryCount as the zero-based page, e.g.
        // "1/3" for the first of three pages.
        pageNumberText.setText((retryCount + 1) + "/" + connectionState);

        int count = memberManager.getMembers().isEmpty() ? 0 : memberManager.getMembers().size();
        if (AppConfig.autoRecordTipEnabled && AppConfig.memberCountThreshold > 0
                && count >= AppConfig.memberCountThreshold
                && autoRecordPending
                && RoleUtils.isHostOrCoHost(MeetingConfig.role)
                && RoleUtils.isHost(MeetingConfig.role)
        ) {
            // The flag is cleared before the dialog is shown, so the upper-limit tip appears once;
            // later joins above the threshold do not show it again. A threshold of 0 or less turns
            // the check off.
            autoRecordPending = false;
            showUpperLimitDialog();
        }
    }


    public final void clearSnapshotImage() {
        if (watermarkImage.getVisibility() == View.VISIBLE) {
            watermarkImage.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public final void querySubtitleStatus() {
        Logger.w("@dev queryStatu", "queryStatu");
        WebSocketResult socketResult = new WebSocketResult();
        socketResult.setCommand("CHECK_SUBTITLE_STATUS");
    }

    public int savedPageIndex;

    public void showSharePopup() {
        WeakReference<Activity> currentActivity = ActivityTracker.getTopActivity();
        cameraHelper = new PipController(currentActivity.get());
        cameraHelper.setListener(new PipController.Listener() {
            @Override
            public void onConfirm(View view) {
                if (getPipController(IflyMeetingActivity.this) != null) {
                    getPipController(IflyMeetingActivity.this).dismiss();
                }
                MeetingApi.replyShareRequest(true);
            }

            @Override
            public void onDecline(View view) {
                if (getPipController(IflyMeetingActivity.this) != null) {
                    getPipController(IflyMeetingActivity.this).dismiss();
                }
                MeetingApi.replyShareRequest(false);
            }

            @Override
            public void onCancel(View view) {
                if (getPipController(IflyMeetingActivity.this) != null) {
                    getPipController(IflyMeetingActivity.this).dismiss();
                }
            }
        });
        cameraHelper.show(currentActivity.get());
    }

    public final void stopPipRemoteVideos() {
        MemberEntity bigShowingMember = bigPipView.getShowingMember();
        MemberEntity smallShowingMember = smallPipView.getShowingMember();

        Logger.i("IflyMeetingActivity", "stopRemoteVideo -- 关闭画中画大窗口模式视频");
        // Stops the members shown in both the big and the small picture-in-picture windows.
        stopRemoteVideo(bigShowingMember);
        Logger.i("IflyMeetingActivity", "stopRemoteVideo -- 关闭画中画小窗口模式视频");
        stopRemoteVideo(smallShowingMember);
    }

    /**
     * @param userId 离开成员id
     */
    @Override
    public void onUserSubLeaveRoom(String userId) {
        Logger.d("IflyMeetingActivity", "onUserSubLeaveRoom userId: " + userId + " -- shareFocusUserId :" + currentFocusId);
        if (logger != null) {
            logger.log(logTag, "onUserSubLeaveRoom userId: " + userId + " -- shareFocusUserId :" + currentFocusId);
        }
        if ((memberMap.get(userId) != null)) {
            MemberEntity memberEntity = memberMap.get(userId);
            memberEntity.setSharing(false);
            EventBus.getDefault().post(new UpdateSharingEvent(userId, false));
            if (isMemberListVisible()) {
                memberAdapter.notifyItemChanged(memberManager.getMembers().indexOf(memberEntity));
            }
        }

        // A false result from removeSubMember means nothing more is done for this leave.
        if (!removeSubMember(userId)) {
            return;
        }

        if (sharingState == 0) {//集合中全部离开，通知关闭共享
            if (memberManager.getHosts().size() > 0 && MeetingConfig.accountId.equals(memberManager.getHosts().get(0).getUserId())) {
                OperationEntity operationEntity = new OperationEntity();
                operationEntity.setAid(Long.parseLong(userId));
                operationEntity.setUserName("");
                operationEntity.setType(2);
                MeetingApi.sendOperation(operationEntity);
            }
        }
        // The leaving user was the share in focus: orientation tracking stops, share state is
        // cleared, and the gallery page is swapped back for the camera page at index 0.
        if (userId.equals(currentFocusId)) {
            // 关闭方向监听器
            orientationListener.disable();
            resetShareLayout();
            currentUserId = "";
            currentFocusId = "";

            assignedCount = 0;
            sharePage.setVisibility(View.GONE);
            pageViews.remove(sharePage);
            if (!pageViews.contains(leftPage)) {
                pageViews.add(0, leftPage);
            }
            pagerAdapter.notifyDataSetChanged();

            // With fewer than three members and no share left, the pager returns to the first
            // page. Otherwise it returns to the page saved when the share started, and the focus
            // member is refreshed only if that page is 0.
            if (memberManager.getMembers().size() < 3 && sharingState == 0) {
                viewPager.setCurrentItem(0);
                updateFocusMember(true);
            } else {
                viewPager.setCurrentItem(savedPageIndex);
                if (savedPageIndex == 0) {
                    updateFocusMember(true);
                }
            }

            // Only on API levels above 26.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                updatePipView();
            }

        } else if (localUserId.equals(currentFocusId)) {

            pageViews.remove(sharePage);
            if (!pageViews.contains(leftPage)) {
                pageViews.add(0, leftPage);
            }
            pagerAdapter.notifyDataSetChanged();

            if (memberManager.getMembers().size() < 3 && sharingState == 0) {
                viewPager.setCurrentItem(0);
                updateFocusMember(true);
            } else {
                viewPager.setCurrentItem(savedPageIndex);
                if (savedPageIndex == 0) {
                    updateFocusMember(true);
                }
            }

        }

        updateLayoutManager();
        syncCurrentMember();


    }


    public final void bringAppToFront() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Since API 21, getRunningTasks returns only this app's own tasks. The first task whose
        // top activity belongs to this package is brought forward with the home task behind it.
        List<ActivityManager.RunningTaskInfo> taskList = manager.getRunningTasks(1000);
        for (ActivityManager.RunningTaskInfo task : taskList) {
            if (task.topActivity.getPackageName().equals(getPackageName())) {
                manager.moveTaskToFront(task.id, ActivityManager.MOVE_TASK_WITH_HOME);
                break;
            }
        }
    }

    public final void reportEventWithCode(String type, int code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("d_time", TimeUtils2.formatDateTime(System.currentTimeMillis()));
        map.put("meetingid", MeetingConfig.meetingId);
        map.put("b_pmi", MeetingConfig.pmi);
        map.put("meetingnickname", MeetingConfig.userName);
        map.put("b_code", code + "");
        map.put("d_channel", com.elsavia.cloudmeetingsdk.ChannelConfig.channelId);
        map.put("d_app_version", com.elsavia.basemodule.config2.AppInfo.versionName);
        EventReporter.trackEvent(type, map);
    }

    public final void finishSubtitleTask() {
        MeetingApi.finishSubtitle();
    }

    /**
     * 打开与会成员列表界面
     */
    public final void openAttendeeListDefault() {
        openAttendeeList(false);
    }

    public final void stopRecordingWithNotice() {
        MeetingApi.stopRecording(MeetingConfig.meetingId);
        showMessageTip("结束录制中，请稍后");
    }

    public final void updateBottomBarAnimation(boolean start) {

        // When animation is enabled, both bars stay shown. Otherwise they are hidden while the
        // animation runs and shown again when it stops.
        if (animationEnabled) {
            headBarView.animateHide(!(true));
            bottomBarView.animateSlide(!(true));
        } else {
            headBarView.animateHide(!(!start));
            bottomBarView.animateSlide(!(!start));
            if (start) {
                headBarView.setAudioExportImg(audioMode);
            }
        }

        Logger.i("IflyMeetingActivity", "当前开始动画" + (start ? "开启" : "关闭"));
    }

    public final void reportEvent(String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("d_time", TimeUtils2.formatDateTime(System.currentTimeMillis()));
        map.put("meetingid", MeetingConfig.meetingId);
        map.put("b_pmi", MeetingConfig.pmi);
        map.put("meetingnickname", MeetingConfig.userName);
        map.put("d_channel", com.elsavia.cloudmeetingsdk.ChannelConfig.channelId);
        map.put("d_app_version", com.elsavia.basemodule.config2.AppInfo.versionName);
        EventReporter.trackEvent(type, map);
    }

    public final void showMainPagerView() {
        rootLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        // Removing and re-adding the overlay page moves it to the end of the pager.
        if (pageViews.contains(rightPage)) {
            pageViews.remove(rightPage);
            pageViews.add(rightPage);
            pagerAdapter.notifyDataSetChanged();
        }
        viewPager.setCurrentItem(0);
        updateFocusMember(true);
    }

    /**
     * 打开与会成员列表界面，可选直接展示等候室
     */
    public final void openAttendeeList(boolean showWaitingRoom) {
        if (showWaitingRoom) {
            // Opening the list on the waiting room also clears the waiting-room notice.
            clearWaitingRoomNotice();
        }
        Intent intent = new Intent(this, ElsaviaMeetingAttendeeListActivity.class);
        intent.putExtra("isShowWaitingRoom", showWaitingRoom);
        startActivity(intent);
    }

    public final void dismissTimerAndDialog() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Nulled after cancelling so later checks see no running timer.
            countDownTimer = null;
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    public final void showCannotRecordDialog() {
        // The dialog is built once, cannot be cancelled, and is reused; it is not shown a second
        // time while already showing.
        if (cannotRecordDialog == null) {
            cannotRecordDialog = new MeetingDialog.Builder(this)
                    .setTitle(getString(R.string.ifly_dialog_title_cannot_record))
                    .setContent(getString(R.string.ifly_dialog_content_cannot_record))
                    .setCancelable(false)
                    .setPositiveText(getString(R.string.ifly_i_know_it)).build();
        }
        if (!cannotRecordDialog.isShowing()) {
            cannotRecordDialog.show();
        }
    }

    public final void openChatActivity() {
        updateBottomBarAnimation(false);
        startActivity(new Intent(this, IflyChatActivity.class)
                .putExtra("msgCount", counter));
        // The unread count is passed to the chat screen first, then reset along with the red
        // point.
        counter = 0;
        bottomBarView.setRedPointNum(counter);
    }
    public boolean hasPendingQuery = false;
    public FileLogger logger;

    public static final int REQUEST_CODE_1002 = 1002;
        /**
     * Replaced with a concurrent map in initData.
     */
    
    public Map<String, String> extras;
    public MemberListAdapter customLayoutAdapter;
    public BluetoothAdapter bluetoothAdapter;
    public WarnMessageDialog warnDialog;
    public MeetingDialog watermarkDialog;
    public boolean screenShared;
    public MeetingDialog serviceErrorDialog;
    public boolean bluetoothHeadsetConnected;
    public boolean wiredHeadsetConnected;
    public boolean hasTransDuration2;
    public int audioExportType = 0;
    public boolean hasSubtitleTrial;
    public MemberEntity localMember;

    /**
     * 停止指定成员的远程视频流
     */
    public final void stopRemoteVideo(MemberEntity member) {
        // A null member is logged and ignored.
        if (null == member) {
            Logger.i("IflyMeetingActivity", "stopRemoteVideo -- empty");
            return;
        }
        // The local user's own view is never stopped here, and neither is a view that is absent or
        // already stopped.
        if (!localUserId.equals(member.getUserId())
                && null != member.getMeetingVideoView()
                && member.getMeetingVideoView().isPlaying()) {
            Logger.i("IflyMeetingActivity", "stopRemoteVideo -- " + member.getUserId()
                    + " userName -- " + member.getUserName()
                    + " streamType -- " + member.getMeetingVideoView().getStreamType());
            // The view is marked not playing before the presenter call, so a second call for the
            // same member is skipped.
            member.getMeetingVideoView().setPlaying(false);
            // 停止远端视频流渲染
            meetingPresenter.stopRemoteView(member.getUserId(), member.getMeetingVideoView().getStreamType(), null);
        }
    }

    /**
     * 同步视频开关状态
     */
    public final void syncVideoToggle() {
        bottomBarView.setVideoSelected(MeetingConfig.videoOn);
        // The camera-switch button is shown only while video is enabled.
        headBarView.setCameraSwitchVisible(MeetingConfig.videoOn);
    }

    /**
     * 初始化点击事件监听
     */
    public final void initClickListeners() {
        screenShareView.setScreenShareCallback(screenShareListener);
        knowText.setOnClickListener(this);
        closeCallingTipsButton.setOnClickListener(this);
        closeTransDefectButton.setOnClickListener(this);
        closeTimeTipsButton.setOnClickListener(this);
        // 大窗PIP点击事件
        bigPipView.setOnClickListener(this);
        // 小窗PIP点击事件
        smallPipView.setOnClickListener(this);
        // 视频渲染视图单击事件
        zoomController.setOnSingleClickListener(new ZoomTranslateDoubleTapController.SingleClickListener() {
            @Override
            public void onSingleClick() {
                // This toggles immersive mode, flipping the current state on each tap.
                updateBars(!barsVisible);
            }
        });
        // 小窗共享视图点击事件
        shareUserView.setOnClickListener(this);
        switchScreenIcon.setOnClickListener(this);

        whiteboardTipLayout.setOnClickListener(this);
        recordingView.setRecordingCallback(new RecordingView.RecordingCallback() {
            @Override
            public void onStopRecord() {
                IflyMeetingActivity.this.showStopRecordDialog();
            }
        });
        // Single and double tap both toggle immersive mode. Only the log line differs.
        pageRecyclerView.setOnTouchListener(new DoubleTapDetector(this, new DoubleTapDetector.TapCallback() {
            @Override
            public void onSingleClick(float x, float y) {
                updateBars(!barsVisible);
                Logger.i("IflyMeetingActivity", "onSingleClick ");
            }

            @Override
            public void onDoubleClick(float x, float y) {
                Logger.i("IflyMeetingActivity", "onDoubleClick ");
                updateBars(!barsVisible);
            }
        }));
        memberRecyclerView.setOnTouchListener(new DoubleTapDetector(this, new DoubleTapDetector.TapCallback() {
            @Override
            public void onSingleClick(float x, float y) {
                updateBars(!barsVisible);
                Logger.i("IflyMeetingActivity", "onSingleClick ");
            }

            @Override
            public void onDoubleClick(float x, float y) {
                Logger.i("IflyMeetingActivity", "onDoubleClick ");
                updateBars(!barsVisible);
            }
        }));
        // 覆盖层点击
        rightPage.setOnClickListener(view -> updateBars(!barsVisible));
    }

    /**
     * 设置聊天权限并通知
     */
    public final void disableChat(int num) {
        // The permission is stored before the event is posted, so receivers see the new value.
        audioManagerHelper.setChatRange(num);
        EventBus.getDefault().post(new DisableChatEvent(num));
    }

    /**
     * 显示网络异常对话框
     */
    public final void showNetworkErrorDialog(int errorCode) {
        if (confirmDialog2 == null) {
            // The dialog is built once and reused. Its listener keeps the errorCode from the first
            // call, and later calls only re-show the dialog.
            confirmDialog2 = new MeetingDialog.Builder(activityRef.get())
                    .setContent("网络异常，请稍后重试")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveText("离开会议")
                    .setPositiveColor("#FF3B30")
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A failed status is reported only if the meeting was never entered.
                            // Leaving after entry just logs and finishes.
                            if (!meetingJoined) {
                                MeetingStatusReporter.getInstance().reportStatus(MeetingStatus.MEETING_STATUS_FAILED, errorCode);
                            }
                            Logger.d("IflyMeetingActivity", "showConnectFailDialog: enterMeeting fail");
                            if (logger != null) {
                                logger.error(logTag,
                                        "showConnectFailDialog: enterMeeting fail " + errorCode);
                            }
                            finish();
                        }
                    })
                    .build();
        }
        if (!confirmDialog2.isShowing()) {
            confirmDialog2.show();
        }
    }

    // ===================== 屏幕共享 =====================

    /**
     * 停止共享流程（调整布局可见性并通知共享状态）
     */
    public final void stopScreenShare() {
        // The flag is cleared before anything else, so the member update and event below carry
        // false.
        hasTransDuration2 = false;
        meetingPresenter.stopScreenCapture();
        pageRecyclerView.setVisibility(View.VISIBLE);
        screenShareView.setVisibility(View.GONE);
        bottomBarView.setVisibility(View.VISIBLE);
        headBarView.setVisibility(View.VISIBLE);
        sendScreenCaptureAction("com.iflytek.xrtcsdk.ACTION_STOP_PUSH");
        // The sharing flag is cleared on the first member, and the event is posted with
        // localUserId.
        if (memberManager.getMembers().size() > 0 && memberManager.getMembers().get(0) != null) {
            memberManager.getMembers().get(0).setSharing(hasTransDuration2);
            EventBus.getDefault().post(new UpdateSharingEvent(localUserId, hasTransDuration2));
        }
        if (memberManager.getMembers().size() > 0
                && MeetingConfig.userId.equals(memberManager.getMembers().get(0).getUserId())
                && !TextUtils.isEmpty(currentFocusId)) {
            OperationEntity operationEntity = new OperationEntity();
            // The focus id is parsed here as the operation's aid, so this must run before
            // currentFocusId is cleared below. The operation is sent only when the local user is
            // the first top member and a focus is set; a second stop (a share takeover stops
            // again) finds it cleared and sends nothing.
            operationEntity.setAid(Long.parseLong(currentFocusId));
            operationEntity.setUserName("");
            operationEntity.setType(2);
            MeetingApi.sendOperation(operationEntity);
        }
        currentFocusId = "";
        syncCurrentMember();
        if (AppConfig.subtitleSupported && MeetingConfig.subtitleOn && hasSubtitleTrial) {
            bottomSubtitleView.setSubtitleTrialTipsVisible(true);
        }
        refreshSidePanel();
        if (MeetingConfig.isGalleryMode) {
            memberAdapter.notifyDataSetChanged();
        }
        bringAppToFront();
    }

    // ===================== 焦点管理 =====================

    /**
     * 判断是否存在焦点成员、本地音量或可用的音视频成员
     */
    public final boolean hasActiveParticipants() {
        // 焦点成员id存在：直接返回true
        boolean containsInfo = !TextUtils.isEmpty(currentFocusId);
        if (containsInfo) {
            return true;
        }

        // 本地用户有音量：返回true
        boolean hasVideoOrAudio = localMember.getAudioVolume() > 0;
        if (hasVideoOrAudio) {
            return true;
        }
        // An empty member list falls through to false.
        if (memberManager.getMembers().size() > 0) {
            for (MemberEntity item : memberManager.getMembers()) {
                boolean hasSelfAudioOrVideo = item.isAudioAvailable() || item.isVideoAvailable();
                if (hasSelfAudioOrVideo) {
                    return true;
                }
            }
        }
        return false;
    }

    // ===================== 成员列表 =====================

    /**
     * 初始化成员列表
     */
    public final void initMemberList() {
        // The adapter shares the list returned by memberManager.getMembers().
        memberAdapter = new MemberListAdapter(this, memberManager.getMembers());
        pageRecyclerView.setHasFixedSize(true);
        // 禁用 item 动画
        pageRecyclerView.setItemAnimator(null);
        // 30dp转像素
        avatarSize = ScreenUtils.dp2px(this, 30.0F);
        // The layout is set up before the adapter is attached, and the snap helper is attached
        // after it.
        this.initPageLayoutManager();
        pageRecyclerView.setAdapter(memberAdapter);
        // 使用PagerSnapHelper实现页面对齐，类似ViewPager效果
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(pageRecyclerView);
    }

    // ===================== 自定义布局 =====================

    /**
     * 刷新自定义布局区域（共享屏幕时不刷新）
     */
    public final void refreshCustomLayout() {
        // No refresh while in single-view mode or while sharingState is above 0.
        if (isSingleViewMode() || sharingState > 0) {
            Logger.i("IflyMeetingActivity", "refreshCustomLayout -- 当前是共享屏幕");
        } else {
            boolean hasCurrentUser = false;
            // The current user is checked against mutedIdList only when both lists are non-empty.
            // The result picks attendeeUserIds (true) or kickedUserIds (false) as the source list
            // for collection.
            if (!mutedIdList.isEmpty() && !attendeeUserIds.isEmpty()) {
                hasCurrentUser = mutedIdList.contains(MeetingConfig.userId);
            }
            Logger.d("IflyMeetingActivity", "--" + hasCurrentUser + "--" + MeetingConfig.userId);
            // The old count is taken only if the custom layout is already on screen, so coming
            // from another mode always counts as a change from 0. It must be read before
            // memberList.clear() below.
            boolean containOffscreenMember = memberList.size() > 0 && rootLayout.getVisibility() == View.VISIBLE;
            int oldItemCount = containOffscreenMember ? memberList.size() : 0;
            memberList.clear();
            collectCustomLayoutMembers(hasCurrentUser);
            Logger.d("IflyMeetingActivity", "refreshCustomLayout -- " + memberList.size() + " -- " + containOffscreenMember);
            if (memberList.size() > 0) {
                if (containOffscreenMember) {
                    // Layout params are recomputed only when the count changes, unless the old and
                    // new counts are both 3 or more. For example, 3 to 5 keeps the params, while 2
                    // to 3 or 4 to 1 recomputes them.
                    if (oldItemCount >= 3 && memberList.size() >= 3 || oldItemCount == memberList.size()) {

                    } else {
                        setGlobalLayoutParams();
                    }
                    customLayoutAdapter.notifyDataSetChanged();
                } else {
                    // When switching into the custom layout from gallery or PIP mode, their remote
                    // streams are stopped before the pager is hidden.
                    if (MeetingConfig.isGalleryMode) {
                        Logger.i("IflyMeetingActivity", "refreshCustomLayout -- 当前是画廊模式");
                        resetRemoteVideosToSelf();
                    }
                    if (isPipShowing()) {
                        Logger.i("IflyMeetingActivity", "refreshCustomLayout -- 当前是画中画模式");
                        stopPipRemoteVideos();
                    }
                    // 切换到自定义布局
                    viewPager.setVisibility(View.GONE);
                    rootLayout.setVisibility(View.VISIBLE);
                    viewPager.setCurrentItem(0);
                    if (oldItemCount >= 3 && memberList.size() >= 3 || oldItemCount == memberList.size()) {

                    } else {
                        setGlobalLayoutParams();
                    }
                    customLayoutAdapter.notifyDataSetChanged();
                }
                // 自定义视图页码（每页4个成员）
                if (listPageNumberText.getVisibility() == View.VISIBLE) {
                    int ceil = memberList.size() / 4;
                    if (memberList.size() % 4 != 0) {
                        ceil++;
                    }
                    listPageNumberText.setText((memberPageIndex + 1) + "/" + ceil);
                }
            } else {
                // 无成员时恢复主视图
                if (containOffscreenMember) {
                    showMainPagerView();
                }
            }
        }
    }

    /**
     * 显示服务异常对话框
     */
    public final void showServiceErrorDialog() {
        if (serviceErrorDialog == null) {
            serviceErrorDialog = new MeetingDialog.Builder(activityRef.get())
                    .setContent("服务异常，请稍后重试")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveText("离开会议")
                    .setPositiveColor("#FF3B30")
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logger.d("IflyMeetingActivity", "showConnectFailDialog: enterMeeting fail");
                            if (logger != null) {
                                logger.error(logTag,
                                        "showConnectFailDialog: enterMeeting fail ");
                            }
                            finish();
                        }
                    })
                    .build();
        }
        if (!serviceErrorDialog.isShowing()) {
            serviceErrorDialog.show();
        }
    }

    /**
     * 停止计时器
     */
    public final void stopTiming() {
        Logger.d("IflyMeetingActivity", "stopTiming");
        if (this.countDownTimer2 != null) {
            // The timer is nulled after cancel, so repeated calls are no-ops.
            countDownTimer2.cancel();
            countDownTimer2 = null;
        }
    }

    // ===================== 蓝牙/音频设备 =====================

    /**
     * 切换音频输出类型，按已连接的耳机调整
     *
     * @param type 请求的音频输出类型（0-3）
     */
    public final void switchAudioMode(int type) {

        if (type == 0) {
            if (wiredHeadsetConnected) {
                audioExportType = 2;
            } else if (bluetoothHeadsetConnected) {
                audioExportType = 3;
            } else {
                audioExportType = type;
            }
        } else if (type == 1) {
            if (wiredHeadsetConnected) {
                audioExportType = 2;
            } else if (bluetoothHeadsetConnected) {
                audioExportType = 3;
            } else {
                audioExportType = type;
            }

        } else if (type == 2) {
            if (wiredHeadsetConnected) {
                audioExportType = type;
            } else if (bluetoothHeadsetConnected) {
                audioExportType = 3;
            } else {
                audioExportType = 0;
            }
        } else if (type == 3) {
            if (bluetoothHeadsetConnected) {
                audioExportType = type;
            } else if (wiredHeadsetConnected) {
                audioExportType = 2;
            } else {
                audioExportType = 0;
            }
        }
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        Logger.i("ry-HeadsetUtil", "curMode " + audioManager.getMode());
        // 模式切换
        if (audioExportType == 0) {

            meetingPresenter.switchAudioRoute(true);
        } else if (audioExportType == 1) {
            meetingPresenter.switchAudioRoute(false);
        }
        // 更新顶部导航栏音频图标
        headBarView.setAudioExportImg(audioExportType);
        // The audio mode is logged again after the route change, to compare with the value logged
        // above.
        int curMode = audioManager.getMode();
        Logger.i("ry-HeadsetUtil", "curMode " + curMode + ",type = " + type + ",audioExportType = " + audioExportType);
        if (logger != null) {
            logger.log(logTag, "curMode " + curMode + ",type = " + type + ",audioExportType = " + audioExportType);
        }
    }

    // ===================== 界面更新 =====================

    /**
     * 初始化底部操作栏和顶部导航栏
     */
    public final void refreshBarsState() {
        // The orientation is read on each call, so calling this again after a rotation updates the
        // bottom bar.
        int orientation = getResources().getConfiguration().orientation;
        bottomBarView.setCurrentOrientation(orientation);
        bottomBarView.setMbbClickListener(bottomBarListener);
        headBarView.setTitle(MeetingConfig.meetingName);
        headBarView.setHeadBarCallback(headBarListener);
        // The exit label depends on the role: "结束" for the host, "离开" for others.
        headBarView.setExitText(RoleUtils.isHost(MeetingConfig.role) ? "结束" : "离开");
        headBarView.setFullScreen(isLandscape());
    }

    /**
     * 目标用户为焦点用户或当前成员时刷新焦点视图
     *
     * @param id 目标用户ID
     */
    public final void refreshForUserUpdate(String id) {
        // id must be non-null. A null focusUserId or currentMember simply does not match.
        if (id.equals(focusUserId) || (currentMember != null && id.equals(currentMember.getUserId()))) {
            updateFocusMember(true);
        }
    }

    // ===================== 对话框 =====================

    public void showWatermarkDialog(Context context, String oldVersionNames) {
        String inviteInfo;
        // An empty or null oldVersionNames gives the generic notice without a member list.
        if (TextUtils.isEmpty(oldVersionNames)) {
            inviteInfo = "1、低版本无法显示水印的成员将无法进入会议";
        } else {
            inviteInfo = "为保障会议信息安全，开启后，以下低版本无法显示水印的成员将被移出会议【"
                    + oldVersionNames + "】";
        }
        // The content text is fixed when the dialog is built. The dismiss listener resets the
        // field to null, so the next call rebuilds it with the current oldVersionNames.
        if (watermarkDialog == null) {
            watermarkDialog = new MeetingDialog.Builder(context)
                    .setContent(inviteInfo)
                    .setNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MeetingApi.setWatermarkEnabled(true);
                        }
                    }).build();
            watermarkDialog.setOnDismissListener(dialog -> watermarkDialog = null);
        }
        Dialog dialog = watermarkDialog;
        if (dialog != null && !dialog.isShowing()) {
            watermarkDialog.show();
        }
    }

    /**
     * 停止倒计时
     */
    public final void stopCountdown() {
        if (countdownTimer != null) {
            // The timer is nulled after cancel, so repeated calls are no-ops.
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * 设置画中画视图布局监听器
     */
    public final void setupPipLayoutListener() {
        // The listener fires on each layout pass until isPipLayoutReady is false. It then removes
        // itself, so onPipLayoutReady runs once.
        if (this.isWindowSizeValid()) {
            bigPipView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Logger.v("IflyMeetingActivity", "onGlobalLayout plm_ps_big "
                            + bigPipView.getWidth()
                            + "---" + bigPipView.getHeight());
                    if (!pipLayoutReady) {
                        bigPipView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        IflyMeetingActivity.this.onPipLayoutReady();
                    }
                }
            });
        } else {
            // When the window size is not valid, the head view is sized directly without waiting
            // for layout.
            setHeadViewSize();
        }
    }

    /**
     * 初始化蓝牙耳机
     */
    public final void initBluetoothHeadset() {
        // 获取蓝牙适配器实例
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // This is skipped when the device has no adapter or Bluetooth is off. The headset flag
        // then stays as it was.
        if (null != bluetoothAdapter && bluetoothAdapter.isEnabled()) {
            // The proxy arrives asynchronously in onServiceConnected. ret only says whether the
            // bind was started.
            boolean ret = bluetoothAdapter.getProfileProxy(activityRef.get(), new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    Logger.d("IflyMeetingActivity", "onServiceConnected profile = " + profile);
                    if (logger != null) {
                        logger.log(logTag,
                                "onServiceConnected profile = " + profile);
                    }
                    setBluetoothProfile(IflyMeetingActivity.this, proxy);
                    if (profile == BluetoothProfile.HEADSET) {
                        if (proxy != null) {
                            List<BluetoothDevice> devices = proxy.getDevicesMatchingConnectionStates(
                                    new int[]{BluetoothProfile.STATE_CONNECTED});
                            // Any connected headset device counts. The flag is set before the
                            // switch to type 3, so switchAudioMode keeps 3.
                            if (devices != null && !devices.isEmpty()) {
                                Logger.i("IflyMeetingActivity", "蓝牙耳机已连接");
                                if (logger != null) {
                                    logger.log(logTag,
                                            "蓝牙耳机已连接");
                                }
                                bluetoothHeadsetConnected = true;
                                audioModeForHeadset = 3;
                            }
                        }
                    }
                }

                @Override
                public void onServiceDisconnected(int profile) {
                    Logger.d("IflyMeetingActivity", "onServiceDisconnected profile = " + profile);
                    if (logger != null) {
                        logger.log(logTag,
                                "onServiceDisconnected profile = " + profile);
                    }
                    // Only the stored proxy is cleared on disconnect. bluetoothHeadsetConnected is
                    // not reset here.
                    setBluetoothProfile(IflyMeetingActivity.this, null);
                }
            }, BluetoothProfile.HEADSET);
            Logger.d("IflyMeetingActivity", "getProfileProxy ret = " + ret);
            if (logger != null) {
                logger.log(logTag, "getProfileProxy ret = " + ret);
            }
        }
    }

    /**
     * 收集自定义布局的成员（会议成员与邀请名单中匹配ID列表的成员）
     */
    public final void collectCustomLayoutMembers(boolean isObscure) {
        // When the chosen ID list is empty, memberList is left as the caller set it. The same
        // holds when nothing matches.
        if (isObscure && attendeeUserIds.isEmpty()) return;
        if (!isObscure && kickedUserIds.isEmpty()) return;
        List<MemberEntity> collectedMembers = new ArrayList<>();
        // 用于储存已收集的用户ID
        List<String> foundUserIds = new ArrayList<>();
        if (memberManager != null && memberManager.getMembers() != null && !memberManager.getMembers().isEmpty()) {
            // Meeting members are matched by getRealUserId, while invited users below are matched
            // by getUserId.
            for (MemberEntity m : memberManager.getMembers()) {
                if ((isObscure && attendeeUserIds.contains(m.getRealUserId()))
                        || (!isObscure && kickedUserIds.contains(m.getRealUserId()))) {
                    Logger.d("IflyMeetingActivity", "add member " + m.getRealUserId());
                    collectedMembers.add(m);
                    foundUserIds.add(m.getRealUserId());
                }
            }
        }

        // 扫描邀请名单列表
        if (memberManager != null && memberManager.getInvitedUsers() != null && !memberManager.getInvitedUsers().isEmpty()) {
            for (InvitedUserEntity iu : memberManager.getInvitedUsers()) {
                Logger.d("IflyMeetingActivity", "--" + iu.getUserId());
                if ((isObscure && attendeeUserIds.contains(iu.getUserId()))
                        || (!isObscure && kickedUserIds.contains(iu.getUserId()))) {
                    // 已在会议成员中收集过时跳过
                    if (foundUserIds.contains(iu.getUserId())) continue;

                    MemberEntity ent = new MemberEntity();
                    updateMemberFromInvitedUser(ent, iu);
                    Logger.d("IflyMeetingActivity", "add member 2 --" + ent.getRealUserId());

                    collectedMembers.add(ent);
                }
            }
        }

        // 按对应的ID列表排序并赋值
        if (!collectedMembers.isEmpty()) {
            if (isObscure) {
                sortMembersByOrder(attendeeUserIds, collectedMembers);
            } else {
                sortMembersByOrder(kickedUserIds, collectedMembers);
            }
            // 清空现有列表并添加新排序的数据
            memberList.clear();
            memberList.addAll(collectedMembers);
        }
    }

    /**
     * 显示用户警告对话框
     */
    public final void showWarnDialog(WarnMessageInfo warnInfo) {
        // Only the first warning builds and shows a dialog. Nothing here clears warnDialog, so
        // later calls do nothing while it is set.
        if (null == warnDialog) {
            warnDialog = new WarnMessageDialog(IflyMeetingActivity.this);
            warnDialog.setWarnMessage(warnInfo.getWarnMessage());
            warnDialog.setWarnTime(warnInfo.getWarnTime());
            warnDialog.show();
        }
    }
    public MeetingDialog endMeetingDialog;
    public boolean extendDialogDismissed;
    public MeetingFloatView chatInputHelper;
    public CallStateListener phoneStateListener;
    public TelephonyManager telephonyManager;
    public long lastRecordTime;

    public int pageIndex = 0;
    public MeetingDialog upperLimitDialog;
    public PerspectiveController audioPlayer;
    public String hostAccountId;
    public View maskView;
    public String currentSpeakerName;
        //转语音
    
    public TextView transDefectText;
    public boolean pendingLayoutManager;
    public int selectedPosition = 0;
    public boolean isStarted = false;
    public List<String> pendingIds;
    public List<String> processedIds;
    public boolean isLeaving;
    public boolean isScreenSharing;

    /**
     * Swaps the full-screen view. Needs at least two members; with fewer, nothing changes and
     * isAloneInRoom keeps its value.
     */
    public final void toggleSwapView(boolean bLandscape) {
        if (memberManager.getMembers().size() < 2) return;
        isAloneInRoom = false;
        // ignore repeated toggles within 500 ms
        if (System.currentTimeMillis() - lastRecordTime < 500L) {
            return;
        }
        // Runs only when the last accepted toggle was 500 ms or more ago. lastRecordTime is
        // stamped after a toggle that goes through, so calls that are dropped do not extend the
        // quiet period.
        isFullScreen ^= true;
        updateFullScreenMode(bLandscape);
        lastRecordTime = System.currentTimeMillis();
    }

    @Override
    public void onNetworkQuality(IXRTCCloudDef.IXRTCQuality quality, List<IXRTCCloudDef.IXRTCQuality> list) {
        Logger.format("IflyMeetingActivity", "onNetworkQuality: local userId:%s, quality:%d", quality.userId,
                quality.quality);
        Logger.d("IflyMeetingActivity", "onNetworkQuality: remoteQuality :" + JSON.toJSONString(list));
    }

    /**
     * Host-only countdown. The timer starts only when none exists, so repeated calls never restart
     * it. For any other role, a running timer is stopped.
     */
    public final void updateCountDownTimer(long startTime) {
        if (RoleUtils.isHost(MeetingConfig.role)) {
            if (countDownTimer2 == null) {
                // Remaining time is the meeting length minus startTime plus the extra allowance.
                // For example, 3,600,000 - 600,000 + 900,000 = 3,900,000 ms.
                maxDurationMs = (AccountInfo.durationLimitMs - startTime) + AccountInfo.extraDurationMs;
                toggleCountDown(true);
            }
        } else {
            if (countDownTimer2 != null) {
                toggleCountDown(false);
            }
        }
    }

    /**
     * Uses the (1, 4) grid only for a tablet in landscape; every other case gets (2, 2). Spacing
     * and padding are zero. The current page is restored from pageIndex before the manager is
     * attached.
     */
    public final void initPageLayoutManager() {
        if (isLandscape() && MeetingConfig.isPad) {
            pageLayoutManager = new MeetingPageLayoutManager(1, 4);
        } else {
            pageLayoutManager = new MeetingPageLayoutManager(2, 2);
        }
        // Paging is driven through setCurrentPage and the page listener, not by free scrolling.
        pageLayoutManager.setScrollEnabled(false);
        pageLayoutManager.setPageListener(galleryPageListener);
        pageLayoutManager.setItemSpacing(ScreenUtils.dp2px(this, 0.0F), ScreenUtils.dp2px(this, 0.0F));
        pageLayoutManager.setPagePadding(0, ScreenUtils.dp2px(this, 0.0F));
        pageLayoutManager.setCurrentPage(pageIndex);
        if (isLayoutReady()) {
            pageRecyclerView.setLayoutManager(pageLayoutManager);
        } else {
            // applied once the layout is ready
            pendingLayoutManager = true;
        }
    }

    /**
     * If the telephony service is unavailable, no listener is created and phoneStateListener stays
     * null.
     */
    public final void registerPhoneStateListener() {
        if ((telephonyManager = (TelephonyManager) getSystemService("phone")) != null) {
            phoneStateListener = new CallStateListener();
            // 32: listen for call state changes
            telephonyManager.listen(phoneStateListener, 32);
        }
    }

    /**
     * Built once and reused. The member limit in the message is fixed at the first build, even if
     * AccountInfo.maxMemberCount changes later.
     */
    public final void showUpperLimitDialog() {
        if (upperLimitDialog == null) {
            // Anchors the dialog to the top tracked activity when there is one, and falls back to
            // this activity's own reference when the tracker is empty.
            WeakReference reference = ActivityTracker.getActivities().size() == 0 ? activityRef : ActivityTracker.getTopActivity();
            upperLimitDialog =
                new MeetingDialog.Builder((Context) reference.get()).setTitle("会议人数已达到上限").setContent("当前参会人数已达到上限" +
                    AccountInfo.maxMemberCount +
                    "人，如需更多方数会议室请进行扩容").setPositiveText("知道了").setCancelable(false).setNegativeVisible(false).build();
        }
        upperLimitDialog.show();
    }

    public final void toggleCountDown(boolean isShow) {
        if (isShow) {
            startTiming();
        } else {
            stopTiming();
        }
    }

    /**
     * needSync must not be null, because unboxing it throws. The engine is told only when needSync
     * is true, but the buttons and the local member tile always follow MeetingConfig.micOn.
     */
    public final void updateLocalAudioState(Boolean needSync) {
        if (needSync) {
            MeetingApi.enableLocalAudio(MeetingConfig.micOn);
        }
        bottomBarView.setAudioSelected(MeetingConfig.micOn);
        screenShareView.setAudioSelected(MeetingConfig.micOn);
        // The local member is looked up by account id. If it is not in memberMap, the list item is
        // not refreshed.
        MemberEntity entity = memberMap.get(MeetingConfig.accountId);
        if (entity != null) {
            entity.setAudioAvailable(MeetingConfig.micOn);
            refreshMemberItem(entity, "mic_icon");
        }
    }

    /**
     * The logger exists only when logging is enabled. The load-time line prefers the
     * create-meeting start over the join start and is written only for a start time greater than
     * zero.
     */
    public final void initFileLogger() {
        loadFinishTime = System.currentTimeMillis();
        if (AppConfig.logEnabled) {
            logTag = FileLogger.buildLogName(AccountInfo.meetingId, AccountInfo.userId);
            logger = new FileLogger(getApplicationContext(), logTag);
            if (adapterHelper != null) {
                adapterHelper.setFileLogger(logger, logTag);
            }
        }
        if (logger != null) {
            if (AccountInfo.createStartTime > 0L) {
                logger.log(logTag, "create meeting time cost:app_load:" + (loadFinishTime - AccountInfo.createStartTime));
            } else if (AccountInfo.joinStartTime > 0L) {
                logger.log(logTag, "join meeting time cost:app_load:" + (loadFinishTime - AccountInfo.joinStartTime));
            }
        }
    }

    /**
     * 广播注册
     */
    public final void registerHeadsetReceiver() {
        // Bluetooth states 1 (connecting) and 3 (disconnecting) are only logged. A connected event
        // without a device is ignored.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Logger.i("ry-MyHeadsetPlugReceiver", "action : " + action);
                if (logger != null) {
                    logger
                        .log(logTag,
                            "ry-MyHeadsetPlugReceiver--action : " + action);
                }

                if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {// headset bluetooth
                    Logger.i("ry-MyHeadsetPlugReceiver", "ACTION_CONNECTION_STATE_CHANGED");
                    BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    int status = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1); //-1 -> None ; 1 -> connecting, 2 -> connected, 3 -> disconnecting, 0 -> disconnected
                    if (status == BluetoothHeadset.STATE_CONNECTING) {
                        Logger.i("ry-MyHeadsetPlugReceiver", "STATE_CONNECTING");
                    } else if (status == BluetoothHeadset.STATE_CONNECTED) {
                        if (bluetoothDevice == null) {
                            return;
                        }
                        Logger.i("IflyMeetingActivity", "链接蓝牙耳机");
                        //链接蓝牙
                        IflyMeetingActivity.this.bluetoothHeadsetPlugged = true;
                        // Bluetooth routing uses route 3; on disconnect the route goes back to
                        // whatever getCurrentAudioRoute reports.
                        IflyMeetingActivity.this.switchAudioMode(3);
                    } else if (status == BluetoothHeadset.STATE_DISCONNECTED) {
                        Logger.i("IflyMeetingActivity", "断开蓝牙耳机");
                        //断开蓝牙
                        IflyMeetingActivity.this.bluetoothHeadsetPlugged = false;
                        IflyMeetingActivity activity = IflyMeetingActivity.this;
                        activity.switchAudioMode(activity.audioMode);
                    } else if (status == BluetoothHeadset.STATE_DISCONNECTING) {
                        Logger.i("ry-MyHeadsetPlugReceiver", "STATE_DISCONNECTING");
                    }
                } else if (action.equals(Intent.ACTION_HEADSET_PLUG)) {//head wire headset
                    // A plug broadcast without a "state" extra changes nothing.
                    if (intent.hasExtra("state")) {
                        int state = intent.getIntExtra("state", 0);
                        if (state == 1) {
                            Logger.i("IflyMeetingActivity", "插入耳机");
                            wiredHeadsetConnected = true;
                            // The speakerphone is closed before the route switches to the wired
                            // headset (route 2).
                            IflyMeetingActivity.this.closeSpeakerphone((Context) IflyMeetingActivity.this.activityRef.get());
                            IflyMeetingActivity.this.switchAudioMode(2);
                        } else if (state == 0) {
                            Logger.i("IflyMeetingActivity", "拔出耳机");
                            wiredHeadsetConnected = false;
                            IflyMeetingActivity activity = IflyMeetingActivity.this;
                            activity.switchAudioMode(activity.audioMode);
                        }
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        // Audio-state broadcasts reach onReceive but match neither branch, so they are only
        // logged.
        intentFilter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
        intentFilter.addAction("test");
        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * The controller and its listener are built once. The host flag is passed again on every show,
     * so a role change since the first build is still reflected.
     */
    public void showLeaveMeetingDialog() {
        if (audioPlayer == null) {
            (audioPlayer = new PerspectiveController(this)).setOnActionListener(new PerspectiveController.OnActionListener() {
                @Override
                public void onCancel(View view) {
                    if (audioPlayer != null) {
                        audioPlayer.dismiss();
                    }
                    if (RoleUtils.isHost(MeetingConfig.role)) {
                        reportEvent("P4000041");
                    } else {
                        reportEvent("P4000027");
                    }
                }

                @Override
                public void onLeave(View view) {
                    if (audioPlayer != null) {
                        audioPlayer.dismiss();
                    }
                    IflyMeetingActivity.this.leaveMeeting();
                    reportEvent("P4000007");
                    reportEvent("P4000032");
                    reportEvent("P4000035");
                    reportEvent("P4100004");
                }

                @Override
                public void onEnd(View view) {
                    if (audioPlayer != null) {
                        audioPlayer.dismiss();
                    }
                    // The ending flag is set before endMeeting runs.
                    IflyMeetingActivity.this.endingMeeting = true;
                    IflyMeetingActivity.this.endMeeting();
                    reportEvent("P4000006");
                    reportEvent("P4000035");
                    reportEvent("P4000046");
                    reportEvent("P4100004");
                }
            });
        }
        audioPlayer.showDialog(this, RoleUtils.isHost(MeetingConfig.role));
    }

    /**
     * Does nothing if either argument is null. For the local account, audio and video come from
     * the local config, not from the attendee record.
     */
    public final void updateMemberFromAttendee(MemberEntity entity, AttendeeEntity attendee) {
        if (entity != null && attendee != null) {
            entity.setUserName(attendee.getName());
            if (MeetingConfig.accountId.equals(attendee.getAccountId())) {
                entity.setAudioAvailable(MeetingConfig.micOn);
                entity.setVideoAvailable(MeetingConfig.videoOn);
            }
            entity.setAccountId(attendee.getAccountId());
            entity.setRole(attendee.getRole());
            // Only the first host seen is kept; later hosts do not replace hostAccountId.
            if (RoleUtils.isHost(attendee.getRole()) && TextUtils.isEmpty(hostAccountId)) {
                hostAccountId = attendee.getAccountId();
            }
            entity.setDeviceType(attendee.getDeviceType());
            entity.setFocus(attendee.isFocusVideoStatus());
            Logger.i("IflyMeetingActivity",
                entity.getUserName() + " - audio : " + entity.isAudioAvailable() + " - video : "
                    + entity.isVideoAvailable() + " - focus : " + entity.isFocus());
        }
    }

    /**
     * An orientation value of 2 is Configuration.ORIENTATION_LANDSCAPE. The member layout margin
     * is taken from isLandscape() instead of this argument.
     */
    public final void updateOrientationLayout(int orientation) {
        if (headBarView != null) {
            headBarView.setFullScreen(orientation == 2);
        }
        updateBottomMargin(orientation == 2);
        updateMemberLayoutMargin(isLandscape());
        subtitleView.onOrientationChanged(orientation);
        updateHeadBarMargin(orientation == 2);
        updateScreenShareMargin(orientation == 2);
        // Visible tips are re-shown for the new orientation using the text kept in their view
        // tags.
        if (transDefectLayout.getVisibility() == View.VISIBLE) {
            showTransDefectTip((String) transDefectText.getTag(), orientation == 2);
        }
        if (callingLayout.getVisibility() == View.VISIBLE) {
            showCallingTip((String) callingTipsText.getTag(), orientation == 2);
        }
    }

    public final void initOrientationListener() {
        // Rate 3 is SensorManager.SENSOR_DELAY_NORMAL. This method only creates the listener; it
        // does not enable it.
        orientationListener = new OrientationEventListener(this, 3) {
            @Override public void onOrientationChanged(int rotation) {
                if (IflyMeetingActivity.this.isFinishing()) {
                    return;
                }
                int lastOrientationIndex = orientationIndex;
                if (rotation == ORIENTATION_UNKNOWN) {
                    orientationIndex = -1;
                    return;
                }
                // Snaps to 0, 90, 180 or 270 only inside ±10° of each. Readings between those
                // bands leave the previous index unchanged, which stops the index from flickering
                // near a boundary.
                if (rotation <= 350 && rotation >= 10) {
                    if (rotation > 80 && rotation < 100) {
                        orientationIndex = 90;
                    } else if (rotation > 170 && rotation < 190) {
                        orientationIndex = 180;
                    } else if (rotation > 260 && rotation < 280) {
                        orientationIndex = 270;
                    }
                } else {
                    orientationIndex = 0;
                }
                // When auto-rotate is off, the index is still updated but the requested
                // orientation is left alone. If the setting cannot be read, the change is applied.
                try {
                    // 判断是否开启了屏幕自动旋转
                    if (Settings.System.getInt(IflyMeetingActivity.this.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) ==
                        0) {
                        return;
                    }
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                // Clears any locked orientation only when the snapped index actually changed.
                if (lastOrientationIndex != orientationIndex) {
                    IflyMeetingActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }
        };
    }

    /**
     * The script result is only logged.
     */
    public final void reloadWhiteBoard() {
        whiteBoardWebView.evaluateJavascript("javascript:window.channel.reload()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Logger.i("WhiteBoardJs", "reload: " + value);
            }
        });
    }

    /**
     * The view is reused across calls. A type other than "1" to "4" keeps the previous type and
     * content. Type "1" shows no options.
     */
    public final void showExtendMeetingDialog(String type) {
        tipsLayout.setVisibility(View.GONE);
        setBottomLayoutVisible(false);
        if (chatInputHelper == null) {
            chatInputHelper = new MeetingFloatView(IflyMeetingActivity.this);
        }
        if ("1".equals(type)) {
            chatInputHelper.setType("1");
            chatInputHelper.setContent(getString(R.string.ifly_extend_meeting_fifteen_minute));
        } else if ("2".equals(type)) {
            chatInputHelper.setType("2");
            chatInputHelper.setContent(getString(R.string.ifly_extend_meeting_content));
            chatInputHelper.showOptions();

        } else if ("3".equals(type)) {
            chatInputHelper.setType("3");
            chatInputHelper.setContent(getString(R.string.ifly_extend_meeting_content));
            chatInputHelper.showOptions();
        } else if ("4".equals(type)) {
            chatInputHelper.setType("4");
            chatInputHelper.setContent(getString(R.string.ifly_extend_meeting_content));
            chatInputHelper.showOptions();
        }
        // The listener is replaced on every call, so only the most recent one is active.
        chatInputHelper.setExtendListener(new MeetingFloatView.ExtendListener() {
            @Override
            public void onExtendConfirmed(long extendTime) {
                chatInputHelper.dismiss();
                IflyMeetingActivity.this.sendExtendMeetingTime(extendTime, 0);
                isAutoLeave = false;
                extendHost = true;
            }

            @Override
            public void onCountDownSelected(long extendTime) {
                IflyMeetingActivity.this.startLimitCountdown(extendTime);
                IflyMeetingActivity.this.sendExtendMeetingTime(extendTime, 1);
            }
        });
        chatInputHelper.show();
    }

    /**
     * Does nothing if either argument is null. Invited users always start with audio and video
     * off, and the numeric aid is stored as a string account id.
     */
    public final void updateMemberFromInvitedUser(MemberEntity entity, InvitedUserEntity invitedUser) {
        if (entity != null && invitedUser != null) {
            entity.setUserName(invitedUser.getUserName());
            entity.setAudioAvailable(false);
            entity.setVideoAvailable(false);
            entity.setRealUserId(invitedUser.getUserId());
            entity.setAccountId(String.valueOf(invitedUser.getAid()));
            entity.setRole(invitedUser.getRole());
            entity.setResId(invitedUser.getResId());
            Logger.i("IflyMeetingActivity",
                entity.getUserName() + " - audio : " + entity.isAudioAvailable() + " - video : "
                    + entity.isVideoAvailable());
        }
    }

    /**
     * Checks device connectivity first, then the meeting connection. A null adapterHelper counts
     * as a service failure. Each failure shows its own toast.
     */
    public final boolean checkNetworkAvailable() {
        if (!NetworkUtils.isNetworkConnected(activityRef.get())) {
            ToastUtils.show(activityRef.get(), "网络异常，请检查网络设置");
            return false;
        }
        if (adapterHelper != null && adapterHelper.isConnected()) {
            return true;
        }
        ToastUtils.show(activityRef.get(), "服务异常，请稍后重试");
        return false;
    }

    public final void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.ethernet.ETHERNET_STATE_CHANGED");
        intentFilter.addAction("android.net.ethernet.STATE_CHANGE");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(networkReceiver, intentFilter);
    }

    public final boolean removeTimestamp(long timestamp) {
        // Long.valueOf makes this call List.remove(Object), so the value itself is removed. A
        // plain long would select remove(int) and treat it as an index. Returns false if the value
        // is absent.
        return timestampList.remove(Long.valueOf(timestamp));
    }

    /**
     * Nothing happens while the activity is finishing. An open extension dialog is dismissed
     * first, and extendDialogDismissed records that.
     */
    public final void showEndMeetingDialog(String content, String confirmText) {
        if (!isFinishing()) {
            Dialog dialog = chatInputHelper;
            if (dialog != null && dialog.isShowing()) {
                chatInputHelper.dismiss();
                extendDialogDismissed = true;
                Logger.v("VideoWebSocket", "message---mExtendedMeetingDialg.dismiss");
            }
            setBottomLayoutVisible(false);
            // Built once: the confirm text comes from the first call, while the content is updated
            // on every call.
            if (endMeetingDialog == null) {
                endMeetingDialog = new MeetingDialog.Builder(this).setTitle("结束会议").setCancelable(false).setPositiveText(confirmText)
                    .setPositiveColor("#FF4754")
                    .setNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            endDialogAnswered = true;
                        }
                    }).setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Both buttons mark the dialog as answered. On confirm, a host ends
                            // the meeting for everyone and any other role only leaves.
                            IflyMeetingActivity.this.endDialogAnswered = true;
                            IflyMeetingActivity.this.dismissTimerAndDialog();
                            if (RoleUtils.isHost(MeetingConfig.role)) {
                                endingMeeting = true;
                                IflyMeetingActivity.this.endMeeting();
                            } else {
                                IflyMeetingActivity.this.leaveMeeting();
                            }
                            reportEvent("P4000035");
                        }
                    }).build();
            }
            if (endMeetingDialog != null) {
                endMeetingDialog.setContent(content);
                endMeetingDialog.show();
            }
        }
    }

    public final void showAiServiceView(AIServiceView view) {
        applyAiServiceState(view, true);
    }

    public final void requestOverlayPermission() {
        // The permission dialog appears only on API 23 and above. Older versions start sharing
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setContent("权限申请",
                    "请在设置中开启悬浮框权限，以正常使用屏幕分享。",
                    "取消", "确定", null);
                dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onCancel(View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(View view) {
                        PermissionX.init(IflyMeetingActivity.this).permissions("android.permission.SYSTEM_ALERT_WINDOW").request((all, granted, denied) -> {
                            if (!all) {
                                ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(),
                                    "需要打开悬浮窗权限");
                            } else {
                                IflyMeetingActivity.this.onOverlayPermissionGranted();
                            }
                        });
                        dialog.dismiss();
                    }
                });
                dialog.showDialog(this);
            } else {
                startScreenSharing();
            }
        } else {
            startScreenSharing();
        }
    }
    public boolean isAudioMuted4;
    public String phoneNumber;
    public boolean isActivityResumed;
    public MeetingDialog dialogL;
    public CustomDragDialog dragDialog;
    public TimeLimitDialog audioCallback;
    public FloatingView floatingView;
    public MemberEntity currentMember2;
        // 当前正在说话的人
    
    public CurrentSpeakBean currentSpeakBean;
    public int width;
    public int startX;
    public boolean layoutIsLandscape;
    public boolean isAttendeeListShown;
    public boolean isAudioMuted2;
    public String cachedSubtitle;
    public boolean isInPIPMode;

    public final void setupPagerAdapter() {
        // The pager holds a single page, the camera view.
        pageViews = new ArrayList<>();
        pageViews.add(leftPage);
        pagerAdapter = new MeetingModelPagerAdapter(this, pageViews);
        viewPager.setAdapter(pagerAdapter);
        // Tapping the pager flips the current bar visibility.
        viewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IflyMeetingActivity activity = IflyMeetingActivity.this;
                activity.barsVisible = activity.setBarsVisibleFlag(!activity.barsVisible);
            }
        });
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setRecyclerView(pageRecyclerView);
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
            if (memberManager.getMembers().indexOf(oldMember) >= 0) {
                memberManager.getMembers().remove(oldMember);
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
                    setContent("").setNegativeText("取消")
                    .setPositiveText("联系客服").setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().postSticky(new JumpToCustomerEvent());
                }
            }).build();
        }
        // cachedSubtitle is applied only when the dialog opens, so text arriving while it is open
        // does not appear.
        if (!dialogL.isShowing()) {
            dialogL.show();
            dialogL.setContent(cachedSubtitle);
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
                    Logger.d("IflyMeetingActivity", "屏幕录制中 onClick");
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
                Logger.v("WhiteBoardJs", "clearCache: " + value);
            }
        });
    }

    public final void showSettingsDialog() {
        if (settingsDialog == null) {
            settingsDialog = new SettingsDialog(this, new SettingsDialog.SettingsListener() {
                @Override
                public void onShowChanged(boolean isShown) {
                    if (!isShown) {
                        IflyMeetingActivity.this.onSettingsHidden();
                    }
                }

                @Override
                public void onSwitchMuteAll(boolean is) {
                    // The switch callbacks reach MeetingApi only while the meeting is running.
                    // Otherwise the toggle has no remote effect.
                    if (meetingJoined) {
                        if (is) {
                            MeetingApi.muteAll();
                        } else {
                            MeetingApi.unmuteAll(1);
                        }
                    }
                }

                @Override
                public void onSwitchShowTitle(boolean isShow) {
                    if (meetingJoined) {
                        settingsDialog.setShowTitleChecked(isShow);
                        MeetingApi.setShowTitle(isShow);
                    }
                }

                @Override
                public void onSwitchScreenWatermark(boolean isShow) {
                    Logger.i("IflyMeetingActivity", "onSwitchScreenWatermark " + isShow + " "
                            + (MeetingConfig.screenWatermarkOn));
                    if (meetingJoined) {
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
        Logger.v("IflyMeetingActivity", "showFullText");
        this.isFullScreenShown = fullText;
        // Entering full text hides the bars. Leaving it does not show them again.
        if (fullText) {
            updateBars(false);
        }
        subtitleView.showFullText(fullText, ScreenUtils.isLandscape(this), MeetingConfig.transcriptionOn,
                RoleUtils.isHost(MeetingConfig.role), isAutoSubtitle);
    }

    public final void refreshAiServices(boolean showSummary) {
        // Either container may be null or hidden. Only the ones currently showing are refreshed.
        BaseBottomSheetDialog sheetDialog = this.dragDialog;
        if (sheetDialog != null && sheetDialog.isDialogShowing()) {
            applyAiServiceState((AIServiceView) this.dragDialog.getContentView(), showSummary);
        }
        PopupWindow popupWindow = this.aiServiceFragment;
        if (popupWindow != null && popupWindow.isShowing()) {
            applyAiServiceState((AIServiceView) this.aiServiceFragment.getAiServiceView(), showSummary);
        }
    }

    /**
     * Dropping the WebView databases, cache, history and form data, then loading an empty page,
     * leaves no earlier whiteboard content behind.
     */
    public final void resetWhiteBoard() {
        whiteboardTipLayout.setVisibility(View.GONE);
        isAudioMuted4 = false;
        deleteDatabase("WebView.db");
        deleteDatabase("WebViewCache.db");
        whiteBoardWebView.clearCache(true);
        whiteBoardWebView.clearHistory();
        whiteBoardWebView.clearFormData();
        whiteBoardWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
    }

    public final void setupBottomSubtitle() {
        bottomSubtitleView.setListener(new BottomSubtitleView.SubtitleListener() {
            @Override
            public void onSettingClick() {
                IflyMeetingActivity.this.startActivity(new Intent(
                        (Context) IflyMeetingActivity.this.activityRef.get(),
                        SubtitleSettingActivity.class));
            }

            @Override
            public void onCloseClick() {
                // After subtitles are turned off, the pending 100013, 100015 and 100012 messages
                // are dropped so none of them fire.
                MeetingApi.setSubtitle(false, trialRemainingMillis);
                uiHandler.removeMessages(100013);
                uiHandler.removeMessages(100015);
                uiHandler.removeMessages(MSG_HIDE_BOTTOM_SUBTITLE_VIEW);
                IflyMeetingActivity.this.setSubtitleEnabled(false);
                ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "您已关闭字幕");
            }

            @Override
            public void onContainerClick(boolean isSubtitleSettingVisible) {
                Logger.d("IflyMeetingActivity", "onSubtitleSettingVisible isVisible = " + isSubtitleSettingVisible);
                barsVisible = true;
                // Removing before re-posting leaves a single pending 100012, so repeated taps
                // restart the 5 s delay instead of stacking.
                uiHandler.removeMessages(100013);
                uiHandler.removeMessages(MSG_HIDE_BOTTOM_SUBTITLE_VIEW);
                uiHandler.sendEmptyMessageDelayed(MSG_HIDE_BOTTOM_SUBTITLE_VIEW, 5 * 1000);

                // 100013 is re-posted only while the subtitle setting is visible. Otherwise it
                // stays cancelled.
                if (isSubtitleSettingVisible) {
                    uiHandler.sendEmptyMessageDelayed(100013, 5 * 1000);
                }

                IflyMeetingActivity.this.setSubtitleSettingVisible(isSubtitleSettingVisible);
            }

            @Override
            public void onHideAnimationStart(boolean isHide) {
            }

            @Override
            public void onHideAnimationEnd(boolean isHide) {
                Logger.d("IflyMeetingActivity", "onToolBarAnimEnd isHide " + isHide);
                // This depends on the exact idle text, "当前无人说话". Any other message does not
                // re-post.
                if (isHide && bottomSubtitleView.isMessageVisible()
                        && "当前无人说话".equals(bottomSubtitleView.getMessage())) {
                    uiHandler.removeMessages(MSG_HIDE_BOTTOM_SUBTITLE_VIEW);
                    // The message is re-posted with a short 500 ms delay in place of any earlier
                    // one.
                    uiHandler.sendEmptyMessageDelayed(MSG_HIDE_BOTTOM_SUBTITLE_VIEW, 500);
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

    public final void showTimeLimitDialog(long leftTime) {
        // The text is computed only when the dialog is built. Later calls, while it exists, keep
        // the first leftTime.
        if (audioCallback == null) {

            audioCallback = new TimeLimitDialog(activityRef.get(), R.style.MyDialog);
            // Integer division floors both values. For example, 5,400,000 ms gives hour 1 and time
            // 90, and 125,000 ms left shows as 2 minutes.
            long hour = AccountInfo.durationLimitMs / 3600 / 1000;

            long time = AccountInfo.durationLimitMs / 60 / 1000;
            // Limits under one hour use the minutes string. Otherwise only whole hours are shown.
            if (hour <= 0) {
                audioCallback.setContent(ResUtils.getString(this, R.string.str_l1timelimit1_c, time + "", (leftTime / 60 / 1000) + ""));
            } else {
                audioCallback.setContent(ResUtils.getString(this, R.string.str_l1timelimit1, hour + "", (leftTime / 60 / 1000) + ""));
            }

            audioCallback.setButtonText("", ResUtils.getString(this, R.string.ifly_i_know_it));
            // Clearing the field on dismiss makes the next call build a new dialog with current
            // numbers.
            audioCallback.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    IflyMeetingActivity.setAutoRecordPending(IflyMeetingActivity.this, true);
                    audioCallback = null;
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
        EventBus.getDefault().post(new RefreshEvent());
    }

    public final void exitMeeting(boolean isShouldExit) {
        // The remote whiteboard is switched off only when leaving. The local whiteboard is reset
        // in both cases.
        if (isShouldExit) {
            MeetingApi.setWhiteBoardEnabled(false);
        }
        resetWhiteBoard();
        whiteBoardWebView.setVisibility(View.GONE);
        whiteboardTipLayout.setVisibility(View.GONE);
        adjustSubtitleLayout();
    }
    public static final int REQUEST_CODE = 1001;
    public ImageView topShareIcon;
    public MeetingDialog whiteboardErrorDialog;
    public ImageView topFocusIcon;
    public TextView whiteboardTipText;
    public TextView topNameText;
    public LinearLayout topRoleLayout;
    public LinearLayout transDefectLayout;
    public LinearLayout bottomSubtitleTipsLayout;
    public TextView trialTipsContentText;
    public Button closeTransDefectButton;
    public TextView gotoBuyText;
    public RelativeLayout meetingTimeTipsLayout;
    public MarqueeTextView meetingTimeTipsText;
    public ImageView closeTimeTipsButton;
    public ImageView switchScreenIcon;
    public ImageView watermarkImage;
    public String freeUserToast;
    public RelativeLayout tipsLayout;
    public MarqueeTextView tipsText;
    public TextView toBuyText;
    public LottieAnimationView loadingLottie;
    public TextView waitingRoomTipsText;
    public EngineListener engineListener;
    public TextView neverNotifyText;
    public TextView gotoWaitingRoomText;
    public CustomRecyclerView pageRecyclerView;
    public TextView pageNumberText;
    public TextView listPageNumberText;
    public LinearLayout recordTipLayout;
    public TextView recordTipText;
    public boolean autoFocusSpeaker;
    public MemberEntity focusMember;
    public LinearLayout tipsLoadingLayout;
    public MemberEntity lastFocusMember;
    public LottieAnimationView tipsLoadingLottie;
    public TextView tipsLoadingText;
    public View sharePage;
    public View leftPage;
    public View rightPage;
    public String hostId;
    public LinearLayout callingLayout;
    public TextView callingTipsText;
    public ShareViewSmall shareUserView;
    public Button closeCallingTipsButton;
    public RelativeLayout pauseSharingLayout;
    public TextView pauseSharingText;
    public ImageView roleIcon;
    public ImageView topMicIcon;
    public LinearLayout whiteboardTipLayout;
    public int currentPage = 0;
    public boolean isWhiteboardOpen;
    public boolean isNetworkTipShown;

    public final void initView() {
        Logger.i("IflyMeetingActivity", "initView");
        tipsLoadingLayout = findViewById(R.id.ll_tips_loading);
        tipsLoadingLottie = findViewById(R.id.lottie_tips_loading);
        tipsLoadingText = findViewById(R.id.tv_tips_loading);
        freeUserToast = getString(R.string.toast_free_user);
        callingLayout = findViewById(R.id.layout_calling);
        callingTipsText = findViewById(R.id.tv_calling_tips);
        closeCallingTipsButton = findViewById(R.id.btn_close_calling_tips);
        transDefectLayout = findViewById(R.id.layout_trans_defect);
        transDefectText = findViewById(R.id.tv_trans_defect);
        closeTransDefectButton = findViewById(R.id.btn_close_trans_defect);
        meetingTimeTipsLayout = findViewById(R.id.ll_meeting_time_tips);
        meetingTimeTipsText = findViewById(R.id.tv_meting_time_tips);
        closeTimeTipsButton = findViewById(R.id.btn_close_time_tips);
        headBarView = findViewById(R.id.ac_mbb_headbar);
        bottomBarView = findViewById(R.id.ac_mbb_bottombar);
        subtitleView = findViewById(R.id.ac_isv_subtitle);
        bottomSubtitleView = findViewById(R.id.ac_csv_subtitle);
        whiteboardTipLayout = findViewById(R.id.ll_wb_cb);
        whiteboardTipText = findViewById(R.id.tv_wb_cb);
        whiteBoardWebView = findViewById(R.id.webView);
        viewPager = findViewById(R.id.ai_vp_root);
        screenShareView = findViewById(R.id.ai_ssv_root);
        switchScreenIcon = findViewById(R.id.iv_switch_screen);
        recordingView = findViewById(R.id.view_recording);
        recordTipLayout = findViewById(R.id.view_record_tip);
        recordTipText = findViewById(R.id.tv__record_tip);
        knowTextInit();
        // The share, left and right pages are inflated with no parent, so they stay detached until
        // something adds them. Their child pageViews must be looked up on the inflated page, not
        // through findViewById on the activity.
        zoomController = (ZoomTranslateDoubleTapController) (sharePage = View.inflate(this, R.layout.ifly_page_share, null))
                .findViewById(R.id.fl_container);
        pauseSharingLayout = sharePage.findViewById(R.id.layout_pause_sharing);
        pauseSharingText = sharePage.findViewById(R.id.tv_pause_sharing);
        shareUserView = sharePage.findViewById(R.id.plm_share_user);
        topRoleLayout = sharePage.findViewById(R.id.ll_top_role);
        topMicIcon = sharePage.findViewById(R.id.impbv_iv_topmic);
        topNameText = sharePage.findViewById(R.id.impbv_tv_topname);
        roleIcon = sharePage.findViewById(R.id.impbv_iv_role);
        topShareIcon = sharePage.findViewById(R.id.impbv_iv_top_share);
        topFocusIcon = sharePage.findViewById(R.id.impbv_iv_top_focus);
        bigPipView = (PIPViewBig) (leftPage = View.inflate(this, R.layout.ifly_page_left_meeting, null))
                .findViewById(R.id.plm_ps_big);
        smallPipView = leftPage.findViewById(R.id.plm_ps_small);
        pageRecyclerView = (CustomRecyclerView) (rightPage = View.inflate(this, R.layout.ifly_page_right_meeting, null))
                .findViewById(R.id.prm_irv_list);
        pageNumberText = rightPage.findViewById(R.id.prm_tv_pagenumber);
        listPageNumberText = findViewById(R.id.rv_tv_page_number);
        memberRecyclerView = findViewById(R.id.rv_list);
        rootLayout = findViewById(R.id.rv_list_root);
        tipsText = findViewById(R.id.tips_tv);
        toBuyText = findViewById(R.id.tv_to_buy);
        tipsLayout = findViewById(R.id.tips_layout);
        watermarkImage = findViewById(R.id.iv_watermark);
        loadingLottie = findViewById(R.id.lottie_loading);
        loadingLayout = findViewById(R.id.layout_loading);
        countdownText = findViewById(R.id.tv_loading);
        bottomBarLayout = findViewById(R.id.layout_waiting_room_tips);
        waitingRoomTipsText = findViewById(R.id.tv_waiting_room_tips);
        neverNotifyText = findViewById(R.id.tv_never_notify);
        gotoWaitingRoomText = findViewById(R.id.tv_goto_waiting_room);
        neverNotifyText.setOnClickListener(this);
        gotoWaitingRoomText.setOnClickListener(this);
        ((ImageView) findViewById(R.id.cloud_close)).setOnClickListener(this);
        bottomContainer2 = findViewById(R.id.ll_tips_poor_network);
        ((ImageView) findViewById(R.id.iv_close_network_tips)).setOnClickListener(this);
        bottomMicTipsLayout = findViewById(R.id.ll_bottom_mic_tips);
        bottomMicTipsIcon = findViewById(R.id.iv_bottom_mic_tips);
        // Tip bars take the shorter screen side minus a 16dp margin
        int screenWidth = ScreenUtils.getScreenWidth(activityRef.get());
        // Example: on a 1080x2340 screen at density 3, the shorter side is 1080 and 16dp is 48px,
        // so both tip bars get a width of 1032px.
        int tipsWidth = (ScreenUtils.getScreenHeight(activityRef.get()) < screenWidth
                ? ScreenUtils.getScreenHeight(activityRef.get()) : screenWidth) - ScreenUtils.dp2px(activityRef.get(), 16.0F);
        // The casts need these two bars to sit directly in a ConstraintLayout; any other parent
        // throws ClassCastException here.
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) tipsLoadingLayout.getLayoutParams();
        layoutParams.width = tipsWidth;
        tipsLoadingLayout.setLayoutParams(layoutParams);
        ViewGroup.MarginLayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) bottomContainer2.getLayoutParams();
        layoutParams1.width = tipsWidth;
        bottomContainer2.setLayoutParams(layoutParams1);
        bottomSubtitleTipsLayout = findViewById(R.id.bottom_subtitle_tips);
        gotoBuyText = findViewById(R.id.tv_goto_bug);
        trialTipsContentText = findViewById(R.id.tv_trial_tips_content);
        gotoBuyText.setOnClickListener(this);
        // These init calls run only after every view above is bound, because they use those
        // fields.
        initWebView();
        setupPagerAdapter();
        initMemberList();
        initTipsViews();
        initClickListeners();
        initBottomBar();
        initHeadBar();
        setLoadingVisible(Boolean.FALSE);
        checkPermissions();
    }

    public final void onRoleChanged() {
        updateHostViews(autoFocusSpeaker);
        // The host gets one exit label and every other role gets the other.
        headBarView.setExitText(RoleUtils.isHost(MeetingConfig.role) ? "\u7ed3\u675f" : "\u79bb\u5f00");
        if (!RoleUtils.isHostOrCoHost(MeetingConfig.role)) {
            // A role that can no longer manage must not keep a stale manage list. It is cleared
            // before the lists and bars are refreshed, so they never show it.
            memberManager.getWaitingAccounts().clear();
        }
        refreshMemberList();
        refreshBottomBar();
        refreshHeadBar();
        // This is posted last, so chat settings are applied after the pageViews already reflect the
        // new role.
        EventBus.getDefault().post(new ChangeChatSettingEvent());
    }

    public final void showWhiteboardErrorDialog(int type) {
        // The dialog is built once and reused on later calls.
        if (whiteboardErrorDialog == null) {
            whiteboardErrorDialog = new MeetingDialog.Builder(this).setTitle("\u767d\u677f\u8fde\u63a5\u5f02\u5e38")
                    .setContent("\u62b1\u6b49\uff0c\u60a8\u7684\u767d\u677f\u8fde\u63a5\u5f02\u5e38\uff0c\u91cd\u8fde\u671f\u95f4\u5c06\u65e0\u6cd5\u8fdb\u884c\u767d\u677f\u5171\u4eab\uff0c\u662f\u5426\u91cd\u65b0\u8fde\u63a5")
                    .setNegativeText("\u8fd4\u56de\u4f1a\u8bae").setOwner(MeetingConfig.userId.equals(whiteBoardOperator))
                    .setPositiveText("\u91cd\u8fde")
                    .setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (type == 0) {
                        // Type 0 marks the dialog as handled before reconnecting. Any other type
                        // reloads the whiteboard instead and does not set the flag.
                        IflyMeetingActivity.this.whiteboardDialogHandled = true;
                        IflyMeetingActivity.this.reconnectWhiteboard();
                    } else {
                        reloadWhiteBoard();
                    }
                }
            }).setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    whiteboardDialogHandled = true;
                }
            }).build();
        }
        // Ownership is set again on every show because whiteBoardOperator can change after the
        // dialog was built.
        whiteboardErrorDialog.setOwner(MeetingConfig.userId.equals(whiteBoardOperator));
        whiteboardErrorDialog.show();
    }

    // Keeps the stored subtitle and translation languages only if the server still offers them
    public final void applySubtitleLanguage(SubtitleLanguageEntity entity) {
        // If the entity, its config or the language list is null, nothing is written, including
        // the translation language.
        if (entity != null && entity.getSubtitlesSysConfig() != null && entity.getSubtitlesSysConfig().getLang() != null) {
            if (entity.getSubtitlesSysConfig().getLang().size() > 0) {
                String currentLang = getMeetingLanguage();
                // The key is written only when it matches an offered key exactly. An unmatched or
                // empty value leaves the stored preference untouched.
                if (!TextUtils.isEmpty(currentLang)) {
                    for (LangBean bean : entity.getSubtitlesSysConfig().getLang()) {
                        if (currentLang.equals(bean.getKey())) {
                            PrefsStore.putString(SpKeys.LANG, bean.getKey());
                            break;
                        }
                    }
                }
            }
            // This check runs even when the subtitle language list is empty.
            if (entity.getSubtitlesSysConfig().getTranslateLang() != null
                    && entity.getSubtitlesSysConfig().getTranslateLang().size() > 0) {
                String transLang = PrefsStore.getString(SpKeys.TRANS_LANG, "");
                Logger.d("IflyMeetingActivity", "getSubtitleLanguage TRANS_LANG " + transLang);
                if (!TextUtils.isEmpty(transLang)) {
                    for (LangBean bean : entity.getSubtitlesSysConfig().getTranslateLang()) {
                        if (transLang.equals(bean.getKey())) {
                            PrefsStore.putString(SpKeys.TRANS_LANG, bean.getKey());
                            break;
                        }
                    }
                }
                Logger.d("IflyMeetingActivity", "getSubtitleLanguage TRANS_LANG " + PrefsStore.getString(SpKeys.TRANS_LANG, ""));
            }
        }
    }

    public final boolean hasSpokenLongerThan(MemberEntity entity, long duration) {
        // The comparison is strict and uses the same time unit as the speak timestamps. Example:
        // first 1000, last 4000, duration 3000 gives false, because 3000 is not greater than 3000.
        return entity.getLastSpeakTime() - entity.getFirstSpeakTime() > duration;
    }

    //加入ws会议
    public final void initWebSocket() {
        Logger.i("IflyMeetingActivity", "initWS");
        String userName = "", pwd = "";
        try {
            // The name and the password are URL-encoded. If encoding throws, a value not yet
            // encoded is sent as an empty string.
            userName = URLEncoder.encode(MeetingConfig.userName, "utf-8");
            pwd = URLEncoder.encode(MeetingConfig.password, "utf-8");
        } catch (Exception e) {
        }
        Logger.d("IflyMeetingActivity", "initWS LANG " + PrefsStore.getString(SpKeys.LANG, ""));
        // The translation language is defaulted only together with an empty LANG. A set LANG
        // leaves any empty TRANS_LANG as it is.
        if (TextUtils.isEmpty(PrefsStore.getString(SpKeys.LANG, ""))) {
            PrefsStore.putString(SpKeys.LANG, "cn");
            PrefsStore.putString(SpKeys.TRANS_LANG, "cn");
        }
        AccountInfo.language = PrefsStore.getString(SpKeys.LANG, "cn");
        String sid = AccountInfo.sessionId;
        // When the account has no sid, the one stored under "sessionId" is used. That may also be
        // empty, and then the URL carries an empty sid.
        if (TextUtils.isEmpty(sid)) {
            Logger.d("IflyMeetingActivity", "SID is null");
            if (logger != null) {
                logger.log(logTag, "SID is null");
            }
            sid = PrefsStore.getString("sessionId", "");
            if (logger != null) {
                logger.log(logTag, TextUtils.isEmpty(sid) ? "sid is null" : "sid is not null");
            }
        }
        // Despite its name, meetingId holds the full socket URL that connectWebSocket passes to
        // connect. The values other than the name and password are concatenated unencoded.
        meetingId = MeetingConfig.wsUrl + "?pmi=" + MeetingConfig.pmi +
                "&meetingId=" + MeetingConfig.meetingId +
                "&password=" + pwd +
                "&sn=" + MeetingConfig.userId +
                "&accountId=" + MeetingConfig.userId +
                "&tmpuserid=" + AccountInfo.tmpUserId +
                "&name=" + userName +
                "&bizId=" + AccountInfo.bizId +
                "&bizVer=1.9.0009&deviceType=" + AccountInfo.deviceType +
                "&speex=" + 10 +
                (!TextUtils.isEmpty(AccountInfo.pd) ? "&pd=" + AccountInfo.pd
                        : "") +
                "&sid=" + sid;
        if (!MeetingConfig.wsUrl.startsWith("ws://") && !MeetingConfig.wsUrl.startsWith("wss://")) {
            meetingId = "ws://" + meetingId;
        }
        adapterHelper = MeetingManager.getInstance();
        engineListener = new EngineListener();
        // The listener is attached before connecting, so events from the new connection reach it.
        adapterHelper.setListener(engineListener);
        connectWebSocket();
        // The file logger is handed over only after connect has been called.
        if (logger != null && adapterHelper != null) {
            adapterHelper.setFileLogger(logger, logTag);
        }
    }

    public final void updateCloudRecordSpeaker() {
        // Only the user listed first among the cloud recorders pushes speaker updates. Everyone
        // else does nothing here.
        if (memberManager.getMembers().size() > 0
                && MeetingConfig.userId.equals(memberManager.getMembers().get(0).getUserId())) {
            MemberEntity speaker = cloudRecordSpeaker;
            if (speaker != null && !TextUtils.isEmpty(speaker.getUserId()) && !TextUtils.isEmpty(cloudRecordSpeaker.getAccountId())) {
                OperationEntity operation = new OperationEntity();
                // The account id must parse as a long, or parseLong throws NumberFormatException.
                operation.setAid(Long.parseLong(cloudRecordSpeaker.getAccountId()));
                operation.setUserName(cloudRecordSpeaker.getUserName());
                operation.setType(1);
                MeetingApi.updateCloudRecordSpeaker(operation);
            } else {
                Logger.d("IflyMeetingActivity", "cloudRecordSpeaker is null");
            }
        }
    }

    public void showBluetoothTips(String text) {
        BluetoothHelper helper = bluetoothHelper;
        // One helper is created lazily and then reused. A tip that is already showing is dismissed
        // before the new text is set and shown again.
        if (helper == null) {
            bluetoothHelper = BluetoothHelper.create(activityRef.get());
        } else if (helper.isShowing()) {
            bluetoothHelper.dismiss();
        }
        bluetoothHelper.setText(text);
        bluetoothHelper.show();
    }

    public final void updateAccountCount() {
        MeetingBottomBarView barView = bottomBarView;
        if (barView != null) {
            // timestampList must be set before this runs. The count shown is its size.
            barView.setAccountCount(timestampList.size());
        }
    }

    public final void connectWebSocket() {
        if (adapterHelper != null) {
            // Auto-reconnect is switched on and the previous connection released before
            // connecting, so only one connection is opened from here.
            adapterHelper.setReconnectEnabled(true);
            adapterHelper.release();
            adapterHelper.connect(meetingId, MeetingConfig.connectOptions);
        } else {
            // Without a manager this retries after 500 ms, and skips the retry once the activity
            // is finishing.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!IflyMeetingActivity.this.isFinishing()) {
                        IflyMeetingActivity.this.connectWebSocket();
                    }
                }
            }, 500L);
        }
    }

    public final void initWebView() {
        WebSettings settings = whiteBoardWebView.getSettings();
        // JavaScript and DOM storage are on for the whiteboard page. File access is off and
        // nothing is cached, so every load fetches the page again.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDomStorageEnabled(true);
        whiteBoardWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                Logger.i("WhiteBoardJs", "onProgressChanged: " + progress);
            }
        });
        whiteBoardWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.i("WhiteBoardJs", "onPageFinished: " + url);
                // The flag is cleared before syncing, so one pending request leads to exactly one
                // sync per page load.
                if (needSyncWhiteboard) {
                    needSyncWhiteboard = false;
                    IflyMeetingActivity.this.syncWhiteboard();
                }
                IflyMeetingActivity activity = IflyMeetingActivity.this;
                // The current user may be absent from memberMap, in which case null is passed.
                activity.updateWhiteboardMember((MemberEntity) IflyMeetingActivity.getMemberMap(activity).get(MeetingConfig.userId));
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.i("WhiteBoardJs", "onPageStarted: " + url);
            }

            @Override
            @RequiresApi(api = 23)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Logger.i("WhiteBoardJs", "onReceivedError: " + error.getDescription().toString());
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
                super.onReceivedHttpError(view, request, response);
                Logger.i("WhiteBoardJs", "onReceivedHttpError: " + response.getStatusCode());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Logger.i("WhiteBoardJs", "shouldOverrideUrlLoading: " + request.getUrl());
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        // The marker is appended to the default user agent instead of replacing it.
        settings.setUserAgentString(settings.getUserAgentString() + "; tjyhypriapp");
        // The page reaches this bridge under the name "android".
        whiteBoardWebView.addJavascriptInterface(new WhiteboardJsBridge(), "android");
    }

    public final void updateFocusMember() {
        // Only a host with auto-focus on changes the focus.
        if (RoleUtils.isHost(MeetingConfig.role) && autoFocusSpeaker) {
            MemberEntity speaker = getMainSpeaker();
            // A request is sent only when the main speaker differs from the last focused one in
            // user id or sub flag. Repeated calls for the same speaker send nothing.
            if (speaker != null
                    && (lastFocusMember == null || !speaker.getUserId().equals(lastFocusMember.getUserId())
                    || speaker.isSub() != lastFocusMember.isSub())) {
                focusMember = speaker;
                lastFocusMember = speaker;
                MeetingApi.setFocusMember(speaker.isSub(), speaker.getUserId());
            }
        }
    }
    public CustomDragDialog dragDialog2;
    public MeetingDialog lockedMeetingDialog;
    public SharedPreferences sharedPreferences;
    public String meetingId2;
    public String userId;
    public boolean meetingLocked;
    public ChatController audioManagerHelper;
    //竖屏1，横屏0，初始为1
    public int layoutMode2 = 1;

    /**
     * Non-hosts only get an acknowledge dialog with no unlock action. For them the WeChat case is
     * checked first; copy and H323 get the copy notice. For hosts H323 is checked first, so it
     * wins when both flags are set.
     */
    public final void showLockedMeetingDialog(boolean isH323, boolean isWechatInvite) {
        if (RoleUtils.isNotHost(MeetingConfig.role)) {
            if (isWechatInvite) {
                lockedMeetingDialog = new MeetingDialog.Builder(IflyMeetingActivity.this)
                        .setTitle("微信邀请")
                        .setContent("会议已锁定，新的参会人将无法进入会议，主持人解锁后可进行邀请")
                        .setCancelable(false)
                        .setPositiveText("知道了")
                        .build();
            } else {
                lockedMeetingDialog = new MeetingDialog.Builder(IflyMeetingActivity.this)
                        .setTitle("复制会议信息")
                        .setContent("会议已锁定，新的参会人将无法进入会议，主持人解锁后可进行复制")
                        .setCancelable(false)
                        .setPositiveText("知道了")
                        .build();
            }
        } else if (isH323) {
            lockedMeetingDialog = new MeetingDialog.Builder(IflyMeetingActivity.this)
                    .setTitle("邀请参会人")
                    .setContent(getString(R.string.ifly_meeting_locked_h323))
                    .setNegativeText("暂不邀请")
                    .setPositiveText("解锁并复制")
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Unlock and the follow-up action run only when isUnlockAllowed
                            // passes. The unlock request is sent before the copy or invite, in the
                            // same click.
                            if (IflyMeetingActivity.this.isUnlockAllowed()) {
                                MeetingApi.setLocked(false);
                                IflyMeetingActivity.this.copyH323Address();
                            }
                        }
                    })
                    .build();
        } else if (isWechatInvite) {
            lockedMeetingDialog = new MeetingDialog.Builder(IflyMeetingActivity.this)
                    .setTitle("微信邀请")
                    .setContent("会议已锁定，解锁后可进行邀请")
                    .setNegativeText("取消")
                    .setPositiveText("解锁并邀请")
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (IflyMeetingActivity.this.isUnlockAllowed()) {
                                MeetingApi.setLocked(false);
                                IflyMeetingActivity.this.inviteByWechat();
                            }
                        }
                    })
                    .build();
        } else {
            lockedMeetingDialog = new MeetingDialog.Builder(IflyMeetingActivity.this)
                    .setTitle("复制会议信息")
                    .setContent("会议已锁定，解锁后可进行复制")
                    .setNegativeText("取消")
                    .setPositiveText("解锁并复制")
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (IflyMeetingActivity.this.isUnlockAllowed()) {
                                MeetingApi.setLocked(false);
                                IflyMeetingActivity.this.copyInviteInfo();
                            }
                        }
                    })
                    .build();
        }
        if (!lockedMeetingDialog.isShowing()) {
            lockedMeetingDialog.show();
        }
    }

    public final void updateFocusMember(boolean focuseOpen) {
        Logger.d("IflyMeetingActivity", "updateFocusMember " + focuseOpen);
        if (isPipShowing()) {
            if (uiHandler2 != null) {
                // Any pending 100001 message is dropped before the new one is sent, so rapid calls
                // deliver only the latest focus state. Nothing is queued unless the PiP is showing
                // and the handler exists.
                uiHandler2.removeMessages(100001);
                Message msg = uiHandler2.obtainMessage();
                msg.what = 100001;
                msg.obj = focuseOpen;
                uiHandler2.sendMessage(msg);
            }
        }
    }

    public final void toggleShareVideo(boolean share) {
        // Share streams live in memberMap under "*sub_" plus the user id. With no such entry this
        // method does nothing.
        MemberEntity memberEntity = memberMap.get("*sub_" + currentFocusId);
        if (memberEntity == null) {
            return;
        }
        MeetingVideoView meetingVideoView = memberEntity.getMeetingVideoView();
        ViewGroup parent = (ViewGroup) meetingVideoView.getParent();
        if (share) {

            IXRTCCloudDef.IXRTCRenderParams params = new IXRTCCloudDef.IXRTCRenderParams();
            params.rotation = 0;
            params.fillMode = 1;
            params.mirrorType = 0;
            // Stream type 2 is set before startRemoteVideo so the share stream is the one started.
            memberEntity.setStreamType(2);
            // Params are keyed by meeting user id so later focus updates can reapply them. The
            // entry is removed when sharing stops.
            renderParamsMap.put(memberEntity.getMeetingVideoView().getMeetingUserId(), params);
            // The view is added only when zoomController is not already its parent, so repeated
            // share calls don't add it twice.
            if (parent == null || parent != zoomController) {
                meetingVideoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                zoomController.addView(meetingVideoView);
            }
            meetingVideoView.setWaitBindGroup(zoomController);

            startRemoteVideo(memberEntity);
            // Remote render params apply only to remote users. The local stream skips them.
            if (!localUserId.equals(memberEntity.getUserId())) {
                IXRTCCloud.getInstance().setRemoteRenderParams(memberEntity.getUserId()
                        , memberEntity.getMeetingVideoView().getStreamType(), params);
            }
        } else {
            renderParamsMap.remove(memberEntity.getMeetingVideoView().getMeetingUserId());

            Logger.i("IflyMeetingActivity", "stopRemoteVideo -- 关闭共享视频");
            stopRemoteVideo(memberEntity);

            if (parent != null && parent == zoomController) {
                Logger.d("IflyMeetingActivity", "controlShareVideo removeView: " + meetingVideoView);
                // Zoom state is reset before the view leaves, so the next shared view starts
                // untransformed.
                zoomController.resetTransform();
                parent.removeView(meetingVideoView);
            }

            Logger.i("IflyMeetingActivity", "stopRemoteVideo -- 关闭共享小窗口视频流");
            // Stopping a share also stops whatever member the small share window shows.
            stopRemoteVideo(this.shareUserView.getShowingMember());
        }
    }

    public final void initData() {
        Logger.i("IflyMeetingActivity", "initData");
        // The listener is set before start() so callbacks raised during start reach this activity.
        meetingPresenter = MeetingPresenter.getInstance(this);
        meetingPresenter.setListener(this);
        meetingPresenter.setCameraEnabled(true);
        meetingPresenter.start();

        localUserId = MeetingConfig.userId;
        accountId = MeetingConfig.userName;
        meetingId2 = MeetingConfig.meetingNumber;
        userId = MeetingConfig.userId;
        memberMap = new HashMap<>();
        memberManager = MeetingState.getInstance();
        audioManagerHelper = ChatController.getInstance();
        extras = new ConcurrentHashMap<>();
        // Portrait maps to 1; every other orientation, including undefined, maps to 0.
        layoutMode2 = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 0;
    }

    public final void reportAbnormalExit() {
        // Without meetingInfo nothing is recorded.
        if (AccountInfo.meetingInfo == null) {
            return;
        }

        // When online the flag goes through AbnormalExitStore. When offline it is written straight
        // to sharedPreferences under the same key, which must already be initialised.
        if (NetworkUtil.isConnected()) {
            AbnormalExitStore
                    .markExit(IflyMeetingActivity.this, SpKeys.ABNORMAL_EXIT, true);
        } else {
            sharedPreferences
                    .edit()
                    .putBoolean(SpKeys.ABNORMAL_EXIT, true)
                    .apply();
        }

        // The exit details are stored whatever the network state.
        AbnormalExitBean bean = new AbnormalExitBean();
        bean.setHost(AccountInfo.host);
        bean.setLocalPmi(AccountInfo.localPmi);
        bean.setPassword(AccountInfo.password);
        bean.setUserName(AccountInfo.userName);
        bean.setMeetingId(AccountInfo.meetingId);
        AbnormalExitStore.reportExit(SpKeys.ABNORMAL_EXIT_INFO, bean);
    }

    public final void showMeetingInfoDialog(boolean reselect) {
        // The dialog and its content view are built once and reused. Only the dismiss listener is
        // reset on every call.
        if (dragDialog2 == null) {
            Logger.i("IflyMeetingActivity", "meetingInfoDialog is null !");
            dragDialog2 = new CustomDragDialog();
            MeetingInfoView customDragMeetingInfoContent = new MeetingInfoView(IflyMeetingActivity.this);
            customDragMeetingInfoContent.setMeetingInfoClickListener(new MeetingInfoView.MeetingInfoListener() {
                @Override
                public void onCopyInfoClick() {
                    reportEvent("P4400001");
                    // Each share action dismisses the dialog first. If the meeting is locked it
                    // goes to the locked-meeting flow with (isH323, isWechat) flags instead of
                    // acting.
                    if (dragDialog2 != null && dragDialog2.isDialogShowing()) {
                        dragDialog2.dismiss();
                    }
                    if (MeetingConfig.isLocked) {
                        IflyMeetingActivity.this.showLockedMeetingDialog(false, false);
                        return;
                    }
                    IflyMeetingActivity.this.copyInviteInfo();
                }

                @Override
                public void onWechatClick() {
                    if (dragDialog2 != null && dragDialog2.isDialogShowing()) {
                        dragDialog2.dismiss();
                    }
                    if (MeetingConfig.isLocked) {
                        IflyMeetingActivity.this.showLockedMeetingDialog(false, true);
                        return;
                    }
                    IflyMeetingActivity.this.inviteByWechat();
                }

                @Override
                public void onCopyH323Click() {
                    if (dragDialog2 != null && dragDialog2.isDialogShowing()) {
                        dragDialog2.dismiss();
                    }
                    if (MeetingConfig.isLocked) {
                        IflyMeetingActivity.this.showLockedMeetingDialog(true, false);
                        return;
                    }
                    IflyMeetingActivity.this.copyH323Address();
                }

                @Override
                public void onMeetingInfoTabClick() {
                    // The quality timer runs only on the quality tab. Switching to the info tab or
                    // dismissing stops it.
                    customDragMeetingInfoContent.cancelTimeTrigger();
                }

                @Override
                public void onQualityTabClick() {
                    customDragMeetingInfoContent.startTimeTrigger();
                }
            });
            dragDialog2.setContentView(customDragMeetingInfoContent);
            dragDialog2.setCancelable(true);
        }
        dragDialog2.setDismissListener(new CustomDragDialog.CustomDragDismissListener() {
            @Override
            public void onDismiss() {
                ((MeetingInfoView) dragDialog2.getContentView()).cancelTimeTrigger();
            }
        });
        // Content is refreshed only when the dialog is not already showing.
        if (!dragDialog2.isDialogShowing()) {
            ((MeetingInfoView) dragDialog2.getContentView()).setData(memberMap.get(currentRoomId) == null ? "未入会" : memberMap.get(currentRoomId).getUserName());
            ((MeetingInfoView) dragDialog2.getContentView()).updateNetworkQuality(audioMode);
            // With reselect, the tab and expand state are copied from the fragment's view when it
            // exists. Without it, tab 0 is selected.
            if (reselect) {
                if (meetingInfoFragment != null) {
                    MeetingInfoView infoView = (MeetingInfoView) meetingInfoFragment.getContentView();
                    ((MeetingInfoView) dragDialog2.getContentView()).setTab(infoView.getTab());
                    ((MeetingInfoView) dragDialog2.getContentView()).setExpand(infoView.isExpanded());
                }
            } else {
                ((MeetingInfoView) dragDialog2.getContentView()).setTab(0);
            }
            ((MeetingInfoView) dragDialog2.getContentView()).startTimeTrigger();
            dragDialog2.show(getSupportFragmentManager(), "dialog");
        }
    }

    public final void updateFocusPIPView(boolean focusOpen) {
        // With focus on and no focus user, full screen puts currentMember big and the local user
        // small, unless a host is assigned. Windowed mode swaps them and sets handRaisedFlag. A
        // non-empty focusUserId defers to refreshPipLayout.
        if (focusOpen) {
            if (isFullScreen) {
                if (!TextUtils.isEmpty(focusUserId)) {
                    refreshPipViews();
                } else {
                    if (!isHostAssigned) {
                        smallPipView.showMember(memberMap.get(MeetingConfig.userId));
                    }
                    bigPipView.showMember(currentMember);
                    handRaisedFlag = false;
                }
            } else {
                handRaisedFlag = true;
                if (TextUtils.isEmpty(focusUserId)) {
                    bigPipView.showMember(memberMap.get(MeetingConfig.userId));
                    smallPipView.showMember(currentMember);
                } else {
                    refreshPipViews();
                }
            }
            // The small window is hidden when the member in it is already the focus user, or when
            // a host is assigned.
            if ((currentMember != null && currentMember.getUserId().equals(focusUserId)) || isHostAssigned) {
                Logger.d("IflyMeetingActivity", " plm_ps_small.setVisibility(GONE)");
                smallPipView.setVisibility(View.GONE);
            } else {
                Logger.d("IflyMeetingActivity", "plm_ps_small.setVisibility(VISIBLE)");
                smallPipView.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(focusUserId)
                    && (isHostAssigned || !currentMember.getUserId().equals(focusUserId))) {
                if (!localUserId.equals(focusUserId) && isPipShowing()) {
                    MemberEntity focuseMember = memberMap.get(focusUserId);
                    if (focuseMember != null) {
                        MeetingVideoView meetingVideoView = focuseMember.getMeetingVideoView();
                        if (meetingVideoView == null) {
                            Logger.e("IflyMeetingActivity", "1--updateFocusPIPView MeetingVideoView is null! streamType = " + focuseMember.getStreamType());
                            // A missing video view is created on demand and marked setNeedAttach,
                            // so startRemoteVideo below can bind it.
                            meetingVideoView = new MeetingVideoView(IflyMeetingActivity.this, focuseMember.getUserId(), 0, false);
                            meetingVideoView.setMeetingUserId(focuseMember.getUserId());
                            meetingVideoView.setNeedAttach(true);
                            focuseMember.setMeetingVideoView(meetingVideoView);
                        }
                        if (!meetingVideoView.isAttached() && focuseMember.isVideoAvailable()) {
                            startRemoteVideo(focuseMember);
                        }
                        // Stored render params are reapplied only once the view is attached and
                        // params exist for the focus user. They are never applied to the local
                        // user.
                        if (meetingVideoView.isAttached()) {
                            IXRTCCloudDef.IXRTCRenderParams params = renderParamsMap.get(focusUserId);
                            if (!localUserId.equals(focuseMember.getUserId()) && params != null) {
                                Logger.i("IflyMeetingActivity", "setRemoteRenderParams " + focuseMember.getUserId() + " " + focuseMember.getMeetingVideoView().getStreamType());
                                IXRTCCloud.getInstance().setRemoteRenderParams(focuseMember.getUserId()
                                        , focuseMember.getMeetingVideoView().getStreamType(), params);
                            }
                        }
                    }
                }
            }

            if (currentMember != null && !localUserId.equals(currentMember.getUserId()) && isPipShowing()) {
                MeetingVideoView meetingVideoView = currentMember.getMeetingVideoView();
                if (meetingVideoView == null) {
                    Logger.e("IflyMeetingActivity", "2--updateFocusPIPView MeetingVideoView is null! streamType = " + currentMember.getStreamType());
                    meetingVideoView = new MeetingVideoView(IflyMeetingActivity.this, currentMember.getUserId(), 0, false);
                    meetingVideoView.setMeetingUserId(currentMember.getUserId());
                    meetingVideoView.setNeedAttach(true);
                    currentMember.setMeetingVideoView(meetingVideoView);
                }
                if (!meetingVideoView.isAttached() && currentMember.isVideoAvailable()) {
                    Logger.d("IflyMeetingActivity", "ceshi " + (smallPipView.getVisibility() == View.VISIBLE));
                    startRemoteVideo(currentMember);
                    IXRTCCloudDef.IXRTCRenderParams params = renderParamsMap.get(currentMember.getUserId());
                    if (!localUserId.equals(currentMember.getUserId()) && params != null) {
                        // fillMode is recomputed here and written into the stored params. With
                        // handRaisedFlag set, a video where isLandscapeVideo() is 0 gets 0 and
                        // anything else gets 1. Otherwise it is 0 only when the video type matches
                        // the screen: type 1 on a landscape screen or type 0 on portrait. Type 1
                        // on portrait, for example, gives 1.
                        int type = currentMember.isLandscapeVideo();
                        boolean orientation = isLandscape();
                        if (handRaisedFlag) {
                            params.fillMode = (type == 0 ? 0 : 1);
                        } else {
                            params.fillMode = (type == (orientation ? 1 : 0) ? 0 : 1);
                        }
                        IXRTCCloud.getInstance().setRemoteRenderParams(currentMember.getUserId()
                                , currentMember.getMeetingVideoView().getStreamType(), params);
                    }
                }
            }
            // Whatever each window now shows is passed on in one call after all swaps.
            updatePipMembers(bigPipView.getShowingMember(), smallPipView.getShowingMember());
        } else {
            // With focus off, the small window is made visible only when more than one member is
            // present, then released. The big window is always released.
            if (!isHostAssigned) {
                if (memberManager.getMembers().size() > 1) {
                    smallPipView.setVisibility(View.VISIBLE);
                    Logger.d("IflyMeetingActivity", "plm_ps_small.setVisibility(VISIBLE)");
                }

                smallPipView.clearShowingMember();
            }
            bigPipView.clearShowingMember();
        }
        // This block only logs the local view's state and changes nothing.
        if (isHostAssigned) {
            if (smallPipView.getShowingMember() != null) {
                Logger.d("IflyMeetingActivity", "updateFocusPIPView plm_ps_small " + (smallPipView.getShowingMember().getMeetingVideoView() == null ? "empty" : smallPipView.getShowingMember().getMeetingVideoView()));
            }
            MemberEntity memberEntity = memberMap.get(localUserId);
            if (memberEntity != null) {
                FrameLayout meetingView = memberEntity.getMeetingVideoView();
                Logger.d("IflyMeetingActivity", "updateFocusPIPView  local " + (meetingView == null ? "empty" : meetingView));
                if (meetingView != null) {
                    ViewGroup viewGroup = (ViewGroup) meetingView.getParent();
                    if (viewGroup == null) {
                        Logger.d("IflyMeetingActivity", "updateFocusPIPView viewGroup == null");
                    } else {
                        Logger.d("IflyMeetingActivity", "updateFocusPIPView viewGroup = " + viewGroup + " -- " + (viewGroup.getVisibility() == View.VISIBLE) + "");
                    }
                }
            }
        }
    }

    public final void copyH323Address() {
        // The result is "<number>@<address>", with ":<port>" appended only when a port is set.
        ClipboardUtil.copy(this, MeetingConfig.meetingNumber + "@" + MeetingConfig.h323Host
                + (TextUtils.isEmpty(MeetingConfig.h323Port) ? "" : ":" + MeetingConfig.h323Port));
        ToastUtils.show(activityRef.get(), getString(R.string.ifly_copy_h323_success));
    }

    public final void inviteByWechat() {
        if (CpuUtil.isWeChatInstalled(activityRef.get())) {
            WeChatShare wechatShare = new WeChatShare();
            String title = MeetingConfig.userName + "邀请您加入一场会议";
            String description = "会议正在进行中，请尽快加会\n会议号：" + AccountInfo.localPmi;
            // A non-empty token selects inviteUrl; otherwise the anonymous link is shared.
            if (!TextUtils.isEmpty(MeetingConfig.token)) {
                wechatShare.shareWebpage(0, activityRef.get(), AccountInfo.meetingLink, title, description);
            } else {
                wechatShare.shareWebpage(0, activityRef.get(), AccountInfo.anonymousInviteUrl, title, description);
            }
        } else {
            ToastUtils.show(activityRef.get(), getResources().getString(R.string.pay_wechat_error));
        }
    }

    public final void updateAIServiceConnectState(boolean connected) {
        // The dialog and the fragment are updated independently; either may be absent.
        CustomDragDialog dialog = this.dragDialog;
        if (dialog != null && dialog.getContentView() != null) {
            ((AIServiceView) this.dragDialog.getContentView()).setConnectState(connected);
        }
        AiServiceFragment fragment = this.aiServiceFragment;
        if (fragment != null && fragment.getContentView() != null) {
            ((AIServiceView) this.aiServiceFragment.getContentView()).setConnectState(connected);
        }
    }
    // 视频编码参数
    public IXRTCCloudDef.XRTCVideoEncParam videoEncParam;
    // 本地成员（用于 PipView 展示）
    public boolean mIsLandscape;
    public int galleryInitHeight;
    public LinearLayout mToolPanel;
    public MeetingViewModel meetingActionController;
    // 页面切换的 ViewPager
    // 视频容器 RelativeLayout
    public RelativeLayout mVideoContainer;
    public TextView mTitleText;
    public TimeLimitDialog audioEngine;
    public BroadcastReceiver mReceiver;
    public boolean isSubtitleOpened;
    public boolean isSwitchingPage = false;
    public Map<String, IXRTCCloudDef.IXRTCRenderParams> rParamsMap = new HashMap<>();
    public boolean mIsNearQuitDlgDismiss;
    public boolean isAiEntryEnabled;
    public boolean needResetSpeaker;

    /*================================方法列表====================================*/
    public final void showMeetingInfo(boolean isShowAiServiceAfterFinish) {
        if (meetingInfoFragment == null) {
            Logger.i("IflyMeetingActivity", "meetingInfoDialogSide is null !");
            MeetingInfoView meetingInfoView = new MeetingInfoView(this);
            meetingInfoFragment = new MeetingInfoFragment(this, meetingInfoView);
            meetingInfoView.setMeetingInfoClickListener(new MeetingInfoView.MeetingInfoListener() {
                public void onInviteClick() {
                    reportEvent("P4400001");
                    if (meetingInfoFragment != null && meetingInfoFragment.isShowing()) {
                        meetingInfoFragment.dismiss();
                    }
                    // Remote mode hands the action to callRemoteInfoAction as (copy, share):
                    // invite is (false, false), share is (false, true), copy is (true, false).
                    if (MeetingConfig.isLocked) {
                        IflyMeetingActivity.this.showLockedMeetingDialog(false, false);
                    } else {
                        IflyMeetingActivity.this.copyInviteInfo();
                    }
                }

                @Override
                public void onWechatClick() {
                    if (meetingInfoFragment != null && meetingInfoFragment.isShowing()) {
                        meetingInfoFragment.dismiss();
                    }
                    if (MeetingConfig.isLocked) {
                        IflyMeetingActivity.this.showLockedMeetingDialog(false, true);
                    } else {
                        IflyMeetingActivity.this.inviteByWechat();
                    }
                }

                @Override
                public void onCopyInfoClick() {
                    if (meetingInfoFragment != null && meetingInfoFragment.isShowing()) {
                        meetingInfoFragment.dismiss();
                    }
                    if (MeetingConfig.isLocked) {
                        IflyMeetingActivity.this.showLockedMeetingDialog(false, false);
                    } else {
                        copyInviteInfo();
                    }
                }

                // The time trigger is paused while the user touches the panel and restarted on
                // release.
                @Override
                public void onCopyH323Click() {
                    copyH323Address();
                }

                @Override
                public void onMeetingInfoTabClick() {
                }

                @Override
                public void onQualityTabClick() {
                }

                public void onUserInteractionStart() {
                    meetingInfoView.cancelTimeTrigger();
                }

                public void onUserInteractionEnd() {
                    meetingInfoView.startTimeTrigger();
                }
            });
            meetingInfoView.setLandscape(true);
        }
        // Dismissing the panel cancels its time trigger, so it does not keep running for a hidden
        // view.
        meetingInfoFragment.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((MeetingInfoView) meetingInfoFragment.getContentView()).cancelTimeTrigger();
            }
        });
        // An already open panel returns here, so its host name and network quality are not
        // refreshed.
        if (meetingInfoFragment.isShowing()) {
            return;
        }
        ((MeetingInfoView) meetingInfoFragment.getContentView()).setData(memberMap.get(currentRoomId) == null ? "未入会" : memberMap.get(currentRoomId).getUserName());
        ((MeetingInfoView) meetingInfoFragment.getContentView()).updateNetworkQuality(audioMode);

        // Copies the tab and expand state from dragDialog2 so the side panel continues from it. If
        // dragDialog2 is null, the previous tab is kept. Without the flag, the panel always opens
        // on tab 0.
        if (isShowAiServiceAfterFinish) {
            if (dragDialog2 != null) {
                MeetingInfoView temp = (MeetingInfoView) dragDialog2.getContentView();
                ((MeetingInfoView) meetingInfoFragment.getContentView()).setTab(temp.getTab());
                ((MeetingInfoView) meetingInfoFragment.getContentView()).setExpand(temp.isExpanded());
            }
        } else {
            ((MeetingInfoView) meetingInfoFragment.getContentView()).setTab(0);
        }

        ((MeetingInfoView) meetingInfoFragment.getContentView()).startTimeTrigger();
        meetingInfoFragment.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);

    }
    public final void onMemberStateChanged(MemberEntity member) {
        if (isOverlayVisible()) {
            memberAdapter.notifyItemChanged(memberManager.getMembers().indexOf(member), "focus_video");
        }
        if (isPipShowing()) {
            updateFocusMember(true);
        }
        // Refreshes the small share view only when the changed member is the one it is showing.
        if (isSingleViewMode() && shareUserView.getShowingMember() != null && member.getUserId().equals(shareUserView.getShowingMember().getUserId())) {
            shareUserView.refreshView();
        }
        if (isSingleViewMode() && member.getUserId().equals(currentUserId)) {
            updateShareViewBig();
        }

        notifyRefresh();

        // O is API 26, so the PIP update runs only from API 27 on.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            updatePipView();
        }
    }
    /**
     * mIsLandscape is updated after updateOrientation, so that call still sees the old orientation
     * in the field.
     */
    public final void applyOrientation(int newOrientation) {
        updateOrientation(newOrientation);
        mIsLandscape = newOrientation == Configuration.ORIENTATION_LANDSCAPE;
    }
    /**
     * The small PIP shows the local member only when no host is assigned. The big PIP shows
     * whatever focusUserId maps to, which may be null.
     */
    public final void refreshPipViews() {
        handRaisedFlag = true;
        if (!isHostAssigned) {
            smallPipView.showMember(localMember);
        }
        bigPipView.showMember(memberMap.get(focusUserId));
    }

    public final void updateRenderParams(MemberEntity focusedMember, MemberEntity localMember) {
        // Local render parameters change only when the local user is the focused member, or when
        // no host is assigned and localMember is the local user. localUserId must be non-null
        // here.
        if ((focusedMember != null && localUserId.equals(focusedMember.getUserId())) || (!isHostAssigned && localMember != null && localUserId.equals(localMember.getUserId()))) {
            IXRTCCloudDef.IXRTCRenderParams renderParams = new IXRTCCloudDef.IXRTCRenderParams();
            renderParams.rotation = 0;
            if (localMember != null && localUserId.equals(localMember.getUserId())) {
                // Fill mode 1 only in landscape for the local user as localMember. Every other
                // case uses 0. Rotation and mirror are always 0.
                renderParams.fillMode = isLandscape() ? 1 : 0;
            } else {
                renderParams.fillMode = 0;
            }
            renderParams.mirrorType = 0;
            meetingPresenter.setLocalRenderParams(renderParams);
        }
    }
    /**
     * The controller is built once. Its state is pushed on every call, before the showing check,
     * so an open popup still gets the new counter, record text and role.
     */
    public final void showToolsPopup() {
        if (meetingActionController == null) {
            meetingActionController = new MeetingViewModel(this, new MeetingViewModel.ActionListener() {
                @Override
                public void onHeaderClick(View anchor) {
                    IflyMeetingActivity.this.openChatActivity();
                }

                @Override
                public void onRecordClick(View anchor) {
                    if (isRecording) {
                        IflyMeetingActivity.this.showStopRecordDialog();
                    } else
                        IflyMeetingActivity.this.startRecord();
                }

                @Override
                public void onSwitchCameraClick(View anchor) {
                    IflyMeetingActivity.this.callSwitchCamera();
                }

                @Override
                public void onMicClick(View anchor) {
                    IflyMeetingActivity.this.callToggleMic();
                }

                @Override
                public void onVideoClick(View anchor) {
                    IflyMeetingActivity.this.callToggleVideo();
                }

                @Override
                public void onShareScreenClick(View anchor) {
                    IflyMeetingActivity.this.onScreenShareClick();
                }

                @Override
                public void onFeedbackClick(View anchor) {
                    // The file log is flushed before feedback opens. Feedback opens only when
                    // subtitles are enabled; otherwise a tip is shown.
                    if(logger!=null){
                        logger.flush();
                    }
                    if (isSubtitleEnabled) {
                        Intent intent = new Intent(IflyMeetingActivity.this, FeedbackActivity.class);
                        startActivity(intent);
                    } else {
                        IflyMeetingActivity.this.showFeedbackDialog();
                    }
                }

                @Override
                public void onDismiss() {
                    if (isRecording && getRecordingView(IflyMeetingActivity.this).getVisibility() == View.VISIBLE) {
                        Logger.d("IflyMeetingActivity", "startAnimation");
                        recordingView.startBlink();
                    }
                }
            });
        }

        meetingActionController.setCounter(counter);
        meetingActionController.setCompact(false);
        meetingActionController.setRecordText(getString(isRecording ? R.string.ifly_txt_stop_record : R.string.ifly_txt_record));
        meetingActionController.setLoading(isLoading);
        meetingActionController.setHostMode(RoleUtils.isHost(MeetingConfig.role));
        meetingActionController.setAiEntryEnabled(isAiEntryEnabled);

        if (meetingActionController.isShowing()) {
            return;
        }
        // The recording animation is stopped while the popup is open. onDismiss restarts it only
        // if recording is still active and the view is visible.
        if (isRecording && recordingView.getVisibility() == View.VISIBLE) {
            Logger.d("IflyMeetingActivity", "stopAnimation");
            recordingView.stopBlink();
        }

        meetingActionController.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
    }
    public void releaseBluetoothHelper() {
        // The message is cleared before release. The field is not nulled, so a second call
        // releases again.
        if (bluetoothHelper != null) {
            bluetoothHelper.setMessage("");
            bluetoothHelper.release();
        }
    }

    public final void dismissAllDialogs() {
        if (audioCallback != null && audioCallback.isShowing()) {
            audioCallback.dismiss();
        }
        if (connectionHelper != null && connectionHelper.isShowing()) {
            connectionHelper.dismiss();
        }
        if (audioEngine != null && audioEngine.isShowing()) {
            audioEngine.dismiss();
        }
    }
    public final void updateGalleryLayout() {
        // Content height minus the status bar minus 70dp. For example, content 2000 px, status bar
        // 80 px and 70dp at density 3 (210 px) give 1710.
        galleryInitHeight = (getContentHeight() - ScreenUtils.getStatusBarHeight(this) - ScreenUtils.dp2px(this, 70.0F));
        Logger.i("IflyMeetingActivity", "mInitGalleryHeight：" + galleryInitHeight);

        // Only in landscape speaker mode this centres a band of width galleryInitHeight. With a
        // screen width of 2400 and a height of 1710, each side gets 345.
        int marginHorizontal = (isLandscape() && !MeetingConfig.isGalleryMode) ? (ScreenUtils.getScreenWidth(this) - galleryInitHeight) / 2 : 0;
        // Landscape gallery gets a quarter of (screen height - 70dp). Landscape speaker gets 0.
        // Portrait speaker centres galleryInitHeight vertically. Portrait gallery gets 0.
        int marginTop = (isLandscape() && MeetingConfig.isGalleryMode) ? (ScreenUtils.getScreenHeight(this) - ScreenUtils.dp2px(this, 70.0F)) / 4 : (isLandscape() ? 0 : ((!MeetingConfig.isGalleryMode) ? (ScreenUtils.getScreenHeight(this) - galleryInitHeight) / 2 : 0));
        // Landscape gallery: with H=1080 and 70dp=210, 1080 - 870/2 - 870/4 + avatarSize = 1080 -
        // 435 - 217 + avatarSize = 428 + avatarSize, using integer division. Every other case also
        // adds avatarSize.
        int marginBottom = (isLandscape() && MeetingConfig.isGalleryMode) ? ScreenUtils.getScreenHeight(this) - (ScreenUtils.getScreenHeight(this) - ScreenUtils.dp2px(this, 70.0F)) / 2 - (ScreenUtils.getScreenHeight(this) - ScreenUtils.dp2px(this, 70.0F)) / 4 + avatarSize : (isLandscape() ? avatarSize : (MeetingConfig.isGalleryMode ? (avatarSize + ScreenUtils.dp2px(this, 70.0F)) : (marginTop + avatarSize)));

        memberRecyclerView.setPadding(marginHorizontal, marginTop, marginHorizontal, marginBottom);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pageNumberText.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Subtracting avatarSize leaves the indicator margin at the padding without the avatar
        // strip. That is 0 in landscape speaker mode and 70dp in portrait gallery mode.
        params.bottomMargin = marginBottom - avatarSize;

        initPageLayoutManager();
        setGlobalLayoutParams();
    }

    public final void showNearQuitDialogNew(long leftSec) {
        Logger.d("IflyMeetingActivity", "showNearQuitDialogNew " + leftSec);

        // Closes the other time-limit dialog first so the two are not stacked.
        if (audioCallback != null && audioCallback.isShowing()) {
            audioCallback.dismiss();
        }

        // Created once from activityRef and reused on later calls.
        if (audioEngine == null) {
            audioEngine = new TimeLimitDialog(activityRef.get(), R.style.MyDialog);
        }

        // After the user dismisses the dialog once, the dismiss listener sets
        // mIsNearQuitDlgDismiss, so this dialog does not come back. It is also not shown while
        // exiting.
        if (!audioEngine.isShowing() && !mIsNearQuitDlgDismiss && !AccountInfo.isExiting) {
            // Integer division rounds down. 5,400,000 ms gives 1 hour and drops the extra 30
            // minutes. 2,700,000 ms gives 0, so the minutes text is used instead (45).
            long hour = AccountInfo.durationLimitMs / (60 * 60 * 1000);
            if (hour <= 0) {
                audioEngine.setContent(ResUtils.getString(this, R.string.str_l1timelimit2_c,
                        AccountInfo.durationLimitMs / (60 * 1000), leftSec / 1000));
            } else {
                audioEngine.setContent(ResUtils.getString(this, R.string.str_l1timelimit2,
                        hour, leftSec / 1000));
            }
            audioEngine.setButtonText("", ResUtils.getString(this, R.string.txt_end_now));
            audioEngine.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Logger.d("IflyMeetingActivity", "showNearQuitDialogNew onDismiss ");
                    mIsNearQuitDlgDismiss = true;
                }
            });
            audioEngine.setCallback(new TimeLimitDialog.Callback() {
                @Override
                public void onConfirm() {
                    roomOut = true;
                    IflyMeetingActivity.this.leaveMeeting();
                    reportEvent("P4000035");
                }

                @Override
                public void onCancel() {
                }
            });
            audioEngine.show();
        }
    }
    public final void showNearQuitDialog(long leftSec) {
        Logger.d("IflyMeetingActivity", "showNearQuitDialog " + leftSec);

        if (audioCallback != null && audioCallback.isShowing()) {
            audioCallback.dismiss();
        }

        if (connectionHelper == null) {
            connectionHelper = new NearQuitDialog(activityRef.get(), R.style.MyDialog);
            connectionHelper.setCancelOutside(false);
        }

        // Same guard as the newer dialog: not shown when already showing, after a user dismissal,
        // or while exiting.
        if (!connectionHelper.isShowing() && !mIsNearQuitDlgDismiss && !AccountInfo.isExiting) {

            long hour = AccountInfo.durationLimitMs / (60 * 60 * 1000);
            if (hour <= 0) {
                connectionHelper.setContent(ResUtils.getString(this, R.string.str_l1timelimit2_c,
                        AccountInfo.durationLimitMs / (60 * 1000), leftSec / 1000));
            } else {
                connectionHelper.setContent(ResUtils.getString(this, R.string.str_l1timelimit2,
                        hour, leftSec / 1000));
            }
            connectionHelper.setButtonText("", ResUtils.getString(this, R.string.txt_end_now));
            connectionHelper.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Logger.d("IflyMeetingActivity", "showNearQuitDialog onDismiss ");
                    mIsNearQuitDlgDismiss = true;
                }
            });
            connectionHelper.setCallback(new NearQuitDialog.Callback() {
                @Override
                public void onConfirm(String data) {
                    roomOut = true;
                    IflyMeetingActivity.this.leaveMeeting();
                    reportEvent("P4000035");
                }

                @Override
                public void onCancel() {
                }
            });


            boolean isShowing = connectionHelper.isShowing();
            if (!isShowing) {

                if (AccountInfo.useCustomTitle) {
                    // The custom title gets the formatted current time appended. The other titles
                    // use the meeting start time.
                    connectionHelper.setTitle(AccountInfo.customTitle + TimeUtils2.formatTime(System.currentTimeMillis()));
                } else {
                    if (AccountInfo.showFullDate) {
                        connectionHelper.setTitle( TimeUtils2.formatFullDate(MeetingConfig.startTime) + "远程会议");
                    } else {
                        connectionHelper.setTitle(TimeUtils2.formatDate(MeetingConfig.startTime) + "远程会议");
                    }
                }
                connectionHelper.show();
            }
        }
    }
    public final void sendExtendMeetingTime(long time, int extend) {
        extendDuration = time;
        WebSocketResult webSocketResult = new WebSocketResult();
        webSocketResult.setCommand("EXTEND_MEETING_TIME");
        Map<String, Object> map = new HashMap<>();
        map.put("time", time);
        map.put("extend", extend);
        // The data map is serialized to a JSON string and then serialized again inside the
        // command, so data arrives as a string rather than an object.
        webSocketResult.setData(JsonUtil2.toJson(map));
        // Nothing is queued when disconnected; only a failure toast is shown.
        if (adapterHelper.isConnected()) {
            adapterHelper.send(JsonUtil2.toJson(webSocketResult));

        } else {
            ToastUtils.show(activityRef.get(), "延长失败");
        }

    }
    public boolean isTopActivity(String className) {
        // A null or empty name is never on top.
        if (TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // From API 21 on, getRunningTasks reports only this app's own tasks.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        return runningTaskInfos != null && runningTaskInfos.size() > 0 && className.equals(runningTaskInfos.get(0).topActivity.getClassName());
    }
    public final void updatePopupCounters() {
        if (meetingActionController != null) {
            meetingActionController.setCounter(counter);
        }
        if (meetingController != null) {
            meetingController.setCounter(counter);
        }
    }

    public final void updateCurrentSpeaker(String userId) {
        // The argument is stored only when needResetSpeaker is set, and the flag is cleared so
        // this happens once per request. Otherwise the bean is created only if it is still null.
        if (needResetSpeaker) {
            needResetSpeaker = false;
            this.userId = userId;
            this.currentSpeakBean = new CurrentSpeakBean();
            currentSpeakBean.setUpdateTime(System.currentTimeMillis());
        }
        if (currentSpeakBean == null) {
            currentSpeakBean = new CurrentSpeakBean();
            currentSpeakBean.setUpdateTime(System.currentTimeMillis());
        }
    }
    public final boolean isOverlayVisible() {
        // All three must hold: the pager is visible, the overlay is one of its pages, and the
        // default page index is 1.
        return viewPager.getVisibility() == View.VISIBLE && pageViews.contains(rightPage) && defaultPageIndex == 1;
    }
    public final void showNetworkErrorDialog() {
        // Built once and reused. It is not shown again while already showing or while exiting.
        if (connectionDialog == null) {
            connectionDialog = new MeetingDialog.Builder(activityRef.get())
                    .setTitle("网络异常")
                    .setContent("请先检查网络设置，再尝试重新入会")
                    .setNegativeText("离开会议")
                    .setPositiveText("重新入会")
                    .setNegativeColor("#FF3B30")
                    .setPositiveColor("#007AFF")
                    .setNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (logger != null) {
                                logger.log(meetingId, "会议中飞讯服务断开-离开会议");
                            }
                            IflyMeetingActivity.this.leaveMeeting();
                        }
                    })
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(logger != null){
                                logger.log(meetingId,"会议中飞讯服务断开-重新入会");
                            }
                            // The pending-join flag is set before the presenter reconnects and
                            // before the rejoin. The retry count is then reset to 0.
                            IflyMeetingActivity.this.pendingJoin = true;
                            if(meetingPresenter!=null){
                                meetingPresenter.reconnect(meetingId2);
                            }
                            IflyMeetingActivity.this.enterMeeting();

                            retryCount = 0;
                            if (loadingLayout != null) {
                                loadingLayout.setVisibility(View.VISIBLE);
                            }

                            if (loadingLottie != null && !loadingLottie.isAnimating()) {
                                loadingLottie.playAnimation();
                            }
                        }
                    })
                    .build();
        }
        if (!connectionDialog.isShowing() && !AccountInfo.isExiting) {
            connectionDialog.show();
        }
    }
    public final void copyInviteInfo() {
        // Null config values appear as the text "null" through string concatenation.
        String inviteInfo = MeetingConfig.userName + " 邀请您加入 【" + MeetingConfig.meetingName + "】\n" +
                "\n" +
                "点击链接直接加入会议：" + AccountInfo.meetingLink + "\n" +
                "\n" +
                "会议号：" + MeetingConfig.meetingNumber + " " +
                "会议密码：" + MeetingConfig.password + "\n\n" +
                "最新版本下载地址：https://meeting.example/download.html";
        ClipboardUtil.copy(this, inviteInfo);
        ToastUtils.show(activityRef.get(), "复制成功");
    }
    public final void updateTranscriptionState(boolean isTranscriptionEnabled) {
        // Both AI service panels are updated when present. Each content view must be an
        // AIServiceView.
        if(dragDialog != null && dragDialog.getContentView() != null) {
            ((AIServiceView) dragDialog.getContentView()).setTranscriptionEnabled(isTranscriptionEnabled);
        }
        if(aiServiceFragment != null && aiServiceFragment.getContentView() != null) {
            ((AIServiceView) aiServiceFragment.getContentView()).setTranscriptionEnabled(isTranscriptionEnabled);
        }
    }
    // Returns true when called again within 500 ms of the last accepted call
    public boolean isActionThrottled() {
        long currentTime = System.currentTimeMillis();
        // A throttled call does not move lastActionTimeMs, so repeated taps cannot stretch the
        // window. With the last accepted call at 1000, a call at 1400 is throttled and a call at
        // 1500 is accepted. The field is static, so the window is shared by every instance. If the
        // wall clock goes backwards, the difference is negative and calls stay throttled until the
        // clock passes the stored time.
        if (currentTime - lastActionTimeMs < 500) {
            return true;
        }
        lastActionTimeMs = currentTime;

        return false;
    }
    protected static final int MSG_SHARE_VIEW_REFRESH = 100002;
    protected static final int MSG_DESTROY_DELAY = 100005;
    private static final int DELAY_DESTROY = 3000;
        /**
     * Volatile makes each write visible to other threads, but a read-then-write on it is not
     * atomic.
     */
    
    public int globalPerspectiveCount;
    public int maxWindowSize;
    public String meetingPassword;
    public MeetingDialog dialogM;
    public boolean hasTransDuration;
    public MeetingDialog dialogE;
    public boolean flagS4;
    public String audioFileName;
    public String recordSavePath;
    public boolean flagV2;
    public MeetingSession.SessionListener adapterListener;

    @RequiresApi(Build.VERSION_CODES.O)
    public final void updatePipView() {
        // Does nothing unless hasPendingAction is set. It also only acts while currentUserId is
        // empty; the non-empty case gets its ratio from screen frames in onFirstVideoFrame.
        if (!AccountInfo.isInPip) {
            return;
        }
        if (TextUtils.isEmpty(currentUserId)) {
            setupPipLayoutListener();
            int width = 0;
            int height = 0;
            if (!TextUtils.isEmpty(focusUserId)) {
                MemberEntity multiMember = memberMap.get(focusUserId);
                if (multiMember != null && multiMember.getPipWidth() > 0) {
                    width = multiMember.getPipWidth();
                    height = multiMember.getPipHeight();
                    Logger.i("IflyMeetingActivity", "updatePipView " + focusUserId + " " + width + " " + height);
                }
            }
            // Falls back to viewPager's size when the focused member has no recorded frame size.
            // If viewPager is still 0x0, no params are set.
            if (width == 0 || height == 0) {
                width = viewPager.getWidth();
                height = viewPager.getHeight();
            }
            Logger.i("IflyMeetingActivity", "updatePipView " + width + " " + height);
            if (width > 0 && height > 0) {
                Rational rational = new Rational(width, height);
                Rect rect = new Rect();
                viewPager.getGlobalVisibleRect(rect);
                PictureInPictureParams params = new PictureInPictureParams.Builder()
                        .setAspectRatio(rational)
                        .setSourceRectHint(rect)
                        .build();
                setPictureInPictureParams(params);
            }
        }
    }

    public final void changeLang() {
        // Swaps meetingPassword and phoneNumber. The new phoneNumber is saved under LANGUAGE and
        // used for subtitles, and the old one is sent. Calling twice restores the original pair.
        String temp = meetingPassword;
        meetingPassword = phoneNumber;
        phoneNumber = temp;
        PrefsStore.putString(SpKeys.LANGUAGE, phoneNumber);
        Logger.d(TAG, "changeLang start " + phoneNumber);
        showSubtitleByKey(phoneNumber);
        sendSubtitleText(meetingPassword);
    }

    public final boolean isTouchInView(@NonNull View view, int x, int y) {
        // One Rect is reused across touches, so no Rect is allocated per event.
        if (screenRect == null) {
            screenRect = new Rect();
        }
        view.getDrawingRect(screenRect);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        screenRect.left = location[0];
        screenRect.top = location[1];
        // getDrawingRect gives view-local bounds. Left/top are replaced by the on-screen position
        // and right/bottom are shifted by it. Example: local 0,0,200,100 at screen (50,300)
        // becomes 50,300,250,400, which matches raw touch coordinates.
        screenRect.right += location[0];
        screenRect.bottom += location[1];
        return screenRect.contains(x, y);
    }

    public final void setGlobalLayoutParams() {
        // Gallery height is the bar height less the status bar and the 70dp bottom area.
        galleryInitHeight = getBarHeight() - ScreenUtils.getStatusBarHeight(this) - ScreenUtils.dp2px(this, 70f);
        Logger.w(TAG, "setGlobalLayoutParams mInitGalleryHeight：" + galleryInitHeight);
        int paddingTop = 0;
        // Horizontal padding centres a column galleryInitHeight wide. Example: screen width 2000
        // and galleryInitHeight 1000 give 500 on each side. paddingRight is copied from this value
        // below.
        int paddingLeft = isLandscape() && !MeetingConfig.isGalleryMode ? (ScreenUtils.getScreenWidth(this) - galleryInitHeight) / 2 : 0;
        int paddingBottom;
        if (isLandscape() && MeetingConfig.isGalleryMode) {
            if (memberList.size() == 1) {
                paddingBottom = avatarSize;
            } else if (memberList.size() == 2) {
                paddingBottom = avatarSize;
                paddingLeft = (ScreenUtils.getScreenWidth(this) - galleryInitHeight) / 2;
            } else {
                // This branch covers three or more members, and also an empty list. With H =
                // screenHeight − 70dp, the top padding is H/4 and the bottom keeps what is left
                // below. Example: screen 1080 and 70dp = 210 give H 870, top 217 and bottomSpace
                // 1080 − 435 − 217 = 428.
                paddingTop = (ScreenUtils.getScreenHeight(this) - ScreenUtils.dp2px(this, 70f)) / 4;
                int bottomSpace = ScreenUtils.getScreenHeight(this)
                        - (ScreenUtils.getScreenHeight(this) - ScreenUtils.dp2px(this, 70f)) / 2
                        - (ScreenUtils.getScreenHeight(this) - ScreenUtils.dp2px(this, 70f)) / 4;
                paddingBottom = avatarSize + bottomSpace;
            }
        } else if (isLandscape()) {
            paddingBottom = avatarSize;
        } else if (MeetingConfig.isGalleryMode) {
            paddingBottom = ScreenUtils.dp2px(this, 70f) + avatarSize;
        } else {
            paddingTop = (ScreenUtils.getScreenHeight(this) - galleryInitHeight) / 2;
            paddingBottom = avatarSize + paddingTop;
        }
        int paddingRight = paddingLeft;
        Logger.d(TAG, "setGlobalLayoutParams--" + paddingLeft + "--" + paddingTop + "--" + paddingRight + "--" + paddingBottom + "--" + (paddingBottom - avatarSize));
        memberRecyclerView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) listPageNumberText.getLayoutParams();
        layoutParams5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams5.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The status text sits above the avatar strip. Its bottom margin is the padding beyond
        // avatarSize, so it is 0 whenever paddingBottom equals avatarSize.
        layoutParams5.bottomMargin = (paddingBottom - avatarSize);
        updateLayoutManager();
    }

    public final void showShareStoppedDialog(String userId) {
        MemberEntity member = memberMap.get(userId);
        // An unknown member gives an empty name and no role part.
        String allRoleMap = member != null ? RoleUtils.getRoleName(member.getRole()) : "";
        String userName = member != null ? member.getUserName() : "";
        String string = userName + (TextUtils.isEmpty(allRoleMap) ? "已停止您的共享" : ("(" + allRoleMap + ")已停止您的共享"));
        // The dialog is built once and reused; its message is reset on every call.
        if (dialogM == null) {
            dialogM = new MeetingDialog.Builder(this).setTitle("共享停止").setContent(string).setCancelable(false)
                    .setPositiveText("知道了").build();
        }
        dialogM.setContent(string);
        dialogM.show();
    }

    public final void notifyChatAndMenu(String memberId) {
        if (meetingActionController != null) {
            meetingActionController.updateUser(memberId);
        }
        if (meetingController != null) {
            meetingController.setLabel(memberId);
        }
    }

    @Override
    public void onScreenCapturePaused() {
        Logger.i(TAG, "onScreenCapturePaused: ");
    }

    public final void enterCollaboration() {
        whiteBoardWebView.evaluateJavascript("javascript:window.channel.enterCollab()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Logger.w("WhiteBoardJs", "enterCollaBoration: " + value);
                // After the script returns, collaboration state is applied before the record state
                // is refreshed.
                IflyMeetingActivity.this.afterEnterCollab();
                IflyMeetingActivity.this.setRecordingState(true);
            }
        });
    }

    public boolean isLandscape() {
        return (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    public final void setHeadViewSize() {
        if (AccountInfo.isInPip) {
            // The header is 60% of the PiP view's shorter side. Example: 300x200 gives 120 px. The
            // text is headSize*36/96 px (45 for 120, integer division) converted to sp, the same
            // ratio as the fixed 96dp/36 pair below.
            int headSize = (int) ((float) (bigPipView.getWidth() > bigPipView.getHeight() ? bigPipView.getHeight() : bigPipView.getWidth()) * 0.6);
            TextView headerView = bigPipView.getHeaderView();
            if (headerView != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
                layoutParams.width = headSize;
                layoutParams.height = headSize;
                headerView.setLayoutParams(layoutParams);
                int textSize = (int) ScreenUtils.px2sp(activityRef.get(), ((headSize * 36 / 96)));
                Logger.i(TAG, "setHeadViewSize plm_ps_big width = " + headSize + " textSize = " + textSize);
                headerView.setTextSize(textSize);
                headerView.setVisibility(View.VISIBLE);
            }
        } else {
            int headSize = ScreenUtils.dp2px(activityRef.get(), 96f);
            TextView headerView = bigPipView.getHeaderView();
            if (headerView != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
                layoutParams.width = headSize;
                layoutParams.height = headSize;
                headerView.setLayoutParams(layoutParams);
                Logger.d(TAG, "plm_ps_big width = " + headSize + " textSize = " + 36);
                headerView.setTextSize(36);
                headerView.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void showMicPermissionDialog(int un) {
        // Falls back to activityRef when the tracker holds no activities.
        WeakReference<Activity> topActivity = ActivityTracker.getActivities().size() == 0 ? activityRef : ActivityTracker.getTopActivity();
        ConfirmDialog confirmDialog = new ConfirmDialog(topActivity.get());
        confirmDialog.setContent("开启麦克风", un == 1 ? "系统管理员请求开启您的麦克风" : "主持人请求开启您的麦克风", "保持关闭", "立即开启", "");
        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel(View view) {
                confirmDialog.dismiss();
            }

            @Override
            public void onConfirm(View view) {
                // The mic is switched on only through runWithAudioPermission. The dialog is
                // dismissed whether or not that runs.
                IflyMeetingActivity.this.requestRecordAudioPermission(new Runnable() {
                    @Override
                    public void run() {
                        IflyMeetingActivity.this.toggleAudio(true, true, MeetingConfig.userId);
                    }
                });
                confirmDialog.dismiss();
            }
        });
        // The listener is always set, but the dialog is shown only when hasPendingAction is false.
        if (!AccountInfo.isInPip) {
            confirmDialog.show();
        }
    }

    public final void postUpdateRoleEvent() {
        UpdateRoleEvent updateRoleEvent = new UpdateRoleEvent();
        EventBus.getDefault().post(updateRoleEvent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Only an ACTION_DOWN outside recordingView collapses it. The event always goes on to
        // super, so normal dispatch continues.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && !isTouchInView(recordingView, (int) motionEvent.getX(), (int) motionEvent.getY())) {
            recordingView.collapse();
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public void onScreenCaptureStopped(int reason) {
        Logger.i(TAG, "onScreenCaptureStopped reason: " + reason);
        // The watermark is shown again only when isAudioMuted2 is set.
        if (isAudioMuted2) {
            showWatermark(audioFileName, recordSavePath);
        }
    }

    /**
     * Returns the first match, or -1 for an empty id or no match.
     */
    public final int findMemberIndexByRealId(String realId) {
        if (TextUtils.isEmpty(realId)) {
            return -1;
        }
        if (memberList.size() > 0) {
            for (int i = 0; i < memberList.size(); i++) {
                Logger.d(TAG, "findVideoScreenMember " + memberList.get(i).getRealUserId());
                if (realId.equals(memberList.get(i).getRealUserId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public boolean isMeetingConnected() {
        // Shows a toast whenever it returns false.
        if (!hasTransDuration) {
            ToastUtils.show(this, "会议连接中");
        }
        return hasTransDuration;
    }

    public final void updateScreenOrientationIcon(boolean isLandscape) {
        switchScreenIcon.setImageResource(isLandscape ? R.mipmap.ifly_icon_screen_landscape : R.mipmap.ifly_icon_screen_portrait);
    }

    public final void hideBottomBars() {
        // The bars are left alone while the loading layout is visible.
        if (loadingLayout.getVisibility() != View.VISIBLE) {
            bottomBarLayout.setVisibility(View.GONE);
            tipsLayout.setVisibility(View.GONE);
            setBottomLayoutVisible(false);
            if (!AccountInfo.isInPip) {
                bottomContainer2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 通过Handler发送消息刷新共享模式小窗口画面
     */
    public final void sendShareViewMessage(MemberEntity member) {
        Handler handler = uiHandler2;
        if (handler != null) {
            // Dropping any queued refresh first means only the latest member is drawn when frames
            // arrive in bursts. The member travels in message.obj.
            handler.removeMessages(MSG_SHARE_VIEW_REFRESH);
            Message message = handler.obtainMessage();
            message.what = MSG_SHARE_VIEW_REFRESH;
            message.obj = member;
            handler.sendMessage(message);
        }
    }

    /**
     * 首帧视频画面
     *
     * @param uid        用户id
     * @param streamType 0-主视频 2-屏幕
     * @param width      宽
     * @param height     高
     */
    @Override
    public void onFirstVideoFrame(String uid, int streamType, int width, int height) {
        Logger.e(TAG, String.format("onFirstVideoFrame userId:%s, width:%d, height:%d ,streamType:%d", uid, width, height, streamType));
        // Stream type 2 is the screen stream. Its size is stored (width in lastPageIndex, height
        // in frameIndex) and the method returns before any member lookup. Screen frames therefore
        // never change memberMap entries.
        if (streamType == 2) {
            frameIndex = height;
            lastPageIndex = width;
            if (AccountInfo.isInPip && !TextUtils.isEmpty(currentUserId)) {
                // 收到屏幕分享画面，更新画中画尺寸
                if (width > 0 && height > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Rational rational = new Rational(width, height);
                    Rect rect = new Rect();
                    zoomController.getLocalVisibleRect(rect);
                    PictureInPictureParams params = new PictureInPictureParams.Builder()
                            .setAspectRatio(rational)
                            .setSourceRectHint(rect)
                            .build();
                    setPictureInPictureParams(params);
                    // 隐藏共享模式小窗口
                    shareUserView.setVisibility(View.GONE);
                }
            }
            return;
        }
        MemberEntity member = memberMap.get(uid);
        if (member == null) {
            Logger.d(TAG, "entity is null");
            return;
        }
        member.setVideoAvailable(true);
        // The video view is created once per member and reused. It is flagged for attaching on
        // every first frame.
        if (member.getMeetingVideoView() == null) {
            MeetingVideoView meetingVideoView = new MeetingVideoView(this, uid, 0, false);
            meetingVideoView.setMeetingUserId(uid);
            member.setMeetingVideoView(meetingVideoView);
        }
        member.getMeetingVideoView().setNeedAttach(true);
        if (member.isVideoAvailable()) {
            boolean landScape = width > height;
            member.setPipWidth(width);
            member.setPipHeight(height);
            member.setLandscapeVideo(landScape ? 1 : 0);
            int fillMode = isLandscape() ? 1 : 0;
            IXRTCCloudDef.IXRTCRenderParams rp = new IXRTCCloudDef.IXRTCRenderParams();
            rp.rotation = 0;
            // Fill mode is 0 when the video's orientation matches the screen's, and 1 when they
            // differ. Example: a 1280x720 frame on a portrait screen gives landScape true and a
            // screen flag of 0, so fillMode is 1.
            rp.fillMode = (landScape == (fillMode == 1)) ? 0 : 1;
            rp.mirrorType = 0;
            member.setStreamType(0);
            renderParamsMap.put(member.getUserId(), rp);
            IXRTCCloud.getInstance().setRemoteRenderParams(member.getUserId(), 0, rp);
            // Camera frames update the PiP ratio only for the focused user, and only while
            // currentUserId is empty. Otherwise the screen-stream branch above sets the ratio.
            if (!TextUtils.isEmpty(focusUserId) && focusUserId.equals(uid) && AccountInfo.isInPip && TextUtils.isEmpty(currentUserId)) {
                // 收到摄像头画面，更新画中画尺寸
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && width > 0 && height > 0) {
                    Rational rational = new Rational(width, height);
                    Rect rect = new Rect();
                    viewPager.getGlobalVisibleRect(rect);
                    PictureInPictureParams params = new PictureInPictureParams.Builder()
                            .setAspectRatio(rational)
                            .setSourceRectHint(rect)
                            .build();
                    setPictureInPictureParams(params);
                    Logger.i(TAG, "setPictureInPictureParams " + width + "---" + height);
                }
            }
        }
        // The small share window is refreshed only when it is already showing this uid.
        if (isSingleViewMode() && shareUserView.getShowingMember() != null && uid.equals(shareUserView.getShowingMember().getUserId())) {
            sendShareViewMessage(member);
        }
        refreshForUserUpdate(uid);
        if (isMemberListVisible()) {
            memberAdapter.notifyItemChanged(memberManager.getMembers().indexOf(member));
        }
        notifyMemberChanged(member);
    }

    /**
     * 释放资源，销毁会议管理
     */
    public final void destroyMeeting() {
        audioFlag = false;
        isDestroying = true;
        Logger.w(TAG, "destroyMeeting: ");
        if (meetingPresenter != null) {
            meetingPresenter.unregisterSession(meetingId, adapterListener);
            if (uiHandler2 != null) {
                // Removing before posting keeps at most one pending destroy message. A repeated
                // call restarts the 3000 ms delay instead of queueing another.
                uiHandler2.removeMessages(MSG_DESTROY_DELAY);
                uiHandler2.sendEmptyMessageDelayed(MSG_DESTROY_DELAY, DELAY_DESTROY);
            }
        }
        // Only without a presenter does this method release the device helper and call finish() at
        // once. With a presenter it only unregisters and posts the delayed message.
        if (meetingPresenter == null) {
            if (adapterHelper != null && adapterHelper.isActive()) {
                adapterHelper.release(true);
                adapterHelper.setVisible(false);
            }
            finish();
        }
    }

    public final boolean isWindowSizeValid() {
        // realWidth is the smaller of globalPerspectiveCount and maxWindowSize; for example, 500
        // and 400 give 400. width is the shorter side of bigPipView.
        int realWidth = globalPerspectiveCount >= maxWindowSize ? maxWindowSize : globalPerspectiveCount;
        int width = bigPipView.getWidth() < bigPipView.getHeight() ? bigPipView.getWidth() : bigPipView.getHeight();
        // With hasPendingAction set, the check is width >= realWidth. Otherwise it only requires
        // width to differ from realWidth.
        return AccountInfo.isInPip ? (width >= realWidth) : (width != realWidth);
    }

    public final void parseWebUrl() {
        // An empty serverUrl leaves serverHost and serverPort as they were.
        if (!TextUtils.isEmpty(AppConfig.serverUrl)) {
            String host = AppConfig.serverUrl;
            int endIndex = host.indexOf("://");
            String port = "";
            if (endIndex > 0) {
                host = AppConfig.serverUrl.substring((endIndex + 3));
                endIndex = host.indexOf(":");
                if (endIndex > 0) {
                    // Everything after the first colon of the remainder goes to the port
                    // unchanged.
                    port = host.substring(endIndex + 1);
                    host = host.substring(0, endIndex);
                }
            }
            AppConfig.serverHost = host;
            AppConfig.serverPort = port;
        }
    }

    public final void showRecordMenu() {
        if (meetingController == null) {
            // The menu and its listener are created once and reused.
            meetingController = new MeetingStateHolder(this, new MeetingStateHolder.MenuListener() {
                @Override
                public void onFeedbackClick(View v) {
                    if (logger != null) {
                        logger.flush();
                    }
                    if (isSubtitleEnabled) {
                        Intent intent = new Intent(IflyMeetingActivity.this, FeedbackActivity.class);
                        IflyMeetingActivity.this.startActivity(intent);
                    } else {
                        IflyMeetingActivity.this.showFeedbackDialog();
                    }
                }

                @Override
                public void onRecordClick(View v) {
                    if (isRecording) {
                        IflyMeetingActivity.this.showStopRecordDialog();
                    } else {
                        IflyMeetingActivity.this.startRecord();
                    }
                }

                @Override
                public void onCameraClick(View v) {
                    IflyMeetingActivity.this.toggleVideo(MeetingConfig.videoOn, MeetingConfig.userId);
                }

                @Override
                public void onShareClick(View v) {
                    IflyMeetingActivity.this.onScreenShareClick();
                }

                @Override
                public void onMoreClick(View v) {
                    IflyMeetingActivity.this.showToolsPopup();
                }

                @Override
                public void onClose() {
                    IflyMeetingActivity.this.onMenuClosed();
                }

                @Override
                public void onDismiss() {
                    if (isRecording
                            && IflyMeetingActivity.getRecordingView(IflyMeetingActivity.this).getVisibility() == View.VISIBLE) {
                        Logger.d(TAG, "startAnimation");
                        IflyMeetingActivity.getRecordingView(IflyMeetingActivity.this).startBlink();
                    }
                }
            });
        }
        meetingController.setCounter(counter);
        meetingController.setTouchable(false);
        meetingController.setLabel(getString(isRecording ? R.string.ifly_txt_stop_record : R.string.ifly_txt_record));
        meetingController.setLoading(isLoading);
        meetingController.setRoleText(RoleUtils.getRoleName(MeetingConfig.role));
        meetingController.setFlag(flagV2);
        // State is pushed on every call, even if the menu is already open. Blinking stops before
        // the menu shows, and onDismiss restarts it.
        if (!meetingController.isShowing()) {
            if (isRecording && recordingView.getVisibility() == View.VISIBLE) {
                Logger.d(TAG, "stopAnimation");
                recordingView.stopBlink();
            }
            meetingController.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        }
    }

    public final void updateShareSmallView(MemberEntity member) {
        if (member == null) {
            return;
        }
        // Returns before the small view's visibility is changed.
        if (AccountInfo.isInPip) {
            Logger.w(TAG, "updateShareSmallView 悬浮窗模式下不用更新共享模式小窗口画面");
            return;
        }
        shareUserView.setVisibility(View.VISIBLE);
        MemberEntity showingMember = shareUserView.getShowingMember();
        if (showingMember != null) {
            // The previous member's video is stopped only when it is someone else and not the
            // local user. The local preview is never stopped here.
            if (!member.getUserId().equals(showingMember.getUserId()) && !localUserId.equals(showingMember.getUserId())) {
                Logger.w(TAG, "stopRemoteVideo -- 共享模式小窗口换人 前：" + showingMember.getUserId() + "  后：" + member.getUserId());
                stopRemoteVideo(showingMember);
            }
        }
        shareUserView.showMember(member);
        // For the local user, fill mode follows the screen orientation and is set through the
        // presenter.
        if (localUserId.equals(member.getUserId())) {
            IXRTCCloudDef.IXRTCRenderParams rp = new IXRTCCloudDef.IXRTCRenderParams();
            rp.rotation = 0;
            rp.fillMode = isLandscape() ? 1 : 0;
            rp.mirrorType = 0;
            meetingPresenter.setLocalRenderParams(rp);
        } else {
            startRemoteVideo(member);
            // For a remote member, the params saved at first frame are reused with fillMode taken
            // from the video orientation. With no saved params, the render settings are left
            // unchanged.
            IXRTCCloudDef.IXRTCRenderParams renderParams = renderParamsMap.get(member.getUserId());
            if (renderParams != null) {
                renderParams.fillMode = member.isLandscapeVideo() != 0 ? 1 : 0;
                IXRTCCloud.getInstance().setRemoteRenderParams(member.getUserId(), member.getMeetingVideoView().getStreamType(), renderParams);
            }
        }
    }
    // Message that hides the recording bar again
    public static final int MSG_HIDE_RECORDING_BAR = 1001;
    public boolean bottomLayoutVisible;
    public MeetingDialog dialogB;
    public MeetingDialog dialogD;
    public MeetingDialog dialogF;
    public MeetingDialog dialogC;
    public int pageCount;
    public boolean isHandled;
    public boolean isSharingStarted;
    public LeaveResult.Listener leaveListener;

    @Override
    public void onRemoteScreenCapturePaused(String userId) {
        Logger.i("IflyMeetingActivity", "onRemoteScreenCapturePaused userId: " + userId);
        // Only a pause from the member currently in focus changes the title. currentFocusId starts
        // as "" so this equals call never sees null.
        if (!currentFocusId.equals(userId)) {
            return;
        }
        MemberEntity member = memberMap.get(userId);
        if (member == null) {
            return;
        }
        // Long names are truncated to 11 characters before quoting.
        String truncatedUserName = AccountUtils.ellipsize(member.getUserName(), 11);
        pauseSharingText.setText("\"" + truncatedUserName + "\"已暂停共享");
        pauseSharingLayout.setVisibility(View.VISIBLE);
    }

    public final boolean isPipShowing() {
        // The PIP is treated as showing only while the pager is visible and holds the camera page,
        // in one of three cases. Either the gallery page exists with index 1, or the overlay page
        // exists with index 0, or the camera page is the only page and the index is 0.
        if (viewPager.getVisibility() == View.VISIBLE
                && pageViews.contains(leftPage)
                && (pageViews.contains(sharePage) && defaultPageIndex == 1 || pageViews.contains(rightPage) && defaultPageIndex == 0)) {
            return true;
        }else if(viewPager.getVisibility() == View.VISIBLE
                && pageViews.contains(leftPage)&& pageViews.size() == 1 && defaultPageIndex == 0){
            return true;
        }
        return false;
    }

    public final void reportNetworkInfo() {
        AttendeeInfoEntity info = new AttendeeInfoEntity();
        // Network type 1 is kept as 1, and every other type, including no network, becomes 2.
        if(NetworkUtil.getNetworkType(activityRef.get()) == 1){
            info.setNetwork(1);
        }else{
            info.setNetwork(2);
        }
        String localIp = NetworkUtil.getLocalIp();
        // The IP is only set when a non-empty address was found.
        if(!TextUtils.isEmpty(localIp)){
            info.setIp(localIp);
        }
    }

   public final void showReconnectDialog(int errorCode) {
        // 检查对话框是否已经显示
       if (this.dialogF != null && this.dialogF.isShowing()) {
           Logger.d("IflyMeetingActivity", "showReconnectDialog: reConnectDialog is already showing "+errorCode);
           if (logger != null) {
               logger.log(logTag, "showReconnectDialog: reConnectDialog is already showing "+errorCode);
           }
           return;
       }
       this.dialogF = new MeetingDialog.Builder(activityRef.get())
           .setTitle("进入会议失败")
           .setContent("网络异常，请稍后重试")
           .setNegativeText("离开会议")
           .setPositiveText("重试")
           .setNegativeColor("#FF3B30")
           .setPositiveColor("#007AFF")
           .setNegativeListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // The failed status is reported only when isLocalVideoStarted is false before
                   // the activity finishes.
                   if(!localVideoStarted) {
                       MeetingStatusReporter.getInstance().reportStatus(MeetingStatus.MEETING_STATUS_FAILED, errorCode);
                   }
                   Logger.d("IflyMeetingActivity", "showReconnectDialog: enterMeeting fail");
                   if (logger != null) {
                       logger
                               .log(logTag,
                               "showReconnectDialog: enterMeeting fail "+errorCode);
                   }
                   IflyMeetingActivity.this.finish();
               }
           })
           .setPositiveListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // The retry count is bumped before enterMeeting runs again.
                   IflyMeetingActivity.this.incrementRetryCount();
                   IflyMeetingActivity.this.enterMeeting();
               }
           })
           .build();

       // 显示对话框前再次检查状态
       if (!this.dialogF.isShowing()) {
           this.dialogF.show();
       }
   }

    public final void updateShareUserName(MemberEntity currentMemberEntity) {
        // Nothing is sent unless the whiteboard view is visible. The JSON is spliced into the call
        // as an object literal, and the result is only logged.
        if (whiteBoardWebView.getVisibility() == View.VISIBLE) {
            UpdateShareUserInfo updateShareUserInfo = new UpdateShareUserInfo();
            updateShareUserInfo.setUserName(currentMemberEntity.getUserName());
            updateShareUserInfo.setArvatarColor(currentMemberEntity.getUserAvatar());
            String userInfoJson = JsonUtil2.toJson(updateShareUserInfo);
            Logger.v("WhiteBoardJs", "updateShareUserName: " + userInfoJson);
            whiteBoardWebView.evaluateJavascript("javascript:window.channel.changeUserInfo("+userInfoJson+")", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    Logger.v("WhiteBoardJs", "changeUserInfo: " + value);
                }
            });
        }
    }

    @Override
    public void onConnectionRecovery() {
        Logger.i("IflyMeetingActivity", "onConnectionRecovery: ");
        if(logger!=null) {
            logger.log(logTag,"onConnectionRecovery: ");
        }
        isConnectionLost = false;
        hideLoadingAnimation();
        // These are the same three message codes that onConnectionLost schedules. Removing them
        // stops the lost-connection timeouts from firing after recovery.
        uiHandler2.removeMessages(100008);
        uiHandler2.removeMessages(100007);
        uiHandler2.removeMessages(100011);
        if(connectionDialog !=null&&connectionDialog.isShowing()) {
            connectionDialog.dismiss();
        }
        if(adapterHelper!=null){
            Logger.i("IflyMeetingActivity", "onConnectionRecovery: "+ adapterHelper.isConnected());
            // A socket that still reports connected is asked to reconnect, and otherwise a new
            // socket connection is opened. When adapterHelper is null, neither happens.
            if (adapterHelper.isConnected()) {
                adapterHelper.reconnect();
            }else {
                connectWebSocket();
            }
        }
        // This goes through uiHandler, not uiHandler2, so the removeMessages calls above never
        // cancel this 3 s recovery report.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MeetingApi.reportRecovery();
            }
        },3000);
    }

    public final void checkServiceMeetingRooms(boolean delayCall) {
        ApiClient.getInstance().createService(SubtitleApi.class).getServiceMeetingRooms().subscribe(new ApiCallback<BaseResponse<ServiceMeetingBean>>() {
            @Override
            public void onNext(BaseResponse<ServiceMeetingBean> response) {
                ServiceMeetingBean t = response.getBiz();
                // The account counts as VIP when either effective meeting rooms or enterprise
                // allocations is non-empty. A null bean or two empty lists clears the flag.
                if(t!=null && (((t.getEffectiveMeetingRooms()!=null && t.getEffectiveMeetingRooms().size() > 0)||(t.getEnterpriseAllocate()!=null && t.getEnterpriseAllocate().size() > 0)))){
                    AccountInfo.isPaidAccount = true;
                }else{
                    AccountInfo.isPaidAccount = false;
                }
                bottomSubtitleView
                        .setGotoBuyVisible(!AccountInfo.isPaidAccount);
                // delayCall only controls whether the buy prompt is shown; the buy entry
                // visibility is always refreshed.
                if(delayCall) {
                    bottomSubtitleView
                            .showTrialEndTips(!AccountInfo.isPaidAccount);
                }
            }

            @Override
            public void onError(String code, String msg) {
                // A failed request is treated like a non-VIP account, so the buy entry is shown.
                AccountInfo.isPaidAccount = false;
                bottomSubtitleView.setGotoBuyVisible(true);
                if(delayCall) {
                    bottomSubtitleView.showTrialEndTips(true);
                }
            }
        });
    }

    public final boolean isSingleViewMode(){
        // Single view means the gallery page is present and the default index is 0. Volume and
        // share-view updates branch on this.
        return pageViews.contains(sharePage) && defaultPageIndex == 0;
    }

    public final void setBottomLayoutVisible(boolean visible) {
        meetingTimeTipsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void showServiceErrorDialog2() {
        // The dialog is built once and reused. Its listeners read state through the activity at
        // click time, not at build time.
        if(serviceErrorDialog==null) {
            serviceErrorDialog = new MeetingDialog.Builder(activityRef.get())
                    .setTitle("服务异常")
                    .setContent("异常期间会议记录将无法被保存，请尝试重新连接")
                    .setNegativeText("离开会议")
                    .setPositiveText("重连")
                    .setNegativeColor("#FF3B30")
                    .setPositiveColor("#007AFF")
                    .setNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(logger != null){
                                logger.log(logTag, "服务异常-离开会议");
                            }
                            IflyMeetingActivity.this.requestLeave();
                        }
                    })
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(logger != null){
                                logger.log(logTag, "服务异常-手动重连ws");
                            }
                            // Both flags are set before reconnectMeeting is called.
                            IflyMeetingActivity.this.reconnectRequested = true;
                            connectedFlag = true;
                            IflyMeetingActivity.this.reconnectMeeting();
                        }
                    })
                    .build();
        }
        // The loading layout is hidden even when the dialog itself is held back.
        hideLoadingAnimation();
        // The dialog is not shown while AccountInfo.isInPip is set, and is not shown
        // twice.
        if(!serviceErrorDialog.isShowing()&& !AccountInfo.isInPip) {
            serviceErrorDialog.show();
        }
    }

    public void updateShareViewBig() {
        MemberEntity currentMemberEntity = memberMap.get(currentUserId);
        Logger.v("updateShareViewBig : ",currentMemberEntity==null? "currentMemberEntity is null ": currentMemberEntity.toString());
        if (currentMemberEntity != null) {
            // Resetting the cached bucket matters because the next line swaps the icon to the
            // plain mic on/off image. Without the reset, a later volume in the old bucket would
            // hit the early return in updateMicVolumeIcon and the level icon would not come back.
            if(!currentMemberEntity.isAudioAvailable()){
                assignedCount = 0;
            }

            topMicIcon.setImageResource(!currentMemberEntity.isAudioAvailable()? R.mipmap.ifly_icon_gallery_mic_off : R.mipmap.ifly_icon_gallery_mic_on);

            topNameText.setText(currentMemberEntity.getUserName());
            int role = currentMemberEntity.getRole();
            Logger.v("IflyMeetingActivity","updateShareViewBig:role "+role);
            // Roles 2 and 3 get an orange badge and roles 4 and 5 a green one. Any other role
            // hides the badge.
            if (role == 2 || role == 3) {
                Logger.v("IflyMeetingActivity","updateShareViewBig:role setVisibility 0");
                roleIcon.setVisibility(View.VISIBLE);
                roleIcon.setBackgroundColor(Color.parseColor("#FF7700"));
            } else if(role == 4 || role == 5) {
                Logger.v("IflyMeetingActivity","updateShareViewBig:role setVisibility 0");
                roleIcon.setVisibility(View.VISIBLE);
                roleIcon.setBackgroundColor(Color.parseColor("#13C25F"));
            }else {
                Logger.v("IflyMeetingActivity","updateShareViewBig:role setVisibility 8");
                roleIcon.setVisibility(View.GONE);
            }
            topShareIcon.setVisibility(currentMemberEntity.isSharing() ? View.VISIBLE : View.GONE);
            topFocusIcon.setVisibility(!currentMemberEntity.isFocus() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onTryToReconnect() {
        Logger.i("IflyMeetingActivity", "onTryToReconnect: ");
    }

    /**
     * 检查录音权限，如果权限未授予，则拉起权限申请弹框
     * 授权后在主线程执行runnable
     *
     * @param runnable
     */
    public final void requestRecordAudioPermission(Runnable runnable) {
        PermissionHelper permHelper = new PermissionHelper(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // On grant, the runnable is posted to the UI handler, and it is dropped if that
                // handler is null. onDenied is empty, so a denial never runs it.
                if(uiHandler!=null) {
                    uiHandler.post(runnable);
                }
            }

            @Override
            public void onDenied() {

            }
        });
        permHelper.request(this, 4, "android.permission.RECORD_AUDIO");
    }

    public final void leaveMeeting() {
        audioFlag = false;
        isDestroying = false;
        Logger.v("IflyMeetingActivity", "leaveMeeting: ");
        // When a presenter exists, leaving goes through it with leaveListener, and this method
        // does not finish the activity.
        MeetingPresenter presenter = meetingPresenter;
        if (presenter != null) {
            presenter.leave(leaveListener);
        }
        // Without a presenter the activity finishes at once. Mic and camera are switched off first
        // only if the socket is connected.
        if (meetingPresenter == null) {
            MeetingManager manager = adapterHelper;
            if (manager != null && manager.isConnected()) {
                MeetingApi.enableLocalAudio(false);
                MeetingApi.setVideoEnabled(false);
            }
            finish();
        }
    }

    public final void setOriginalLanguage(String language) {
        Logger.d("IflyMeetingActivity", "ori language is " + language);
        AccountInfo.originalLanguage = language;
        // The language is stored globally before being sent; adapterHelper must not be null here.
        MeetingApi.setTransferLanguage(language);
    }

    public final void showStartRecordDialog() {
        // Built on the first call and reused for later calls.
        if (this.dialogB == null) {
            this.dialogB = new MeetingDialog.Builder(this)
                    .setTitle(getString(R.string.ifly_dialog_title_start_record))
                    .setContent(getString(R.string.ifly_dialog_content_start_record))
                    .setNegativeText(getString(R.string.ifly_dialog_button_cancel))
                    .setPositiveText(getString(R.string.ifly_dialog_txt_start_record))
                    .setPositiveColor("#1E64FF")
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When canStartRecord is true the tip is shown; otherwise startRecord
                            // runs directly.
                            if(IflyMeetingActivity.this.canStartRecord()) {
                                IflyMeetingActivity.this.showRecordingBar();
                            }else {
                                IflyMeetingActivity.this.startRecord();
                            }
                        }
                    }).build();
        }
        this.dialogB.show();
    }

    /**
     * 更新麦克风音量大小
     *
     * @param volume
     */
    public void updateMicVolumeIcon(int volume) {
        // The volume is bucketed in steps of 10 and the icon is only redrawn when the bucket
        // changes. For example, 37 gives bucket 3 and ifly_icon_mic_on_03, while 30 to 39 all map
        // to that same bucket. Buckets 9 and 10 share the top image, so 100 uses
        // ifly_icon_mic_on_09. Bucket 0 (volumes 0 to 9, and small negatives, since Java division
        // truncates toward zero) and anything above 10 fall back to ifly_icon_share_mic_on.
        int tempCount = volume / 10;
        if (tempCount == assignedCount) {
            return;
        }
        assignedCount = tempCount;
        int resId;
        switch (assignedCount) {
            case 1:
                resId = R.mipmap.ifly_icon_mic_on_01;
                break;
            case 2:
                resId = R.mipmap.ifly_icon_mic_on_02;
                break;
            case 3:
                resId = R.mipmap.ifly_icon_mic_on_03;
                break;
            case 4:
                resId = R.mipmap.ifly_icon_mic_on_04;
                break;
            case 5:
                resId = R.mipmap.ifly_icon_mic_on_05;
                break;
            case 6:
                resId = R.mipmap.ifly_icon_mic_on_06;
                break;
            case 7:
                resId = R.mipmap.ifly_icon_mic_on_07;
                break;
            case 8:
                resId = R.mipmap.ifly_icon_mic_on_08;
                break;
            case 9:
            case 10:
                resId = R.mipmap.ifly_icon_mic_on_09;
                break;
            default:
                resId = R.mipmap.ifly_icon_share_mic_on;
                break;
        }
        topMicIcon.setImageResource(resId);
    }

    @Override
    public void onScreenCaptureResumed() {
        Logger.i("IflyMeetingActivity", "onScreenCaptureResumed: ");
    }

    /**
     * 检查摄像头权限，如果权限未授予，则拉起权限申请弹框
     * @param runnable
     */
    public final void requestCameraPermission(Runnable runnable){
        PermissionHelper permHelper = new PermissionHelper(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // Same as the audio request: the runnable only runs after a grant and only when
                // the UI handler exists.
                if(uiHandler!=null)
                    uiHandler.post(runnable);
            }

            @Override
            public void onDenied() {

            }
        });
        permHelper.request(this, 4, "android.permission.CAMERA");
    }

    /**
     * 切换音频流采集
     *  @param isOn 是否打开音频
     * @param isNotify 是否通知状态变化
     * @param id 当前用户id
     */
    public final void toggleAudio(boolean isOn, boolean isNotify, String id) {
        // Without the permission this returns silently and asks for nothing; callers go through
        // requestRecordAudioPermission first.
        if (!PermissionHelper.hasPermission(this, "android.permission.RECORD_AUDIO")) {
            return;
        }

        //判断当前语音是否已经处于需要命令的状态(比如原来是关的，现在要关；原来是开的，现在要开)
        if (MeetingConfig.micOn == isOn) {
            //当前语音已在需要的语音状态，无需再命令
            return;
        }
        MemberEntity currentMemberEntity = memberMap.get(id);
        if (currentMemberEntity == null) {
            return;
        }
        //开启打开麦克语音
        if(isOn) {
            meetingPresenter.startLocalAudio();
        }else {
            meetingPresenter.stopLocalAudio();
            setMicEnabledState(false);
            // Muting also drops any pending 100016 message on uiHandler2.
            uiHandler2.removeMessages(100016);
        }
        //1、打开语音开关
        MeetingConfig.micOn = isOn;

        //2、更新自己的语音可用状态
        currentMemberEntity.setAudioAvailable(isOn);

        //3、更新UI和通知状态的改变
        refreshAudioVideoState();
        updateLocalAudioState(isNotify);
        updateFocusMember(false);
        // When the small share view is showing the local user, it is resent so it reflects the new
        // mic state.
        if(isSingleViewMode() && shareUserView.getShowingMember()!=null && localUserId.equals(shareUserView.getShowingMember().getUserId())){
            sendShareViewMessage(memberMap.get(localUserId));
        }
    }

    public final void setTranslateLanguage(String language) {
        Logger.d("IflyMeetingActivity", "trans language is " + language);
        // The display name must be a key of LanguageCodes.LANGUAGE_MAP, since the looked-up code is
        // passed straight on.
        String code = LanguageCodes.LANGUAGE_MAP.get(language);
        MeetingApi.setTransLanguage(code, !TextUtils.isEmpty(code));
    }

    public final void showRecordingBar() {
        recordTipText.setText(getStopRecordMessage());
        recordTipLayout.setVisibility(View.VISIBLE);
        updateBottomMargin(bottomLayoutVisible);
        // Any pending hide is dropped first, so the bar stays visible for 5 s after the most
        // recent call.
        uiHandler.removeMessages(MSG_HIDE_RECORDING_BAR);
        uiHandler.sendEmptyMessageDelayed(MSG_HIDE_RECORDING_BAR, 5000L);
    }

    public final void refreshSidePanel() {
        // With tips enabled the layout is only adjusted when the container is visible. With tips
        // disabled the subtitles are hidden. The bottom bar is refreshed in both cases.
        if (MeetingConfig.tipsEnabled) {
            if (whiteboardTipLayout.getVisibility() == View.VISIBLE) {
                adjustTipsLayout();
            }
        } else {
            setSubtitleVisible(false);
        }
        refreshBarsState();
    }

    @Override
    public void onAudioRouteChanged(int newRoute, int oldRoute) {
        Logger.i("IflyMeetingActivity", "onAudioRouteChanged  newRoute: " + newRoute + " oldRoute: " + oldRoute);
        // The new route is cached for later reads, and the head bar icon follows it.
        audioExportType = newRoute;
        headBarView.setAudioExportImg(newRoute);
    }

    //视频会议内主窗口发言人
    public final MemberEntity getMainSpeaker() {
        MemberEntity currentMemberEntity = null;
        if (TextUtils.isEmpty(currentFocusId)) {//焦点用户(主窗口)
            if (TextUtils.isEmpty(focusUserId)) {//当前无焦点用户，展示云录音
                // cloudRecordSpeaker must be set through setCurrentMember before this runs
                // whenever both focus ids are empty. A speaker with volume above 0 wins. Otherwise
                // the first video member with video available is chosen.
                if (cloudRecordSpeaker.getAudioVolume() > 0) {//判断当前是否有声音输入
                    currentMemberEntity = cloudRecordSpeaker;
                } else if(memberManager.getVideoMembers().size() > 0){//无声音输入则选取视频可用列表第一个
                    for(MemberEntity entity:memberManager.getVideoMembers()){
                        if(entity.isVideoAvailable()){
                            currentMemberEntity = entity;
                            break;
                        }
                    }
                }
                if(currentMemberEntity == null){
                    currentMemberEntity = memberMap.get(localUserId);//默认显示本人
                }
            } else {
                currentMemberEntity = memberMap.get(focusUserId);
            }
        } else {
            // A non-empty currentFocusId is looked up under the "*sub_" prefix, so the map entry
            // for that member must be stored with that prefix.
            currentMemberEntity = memberMap.get("*sub_" + currentFocusId);
        }
        // This falls back to the local user when a focus id no longer has an entry. It can still
        // return null if localUserId is not in memberMap.
        if (currentMemberEntity == null) {//用户焦点被移除,重新赋值
            currentMemberEntity = memberMap.get(localUserId);//默认显示本人
        }
        return currentMemberEntity;
    }

    /**
     * 切换视频流采集
     * @param isNeedClose 是否需要关闭视频
     * @param id  当前用户id
     */
    public final void toggleVideo(boolean isNeedClose, String id) {
        MemberEntity currentMemberEntity = memberMap.get(id);
        if (currentMemberEntity == null) {
            return;
        }
        if (isNeedClose) {
            meetingPresenter.stopLocalPreview();
            MeetingVideoView meetingVideoView = currentMemberEntity.getMeetingVideoView();
            meetingVideoView.setPlaying(false);
            meetingVideoView.stopPlay();
        }else {
            startCameraPreview(currentMemberEntity.getMeetingVideoView().getPlayVideoView());
        }
        //1、更新视频开关
        MeetingConfig.videoOn = !isNeedClose;
        // The server is told about the camera only when connected. Local state and UI are updated
        // either way.
        if(adapterHelper!=null && adapterHelper.isConnected())
            MeetingApi.setVideoEnabled(MeetingConfig.videoOn);
        //2、更新自己视频可用状态
        currentMemberEntity.setVideoAvailable(MeetingConfig.videoOn);
        isCameraEnabled2 = MeetingConfig.videoOn;

        //3、更新UI
        refreshAudioVideoState();
        if (isMemberListVisible()) {
            // indexOf gives -1 when the member is not in the display list.
            memberAdapter.notifyItemChanged(memberManager.getMembers().indexOf(currentMemberEntity));
        }
        notifyMemberChanged(currentMemberEntity);
        syncVideoToggle();
        updateFocusMember(true);
        if(isSingleViewMode() && shareUserView.getShowingMember()!=null && localUserId.equals(shareUserView.getShowingMember().getUserId())){
            sendShareViewMessage(memberMap.get(localUserId));
        }

        syncCurrentMember();
    }

    /**
     * 设置当前发言人
     *
     * @param id           Id
     * @param memberEntity 说话人实体
     */
    public final void setCurrentMember(String id, MemberEntity memberEntity) {
        // memberEntity must not be null. Its user id is only filled from id when empty, and both
        // speaker fields then point to the same object.
        activeSpeaker = memberEntity;
        if (TextUtils.isEmpty(activeSpeaker.getUserId())) {
            activeSpeaker.setUserId(id);
        }
        cloudRecordSpeaker = activeSpeaker;
    }

    public final void showStopRecordDialog() {
        // Built once, so the content text is taken from getStopRecordMessage at the first call
        // only.
        if (this.dialogD == null) {
            this.dialogD = new MeetingDialog.Builder(this)
                    .setTitle(getString(R.string.ifly_dialog_title_stop_record))
                    .setContent(getStopRecordMessage())
                    .setNegativeText(getString(R.string.ifly_dialog_button_cancel))
                    .setPositiveText(getString(R.string.ifly_txt_stop_record))
                    .setPositiveColor("#FF453A")
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IflyMeetingActivity.this.stopRecordingWithNotice();
                        }
                    })
                    .build();
        }
        this.dialogD.show();
    }

    public final void updateUserVolume(String id, int volume) {
        if(isSingleViewMode()){
            if(id.equals(currentUserId)){
                updateMicVolumeIcon(volume);
            }
            if(shareUserView.getShowingMember() != null && id.equals(shareUserView.getShowingMember().getUserId())){
                shareUserView.setMicLevel(volume);
            }
        }
        if (isMemberListVisible()) {
            MemberEntity memberEntity = memberMap.get(id);
            // Only members present in memberList2 trigger a partial row update with the
            // "user_volume" payload.
            if(memberEntity!=null && memberList2.contains(memberEntity)) {
                memberAdapter.notifyItemChanged(memberManager.getMembers().indexOf(memberEntity), "user_volume");
            }
        }
        if(isPipShowing()){
            if (bigPipView.getShowingMember() != null && id.equals(bigPipView.getShowingMember().getUserId())) {
                bigPipView.updateMicLevel(volume);
            }
            if(smallPipView.getShowingMember() != null && id.equals(smallPipView.getShowingMember().getUserId())){
                smallPipView.updateMicLevel(volume);
            }
        }
    }

    @Override
    public void onConnectionLost() {
        Logger.d("IflyMeetingActivity", "onConnectionLost: "+isConnectionLost);
        // Only the first loss report arms the timers; repeated calls do nothing until
        // onConnectionRecovery clears the flag. The three messages fire after 5 s, 60 s and 30 s.
        // Each one is removed before being sent, so at most one of each is pending.
        if (!isConnectionLost) {  // 防止重复调用
            isConnectionLost = true;
            uiHandler2.removeMessages(100008);
            uiHandler2.sendEmptyMessageDelayed(100008, 5000);
            uiHandler2.removeMessages(100007);
            uiHandler2.sendEmptyMessageDelayed(100007, 60000);
            uiHandler2.removeMessages(100011);
            uiHandler2.sendEmptyMessageDelayed(100011, 30000);
            if(logger!=null) {
                logger.log(logTag, "onConnectionLost: ");
            }
        }
    }

    public final String getStopRecordMessage() {
        String message;
        if (RoleUtils.isCreator(MeetingConfig.creatorId)) {
            message = getString(R.string.ifly_dialog_content_stop_record_creator);
        } else {
            // Non-creators see the creator name truncated to 18 characters; the creator gets a
            // message without a name.
            String creatorName = AccountUtils.ellipsize(MeetingConfig.creatorName, 18);
            message = getString(R.string.ifly_dialog_content_stop_record, creatorName);
        }
        return message;
    }
    public MeetingDialog promptDialog;
    public boolean isMeetingLimited;
    public boolean isControlsVisible;
    public MeetingPageLayoutManager pageLayoutManager2;
    public TextView countdownText;
    public String roomId;

    public final void startLimitCountdown(long duration) {
        // Only the first call creates and starts a timer. While countDownTimer is non-null, later
        // calls are ignored, even with a different duration.
        if (this.countDownTimer == null) {
            // duration is in seconds and ticks come every second, for example 300 gives 300000 ms
            // and about 300 ticks.
            this.countDownTimer = new CountDownTimer(duration * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // 控制提示展示
                    if (millisUntilFinished > IflyMeetingActivity.this.getLastMinuteMillis()) {
                        // Above the last-minute threshold the tick only refreshes the
                        // remaining-time text.
                        meetingTimeTipsText.setText(getString(R.string.ifly_finish_meeting_limited,
                            TimeUtils2.formatTime(millisUntilFinished)));
                    } else {
                        // Inside the last minute the tip is shown at most once, guarded by
                        // isLastMinuteTipShown, even though ticks keep arriving.
                        if (!timeLimitShown) {
                            IflyMeetingActivity.this.showLastMinuteTip(ResUtils.getString(IflyMeetingActivity.this, R.string.ifly_meeting_limited_last_minute,
                                    TimeUtils2.formatDuration(millisUntilFinished)), ResUtils.getString(IflyMeetingActivity.this, R.string.ifly_end_meeting));
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // The limit state, dialog and tips are cleared before leaving, so nothing
                    // stays on screen while the exit is in progress.
                    IflyMeetingActivity.this.timeLimitShown = false;
                    if (audioCallback != null) {
                        audioCallback.dismiss();
                    }
                    IflyMeetingActivity.this.hideTimeLimitTips();
                    // Hosts end the meeting for everyone; every other role only leaves.
                    if (!RoleUtils.isHost(MeetingConfig.role)) {
                        IflyMeetingActivity.this.leaveMeeting();
                    } else {
                        IflyMeetingActivity.this.endMeetingForAll();
                    }
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Pad in landscape gets a (1,4,1) page manager and everything else (2,2,1). The manager is
     * configured and stored in pageLayoutManager2 even when it cannot be attached.
     */
    public final void updateLayoutManager() {
        //如果是横屏，增加布局
        if (this.isLandscape() && MeetingConfig.isPad) {
            this.pageLayoutManager2 = new MeetingPageLayoutManager(1,4,1,this);
        }else {
            this.pageLayoutManager2 = new MeetingPageLayoutManager(2,2,1,this);
        }
        this.pageLayoutManager2.setAllowContinuousScroll(false);
        this.pageLayoutManager2.setPageListener(memberPageListener);
        this.pageLayoutManager2.setItemMargin(ScreenUtils.dp2px(this, 0.0f), ScreenUtils.dp2px(this, 0.0f));
        this.pageLayoutManager2.setPagePadding(0, ScreenUtils.dp2px(this, 0.0f));
        this.pageLayoutManager2.setPageSize(pageSize);
        // isAudioMuted4 ends up true when the manager was built but not attached (no recycler view
        // or an empty page list) and false only after attaching.
        if(memberRecyclerView == null) {
            isAudioMuted4 = true;
            return;
        }
        if(memberList.isEmpty()) {
            isAudioMuted4 = true;
            return;
        }
        memberRecyclerView.setLayoutManager(pageLayoutManager2);
        isAudioMuted4 = false;
    }


    /**
     * The dialog is built once and then reused. AccountInfo.isPaidAccount picks the already-purchased
     * variant, which cannot be cancelled and only has an acknowledge button, or the purchase
     * variant with cancel and buy buttons.
     */
    public final void showTrialEndDialog() {
        if (cancelDialog == null) {
            if (AccountInfo.isPaidAccount){
                cancelDialog = new MeetingDialog.Builder(activityRef.get())
                        .setTitle("字幕试用已结束")
                        .setContent("已购买付费服务，您新创建的会议\n将不限时使用")
                        .setCancelable(false)
                        .setPositiveText("知道了")
                        .setPositiveColor("#007AFF")
                        .setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                subtitleDragDialog.dismiss();
                            }
                        })
                        .build();
            } else {
                cancelDialog = new MeetingDialog.Builder(activityRef.get())
                        .setTitle("字幕试用已结束")
                        .setContent("购买付费服务，您新创建的会议\n将不限时使用")
                        .setNegativeText("取消")
                        .setNegativeColor("#007AFF")
                        .setPositiveText("立即购买")
                        .setPositiveColor("#007AFF")
                        .setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventBus.getDefault().post(new GotoBuyEvent());
                            }
                        })
                        .setNegativeListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                subtitleDragDialog.dismiss();
                            }
                        })
                        .build();
            }
            // On dismiss, null is passed to setSubtitleDialog. cancelDialog itself keeps its
            // reference, so later calls only re-show this same dialog.
            cancelDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    subtitleDragDialog = null;
                }
            });
        }
        // Showing only when not already visible keeps repeated calls from stacking show requests.
        if (cancelDialog != null && !cancelDialog.isShowing()) {
            cancelDialog.show();
        }
    }



    @Override
    public void onExitRoom(int code) {
        Logger.i("IflyMeetingActivity", "onExitRoom: " + code + "--isMeetingReconnecting:" + this.isConnectionLost + "--isRejoin:" + this.audioFlag);
        if (logger != null) {
            logger.log(logTag, "onExitRoom: " + code + "--isMeetingReconnecting:" + this.isConnectionLost + "--isRejoin:" + this.audioFlag);
        }
        isAutoScroll = false;
        // A reconnect in progress (audioFlag and isConnectionLost both set) turns this exit into a
        // rejoin. The method returns before the member clear, audio focus release and finish
        // below, so the activity stays open.
        if (this.audioFlag && this.isConnectionLost) {
            resetMeetingState();
            enterMeeting();
            return;
        }
        // Teardown order is report, clear members, release audio focus, post the close event, then
        // record the exit code before anything is stopped or finished.
        reportEventWithCode("P4000070", code);
        this.memberManager.reset();
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
        EventBus.getDefault().post(new CloseEvent(0));
        this.exitCode = code;
        // The adapter is stopped only while it reports started, and the flag is cleared right
        // away, so a repeated onExitRoom does not stop it twice.
        if (this.adapterHelper != null && this.adapterHelper.isStarted()) {
            this.adapterHelper.stop(isDestroying);
            this.adapterHelper.setStarted(false);
        }
        // Both picture-in-picture flags are cleared before finishing, because showMessageTip and
        // onConfigurationChanged read isInPip.
        AccountInfo.isInPip = false;
        AccountInfo.isPipPending = false;
        // finish is routed through runOnUiThread so it runs on the main thread whichever thread
        // delivers this callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    //订阅是否允许共享屏幕
    public final void subscribeShareScreenSwitch() {
        ApiClient.getInstance().createService(SubtitleApi.class).queryConfig("SHARE_SCREEN_ENABLE")
            .subscribe(new ApiCallback<BaseResponse>() {
                @Override
                public void onNext(BaseResponse apiResponse) {
                    if ("000000".equals(apiResponse.getRetcode()) && apiResponse.getBiz() != null) {
                        // Screen sharing counts as enabled for any biz value except exactly "0". A
                        // non-matching retcode, a null biz or a failed request leaves the previous
                        // setting untouched.
                        IflyMeetingActivity.this.shareScreenEnabled = !"0".equals(apiResponse.getBiz());
                    }
                }

                @Override
                public void onError(String errorNo, String errorMsg) {

                }
            });
    }


    //按横竖屏重新显示弹窗
    public final void refreshLayoutByOrientation() {
        if (!isLandscape()) {
            showRecordMenu();
        } else {
            showRecordMenu();
        }
    }

    public final void setPageLayout(int num,int pageSize){
        MeetingPageLayoutManager layoutManager = new MeetingPageLayoutManager(num,pageSize, 1, IflyMeetingActivity.this);
        layoutManager.setAllowContinuousScroll(false);
        layoutManager.setPageListener(memberPageListener);
        if(memberRecyclerView != null) {
            memberRecyclerView.setLayoutManager(layoutManager);
        }
    }

    public final void updateTrialText() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("[ 试用已结束 ]");
        // start is the prefix length. "[ 试用已结束 ]" is 9 chars, so the bold span covers 0..9 and the
        // message after it stays regular.
        int start = spannableStringBuilder.length();
        if (AccountInfo.isPaidAccount) {
            spannableStringBuilder.append(" 已购买付费服务，您新创建的会议将不限时使用");
        } else {
            spannableStringBuilder.append(" 购买付费服务，您新创建的会议将不限时使用");
        }
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either boundary of the span from
        // becoming bold.
        spannableStringBuilder.setSpan(boldSpan, 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        trialTipsContentText.setText(spannableStringBuilder);
        // The buy text is hidden once the service is purchased and shown otherwise.
        gotoBuyText.setVisibility(AccountInfo.isPaidAccount ? View.GONE : View.VISIBLE);
        bottomSubtitleTipsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScreenCaptureStarted() {
        Logger.d("IflyMeetingActivity", "onScreenCaptureStarted: ");

        clearSnapshotImage();
    }

    //订阅二维码开关
    public final void subscribeQrCodeSwitch() {
        ApiClient.getInstance().createService(SubtitleApi.class).queryConfig("FX_QRCODE_SWITCH")
            .subscribe(new ApiCallback<BaseResponse>() {
                @Override
                public void onNext(BaseResponse apiResponse) {
                    if ("000000".equals(apiResponse.getRetcode()) && apiResponse.getBiz() != null) {
                        // The QR switch is the reverse of the share switch: it is on only when biz
                        // is exactly "1", and any other value turns it off.
                        IflyMeetingActivity.this.qrCodeSwitch = "1".equals(apiResponse.getBiz());
                    }
                }

                @Override
                public void onError(String errorNo, String errorMsg) {

                }
            });
    }

    //获取二维码外部提示
    public final void subscribeQrCodeTips() {
        ApiClient.getInstance().createService(SubtitleApi.class).queryConfig("FX_QRCODE_EXTERNAL_TIPS")
            .subscribe(new ApiCallback<BaseResponse>() {
                @Override
                public void onNext(BaseResponse apiResponse) {
                    // An empty tips value is ignored, so the last non-empty tips text is kept.
                    if ("000000".equals(apiResponse.getRetcode()) && apiResponse.getBiz() != null
                            && !TextUtils.isEmpty(String.valueOf(apiResponse.getBiz()))) {
                        qrCodeExternalTips = String.valueOf(apiResponse.getBiz());
                    }
                }

                @Override
                public void onError(String errorNo, String errorMsg) {

                }
            });
    }

    public final void adjustSubtitleLayout() {
        // Phones keep their layout; on pads the subtitle is centred horizontally and anchored
        // directly on top of the bottom bar.
        if (!MeetingConfig.isPad) {
            return;
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bottomSubtitleView.getLayoutParams();
        layoutParams.startToStart = ConstraintSet.PARENT_ID;
        layoutParams.endToEnd = ConstraintSet.PARENT_ID;
        layoutParams.bottomToTop = R.id.ac_mbb_bottombar;
        layoutParams.bottomMargin = 0;
        bottomSubtitleView.setLayoutParams(layoutParams);
    }

    public final void updateBottomMargin(boolean isFillParent) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) recordTipLayout.getLayoutParams();
        // Both side margins are 60dp when isFillParent is true and 8dp otherwise.
        int margin = isFillParent ? ScreenUtils.dp2px(this, 60f) : ScreenUtils.dp2px(this, 8f);
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        recordTipLayout.setLayoutParams(layoutParams);
    }

    public final void showMessageTip(String message) {
        bottomBarLayout.setVisibility(View.GONE);
        tipsLayout.setVisibility(View.GONE);
        setBottomLayoutVisible(false);
        bottomContainer2.setVisibility(View.GONE);
        countdownText.setText(message);
        // In picture-in-picture the loading layout is not shown, though the bars are still hidden
        // and the message text is still set.
        if (!AccountInfo.isInPip) {
            loadingLayout.setVisibility(View.VISIBLE);
            if (loadingLottie != null && !loadingLottie.isAnimating()) {
                loadingLottie.playAnimation();
            }
        }
    }

    @Override
    public void onRemoteScreenCaptureResumed(String userId) {
        Logger.d("IflyMeetingActivity", "onRemoteScreenCaptureResumed userId: " + userId);
        // The video container is hidden only when the resumed share belongs to the focused user.
        if (this.currentFocusId.equals(userId)) {
            this.pauseSharingLayout.setVisibility(View.GONE);
        }
    }

    public final void adjustTipsLayout() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) whiteboardTipLayout
                .getLayoutParams();
        layoutParams.endToEnd = ConstraintSet.PARENT_ID;
        layoutParams.bottomToTop = R.id.ac_csv_subtitle;
        whiteboardTipLayout.setLayoutParams(layoutParams);
    }

    public final void setRecordingState(boolean isRecord) {
        if (isRecord) {
            recordingView.setVisibility(View.VISIBLE);
            recordingView.startBlink();
            setRecordingMargin(isControlsVisible);
            // Only hosts can click the recording indicator.
            recordingView.setClickable(RoleUtils.isHost(MeetingConfig.role));
            // isRecording is assigned last, so this check sees the previous state. The bar appears
            // only for a host on a switch from not recording to recording. Moving the assignment
            // above would stop the bar from ever showing.
            if (RoleUtils.isHost(MeetingConfig.role) && !isRecording) {
                showRecordingBar();
            }
        } else {
            recordingView.setVisibility(View.GONE);
            recordingView.clearAnimation();
        }
        if (RoleUtils.isHost(MeetingConfig.role)) {
            notifyChatAndMenu(getString(isRecord ? R.string.ifly_txt_stop_record : R.string.ifly_txt_record));
        }
        isRecording = isRecord;
    }

    public final void showTransDefectTip(String message, boolean isFillParent) {
        transDefectText.setText(message);
        transDefectText.setTag(message);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) transDefectLayout.getLayoutParams();
        int margin = isFillParent ? ScreenUtils.dp2px(this, 60f) : ScreenUtils.dp2px(this, 8f);
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        transDefectLayout.setLayoutParams(layoutParams);
        transDefectLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back leaves full screen first. Otherwise it refreshes the member sort, and super is
        // never called, so back never closes the activity here.
        if (isFullScreenShown) {
            setFullScreen(false);
        } else {
            refreshMemberSort();
        }
    }

    @Override
    public void onClick(View v) {
        // Fast clicks are dropped before any id is checked, so every branch below is rate-limited.
        if (isActionThrottled()) {
            Logger.w("IflyMeetingActivity", "onClick: you click too fast");
            return;
        }
        if (v.getId() == R.id.ac_csv_subtitle) {
            // A tap on the subtitle toggles the bars only when its background is transparent.
            // isAudioEnabled is flipped and passed as the bar visibility state.
            if (bottomSubtitleView.isBackgroundTransparent()) {
                updateBottomBarAnimation(isAudioEnabled = !isAudioEnabled);
            }
        } else if (v.getId() == R.id.plm_ps_big || v.getId() == R.id.fl_container || v.getId() == R.id.plm_share_user) {
            updateBottomBarAnimation(isAudioEnabled = !isAudioEnabled);
        } else if (v.getId() == R.id.plm_ps_small) {
            // Swapping pageViews is blocked while a focus user is set.
            if (!TextUtils.isEmpty(focusUserId)) {
                Logger.d("IflyMeetingActivity", "已设置焦点视频，无法切换");
                return;
            }
            isAloneInRoom = true;
            toggleSwapView(true);
        } else if (v.getId() == R.id.iv_switch_screen) {
            if (isLandscape()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            // After forcing an orientation, the listener is enabled only on devices that can
            // report orientation.
            if (orientationListener.canDetectOrientation()) {
                orientationListener.enable();
            } else {
                orientationListener.disable();
            }
        } else if (v.getId() == R.id.tv_know) {
            // Pending 1001 messages are removed before sending, so only one is queued.
            uiHandler.removeMessages(MSG_HIDE_RECORDING_BAR);
            uiHandler.sendEmptyMessage(MSG_HIDE_RECORDING_BAR);
        } else if (v.getId() == R.id.btn_close_calling_tips) {
            callingLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.btn_close_trans_defect) {
            transDefectLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.btn_close_time_tips) {
            setBottomLayoutVisible(false);
            // The extend layout comes back only when cloud is enabled and subtitles are not
            // automatic.
            if (AppConfig.isCloudEnabled && !isAutoSubtitle) {
                tipsLayout.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.ll_wb_cb) {
            // Anyone but the current sharer gets a prompt, built once and reused, and
            // collaboration is not entered.
            if (!localUserId.equals(currentShareUser)) {
                if (promptDialog == null) {
                    promptDialog = new MeetingDialog.Builder(this)
                            .setTitle("无法参与白板协作")
                            .setContent("因共享人已关闭【白板】协作，您无法参与协作，如有需求可联系共享人开启")
                            .setCancelable(false)
                            .setPositiveText("知道了")
                            .build();
                }
                promptDialog.show();
                return;
            }
            // The pending 100006 message is cancelled before its container is hidden.
            uiHandler2.removeMessages(100006);
            whiteboardTipLayout.setVisibility(View.GONE);
            whiteBoardWebView.setClickEnabled(true);
            enterCollaboration();
            updateBottomBarAnimation(false);
        } else if (v.getId() == R.id.cloud_close) {
            tipsLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.tv_to_buy || v.getId() == R.id.tv_goto_bug) {
            EventBus.getDefault().post(new GotoBuyEvent());
        } else if (v.getId() == R.id.tv_goto_waiting_room) {
            openAttendeeList(true);
        } else if (v.getId() == R.id.tv_never_notify) {
            AccountInfo.neverNotifyWaitingRoom = true;
            bottomBarLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.iv_close_network_tips) {
            hideRightPanel();
        }
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.d("IflyMeetingActivity", "onConfigurationChanged in pip:" + AccountInfo.isInPip);
        // 横竖屏切换时调用
        // 刷新视频界面 - 先调整视频窗口大小
        if (isHostAssigned) return;
        // This point is reached only when isHostAssigned is false. The surface is resized only for
        // a remote user's share, looked up under the "*sub_" + userId key.
        if (sharingState > 0 && !TextUtils.isEmpty(currentUserId) && !currentUserId.equals(localUserId)) {
            MemberEntity participant = memberMap.get("*sub_" + currentUserId);
            if (participant != null) {
                MeetingVideoView meetingVideoView = participant.getMeetingVideoView();
                if (meetingVideoView != null) {
                    ViewGroup parent = (ViewGroup) meetingVideoView.getParent();
                    if (parent != null) {
                        // The surface size is reset from the layout only while the view sits
                        // inside zoomController.
                        if (parent == zoomController) {
                            meetingVideoView.getSurfaceView().getHolder().setSizeFromLayout();
                        }

                    }
                }
            }
        }
        if (!isHostAssigned) {
            handleOrientationChange(newConfig);
        }
        shareUserView.loadScreenSize();
        updateOrientation(newConfig.orientation);
        bottomBarView.setCurrentOrientation(newConfig.orientation);
        refreshLayoutByOrientation();
        // Focus and share-view refreshes are skipped in picture-in-picture.
        if (!AccountInfo.isInPip) {
            updateFocusMember(false);
            if (isSingleViewMode() && shareUserView.getShowingMember() != null) {
                sendShareViewMessage(shareUserView.getShowingMember());
            }
        }
        //横竖屏切换刷新弹窗
        if (meetingActionController != null && meetingActionController.isShowing()) {
            // Open dialogs are dismissed and reopened so they take the layout for the new
            // orientation.
            meetingActionController.dismiss();
            refreshLayoutByOrientation();
        }
        if (meetingController != null && meetingController.isShowing()) {
            meetingController.dismiss();
            refreshLayoutByOrientation();
        }

        if (settingsDialog != null && settingsDialog.isShowing()) {
            settingsDialog.dismiss();
            showSettingsDialog();
        }
        // Landscape reopens the drag dialogs; portrait reopens the fragment versions.
        if (isLandscape()) {
            if (dragDialog2 != null && dragDialog2.isDialogShowing()) {
                dragDialog2.dismiss();
                showMeetingInfo(true);
            }
            if (dragDialog != null && dragDialog.isDialogShowing()) {
                dragDialog.dismiss();
                showAIServiceLandscape();
            }
        } else {
            if (meetingInfoFragment != null && meetingInfoFragment.isShowing()) {
                meetingInfoFragment.dismiss();
                showMeetingInfoDialog(true);
            }
            if (aiServiceFragment != null && aiServiceFragment.isShowing()) {
                aiServiceFragment.dismiss();
                showAIServiceDialog();
            }
        }
        // The watermark is redrawn only while isAudioMuted2 is set and the share icon is visible.
        if (isAudioMuted2 && watermarkImage.getVisibility() == View.VISIBLE) {
            showWatermark(audioFileName, recordSavePath);
        }
        if (bottomMicTipsLayout.getVisibility() == View.VISIBLE) {
            // Visible mic tips are re-shown only while micTipsEnabled is on.
            if (MeetingConfig.micTipsEnabled) {
                showBottomMicTips(true);
            }
        }
    }

    public int memberCount2;





    public String templateId;


    public Map<String, IXRTCCloudDef.IXRTCRenderParams> userVideoParams1 = new HashMap<>();

    public int cameraIndex;

    public boolean startedShare;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.i(TAG, "onCreate");
        // AccountInfo and MeetingConfig fields are static and outlive a single activity, so they
        // are reset for every new meeting.
        AccountInfo.isJoinedRoom = false;
        AccountInfo.isLeavingRoom = false;
        //默认都是关闭状态
        MeetingConfig.videoOn = false;
        MeetingConfig.micOn = false;
        AccountInfo.isFirstLaunch = false;
        //字幕按钮默认隐藏
        MeetingConfig.subtitleOn = false;
        PrefsStore.putString(SpKeys.KEY_MEETING_ID, MeetingConfig.meetingNumber);
        setWhiteBoardVisible(isLandscape());

        // The handler is bound to the looper of the thread running onCreate, which is the main
        // thread.
        uiHandler2 = new MeetingMessageHandler(Looper.myLooper(), this);
        sharedPreferences = getSharedPreferences("SpUtils", Context.MODE_PRIVATE);

        initData();
        initView();
        subscribeSubtitleLanguage();
        enterMeeting();

        initOrientationListener();
        // Registration happens after initView and enterMeeting. A pending sticky CallingEvent is
        // delivered during register(), and its handler reads callingLayout, uiHandler and
        // pendingCallerNames, so these must already be set.
        EventBus.getDefault().register(this);
        registerNetworkReceiver();
        subscribeShareScreenSwitch();
        if (AppConfig.isQrEnabled) {
            subscribeQrCodeSwitch();
            subscribeQrCodeTips();
        }
        // whether the account has paid (its meeting rooms): a paid meeting runs on the server's limit
        checkServiceMeetingRooms(false);


        initFileLogger();


        registerPhoneStateListener();
    }

    @Override
    public void onDestroy() {
        AccountInfo.isInPip = false;
        AccountInfo.isOutOfPipMode = false;
        if (logger != null) {
            logger.release();
        }
        if (bluetoothAdapter != null && bluetoothProfile != null) {
            // The headset proxy is closed and then nulled, so it is never closed twice.
            bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, bluetoothProfile);
            bluetoothProfile = null;
        }
        if (telephonyManager != null) {
            // LISTEN_NONE unregisters phoneStateListener from TelephonyManager.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }

        stopLoadingAnimation();

        releaseResources();

        // WebStorage is process-wide, so this clears web storage for every WebView in the app, not
        // only the white board.
        WebStorage.getInstance().deleteAllData();
        whiteBoardWebView.destroy();
        Logger.i(TAG, "onDestroy isLocalCameraOpen: " + isCameraEnabled2);

        memberManager.reset();
        audioManagerHelper.clear();
        MeetingConfig.cachedMembers.clear();
        EventBus.getDefault().post(new RefreshListEvent());

        EventBus.getDefault().post(new CloseEvent(0));
        // The channel is left and the camera turned off before releaseEngine and stopEngine below,
        // which then drop adapterHelper.
        if (adapterHelper != null && adapterHelper.isConnected()) {
            adapterHelper.leave("0");
            meetingPresenter.setCameraEnabled(false);
        }

        // exitCode 0 counts as a normal leave. The "saved" toast appears only for a host who was
        // the last member (memberCount 1) and was destroying. exitCode 1 means removed by the
        // host. exitCode 2 means the meeting ended.
        if (exitCode == 0 && !isGlobalChanged) {
            if (RoleUtils.isHost(MeetingConfig.role)) {
                if (1 == memberCount && isDestroying) {
                    // 保存会议记录成功。
                    ToastUtils.show(activityRef.get(), "会议记录已自动保存");
                }
            }
        } else if (exitCode == 1) {
            // 踢出当前会议
            reportEvent("P4000036");
            reportEvent("P4100010");
            ToastUtils.show(activityRef.get(), "您已被主持人移出当前会议");
        } else if (exitCode == 2) {
            if (RoleUtils.isHost(MeetingConfig.role)) {
                if (1 == memberCount) {
                    // 保存会议记录成功。
                    ToastUtils.show(activityRef.get(), "会议记录已自动保存");
                }
            } else {
                // 结束当前会议
                reportEvent("P4000048");
                ToastUtils.show(activityRef.get(), "主持人已结束当前会议！");
            }
        }


        // All pending messages are removed before the handler is dropped, so delayed messages
        // cannot run against a destroyed activity.
        if (null != uiHandler2) {
            uiHandler2.removeMessages(100000);
            uiHandler2.removeMessages(MSG_DESTROY_DELAY);
            uiHandler2.removeCallbacksAndMessages(null);
        }
        uiHandler2 = null;

        if (null != uiHandler) {
            uiHandler.removeCallbacksAndMessages(null);
        }

        StatusBarUtils.setStatusBarDark(this, false);
        hideFloatingView();
        stopTiming();

        releaseCallResources();

        dismissTimerAndDialog();


        // The presenter's view is cleared before local audio and camera are restarted and before
        // the static destroy() call.
        if (meetingPresenter != null) {
            meetingPresenter.setLocalVideoView(null);
            if (hasTransDuration2) {
                meetingPresenter.startLocalAudio();
            }
            if (isCameraEnabled2) {
                meetingPresenter.startLocalCamera();
            }
            MeetingPresenter.destroy();
        }

        headBarView.cancelAutoHide();
        bottomBarView.cancelHideTimer();


        if (adapterHelper != null) {
            adapterHelper.release();
            adapterHelper.stop(isDestroying);
            adapterHelper = null;
        }

        EventBus.getDefault().unregister(this);


        MeetingStatusReporter.getInstance().reportStatus(MeetingStatus.MEETING_STATUS_IDLE, 0);

        if (null != networkReceiver) {
            this.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }

        if (MeetingConfig.isPad) {
            SessionUtils.setFlag(this, SpKeys.KEY_RECORD_ENABLED, false);
        } else {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(SpKeys.KEY_RECORD_ENABLED, false).apply();
        }
        SessionUtils.setFlag(this, SpKeys.KEY_RECORD_ENABLED, false);
        // The camera key is cleared only when hasTransDuration is set and isGlobalChanged is not.
        if (hasTransDuration && !isGlobalChanged) {
            SessionUtils.clear(SpKeys.KEY_CAMERA_ENABLED);
        }

        // super.onDestroy() runs last, after every listener, receiver and engine has been
        // released.
        super.onDestroy();
    }

    @Override
    public void onError(int errorCode, String message) {

        Logger.w(TAG, String.format("onError:%d, message:%s ", errorCode, message));
        // The last error code is kept. onResume checks it for -1382 and -1383 to restore the local
        // video, then resets it to 0.
        failureCount = errorCode;

        if (logger != null) {
            logger.log(logTag, "onError: " + errorCode + " message:  " + message);
        }

        //屏幕共享异常
        if (errorCode == -1308) {
            // The network toast appears only when there is no connection, but screen sharing is
            // stopped in every case.
            if (!NetworkUtils.isNetworkAvailable(activityRef.get())) {
                ToastUtils.show(activityRef.get(), "网络异常，请检查网络设置");
            }
            stopScreenShare();
        } else if (errorCode == -3301 || errorCode == -3316 || errorCode == -3318 || errorCode == -3319 || errorCode == -3320 || errorCode == -3394 || errorCode == -3391 || errorCode == -3392) {
            if (displayMode < 3) {
                showReconnectDialog(errorCode);
            } else {
                showNetworkErrorDialog(errorCode);
            }
            Logger.e(TAG, "onError: 出现错误[" + errorCode + "]:" + message);
        } else {
            if (errorCode == -1301) {
                // 启动设备本地视频抓取失败
                ToastUtils.show(activityRef.get(), "打开摄像头失败");
                Logger.e(TAG, "onError: 出现错误[" + errorCode + "]:" + message);
            } else if (errorCode == -1314) {
                // 本地设备未授权
                ToastUtils.show(activityRef.get(), "摄像头设备未授权");
                Logger.e(TAG, "onError: 出现错误[" + errorCode + "]:" + message);
            } else if (errorCode == -1315) {
                // 获取视频参数失败
                ToastUtils.show(activityRef.get(), "摄像头参数设置出错");
                Logger.e(TAG, "onError: 出现错误[" + errorCode + "]:" + message);
            } else if (errorCode == -1381) {
                // 切换摄像头太快。
                ToastUtils.show(activityRef.get(), "摄像头切换太快，请稍后再试");
                Logger.e(TAG, "onError: 出现错误[" + errorCode + "]:" + message);
            } else if (errorCode == -1382 || errorCode == -1383) {
                ToastUtils.show(activityRef.get(), "摄像头已断开");
                Logger.e(TAG, "onError: 出现错误[" + errorCode + "]:" + message);
            } else if (errorCode == -1317) {
                // 启动音频抓取之前，向用户获取麦克风权限失败。
                ToastUtils.show(activityRef.get(), "麦克风设备未授权");
                Logger.e(TAG, "onError: 出现错误[" + errorCode + "]:" + message);
            } else {
                Logger.e(TAG, "onError: 出现错误[" + errorCode + "]:" + message);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(CallingEvent event) {
        if (event != null) {
            // The subscription is sticky, so a CallingEvent posted before register() is delivered
            // as soon as this activity registers. Removing it here stops the same call from being
            // delivered again to a later sticky subscriber.
            EventBus.getDefault().removeStickyEvent(event);
            String meetingId1 = String.valueOf(event.getMeetingId());
            Logger.e(TAG, meetingId1 + "--" + MeetingConfig.meetingId);
            if (!MeetingConfig.meetingId.equals(meetingId1) && !TextUtils.isEmpty(event.getUserName())) {
                // While the toolbar is visible and a calling tip is already up, further callers
                // are only queued. Otherwise the tip is shown at once and message 1003 is posted
                // 5000 ms later.
                if (callingLayout.getVisibility() == View.VISIBLE && isCallingDialogShown) {
                    pendingCallerNames.add(event.getUserName());
                } else {
                    showCallingTip(event.getUserName(), isLandscape());
                    isCallingDialogShown = true;
                    //显示5s后再显示后续弹窗
                    uiHandler.sendEmptyMessageDelayed(1003, 5000);
                }
            }
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Logger.i(TAG, "onNewIntent " + (meetingPresenter == null));
    }


    @Override
    public void onPause() {
        super.onPause();
        Logger.d(TAG, "onPause");

    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.d(TAG, "onStart");
        exitFlag = false;
        AccountInfo.isOutOfPipMode = false;

    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d(TAG, "onStop");
        exitFlag = true;
        if (cancelDialog != null && cancelDialog.isShowing()) {
            cancelDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i(TAG, "onResume " + failureCount + " -- " + MeetingConfig.isNetworkRecovering);
        if (logger != null) {
            logger.log(logTag, "onResume " + failureCount + " -- " + MeetingConfig.isNetworkRecovering);
        }
        // Video is restored only while MeetingConfig.isNetworkRecovering is set and the last error
        // was one of the two camera-disconnected codes.
        if (MeetingConfig.isNetworkRecovering && (failureCount == -1382 || failureCount == -1383)) {
            MemberEntity member = memberMap.get(localUserId);
            if (member != null) {
                MeetingVideoView meetingVideoView = member.getMeetingVideoView();
                if (meetingVideoView != null) {
                    meetingPresenter.resumeRemoteVideo(isAutoRotate, meetingVideoView);
                }
                updateFocusMember(true);
                if (MeetingConfig.isGalleryMode) {
                    int position = memberManager.getMembers().indexOf(member);
                    memberAdapter.notifyItemChanged(position);
                }
            }
            failureCount = 0;

        }

    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        Logger.e(TAG, "onPictureInPictureModeChanged " + isInPictureInPictureMode);
        // isHostAssigned mirrors the PiP state on every change.
        isHostAssigned = isInPictureInPictureMode;
        if (isInPictureInPictureMode) {
            MeetingStatusReporter.getInstance().reportStatus(MeetingStatus.MEETING_STATUS_IN_PIP, 0);
            AccountInfo.isInPip = true;
            bottomBarLayout.setVisibility(View.GONE);
            tipsLayout.setVisibility(View.GONE);
            setBottomLayoutVisible(false);
            bottomContainer2.setVisibility(View.GONE);

            hideLoadingAnimation();
            if (MeetingConfig.isSubtitleShowing) {
                setSubtitleVisible(false);
            }
            //关闭共享大屏幕视图
            if (isSingleViewMode()) {
                Logger.i(TAG, "onPictureInPictureModeChanged -- 进入悬浮窗模式前是共享屏幕");
                Logger.i(TAG, "stopRemoteVideo -- 关闭共享小窗口视频流");
                stopRemoteVideo(shareUserView.getShowingMember());
            }
            //关闭画廊模式所有远端视频
            if (MeetingConfig.isGalleryMode) {
                Logger.i(TAG, "onPictureInPictureModeChanged -- 进入悬浮窗模式前是画廊模式");
                resetRemoteVideosToSelf();
            }
            //关闭画中画远端视频
            if (isPipShowing()) {
                Logger.i(TAG, "onPictureInPictureModeChanged -- 进入悬浮窗模式前是画中画模式");
                if (TextUtils.isEmpty(currentUserId)) {
                    MemberEntity showingMember = smallPipView.getShowingMember();
                    Logger.i(TAG, "stopRemoteVideo -- 关闭画中画小窗口模式视频");
                    stopRemoteVideo(showingMember);
                } else {
                    stopPipRemoteVideos();
                }
            }
            // A View can have only one parent. The small PiP member's video view is detached
            // before smallPipView is hidden, so that it can be added to another container later.
            if (smallPipView.getShowingMember() != null) {
                FrameLayout meetingVideoView = smallPipView.getShowingMember().getMeetingVideoView();
                if (meetingVideoView != null) {
                    ViewGroup parent = (ViewGroup) meetingVideoView.getParent();
                    if (parent != null) {
                        parent.removeView(meetingVideoView);
                        Logger.d(TAG, "onPictureInPictureModeChanged  plm_ps_small removeView " + meetingVideoView);
                    }
                }
            }
            smallPipView.setVisibility(View.GONE);
            setupPipLayoutListener();
        } else {
            MeetingStatusReporter.getInstance().reportStatus(MeetingStatus.MEETING_STATUS_OUT_PIP, 0);
            AccountInfo.isInPip = false;
            AccountInfo.isOutOfPipMode = true;
            bigPipView.setMargin(true);
            setBottomLeftLayoutMargin(true);
            // exitFlag is true only between onStop and the next onStart. Leaving PiP while stopped
            // is treated as closing PiP with its own close button.
            if (exitFlag) {
                Logger.e(TAG, "onPictureInPictureModeChanged 点击画中画自带的关闭按钮");
                EventBus.getDefault().post(new InMeetingEvent());
            }
            // The single-view restore and the PiP restore each cancel the other's pending
            // messages. Both post after 200 ms, so only the most recent restore runs.
            if (isSingleViewMode()) {
                uiHandler2.removeMessages(100003);
                uiHandler2.removeMessages(100004);
                uiHandler2.sendEmptyMessageDelayed(MSG_SHARE_VIEW_REFRESH, 200);
            }
            if (isPipShowing()) {
                uiHandler2.removeMessages(100004);
                uiHandler2.removeMessages(MSG_SHARE_VIEW_REFRESH);
                uiHandler2.sendEmptyMessageDelayed(100003, 200);
            }
            setupPipLayoutListener();

            // Both timers are removed before being posted again, so leaving PiP repeatedly does
            // not stack duplicate 5 s (100008) or 60 s (100007) messages.
            if (isConnectionLost) {
                uiHandler2.removeMessages(100008);
                uiHandler2.sendEmptyMessageDelayed(100008, 5000);

                uiHandler2.removeMessages(100007);
                uiHandler2.sendEmptyMessageDelayed(100007, 60000);
            } else if (isGlobalChanged && !connectedFlag) {
                if (isLandscape) {
                    showServiceErrorDialog();
                } else {
                    showServiceErrorDialog2();
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.i(TAG, "onWindowFocusChanged: " + hasFocus);
        // Content width and height are read only when focus is gained, since the layout has been
        // measured by then.
        if (hasFocus) {
            final View decorView = findViewById(android.R.id.content);
            globalPerspectiveCount = decorView.getWidth();
            maxWindowSize = decorView.getHeight();
            Logger.d(TAG, "onWindowFocusChanged " + globalPerspectiveCount + "---" + maxWindowSize);
        }

        // White board visibility is re-evaluated on every focus change, including focus loss.
        setWhiteBoardVisible(isLandscape());
    }


    @Override
    public void onUserNetworkQuality(String userId, int quality) {
        // Only the local quality is handled. A null id, an empty id or the literal text "null"
        // counts as local, and every other user id is ignored.
        if (userId == null || TextUtils.isEmpty(userId) || "null".equals(userId)) {
            int level;
            MeetingApi.reportNetworkQuality(quality);

            // Every local quality is reported to MeetingApi, but a value of 0 or below changes no
            // counters and no UI.
            if (quality > 0) {
                if (NetworkUtils.isNetworkAvailable(activityRef.get()) && isAutoScroll) {
                    // cameraIndex counts every sample and badNetworkCount counts samples of
                    // quality 3 or worse, but only while the network is available and isAutoScroll
                    // is set. For example, qualities 1, 3 and 5 give cameraIndex +3 and
                    // badNetworkCount +2.
                    cameraIndex++;
                    if (quality >= 3) {
                        badNetworkCount++;
                    }
                }

                // 网络质量 1~6 映射为信号等级 3~0
                switch (quality) {
                    case 1:
                    case 2:
                        level = 3;
                        break;
                    case 3:
                        level = 2;
                        break;
                    case 4:
                    case 5:
                        level = 1;
                        break;
                    case 6:
                        level = 0;
                        break;
                    // Any quality above 6 falls through to level 3, the same level as the best
                    // qualities.
                    default:
                        level = 3;
                }
                // audioMode keeps the last level shown, so the UI is touched only when the level
                // changes. It starts at 0, so a first sample of quality 6 changes nothing. Quality
                // 4 after quality 1 moves the level from 3 to 1.
                if (audioMode != level) {

                    Logger.d(TAG, "onUserNetworkQuality:" + audioMode + "--" + level);

                    // The detailed line is written only when the level drops to 0 or 1, or when it
                    // leaves the starting 0. It also needs adapterHelper and the activity to be
                    // alive, because getLevelL0 and related calls go through adapterHelper.
                    if ((level == 0 || 1 == level || audioMode == 0) && logger != null && adapterHelper != null && !isFinishing() && !isDestroyed()) {
                        logger.log(logTag, "onUserNetworkQuality: local quality:" + quality + " L0:" + adapterHelper.getLevelL0() + " L3:" + adapterHelper.getLevelL3() + " L6:" + adapterHelper.getLevelL6() + " L12:" + adapterHelper.getLevelL12() + " " + NetworkUtils.getNetworkType(activityRef.get()));
                    }

                    audioMode = level;


                    // The dragged dialog takes precedence, so only one of the two info pageViews is
                    // updated per change.
                    if (dragDialog2 != null && dragDialog2.isDialogShowing()) {
                        ((MeetingInfoView) dragDialog2.getContentView()).updateNetworkQuality(audioMode);
                    } else if (meetingInfoFragment != null && meetingInfoFragment.isShowing()) {
                        ((MeetingInfoView) meetingInfoFragment.getContentView()).updateNetworkQuality(audioMode);
                    }


                    if (headBarView != null && headBarView.getVisibility() == View.VISIBLE) {
                        headBarView.setNetworkQuality(audioMode);
                    }

                }
            }
        }


    }


    /**
     * The screen width is returned in landscape and the screen height in portrait.
     */
    public final int getBarHeight() {
        return isLandscape() ? ScreenUtils.getScreenWidth(this) : ScreenUtils.getScreenHeight(this);
    }


    public final void refreshMemberItem(MemberEntity member, String eventName) {
        if (MeetingConfig.isGalleryMode) {
            Logger.e(TAG, "notifyAudio");
            int position = memberManager.getMembers().indexOf(member);
            memberAdapter.notifyItemChanged(position, eventName);
        }
        // The eventName payload lets each adapter rebind only the affected part of the item. The
        // custom layout list is skipped when it is empty.
        if (!memberList.isEmpty()) {
            customLayoutAdapter.notifyItemChanged(memberList.indexOf(member), eventName);
        }
    }


    public final void setRecordingMargin(boolean isLandscape) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) recordingView.getLayoutParams();
        // The same margin is set on both sides: 60 dp in landscape, 8 dp in portrait.
        int margin = isLandscape ? ScreenUtils.dp2px(this, 60.0F) : ScreenUtils.dp2px(this, 8.0F);
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        recordingView.setLayoutParams(layoutParams);
    }


    public final void showWarnDialog2(WarnMessageInfo warnMessageInfo) {
        // Only the first warning creates a dialog. Later calls are ignored while warnDialog is
        // set, and nothing in this class resets it.
        if (warnDialog == null) {
            warnDialog = new WarnMessageDialog(this);
            warnDialog.setWarnMessage(warnMessageInfo.getWarnMessage());
            warnDialog.setWarnTime(warnMessageInfo.getWarnTime());
            warnDialog.show();
        }
    }


    @Override
    public void onUserAudioAvailable(String userId, int type, boolean audioAvailable) {
        Logger.d(TAG, "onUserAudioAvailable userId: " + userId + " audioType:" + type + " -- " + audioAvailable);
        MemberEntity member2 = memberMap.get(userId);

        // Member state changes only for audio type 1. The operating time becomes now when audio
        // turns on, and 0 when audio turns off only if video is off too.
        if (member2 != null && type == 1) {
            member2.setAudioAvailable(audioAvailable);
            if (audioAvailable) {
                member2.setOperatingTime(System.currentTimeMillis());
            } else {
                if (!member2.isVideoAvailable()) {
                    member2.setOperatingTime(0);
                }
            }


            refreshMemberItem(member2, "mic_icon");

            //不可用
            if (!audioAvailable) {
                // A member whose audio goes away gets volume 0 and is dropped from the speakers
                // before its row is refreshed.
                member2.setAudioVolume(0);
                removeSpeaker(member2);
                refreshMemberItem(member2, "current_speaker");
            }
        }

        if (isSingleViewMode() && shareUserView.getShowingMember() != null && userId.equals(shareUserView.getShowingMember().getUserId())) {
            shareUserView.refreshView();
        }

        if (isSingleViewMode() && userId.equals(currentUserId)) {
            updateShareViewBig();
        }
        notifyRefresh();

        // The presenter is updated unless isReadyToRecord is set and audio is available. The third
        // argument is true when audio is unavailable.
        if (!isReadyToRecord || !audioAvailable) {
            meetingPresenter.updateRemoteAudio(userId, type, !audioAvailable);
        }
        // Focus is recalculated only for audio type 1, while shared pageViews and member pageViews refresh
        // for every type.
        if (type == 1) {
            updateFocusMember(false);
        }

        syncCurrentMember();
    }
    public MeetingStateHolder presenter;
    public MeetingDialog hintDialog;
    public String roomName;
    public boolean isExiting = false;

    /**
     * International builds use a separate endpoint. Errors are ignored, so the subtitle languages
     * stay as they were.
     */
    public final void subscribeSubtitleLanguage() {
        if (AppConfig.isInternational) {
            ApiClient.getInstance().createService(SubtitleApi.class).getOverseasSubtitleLanguages().subscribe(new ApiCallback<SubtitleLanguageEntity>() {
                @Override
                public void onNext(SubtitleLanguageEntity subtitleLanguageEntity) {
                    IflyMeetingActivity.this.applySubtitleLanguage(subtitleLanguageEntity);
                }

                @Override
                public void onError(String t, String errorCode) {
                }
            });
        } else {
            ApiClient.getInstance().createService(SubtitleApi.class).getSubtitleLanguages().subscribe(new ApiCallback<SubtitleLanguageEntity>() {
                @Override
                public void onNext(SubtitleLanguageEntity subtitleLanguageEntity) {
                    IflyMeetingActivity.this.applySubtitleLanguage(subtitleLanguageEntity);
                }

                @Override
                public void onError(String t, String errorCode) {
                }
            });
        }
    }

    public final void notifyCollabSettings(WsResultEntity entity) {
        WbCollaborationStateBean bean = new WbCollaborationStateBean();
        // Only the exact status "on" opens collaboration. Any other value, including null, reports
        // it closed.
        bean.setIsOpenCollab("on".equals(entity.getStatus()));
        String json = JsonUtil2.toJson(bean);
        Logger.i("WhiteBoardJs", "notifyCollabSettingsResult: " + json);
        // The bean's JSON is placed directly into the script as the argument object.
        whiteBoardWebView.evaluateJavascript("javascript:" + "window.channel.notifyCollabSettingsResult(" + json + ")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Logger.i("WhiteBoardJs", "notifyCollabSettingsResult: " + value);
            }
        });
    }

    public void setBottomLeftLayoutMargin(boolean isSetMargin) {
        // A 2 dp inset is converted to pixels for the current screen.
        int dimenSize = ScreenUtils.dp2px(activityRef.get(), 2.0F);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topRoleLayout.getLayoutParams();
        if (isSetMargin) {
            layoutParams.leftMargin = dimenSize;
            layoutParams.bottomMargin = dimenSize;
        } else {
            layoutParams.leftMargin = 0;
            layoutParams.bottomMargin = 0;
        }
        topRoleLayout.setLayoutParams(layoutParams);
    }

    public final void showWatermark(String nickname, String phone) {
        // The nickname falls back to the account user name and is cut with AccountUtils.ellipsize
        // at 12.
        if (TextUtils.isEmpty(nickname)) {
            nickname = AccountInfo.userName;
        }
        if (!TextUtils.isEmpty(nickname)) {
            nickname = AccountUtils.ellipsize(nickname, 12);
        }
        List<String> texts = new ArrayList<>();
        if (!TextUtils.isEmpty(nickname)) {
            texts.add(nickname);
        }
        if (!TextUtils.isEmpty(phone)) {
            texts.add(phone);
        }
        // With neither a name nor a phone, no watermark is drawn and watermarkImage is left as it is.
        if (texts.isEmpty()) {
            return;
        }
        // 0x1FFFFFFF is white at alpha 0x1F, which is 31 of 255, about 12% opacity.
        WatermarkHelper.getInstance().setTexts(texts).setTextColor(0x1FFFFFFF).setTextSize(24.0F).setRotation(-45.0F).setLandscape(isLandscape()).show(this, R.id.iv_watermark);
        if (watermarkImage.getVisibility() != View.VISIBLE) {
            watermarkImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUserVolumeUpdate(String userId, int volume) {
        // An empty user id stands for the local user.
        if (TextUtils.isEmpty(userId)) {
            userId = localUserId;
        }
        // The local mic level is shown only when audio is enabled and the volume display is
        // configured.
        if (localUserId.equals(userId) && isAudioEnabled && MeetingConfig.showVolume) {
            bottomBarView.setMicLevel(volume);
        }
        MemberEntity memberEntity = memberMap.get(userId);
        if (memberEntity != null) {
            // 只有音频可用时才更新音量
            if (memberEntity.isAudioAvailable()) {
                if (volume > 0) {
                    EventBus.getDefault().post(new UpdateUserVolumeEvent(userId, volume));
                }
                // Only a crossing between silent and speaking refreshes the list item. Other
                // volume changes are just stored, so the row is not redrawn on every volume
                // report.
                if ((volume == 0 && memberEntity.getAudioVolume() != 0) || (volume != 0 && memberEntity.getAudioVolume() == 0)) {
                    memberEntity.setAudioVolume(volume);
                    refreshMemberItem(memberEntity, "current_speaker");
                } else {
                    memberEntity.setAudioVolume(volume);
                }
                updateUserVolume(userId, volume);
            }
            // The local user while no one is focused, and every zero-volume report, go through
            // this branch. It only ever moves cloudRecordSpeaker and returns before activeSpeaker
            // is touched. A zero volume therefore never changes either speaker.
            if ((localUserId.equals(userId) && TextUtils.isEmpty(focusUserId)) || volume <= 0) {
                if (volume > 0) {
                    Logger.d("IflyMeetingActivity", cloudRecordSpeaker == null ? "cloudRecordSpeaker == null" : userId + "--" + cloudRecordSpeaker.getUserId());
                    // A gap of more than 2000 ms since the last report ends the speaking run. For
                    // example, a last report at 10000 and a new one at 12500 reset the timer, so
                    // the run starts again from 12500.
                    if (System.currentTimeMillis() - memberEntity.getLastSpeakTime() > 2000) {
                        resetSpeakTimes(memberEntity);
                    }
                    if (memberEntity.getFirstSpeakTime() == 0) {
                        memberEntity.setFirstSpeakTime(System.currentTimeMillis());
                    }
                    memberEntity.setLastSpeakTime(System.currentTimeMillis());
                    if (TextUtils.isEmpty(cloudRecordSpeaker.getUserId())) {
                        Logger.i("onUserVolumeUpdate---", " 当前没有说话人 " + memberEntity.getTag() + "  " + volume);
                        // With no speaker set, a member must keep speaking for more than 2000 ms
                        // before it becomes the recorded speaker.
                        if (hasSpokenLongerThan(memberEntity, 2000)) {
                            Logger.i("onUserVolumeUpdate---", "当前没有说话人 " + memberEntity.getTag() + " 发言时间大于2s，才认为是有效发言，设置为当前发言人");
                            cloudRecordSpeaker = memberEntity;
                            if (isSingleViewMode() && shareUserView.getShowingMember() != null && !cloudRecordSpeaker.getUserId().equals(shareUserView.getShowingMember().getUserId())) {
                                sendShareViewMessage(cloudRecordSpeaker);
                            }
                            syncCurrentMember();
                            updateCloudRecordSpeaker();
                        }
                    } else {
                        if (memberEntity.getUserId().equals(cloudRecordSpeaker.getUserId())) {
                            Logger.i("onUserVolumeUpdate---", memberEntity.getTag() + " 还是之前那个说话人 " + volume);
                            cloudRecordSpeaker.setLastSpeakTime(System.currentTimeMillis());
                        } else {
                            // A challenger that is no louder than the current speaker restarts its
                            // own run. It can only take over by staying louder.
                            if (volume <= cloudRecordSpeaker.getAudioVolume()) {
                                Logger.i("onUserVolumeUpdate---", memberEntity.getTag() + "当前说话人声音没有发言人声音大，重置2s连续说话计时");
                                resetSpeakTimes(memberEntity);
                            }
                            // Takeover needs the challenger to have spoken for more than 1000 ms.
                            // The current speaker must also have held the floor for more than 2000
                            // ms, or have lost audio.
                            if (hasSpokenLongerThan(memberEntity, 1000) && (cloudRecordSpeaker.getLastSpeakTime() - cloudRecordSpeaker.getFirstSpeakTime() > 2000 || !cloudRecordSpeaker.isAudioAvailable())) {
                                Logger.i("onUserVolumeUpdate---", memberEntity.getTag() + " 当前说话人音量比焦点发言人的音量大，并且发言时间超过了2s " + volume);
                                cloudRecordSpeaker = memberEntity;
                                if (isSingleViewMode() && shareUserView.getShowingMember() != null && !cloudRecordSpeaker.getUserId().equals(shareUserView.getShowingMember().getUserId())) {
                                    sendShareViewMessage(cloudRecordSpeaker);
                                }
                                syncCurrentMember();
                                updateCloudRecordSpeaker();
                            }
                        }
                    }
                }
                return;
            }
            // This path covers other users, or the local user while a focus is set, at positive
            // volume. It drives activeSpeaker, which decides focus, PiP and the single-view share
            // window.
            if (System.currentTimeMillis() - memberEntity.getLastSpeakTime() > 2000) {//超过2s没有说话时，时间被重置
                resetSpeakTimes(memberEntity);
            }
            // A first-speak time of 0 marks a reset run, so this call starts a new one.
            if (memberEntity.getFirstSpeakTime() == 0) {
                memberEntity.setFirstSpeakTime(System.currentTimeMillis());
            }
            memberEntity.setLastSpeakTime(System.currentTimeMillis());
            if (TextUtils.isEmpty(activeSpeaker.getUserId())) {
                Logger.i("onUserVolumeUpdate", " 当前没有说话人 " + memberEntity.getTag() + "  " + volume);
                // The same 2000 ms rule as for cloudRecordSpeaker applies before anyone becomes
                // the active speaker.
                if (hasSpokenLongerThan(memberEntity, 2000)) {
                    Logger.i("onUserVolumeUpdate", "当前没有说话人 " + memberEntity.getTag() + " 发言时间大于2s，才认为是有效发言，设置为当前发言人");
                    setCurrentMember(userId, memberEntity);
                    if (isPipShowing()) {
                        updateFocusMember(true);
                    }
                    if (isSingleViewMode()) {
                        sendShareViewMessage(memberEntity);
                    }
                    syncCurrentMember();
                    updateCloudRecordSpeaker();
                }
            } else {
                if (memberEntity.getUserId().equals(activeSpeaker.getUserId())) {
                    Logger.i("onUserVolumeUpdate", memberEntity.getTag() + " 还是之前那个说话人 " + volume);
                    activeSpeaker.setLastSpeakTime(System.currentTimeMillis());
                    if (isPipShowing()) {
                        if (currentMember != null && !userId.equals(currentMember.getUserId())) {
                            updateFocusMember(true);
                        }
                    }
                    // When the active speaker keeps talking, cloudRecordSpeaker is pulled back to
                    // the same member if it had moved to someone else.
                    if (cloudRecordSpeaker == null || memberEntity.getUserId().equals(cloudRecordSpeaker.getUserId())) {
                        if (isSingleViewMode() && shareUserView.getShowingMember() != null && !activeSpeaker.getUserId().equals(shareUserView.getShowingMember().getUserId())) {
                            sendShareViewMessage(activeSpeaker);
                        }
                    } else {
                        cloudRecordSpeaker = memberEntity;
                        if (isSingleViewMode() && shareUserView.getShowingMember() != null && !cloudRecordSpeaker.getUserId().equals(shareUserView.getShowingMember().getUserId())) {
                            sendShareViewMessage(cloudRecordSpeaker);
                        }
                        syncCurrentMember();
                        updateCloudRecordSpeaker();
                    }
                } else {
                    // A challenger must be louder than the active speaker, or its run starts over.
                    if (volume <= activeSpeaker.getAudioVolume()) {
                        Logger.i("onUserVolumeUpdate", memberEntity.getTag() + "当前说话人声音没有发言人声音大，重置2s连续说话计时");
                        resetSpeakTimes(memberEntity);
                    }
                    Logger.i("onUserVolumeUpdate", memberEntity.getTag() + " compareWithTime " + hasSpokenLongerThan(memberEntity, 1000) + " preSpeaker发言时间大于2s " + (activeSpeaker.getLastSpeakTime() - activeSpeaker.getFirstSpeakTime() > 2000) + " preSpeaker.isAudioAvailable() " + activeSpeaker.isAudioAvailable());
                    // Takeover rule: the challenger has spoken for more than 1000 ms, and the
                    // current speaker has either spoken for more than 2000 ms or lost audio.
                    if (hasSpokenLongerThan(memberEntity, 1000) && (activeSpeaker.getLastSpeakTime() - activeSpeaker.getFirstSpeakTime() > 2000 || !activeSpeaker.isAudioAvailable())) {
                        Logger.i("onUserVolumeUpdate", memberEntity.getTag() + " 当前说话人音量比焦点发言人的音量大，并且发言时间超过了2s " + volume);
                        setCurrentMember(userId, memberEntity);
                        if (isPipShowing()) {
                            updateFocusMember(true);
                        }
                        if (isSingleViewMode()) {
                            sendShareViewMessage(memberEntity);
                        }
                        syncCurrentMember();
                        updateCloudRecordSpeaker();
                    }
                }
            }
        }
    }

    public final String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public final void notifyMemberChanged(MemberEntity memberEntity) {
        //数据没加载则不刷新
        if (memberList.isEmpty()) {
            return;
        }
        //布局不可见时不刷新
        if (rootLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        int index = memberList.indexOf(memberEntity);
        customLayoutAdapter.notifyItemChanged(index);
    }

    @Override
    public void onUserSubVideoAvailable(String userId, boolean available) {
        Logger.format("IflyMeetingActivity", "onUserSubVideoAvailable userId:%s, available:%b ", userId, available);
        if (logger != null) {
            logger.log(logTag, "onUserSubVideoAvailable userId:" + userId + ", available: " + available);
        }

        // Sub streams such as screen shares are kept in memberMap under "*sub_" plus the user id,
        // apart from the user's main stream.
        MemberEntity entity = memberMap.get("*sub_" + userId);
        if (entity == null) {
            Logger.d("IflyMeetingActivity", "entity is null");
            return;
        }
        MeetingVideoView current = entity.getMeetingVideoView();
        entity.setVideoAvailable(available);
        entity.getMeetingVideoView().setNeedAttach(available);
        ViewGroup parent = (ViewGroup) current.getParent();
        // While the sub stream is shown, pauseSharingLayout is hidden. Render parameters are stored by
        // the view's meeting user id so they can be looked up again after the stream starts.
        if (entity.isVideoAvailable()) {
            pauseSharingLayout.setVisibility(View.GONE);
            IXRTCCloudDef.IXRTCRenderParams renderParams = new IXRTCCloudDef.IXRTCRenderParams();
            renderParams.rotation = 0;
            renderParams.fillMode = 1;
            renderParams.mirrorType = 0;
            entity.setStreamType(2);
            renderParamsMap.put(entity.getMeetingVideoView().getMeetingUserId(), renderParams);
            // The view is added only when zoomController is not already its parent, so a repeated
            // "available" report does not add it twice.
            if (parent == null || parent != zoomController) {
                current.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                zoomController.addView(current);
            }
            current.setWaitBindGroup(zoomController);

            startRemoteVideo(entity);
            IXRTCCloudDef.IXRTCRenderParams renderParam = renderParamsMap.get(entity.getMeetingVideoView().getMeetingUserId());
            // Render parameters are sent to StreamManager only for remote users.
            if (!localUserId.equals(entity.getUserId()) && renderParam != null) {
                IXRTCCloud.getInstance().setRemoteRenderParams(entity.getUserId(), entity.getMeetingVideoView().getStreamType(), renderParam);
            }
        } else {
            renderParamsMap.remove(entity.getMeetingVideoView().getMeetingUserId());
            Logger.i("IflyMeetingActivity", "stopRemoteVideo -- 共享窗口停止推流了");
            stopRemoteVideo(entity);
            if (parent != null && parent == zoomController) {
                Logger.v("IflyMeetingActivity", "removeView: " + current);
                // Zoom and pan are reset before the view is removed, so the next share starts
                // unzoomed.
                zoomController.resetTransform();
                parent.removeView(current);
            }
        }
    }

    public final void showSubtitleByKey(String key) {
        // A key missing from languageMap passes null to setOriginalLanguage.
        String languageCode = LanguageCodes.LANGUAGE_MAP.get(key);
        setOriginalLanguage(languageCode);
    }

    public final void showTip() {
        whiteboardTipLayout.setVisibility(View.VISIBLE);
        whiteboardTipText.setVisibility(View.VISIBLE);

        uiHandler2.sendEmptyMessageDelayed(100006, 3000L);
    }

    public final void fetchRemainTransDuration() {
        ApiClient.getInstance().createService(SubtitleApi.class).getRemainTransDuration(MeetingConfig.accountId).subscribe(new ApiCallback<BaseResponse<RemainTransDurationEntity>>() {
            @Override
            public void onNext(BaseResponse<RemainTransDurationEntity> response) {
                // Only retcode "000000" with a non-null body counts as a result. Anything else,
                // and failures, change nothing.
                if (!"000000".equals(response.getRetcode()) || response.getBiz() == null) {
                    return;
                }
                RemainTransDurationEntity remainTransDurationEntity = response.getBiz();
                // A negative total leaves the stored quota and the transcription flag unchanged. A
                // total of 0 means no transcription time is left.
                if (remainTransDurationEntity.getTotalQutas() >= 0) {
                    AccountInfo.totalQuota = remainTransDurationEntity.getTotalQutas();
                    hasTransDuration = remainTransDurationEntity.getTotalQutas() > 0;
                    Logger.d("IflyMeetingActivity", "remainTransDuration " + remainTransDurationEntity.getTotalQutas() + " hasTransDuration " + hasTransDuration);
                    IflyMeetingActivity activity = IflyMeetingActivity.this;
                    activity.onHasTransDurationChanged(activity.hasTransDuration);
                }
                // Hosts who can transcribe get the follow-up refresh even when the total was
                // negative.
                if (RoleUtils.isHost(MeetingConfig.role) && RoleUtils.hasRoleFlag(MeetingConfig.role)) {
                    IflyMeetingActivity.this.onRemainTransDurationLoaded();
                    IflyMeetingActivity.this.querySubtitleStatus();
                }
            }

            @Override
            public void onError(String code, String message) {
            }
        });
    }

    public final void showStartShareDialog(final int shareType) {
        // A kept dialog is reused, so its positive button keeps the shareType of the call that
        // built it. Dismissing it clears the field so the next call builds a fresh one.
        if (currentDialog == null) {
            currentDialog = new MeetingDialog.Builder(this).setTitle("发起共享")
                    .setContent("确定开始共享？此操作将结束当前正在进行的共享")
                    .setNegativeText("暂不共享")
                    .setPositiveText("确定共享")
                    .setPositiveColor("#FF4754")
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 1 starts a screen share; any other value starts a whiteboard share.
                            if (shareType == 1) {
                                IflyMeetingActivity.this.startScreenSharing();
                            } else {
                                IflyMeetingActivity.this.enterCollaboration();
                            }
                        }
                    }).build();

            currentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    currentDialog = null;
                }
            });
        }
        currentDialog.show();
    }

    public final void setSubtitleEmptyMessage(String message) {
        Logger.v("IflyMeetingActivity", "setSubtitleEmptyMessage " + message + " -- " + MeetingConfig.subtitleOn);
        // No message is set while subtitles are off or closed for the account.
        if (!MeetingConfig.subtitleOn || AccountInfo.isSubtitleClosed) {
            return;
        }
        bottomSubtitleView.setEmptyMessage(message);
    }

    /**
     * Sorts oldMemberList in place into the order of newMemberIds. Despite its name, oldOrderMap
     * holds positions in the new id list. Every member's real user id must appear in newMemberIds,
     * because a missing id unboxes null. If an id appears twice, its last position wins.
     */
    public final void sortMembersByOrder(List<String> newMemberIds, List<MemberEntity> oldMemberList) {
        if (newMemberIds.isEmpty() || oldMemberList.isEmpty()) {
            return;
        }
        final Map<String, Integer> oldOrderMap = new HashMap<>();
        for (int i = 0; i < newMemberIds.size(); i++) {
            oldOrderMap.put(newMemberIds.get(i), i);
        }
        Collections.sort(oldMemberList, new Comparator<MemberEntity>() {
            @Override
            public int compare(MemberEntity o1, MemberEntity o2) {
                // Positions are small and never negative, so subtracting them cannot overflow.
                return oldOrderMap.get(o1.getRealUserId()) - oldOrderMap.get(o2.getRealUserId());
            }
        });
    }

    @Override
    public void onUserLeaveRoom(String userId) {
        Logger.v("IflyMeetingActivity", "onUserLeaveRoom userId: " + userId);
        // A negative index means the user was not in the list, so nothing else is updated.
        int index = removeMemberById(userId);
        if (index < 0) {
            return;
        }
        // With only the local user left, the small PiP is hidden and the local user is shown in
        // the big PiP.
        if (memberManager.getMembers().size() == 1) {
            isAloneInRoom = true;
            isFullScreen = false;
            smallPipView.setVisibility(View.GONE);
            smallPipView.clearShowingMember();
            bigPipView.showMember(memberMap.get(MeetingConfig.userId));
        } else {
            refreshForUserUpdate(userId);
        }

        if (userId.equals(focusUserId)) {
            focusUserId = "";
        }
        // With two members, the gallery page is replaced by the camera page.
        if (memberManager.getMembers().size() == 2) {
            if (pageViews.contains(sharePage)) {
                pageViews.remove(sharePage);
            }

            if (!pageViews.contains(leftPage)) {
                pageViews.add(leftPage);
            }
            pagerAdapter.notifyDataSetChanged();
            if (isPipShowing() && pageViews.contains(leftPage)) {
                updateFocusMember(true);
            }
        }
        if (isCustomLayoutMode()) {
            // The index from removeMember is reused here, so the adapter removes the same row that
            // left the data.
            customLayoutAdapter.notifyItemRemoved(index);
        }
        // Speakers are cleared by setting an empty id rather than null, because the volume logic
        // tests TextUtils.isEmpty(getUserId()) to mean "no speaker".
        if (userId.equals(activeSpeaker.getUserId())) {
            activeSpeaker.setUserId("");
        }
        if (userId.equals(cloudRecordSpeaker.getUserId())) {
            cloudRecordSpeaker.setUserId("");
        }
        // If the focused user left, focus falls back to currentUserId and the share view is told
        // about it.
        if (userId.equals(currentFocusId)) {
            currentFocusId = currentUserId;
            sendShareViewMessage(memberMap.get(currentFocusId));
        }
        syncCurrentMember();
        EventBus.getDefault().post(new UserLeaveEvent(userId));
        notifyRefresh();
    }
    public boolean sharingPaused;
    public boolean cameraEnabled2;
    public List<Long> timeList;
    public boolean allMuteOn;
    public boolean previousTrialState;

    public final void requestWhiteBoardToolHeight() {
        whiteBoardWebView.evaluateJavascript("javascript:window.channel.getToolbarHeight()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                Logger.i("WhiteBoardJs", "getWhiteBoardToolHeight: " + s);
                // WebView hands back the string "null" when the script yields null or undefined,
                // so that case is skipped along with an empty result.
                if (TextUtils.isEmpty(s) || "null".equals(s)) return;
                DisplayMetrics metrics = IflyMeetingActivity.this.getResources().getDisplayMetrics();
                int densityDpi = metrics.densityDpi;
                // The script result arrives in CSS pixels and must parse as a whole number.
                // Scaling by densityDpi / 160 converts it to device pixels: at 480 dpi the factor
                // is 3.0, so a reported 40 becomes 120 px.
                float density = densityDpi / 160f;
                int webToolHeight = (int)(Integer.valueOf(s) * density);
                whiteBoardToolHeight = webToolHeight;
                Logger.i("WhiteBoardJs", "getWhiteBoardToolHeight: "
                        + whiteBoardToolHeight);
                if (MeetingConfig.subtitleOn) {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bottomSubtitleView.getLayoutParams();
                    params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                    params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                    // The old bottomToTop anchor is cleared so that only the parent bottom
                    // constrains the subtitle view. The bottom margin then lifts it exactly above
                    // the whiteboard toolbar.
                    params.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
                    params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                    params.bottomMargin = whiteBoardToolHeight;
                    bottomSubtitleView.setLayoutParams(params);
                }
            }
        });
    }

    /**
     * Returns true when the request was answered with a toast or the start-share dialog. Returns
     * false when userId is not in memberMap or the role is none of attendee, host or co-host.
     * onStopShareClick stops early only on true.
     */
    public final boolean tryStartScreenShare(String userId, int actionType) {
        MemberEntity member = memberMap.get(userId);
        if (member == null) return false;
        if (RoleUtils.isAttendee(MeetingConfig.role)) {
            // When the share range is 2 the toast says the user has no share permission. Otherwise
            // it says someone else is sharing.
            ToastUtils.show(activityRef.get(), screenWidthCache == 2 ? "您没有共享权限": "他人正在共享，你无法发起共享");
            return true;
        }
        if (RoleUtils.isHost(MeetingConfig.role)) {
            showStartShareDialog(actionType);
            return true;
        }
        if (RoleUtils.isCoHost(MeetingConfig.role)) {
            // A co-host may take over sharing from anyone except a host.
            if (RoleUtils.isHost(member.getRole())) {
                ToastUtils.show(activityRef.get(), "主持人正在共享，你无法发起共享");
                return true;
            }
            showStartShareDialog(actionType);
            return true;
        }
        return false;
    }


    public final void setSubtitleSettingVisible(boolean visible) {
        bottomSubtitleView.setSubtitleSettingVisible(visible);
    }

    public final String getMeetingLanguage() {
        String lang = PrefsStore.getString(SpKeys.LANGUAGE, "");
        if (TextUtils.isEmpty(lang)) {
           lang = getSystemLanguage();
           Logger.w("IflyMeetingActivity", "getSystemLanguage " + lang);
        }
        return lang;
    }

    /**
     * The small stream uses 200 for both the minimum and the target bitrate, with resolution
     * adjustment off, so its bitrate stays fixed. The resolution mode follows layoutMode2, like
     * the main stream.
     */
    public final void setSmallVideoEncParam() {
        Logger.d("IflyMeetingActivity", "handleEncSmallVideoStream: ");
        IXRTCCloudDef.XRTCVideoEncParam videoEncParam = new IXRTCCloudDef.XRTCVideoEncParam();
        videoEncParam.videoResolution = 104;
        videoEncParam.videoResolutionMode = layoutMode2;
        videoEncParam.videoFps = 15;
        videoEncParam.enableAdjustRes = false;
        videoEncParam.minVideoBitrate = 200;
        videoEncParam.videoBitrate = 200;
        IXRTCCloud.getInstance().enableSmallVideoStream(true, videoEncParam);
    }
    public void enterMeeting() {
        Logger.i("IflyMeetingActivity", "onSelfEnterRoom");
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if (loadingLottie != null && !loadingLottie.isAnimating()) {
            loadingLottie.playAnimation();
        }
        // The member list is emptied before the local entity is added, so the local user is the
        // only member when the room is entered. memberList2 is reset the same way.
        memberManager.getMembers().clear();
        MemberEntity entity = new MemberEntity();
        MeetingVideoView meetingVideoView = new MeetingVideoView(activityRef.get(), localUserId, true);
        meetingVideoView.setMeetingUserId(localUserId);
        meetingVideoView.setNeedAttach(true);
        entity.setMeetingVideoView(meetingVideoView);
        VideoSettings videoSettings = VideoSettings.INSTANCE;
        entity.setShowAudioEvaluation(videoSettings.isAudioVolumeEvaluation());
        entity.setAudioAvailable(MeetingConfig.audioAvailable);
        entity.setVideoAvailable(MeetingConfig.videoAvailable);
        entity.setUserId(localUserId);
        entity.setUserName(accountId);
        entity.setStreamType(0);
        addMemberEntity(entity);
        localMember = entity;
        memberList2.clear();
        memberList2.add(entity);
        // Hosts enter with scene 1 and everyone else with scene 0. The same value is passed to
        // enterRoom below.
        if (isHost) {
            videoSettings.setScene(1);
        } else {
            videoSettings.setScene(0);
        }
        Logger.i("IflyMeetingActivity", "mXRTCMeeting.enterMeeting scene : " + videoSettings.getScene());
        // The connecting status is reported only while isActivityResumed is false.
        if (!isActivityResumed) {
            MeetingStatusReporter.getInstance().reportStatus(MeetingStatus.MEETING_STATUS_CONNECTING, 0);
        }
        // The start time is taken just before enterRoom. The callback logs end - start as the
        // "fxsdk_init" cost.
        long start = System.currentTimeMillis();
        Logger.i("IflyMeetingActivity", "mXRTCMeeting.enterMeeting mMeetingCode : " + (TextUtils.isEmpty(meetingId2) ? "" : meetingId2));
        meetingPresenter.enterRoom(meetingId2, localUserId,
                videoSettings.getScene(), new MeetingSession.SessionListener() {
            @Override
            public void onCallback(int code, String msg) {
                long end = System.currentTimeMillis();
                Logger.d("IflyMeetingActivity", "onCallback code: " + code + " msg:" + msg);
                if (logger != null) {
                    logger
                            .log(logTag,
                            "onCallback code: " + code + " msg:" + msg);
                }
                if (code == 0) {
                    // Both the timing log and the page event run only while the
                    // local-video-started flag is still false. That flag is set true just below,
                    // so a later successful callback skips them. When both timestamps are set,
                    // creation timing wins over join timing.
                    if (logger != null
                            && !localVideoStarted) {
                        if (AccountInfo.createStartTime > 0L) {
                            logger
                                    .log(logTag,
                                    "create meeting time cost:" + "fxsdk_init: " + (end - start));
                        } else {
                            if (AccountInfo.joinStartTime > 0L) {
                                logger
                                        .log(logTag,
                                        "join meeting time cost:" + "fxsdk_init: " + (end - start));
                            }
                        }
                    }
                    if (!localVideoStarted) {
                        if (AccountInfo.isNewVersion) {
                            reportEvent("P4200002");
                        } else {
                            reportEvent("P4200001");
                        }
                    }
                    localVideoStarted = true;
                    isScreenShareFlag = false;
                    hasPendingFlag = false;
                    IflyMeetingActivity.this.handleEnterSuccess();
                    // Any pending 100008 and 100010 messages are dropped first, so at most one
                    // 100010 is queued. It fires 10000 ms after this successful entry.
                    uiHandler.removeMessages(100008);
                    uiHandler.removeMessages(MSG_PERIODIC_CHECK);
                    uiHandler.sendEmptyMessageDelayed(MSG_PERIODIC_CHECK, 10000L);
                    IflyMeetingActivity activity = IflyMeetingActivity.this;
                    localMemberIndex = findMemberIndexByRealId(localUserId);
                    meetingJoined = true;
                    // The engine is created on first entry and restarted only if it exists but has
                    // stopped. A running engine is left as is.
                    if (adapterHelper == null) {
                        IflyMeetingActivity.this.createMeetingEngine();
                    } else {
                        if (!adapterHelper.isStarted()) {
                            IflyMeetingActivity.this.restartMeetingEngine();
                        }
                    }
                    // runOnUiThread runs the block at once when already on the main thread and
                    // queues it otherwise. The toolbar and bottom bar changes therefore always
                    // happen on the main thread.
                    IflyMeetingActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            IflyMeetingActivity.this.updateEnteredUi();
                            headBarView.setTitle(MeetingConfig.meetingName);
                            bottomBarVisible = true;
                        }
                    });
                    MeetingStatusReporter.getInstance().reportStatus(MeetingStatus.MEETING_STATUS_INMEETING, 0);
                    IflyMeetingActivity.this.refreshMeetingUi();
                    IflyMeetingActivity.this.startMeetingTimers();
                    Logger.d("IflyMeetingActivity","onCallback: enterMeeting");
                    uiHandler2.sendEmptyMessage(100000);
                    MeetingApi.reportAudioState(MeetingConfig.audioAvailable);
                    MeetingApi.reportVideoState(MeetingConfig.videoAvailable);
                    IflyMeetingActivity.this.updateMeetingState();
                    // Client role 20 is set only for the host role. Other roles keep their current
                    // client role.
                    if (isHost) {
                        VideoSettings.INSTANCE.setClientRole(20);
                    }
                    VideoSettings.INSTANCE.setNetworkQualityEvaluation(true);
                    IflyMeetingActivity.this.onMeetingEntered();
                } else {
                    Logger.w("IflyMeetingActivity", "onCallback: enterMeeting fail");
                    // Fewer than 3 recorded attempts leads to a retry with the failing code. From
                    // the third attempt on, the failure handler runs instead.
                    if (retryCount < 3) {
                        IflyMeetingActivity.this.retryEnterMeeting(code);
                    } else {
                        IflyMeetingActivity.this.onEnterMeetingFailed(code);
                    }
                }
            }
        });
    }

    public final void setSubtitleEnabled(boolean enabled) {
        // The event fires only on a real change. The comparison must run before the assignment
        // below, or it would always see the new value.
        if (MeetingConfig.subtitleOn != enabled) {
            reportEvent(enabled ? "P5000001" : "P5000002");
        }
        MeetingConfig.subtitleOn = enabled;
        if (enabled) {
            // With subtitle support and a trial, the trial tips are used. Otherwise, unless
            // already sharing, the intro message is shown and three messages are posted to fire
            // after 5000 ms.
            if (AppConfig.subtitleSupported && hasSubtitleTrial) {
                if (!hasTransDuration2) {
                    bottomSubtitleView.setSubtitleTrialTipsVisible(true);
                }
                if (AccountInfo.isPaidAccount) {
                    bottomSubtitleView.showTrialEndTips(false);
                } else {
                    checkServiceMeetingRooms(true);
                }
            } else {
                if (!hasTransDuration2) {
                    setSubtitleVisible(true);
                    setSubtitleEmptyMessage("您已开启字幕，AI识别翻译仅供参考...");
                    bottomSubtitleView.updateMessageHeight();
                    setSubtitleSettingVisible(true);
                    uiHandler2.sendEmptyMessageDelayed(100013, 5000);
                    uiHandler2.sendEmptyMessageDelayed(MSG_HIDE_BOTTOM_SUBTITLE_VIEW, 5000);
                    uiHandler2.sendEmptyMessageDelayed(100015, 5000);
                }
            }
        } else {
            stopCountdown();
        }
        refreshSidePanel();
    }

    public final void startCameraPreview(IXCloudVideoView xcloudVideoView) {
        // 设置大小流编码
        if (videoEncParam == null) {
            videoEncParam = new IXRTCCloudDef.XRTCVideoEncParam();
            videoEncParam.videoResolution = 112;
            videoEncParam.videoFps = 15;
            videoEncParam.enableAdjustRes = false;
            videoEncParam.minVideoBitrate = 500;
            videoEncParam.videoBitrate = 1200;
        }
        videoEncParam.videoResolutionMode = layoutMode2;
        // The main-stream parameters are applied before the local preview starts, so the preview
        // starts with them.
        IXRTCCloud.getInstance().setVideoEncoderParam(videoEncParam);
        meetingPresenter.startLocalPreview(audioFlag, xcloudVideoView);
        Logger.d("IflyMeetingActivity", "startCameraPreview --- ");
    }


    public final void sendScreenCaptureAction(String action) {
        Logger.d("IflyMeetingActivity", "handleScreenCaptureEvent: " + action);
        Intent intent = new Intent(this, ScreenCaptureService.class);
        intent.setAction(action);
        // From API 26 a foreground service start is used. The platform expects the service to call
        // startForeground shortly after or it stops the service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    public final void resetMeetingState() {
        // An active local share is stopped before the member data is cleared.
        if (hasTransDuration2) {
            stopScreenShare();
        }
        if (adapterHelper != null) {
            adapterHelper.setActive(false);
        }
        if (memberManager != null) {
            memberManager.reset();
        }
        memberMap.clear();
        attendeeMap.clear();
        updateAttendeeCount();
        updateBottomBarAnimation(false);
        if (isMemberListVisible()) {
            memberAdapter.notifyDataSetChanged();
        }
        isAloneInRoom = true;
        isFullScreen = false;
        smallPipView.setVisibility(View.GONE);
        smallPipView.clearShowingMember();
        bigPipView.setVisibility(View.GONE);
        bigPipView.clearShowingMember();

        // The pager is reset to the camera page alone. The contains check keeps leftPage
        // from being added twice, and the adapter is notified only after the list is final.
        if (pageViews.contains(rightPage)) {
            pageViews.remove(rightPage);
        }
        if (pageViews.contains(sharePage)) {
            pageViews.remove(sharePage);
        }
        if (!pageViews.contains(leftPage)) {
            pageViews.add(leftPage);
        }
        pagerAdapter.notifyDataSetChanged();

        // The ids are reset to empty strings rather than null. activeSpeaker and
        // cloudRecordSpeaker keep the same objects; only their user ids are cleared.
        currentRoomId = "";
        focusUserId = "";
        activeSpeaker.setUserId("");
        cloudRecordSpeaker.setUserId("");
        currentUserId = "";
        currentFocusId = "";

    }

    public final void setSubtitleVisible(boolean visible) {
        Logger.w("IflyMeetingActivity", "setSubtitleVisible " + visible);
        bottomSubtitleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        refreshSubtitleBar();
        if (!visible) {
            bottomSubtitleView.closeEmptyTips(true);
        }
    }

    public final void startCreateOrEnterMeeting() {
        Logger.i("IflyMeetingActivity", "startCreateOrEnterMeeting");
        // The audioAvailable flag chooses between creating and joining the room.
        if (MeetingConfig.audioAvailable) {
            meetingPresenter.createRoom();
        } else {
            meetingPresenter.joinRoom();
        }
            MemberEntity entity = memberMap.get(localUserId);
            if (entity != null) {
                // Unlike startCameraPreview, this path builds fresh encoder parameters on every
                // call.
                videoEncParam = new IXRTCCloudDef.XRTCVideoEncParam();
                videoEncParam.videoResolution = 112;
                videoEncParam.videoResolutionMode = layoutMode2;
                videoEncParam.videoFps = 15;
                videoEncParam.enableAdjustRes = false;
                videoEncParam.minVideoBitrate = 500;
                videoEncParam.videoBitrate = 1200;

                IXRTCCloud.getInstance().setVideoEncoderParam(videoEncParam);
                boolean videoAvailable = MeetingConfig.videoAvailable;
                // The camera preview starts only when video is available. cameraEnabled2 is set to
                // true in that case only.
                if (videoAvailable) {
                    cameraEnabled2 = videoAvailable;
                    startCameraPreview(entity.getMeetingVideoView().getPlayVideoView());
                }
            }

        bigPipView.setVisibility(View.VISIBLE);
        // The local member goes into the big view only when it shows nobody yet.
        if (bigPipView.getShowingMember() == null) {
            bigPipView.showMember(entity);
        }
        headBarView.setHeadsetImgVisible(true);

        if (logger != null) {
            long end = System.currentTimeMillis();
            // The render time is measured from startTime, and the total from the create or join
            // start. Creation takes precedence when both timestamps are positive.
            if (AccountInfo.createStartTime > 0L) {
                logger.log(logTag, "create meeting time cost:render:"+ (end - startTime));
                logger.log(logTag, "create meeting time cost:total:" + (end - AccountInfo.createStartTime));
            } else {
                if (AccountInfo.joinStartTime > 0L) {
                    logger.log(logTag, "join meeting time cost:render:" + (end - startTime));
                    logger.log(logTag, "join meeting time cost:total:" + (end - AccountInfo.joinStartTime));
                }
            }
        }
    }

    public final void onScreenShareClick() {
        // While the whiteboard is visible, the local sharer re-enters the share flow. Anyone else
        // goes through the role checks against the current sharer.
        if (whiteBoardWebView.getVisibility() == View.VISIBLE) {
            if (localUserId.equals(currentShareUser)) {
                prepareScreenShare(true);
                requestOverlayPermission();
                return;
            }
            tryStartScreenShare(currentShareUser, 1);
            return;
        }

        // A click does nothing while a local share is already running.
        if (hasTransDuration2) {
            return;
        }

        // Any positive sharingState counts as someone else sharing.
        if (sharingState > 0) {
            ToastUtils.show(activityRef.get(), "他人正在共享，你无法发起共享");
        } else {
            if (screenWidthCache == 2 && RoleUtils.isAttendee(MeetingConfig.role)) {
                ToastUtils.show(activityRef.get(), "您没有共享权限");
                return;
            }
            requestOverlayPermission();
        }
    }

    public final void checkLiveSubtitleStart() {
        if (hasTransDuration) {
            // Subtitles are reported on for cloud recording with auto subtitles. They are also
            // reported on for a non-zero trial type when a trial has started or subtitles are
            // unsupported. Without hasTransDuration only isLandscape is set.
            if (AccountInfo.isCloudRecord && AccountInfo.isAutoSubtitle) {
                MeetingApi.reportSubtitleState(true);
            } else if (((AccountInfo.trialStartTime > 0L) || !AppConfig.subtitleSupported)
                    && (AccountInfo.trialType != 0)) {
                MeetingApi.reportSubtitleState(true);
            }
        } else {
            isLandscape = true;
        }
    }

    public final void setFullScreen(boolean open) {
        if (open) {
            StatusBarUtils.setFullScreen(getWindow());
        } else {
            // Leaving full screen clears both window flags and resets the system UI visibility.
            // This undoes what enterFullScreen may have set.
            View decorView = getWindow().getDecorView();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public final void startRecord() {
        // Nothing happens when there is no main speaker. Otherwise currentMember2 and
        // selectedMember both point to that same entity.
        MemberEntity entity = getMainSpeaker();
        if (entity != null) {
            currentMember2 = entity;
            selectedMember = entity;
            MeetingApi.reportRecordingState(entity.isSub(), entity.getUserId());
            showMessageTip("开启录制中，请稍后");
        }
    }

   public final void onStopShareClick() {
       // A running local share is stopped and the stop action sent right away. The checks below
       // apply only when the user is not sharing.
       if (hasTransDuration2) {
           stopScreenShare();
           sendStopShareAction();
           return;
       }
       if (sharingState > 0) {
           // While someone else shares, a role check that answers with a toast or dialog ends the
           // click here.
           if (tryStartScreenShare(currentFocusId, 2)) return;
       }
       if (whiteBoardWebView.getVisibility() == View.VISIBLE) {
           if (localUserId.equals(currentShareUser)) {
               return;
           }
           tryStartScreenShare(currentShareUser, 2);
           return;
       }

       if (screenWidthCache == 2 && RoleUtils.isAttendee(MeetingConfig.role)) {
           ToastUtils.show(activityRef.get(), "您没有共享权限");
           return;
       }
       sendStopShareAction();
   }

    public final void refreshMemberSort() {
        showToolsPopup();
    }

    public final void sendSubtitleText(String text) {
        setTranslateLanguage(text);
    }

    public final void startRemoteVideo(MemberEntity entity) {
        MeetingVideoView meetingVideoView = entity.getMeetingVideoView();
        // A missing video view is created on demand and marked for attaching.
        if (meetingVideoView == null) {
            Logger.w("IflyMeetingActivity", "startRemoteVideo MeetingVideoView is null! streamType = " + entity.getStreamType());
            meetingVideoView = new MeetingVideoView(this, entity.getUserId(), 0, false);
            meetingVideoView.setMeetingUserId(entity.getUserId());
            meetingVideoView.setNeedAttach(true);
            entity.setMeetingVideoView(meetingVideoView);
        }
        // Playback starts only for a view that is not yet attached and a member whose video is
        // available. Repeated calls therefore do not replay the stream.
        if (!meetingVideoView.isAttached() && entity.isVideoAvailable()) {
            Logger.i("IflyMeetingActivity", "startRemoteVideo -- " + entity.getUserId() + " userName -- " + entity.getUserName() + " streamType -- " + entity.getMeetingVideoView().getStreamType());
            meetingVideoView.setPlaying(true);
            meetingPresenter.playRemoteStream(entity.getUserId(), entity.getMeetingVideoView().getStreamType(), entity.getMeetingVideoView().getPlayVideoView(), null);
        }
    }


    /**
     * 用户视频可用性变化的回调
     * @param userId 发生变化的用户ID
     * @param available 视频可用性，true 可用/ false 不可用
     */
    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        Logger.format("IflyMeetingActivity", "onUserVideoAvailable userId:%s, available:%b ",
                userId, available);
        MemberEntity entity = memberMap.get(userId);

        if (entity == null) {
            Logger.w("IflyMeetingActivity","entity is null");
            return;
        }

        entity.setVideoAvailable(available);
        // Operating time is stamped when video turns on. It is reset to 0 only when both video and
        // audio are off; otherwise the old time stays.
        if (available) {
            entity.setOperatingTime(System.currentTimeMillis());
        } else if (!entity.isAudioAvailable()) {
            entity.setOperatingTime(0L);
        }

        // A view is created only when video becomes available. A member without a view who turns
        // video off keeps none.
        if (available && entity.getMeetingVideoView() == null) {
            MeetingVideoView meetingVideoView = new MeetingVideoView(this, userId, 0, false);
            meetingVideoView.setMeetingUserId(userId);
            entity.setMeetingVideoView(meetingVideoView);
        }
        if (entity.getMeetingVideoView() != null) {
            entity.getMeetingVideoView().setNeedAttach(available);
        }
        // When video is off, the stored render parameters are dropped and the remote stream is
        // stopped.
        if (!entity.isVideoAvailable()) {
            renderParamsMap.remove(entity.getUserId());
            stopRemoteVideo(entity);
        }

        // The small share view is refreshed only in single-view mode and only when it shows this
        // user.
        if (isSingleViewMode() && shareUserView.getShowingMember() != null &&
                userId.equals(shareUserView.getShowingMember().getUserId())) {
            sendShareViewMessage(entity);
        }

        if (isPipShowing()) {
            refreshForUserUpdate(userId);
        }

        if (isMemberListVisible()) {
            memberAdapter.notifyItemChanged(memberManager.getMembers().indexOf(entity));
        }
        notifyMemberChanged(entity);
        updateAttendeeCount();
        syncCurrentMember();
    }
    public static final int MSG_SHOW_NEXT_TIP = 1003;
    public static final int MSG_HIDE_TIPS = 1005;
    public static final String SUBTITLE_KEY_PREFIX = "*sub_";
    public static final int COUNTDOWN_ALERT_LIMIT = 500;
    public static final long COUNTDOWN_TICK_MS = 500L;
    public MeetingDialog meetingDialog;
    public LinearLayout hintLayout;
    public TextView timeTextView;
    public Button confirmButton;
    public LinearLayout tipLayout;
    public boolean isFrontCamera;
    public boolean isFirstLoad = true;
    public boolean isBackground = false;
    public boolean isSpeakerMode = false;
    public boolean isMinimized;
    public Rect floatRect;
    public List<String> subtitleKeyList;

    public final void hideFloatingView() {
        FloatingView view = floatingView;
        if (view != null) {
            view.hide();
        }
    }

    // ==================== 横竖屏切换 ====================

    /**
     * 处理横竖屏配置变化：仅调整本地摄像头预览布局方向。
     */
    public final void handleOrientationChange(@NonNull Configuration newConfig) {
        // Portrait maps to 1 and every other orientation to 0. layoutMode2 starts at 1, so the
        // first portrait change returns here and the preview is left alone.
        int newLayoutPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 0;
        if (layoutMode2 == newLayoutPortrait) {
            Logger.i("IflyMeetingActivity", "processLocalCamera return");
            return;
        }
        // The new mode is stored before the checks below. A change that arrives while there is no
        // local member or the camera is off is still recorded, and the preview is not rebuilt
        // later for it.
        layoutMode2 = newLayoutPortrait;

        MemberEntity localMember = memberMap.get(localUserId);
        if (localMember == null || !MeetingConfig.videoOn) return;

        // The local preview is stopped before the big PIP view is released and before the preview
        // restarts on the member's own view. This way no view is released while it is still
        // rendering.
        meetingPresenter.stopLocalPreview();
        // The big PIP view is released only when it is showing the local user. A remote member
        // shown there keeps its view.
        if (isPipShowing()
                && bigPipView.getShowingMember() != null
                && localUserId.equals(bigPipView.getShowingMember().getUserId())) {
            MeetingVideoView oldView = bigPipView.getShowingMember().getMeetingVideoView();
            if (oldView != null) {
                oldView.stopPlay();
            }
        }
        startCameraPreview(localMember.getMeetingVideoView().getPlayVideoView());
    }

    // ==================== AI 服务弹窗 ====================

    public final void showAIServiceDialog() {
        // The dialog and its listener are built only once and then reused. Later calls only
        // refresh the content and show the dialog again.
        if (dragDialog == null) {
            dragDialog = new CustomDragDialog();
            final AIServiceView aiServiceView = new AIServiceView(activityRef.get());
            aiServiceView.setAiServiceClickListener(new AIServiceView.OnAiServiceListener() {
                @Override
                public void onChangeLanguage() {
                    // The language can be switched only while transcription is running. Otherwise
                    // the toast depends on whether the user has transcription permission.
                    if (MeetingConfig.transcriptionOn) {
                        IflyMeetingActivity.this.changeLang();
                        aiServiceView.setChangeLan(IflyMeetingActivity.this.getMeetingLanguage());
                    } else {
                        if (IflyMeetingActivity.this.hasTransPermission()) {
                            ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(),
                                    "请先开启【转写服务】");
                        } else {
                            ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(),
                                    IflyMeetingActivity.this.getNoTransPermissionTip());
                        }
                    }
                }

                @Override
                public void onCancel(View view) {
                    if (dragDialog.isDialogShowing()) {
                        dragDialog.dismiss();
                    }
                }

                @Override
                public void onFullTextClick(View view) {
                    showFullText(true);
                    if (dragDialog.isDialogShowing()) {
                        dragDialog.dismiss();
                    }
                }

                @Override
                public void onSubtitleSwitch(View view, boolean isChecked) {
                    setSubtitleEnabled(isChecked);
                    // Hosts apply the subtitle setting through the host path. Every other role
                    // uses the plain path.
                    if (RoleUtils.isHost(MeetingConfig.role)) {
                        IflyMeetingActivity.this.applySubtitleAsHost();
                    } else {
                        IflyMeetingActivity.this.applySubtitle();
                    }
                    Logger.i("ry-IflyMeetingActivity subtitleListener", String.valueOf(isChecked));
                }

                @Override
                public void onTranslateSwitch(View view, boolean isChecked, String selectLanguage) {
                    MeetingApi.switchTranslation(isChecked, selectLanguage);
                }

                @Override
                public void onTranscriptionSwitch(View view, boolean isChecked, boolean isRequestChange) {
                    Logger.i("ry-IflyMeetingActivity transcriptionListener", String.valueOf(isChecked));
                    MeetingApi.switchTranscription(isChecked);
                    if (isRequestChange) {
                        IflyMeetingActivity activity = IflyMeetingActivity.this;
                        // The event code depends on whether the user has transcription permission.
                        // It is sent only for changes the user requested.
                        activity.reportEvent(activity.hasTransPermission() ? "P4300002" : "P4300001");
                    }
                }
            });
            dragDialog.setContentView(aiServiceView);
        }
        showAiServiceView((AIServiceView) dragDialog.getContentView());
        // The dialog is not shown again if it is already up, so the fragment is never added twice.
        if (!dragDialog.isDialogShowing()) {
            dragDialog.show(getSupportFragmentManager(), "dialog");
        }
    }

    // ==================== 共享屏幕 ====================

    public final void startScreenSharing() {
        reportEvent("C1100001");
        // This flag is set before it is used as the sharing state in UpdateSharingEvent below.
        hasTransDuration2 = true;

        // 修改 UI 布局以适应共享屏幕模式
        pageRecyclerView.setVisibility(View.GONE);
        screenShareView.setVisibility(View.VISIBLE);
        bottomBarView.setVisibility(View.GONE);
        headBarView.setVisibility(View.GONE);

        // 发送开始共享屏幕的请求
        sendScreenCaptureAction("com.iflytek.xrtcsdk.ACTION_START_PUSH");

        // Focus moves to the local user before the member sync and the layout refresh run.
        currentFocusId = localUserId;
        syncCurrentMember();
        updateShareViewBig();

        setSubtitleVisible(false);
        // Pending 100012 messages on uiHandler2 are dropped, so none of them is delivered after
        // sharing starts.
        uiHandler2.removeMessages(MSG_HIDE_BOTTOM_SUBTITLE_VIEW);

        // 更新共享状态
        if (memberManager.getMembers().size() > 0 && memberManager.getMembers().get(0) != null) {
            memberManager.getMembers().get(0).setSharing(hasTransDuration2);
            EventBus.getDefault().post(new UpdateSharingEvent(localUserId, hasTransDuration2));
        }

        // 首位成员为 hostUserId 时上报共享操作
        if (memberManager.getMembers().size() > 0
                && MeetingConfig.hostUserId.equals(memberManager.getMembers().get(0).getUserId())) {
            OperationEntity operation = new OperationEntity();
            // localUserId must be a decimal number, or parseLong throws NumberFormatException.
            operation.setAid(Long.parseLong(localUserId));
            // The user name is left unset when the local user has no entry in memberMap.
            if (memberMap.get(localUserId) != null) {
                operation.setUserName(memberMap.get(localUserId).getUserName());
            }
            operation.setType(2);
            MeetingApi.sendOperation(operation);
        }
    }

    public final void stopLoadingAnimation() {
        LottieAnimationView view = loadingLottie;
        if (view != null && view.isAnimating()) {
            loadingLottie.pauseAnimation();
            loadingLottie.cancelAnimation();
        }
        // The loading layout is hidden whether or not the animation branch above ran.
        LinearLayout layout = loadingLayout;
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }

    // ==================== 视频播放管理 ====================

    /**
     * 处理视频播放：根据当前视频页面切换情况，启动/停止远端视频渲染。
     *
     * @param start_position 当前页面第一个可见成员的索引
     * @param end_position   当前页面最后一个可见成员的索引
     */
    public final void processVideoPlay(int start_position, int end_position) {
        List<String> oldUserIds = new ArrayList<>();
        List<String> newUserIds = new ArrayList<>();
        List<String> needStopIds = new ArrayList<>();
        List<MemberEntity> newVisibleMembers = new ArrayList<>();

        // 计算新的可见成员列表
        for (int i = start_position; i <= end_position; i++) {
            newUserIds.add(memberManager.getMembers().get(i).getUserId());
            newVisibleMembers.add(memberManager.getMembers().get(i));
        }

        // 计算需要停止播放的成员
        for (MemberEntity member : memberList2) {
            String userId = member.getUserId();
            oldUserIds.add(userId);
            if (!newUserIds.contains(userId)) {
                needStopIds.add(userId);
            }
        }

        Logger.d("IflyMeetingActivity", "processVideoPlay oldUserIds -- " + oldUserIds);
        Logger.d("IflyMeetingActivity", "processVideoPlay newUserIds -- " + newUserIds);
        Logger.d("IflyMeetingActivity", "processVideoPlay needStopIds -- " + needStopIds);

        // 停止不再可见的视频
        for (String userId : needStopIds) {
            MemberEntity member = memberMap.get(userId);
            // Ids that no longer have an entry in memberMap are skipped, so nothing is stopped for
            // them.
            if (member == null) continue;

            MeetingVideoView videoView = member.getMeetingVideoView();
            if (videoView == null) continue;

            // The local user only has its playing flag cleared and the local view detached. It
            // never goes through stopRemoteVideo.
            if (localUserId.equals(userId)) {
                videoView.setPlaying(false);
                meetingPresenter.setLocalVideoView(null);
            } else if (videoView.isPlaying()) {
                Logger.i("IflyMeetingActivity", "stopRemoteVideo -- 画廊模式停流");
                stopRemoteVideo(member);
            }
        }

        // 播放新可见的视频
        for (MemberEntity member : newVisibleMembers) {
            MeetingVideoView videoView = member.getMeetingVideoView();

            // A view is created on demand for members that do not have one yet. It is stored on
            // the member so later calls reuse it.
            if (videoView == null) {
                Logger.d("IflyMeetingActivity", "processVideoPlay MeetingVideoView is null! streamType = " + member.getStreamType());
                videoView = new MeetingVideoView(this, member.getUserId(), 0, false);
                videoView.setMeetingUserId(member.getUserId());
                videoView.setNeedAttach(true);
                member.setMeetingVideoView(videoView);
            }

            videoView.requestLayout();

            // Members that are already playing or have no video are skipped. A member that stays
            // visible across pages is therefore not restarted.
            if (videoView.isPlaying() || !member.isVideoAvailable()) continue;

            if (localUserId.equals(member.getUserId())) {
                if (MeetingConfig.videoOn) {
                    // hasTransDuration keeps the camera preview from starting more than once while
                    // the camera is on. It is assigned only inside this branch, so once it is
                    // true, nothing here clears it.
                    if (!hasTransDuration) {
                        videoView.setPlaying(true);
                        startCameraPreview(member.getMeetingVideoView().getPlayVideoView());
                    }
                    hasTransDuration = MeetingConfig.videoOn;

                    // The local render params are reset to all zeros every time the camera is on,
                    // even when the preview is already running.
                    IXRTCCloudDef.IXRTCRenderParams renderParams = new IXRTCCloudDef.IXRTCRenderParams();
                    renderParams.rotation = 0;
                    renderParams.fillMode = 0;
                    renderParams.mirrorType = 0;
                    meetingPresenter.setLocalRenderParams(renderParams);
                }
            } else {
                Logger.d("IflyMeetingActivity", "newVisibleStream startRemoteView " + member.getUserId());
                startRemoteVideo(member);

                // Remote render params are pushed only when the member already has an entry in
                // renderParamsMap. Otherwise the remote view starts without them.
                IXRTCCloudDef.IXRTCRenderParams renderParams = renderParamsMap.get(member.getUserId());
                if (renderParams != null) {
                    boolean isLandscape = isLandscape();
                    renderParams.rotation = 0;
                    // Fill mode is 0 when the screen orientation matches the video orientation,
                    // and 1 when they differ.
                    renderParams.fillMode = isLandscape == (member.isLandscapeVideo() == 1) ? 0 : 1;
                    renderParams.mirrorType = 0;
                    member.setStreamType(0);
                    renderParamsMap.put(member.getUserId(), renderParams);
                    IXRTCCloud.getInstance().setRemoteRenderParams(member.getUserId(),
                            member.getMeetingVideoView().getStreamType(), renderParams);
                }
            }
        }

        // The new window replaces the old one here, so the next call compares against the current
        // page.
        memberList2 = newVisibleMembers;
    }

    // ==================== 横屏 AI 服务弹窗 ====================

    public final void showAIServiceLandscape() {
        // The popup and its listener are built only once and then reused.
        if (aiServiceFragment == null) {
            final AIServiceView aiServiceView = new AIServiceView(activityRef.get());
            aiServiceFragment = new AiServiceFragment(this, aiServiceView, true,
                    (int) (ScreenUtils.getScreenHeight(this) * 0.78));
            aiServiceView.setAiServiceClickListener(new AIServiceView.OnAiServiceListener() {
                @Override
                public void onChangeLanguage() {
                    if (MeetingConfig.transcriptionOn) {
                        IflyMeetingActivity.this.changeLang();
                        aiServiceView.setChangeLan(IflyMeetingActivity.this.getMeetingLanguage());
                    } else {
                        // Unlike the portrait dialog, this version always shows the same
                        // transcription hint, whatever the user's permission.
                        ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(),
                                "请先开启【转写服务】");
                    }
                }

                @Override
                public void onCancel(View view) {
                    if (aiServiceFragment.isShowing()) {
                        aiServiceFragment.dismiss();
                    }
                }

                @Override
                public void onFullTextClick(View view) {
                    showFullText(true);
                    if (aiServiceFragment.isShowing()) {
                        aiServiceFragment.dismiss();
                    }
                }

                @Override
                public void onSubtitleSwitch(View view, boolean isChecked) {
                    setSubtitleEnabled(isChecked);
                    if (RoleUtils.isHost(MeetingConfig.role)) {
                        IflyMeetingActivity.this.applySubtitleAsHost();
                    } else {
                        IflyMeetingActivity.this.applySubtitle();
                    }
                    Logger.i("ry-IflyMeetingActivity subtitleListener", String.valueOf(isChecked));
                }

                @Override
                public void onTranslateSwitch(View view, boolean isChecked, String selectLanguage) {
                    MeetingApi.switchTranslation(isChecked, selectLanguage);
                }

                @Override
                public void onTranscriptionSwitch(View view, boolean isChecked, boolean isRequestChange) {
                    Logger.i("ry-IflyMeetingActivity transcriptionListener", String.valueOf(isChecked));
                    MeetingApi.switchTranscription(isChecked);
                    if (isRequestChange) {
                        IflyMeetingActivity activity = IflyMeetingActivity.this;
                        activity.reportEvent(activity.hasTransPermission() ? "P4300002" : "P4300001");
                    }
                }
            });
            aiServiceView.setLandscape(true);
        }

        showAiServiceView((AIServiceView) aiServiceFragment.getAiServiceView());
        // The popup is anchored at the bottom-right of the decor view, and only when it is not
        // already showing.
        if (!aiServiceFragment.isShowing()) {
            aiServiceFragment.showAtLocation(
                    getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        }
    }

    // ==================== 会议倒计时 ====================

    public final void startTiming() {
        Logger.d("IflyMeetingActivity", "startTiming " + maxDurationMs);
        // Only one timer exists at a time. onFinish clears it, so a later call starts a fresh
        // countdown of maxDurationMs.
        if (countDownTimer2 == null) {
            // The timer ticks once per second for the full allowed duration.
            countDownTimer2 = new CountDownTimer(maxDurationMs, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Warning band: more than the alert threshold remains but no more than the
                    // warn threshold.
                    if (millisUntilFinished > IflyMeetingActivity.this.alertThresholdMs()
                            && millisUntilFinished <= IflyMeetingActivity.this.warnThresholdMs()) {
                        IflyMeetingActivity.this.onRemainingWarn(millisUntilFinished);
                    }
                    // 剩余时间进入提示区间后刷新限时提示文案
                    if (millisUntilFinished <= IflyMeetingActivity.this.alertThresholdMs()
                            && millisUntilFinished != 0L) {
                        // Paid accounts update the limit dialog. Other accounts update the limit
                        // notice.
                        if (AccountInfo.isPaidAccount) {
                            IflyMeetingActivity.this.updateLimitDialogTime(millisUntilFinished);
                            if (audioCallback != null
                                    && audioCallback.isShowing()) {
                                String limitTip;
                                // Limits of one hour or more use the hours string. For example,
                                // 5400000 ms gives hours 1. Shorter limits use the minutes string
                                // instead: 2700000 ms gives hours 0 and minutes 45.
                                long hours = AccountInfo.durationLimitMs / 3600000L;
                                if (hours <= 0L) {
                                    long minutes = AccountInfo.durationLimitMs / 60000L;
                                    // The remaining time is passed in whole seconds, rounded down.
                                    // For example, 299500 ms gives 299.
                                    limitTip = ResUtils.getString(IflyMeetingActivity.this, R.string.str_l1timelimit2_c, minutes, millisUntilFinished / 1000);
                                } else {
                                    limitTip = ResUtils.getString(IflyMeetingActivity.this, R.string.str_l1timelimit2, hours, millisUntilFinished / 1000);
                                }
                                audioCallback.setContent(limitTip);
                            }
                        } else {
                            IflyMeetingActivity.this.updateLimitNoticeTime(millisUntilFinished);
                            if (connectionHelper != null
                                    && connectionHelper.isShowing()) {
                                String limitTip;
                                long hours = AccountInfo.durationLimitMs / 3600000L;
                                if (hours <= 0L) {
                                    long minutes = AccountInfo.durationLimitMs / 60000L;
                                    limitTip = ResUtils.getString(IflyMeetingActivity.this, R.string.str_l1timelimit2_c, minutes, millisUntilFinished / 1000);
                                } else {
                                    limitTip = ResUtils.getString(IflyMeetingActivity.this, R.string.str_l1timelimit2, hours, millisUntilFinished / 1000);
                                }
                                connectionHelper.setContent(limitTip);
                            }
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // Both events are reported before the time-limit handling runs and before the
                    // timer reference is cleared.
                    reportEvent("P4000068");
                    reportEvent("P4100007");
                    IflyMeetingActivity.this.onTimeLimitReached();
                    countDownTimer2 = null;
                }
            };
            countDownTimer2.start();
        }
    }

    // ==================== 状态回调 ====================

    /**
     * 隐藏底部红点事件回调。
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(HideBottomRedPointEvent event) {
        // The timestamps are cleared before the count is refreshed, so the refresh sees an empty
        // list.
        timestampList.clear();
        updateAccountCount();
    }

    /**
     * 切换双语模式事件回调。
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(SwitchTwoLanguageEvent event) {
        bottomSubtitleView.switchTwoLanguage();
    }

    // ==================== 会议引擎状态监听 ====================

    @Override
    public void onStateChanged(String content) {}

    @Override
    public void onCustomMessage(String first, String second, meeting.MeetingChannel.ResultCallback callback) {}

    @Override
    public void onCommand(String content, meeting.MeetingChannel.ResultCallback callback) {}

    // ==================== 内部类：EngineListener ====================

        /**
     * This is a non-static inner class, so each handler reaches the enclosing activity's state
     * through IflyMeetingActivity.this.
     */
    
        // 接收会中服务端事件（扩时、录制、锁定、静音、共享权限、字幕、全员视角），并以提示和界面更新作出响应
    
        /**
     * Engine callbacks that keep meeting config, stored perspective ids and attendee data in step
     * with server events. They raise toasts by comparing each event with the state stored before
     * it.
     */
    
        /**
     * Receives engine events and forwards them to the activity's helpers. Each helper takes the
     * activity instance explicitly.
     */
    
        /**
     * Receives engine callbacks and writes the results into MeetingConfig, MeetingState and this
     * activity's pageViews and maps.
     */
    
        /**
     * Receives meeting engine events for this activity. Every helper is called with the outer
     * activity as its first argument.
     */
    
    public class EngineListener extends EngineListenerBase {
        public EngineListener() {}

        @Override
        public void onTransSwitchResult(SwitchResultEntity switchEntity) {
            // Only successful results change state. A failed switch or a null result leaves the
            // switch state and the dialog untouched.
            if (switchEntity != null && "success".equals(switchEntity.getSwitchResult())) {
                if ("start".equals(switchEntity.getSwitchStatus())) {
                    transSwitchOn = true;
                    IflyMeetingActivity activity = IflyMeetingActivity.this;
                    activity.startTranslation(activity.sourceLanguage(),
                            IflyMeetingActivity.this.targetLanguage());
                } else if ("stop".equals(switchEntity.getSwitchStatus())) {
                    transSwitchOn = false;
                    IflyMeetingActivity.this.onTransStopped();
                }
                // The dialog shows the stored switch state after the update above. It does not
                // read the raw status.
                if (settingsDialog != null) {
                    settingsDialog
                            .setSwitchState(transSwitchOn);
                }
            }
        }

        @Override
        public void onWaitingAttendeeJoin(NotifyWaitingAttendeeJoin notifyWaitingAttendeeJoin) {
            // Ids that are zero or negative are ignored. So are all ids when waiting attendees are
            // admitted automatically, and ids already in the list. Each account is therefore added
            // and announced only once.
            if (notifyWaitingAttendeeJoin != null && notifyWaitingAttendeeJoin.getAccountId() > 0L
                    && !AccountInfo.autoAdmitWaiting
                    && !waitingAttendeeIds.contains(notifyWaitingAttendeeJoin.getAccountId())) {
                waitingAttendeeIds.add(Long.valueOf(notifyWaitingAttendeeJoin.getAccountId()));
                IflyMeetingActivity.this.onWaitingAttendeeAdded();
            }
            // The attendee refresh runs on every notification, including null notifications and
            // ignored ones.
            MeetingApi.refreshAttendees(3);
        }

        @Override
        public void onEngineOpen(boolean isChangeLan) {
            // Engine callbacks can arrive after the activity has started finishing. This guard
            // stops them from touching pageViews and dialogs that belong to a dead activity.
            if (IflyMeetingActivity.this.isFinishing() || IflyMeetingActivity.this.isDestroyed()) {
                return;
            }
            Logger.i("ry-EngineListener", "isChangeLan : " + isChangeLan);
            // This reads the connected flag before it is reset to false below. Moving the reset
            // above this check would mean this block never runs.
            if (connectedFlag) {
                IflyMeetingActivity.this.reportEvent("E3000001");
                IflyMeetingActivity.this.reportEvent("P4000024");

                // The reconnected tip is skipped while screen sharing is active. The events are
                // reported and the pending message is cleared in either case.
                if (!isScreenShareFlag) {
                    IflyMeetingActivity.this.showReconnectedTip();
                }
                uiHandler.removeMessages(MEETING_MESSAGE_CODE);
            }

            // These three flags are reset on every successful open, whether it is the first open
            // or a reopen.
            IflyMeetingActivity.this.engineOpened = true;
            connectedFlag = false;
            isNetworkWeak = false;

            if (IflyMeetingActivity.this.needRestoreShare()) {
                IflyMeetingActivity.this.restoreShare();
            }
            IflyMeetingActivity.this.refreshLocalMedia();
            // The first-open flag is set right away, so this branch runs once per activity. Every
            // later open goes to onReopened instead.
            if (!firstOpenDone) {
                firstOpenDone = true;
                // Pending user ids are sent only on the first open. They are not cleared here.
                if (MeetingConfig.pendingUserIds.size() > 0) {
                    MeetingApi.sendUserOperation(MeetingConfig.pendingUserIds, "3");
                }
                if (IflyMeetingActivity.this.hasPendingAction()) {
                    IflyMeetingActivity.this.runPendingAction();
                }
            } else {
                IflyMeetingActivity.this.onReopened();
            }
            // A successful open means any required rejoin has happened, so the flag is dropped.
            if (rejoinRequired) {
                rejoinRequired = false;
            }

            // Room info, transcription duration and mic state are queried again on every open, not
            // just the first one.
            MeetingApi.queryMeetingRoomInfo();
            MeetingApi.queryTransDuration();
            MeetingApi.syncMicState(MeetingConfig.micOn);
            // 语音转写语种
            String transLang = PrefsStore.getString(SpKeys.TRANS_LANG, "");
            Logger.d("IflyMeetingActivity", "onOpen TRANS_LANG " + transLang);
            MeetingApi.setTransLanguage(transLang, !TextUtils.isEmpty(transLang));

            // The floating subtitle content is reset on every open, including reopens.
            bottomSubtitleView.clearCache();

            IflyMeetingActivity.this.updateTransUi();
            // The opening flag is cleared last, after all of the work above.
            IflyMeetingActivity.this.opening = false;
        }

        @Override
        public void onRemainTime(long totalTime, String role) {
            // Only a host gets the reminder, and only when the role argument is not "1" and the
            // meeting is not minimized.
            if (RoleUtils.isHost(MeetingConfig.role) && !"1".equals(role) && !AccountInfo.isMinimized) {
                if (totalTime <= 600L) {
                    // The reminder is started once. Later calls at or under 600 only refresh the
                    // remaining time.
                    if (!remindStarted) {
                        remindStarted = true;
                        // The transcription tip is hidden when the reminder appears. The paths
                        // that show the tip check that the time reminder is hidden, so the two are
                        // not shown together.
                        tipsLayout.setVisibility(View.GONE);
                        remindVisible = true;
                    }
                    IflyMeetingActivity.this.updateRemainTime(totalTime);
                }
            }
        }

        @Override
        public void onTransSwitchChanged(boolean transOn, boolean translateOn) {

            // The switches are stored globally before the layout and UI are updated.
            MeetingConfig.transcriptionOn = transOn;
            MeetingConfig.translateOn = translateOn;
            IflyMeetingActivity.this.adjustSubtitleLayout();
            // The translation line is visible only when transcription and translation are both on.
            bottomSubtitleView.setTranslationVisible(transOn && translateOn);


            IflyMeetingActivity.this.updateTransUi();

        }

        @Override
        public void onRespQueryTime(long remainTimeMs) {
            Logger.d("IflyMeetingActivity", "onRespQueryTime " + remainTimeMs + " " + MeetingStatus.queryTimeState);
            IflyMeetingActivity.this.handleQueryTime(remainTimeMs);
        }

        @Override
        public void onTransDuration(TransDurationEntity entity) {

            // The flag is stored first, and the check below reads it back through the getter.
            IflyMeetingActivity.this.hasTransDuration = entity.isHasTransDuration();

            // When there is no duration left, transcription is switched off if it is running.
            // Otherwise the empty-text message is set on the subtitle view.
            if (!hasTransDuration) {
                if (MeetingConfig.transcriptionOn) {
                    MeetingApi.switchTranscription(false);
                } else {
                    getSubtitleView(IflyMeetingActivity.this)
                            .setTextModelEmptytMsg(transTip);
                }
                IflyMeetingActivity.this.updateTransEnabled(hasTransDuration);

                // When from is 1, the toast always shows. An enterprise host in a corporate
                // meeting first gets the buy message as the tip. Everyone else sees whatever tip
                // is already stored.
                if (1 == entity.getFrom()) {
                    if (AppConfig.isEnterprise && RoleUtils.isHost(MeetingConfig.role)) {
                        if (isCorporateRoom) {
                            transTip = IflyMeetingActivity.this.getString(R.string.meeting_no_corporate_transliteration_buy);
                        }
                    }
                    ToastUtils.show(IflyMeetingActivity.this.activityRef.get(),
                            transTip);
                } else {
                    // The tip banner is not touched while the transcription guide is visible.
                    if (tipsLayout.getVisibility() != View.VISIBLE) {
                        if (RoleUtils.isHost(MeetingConfig.role)) {
                            // An enterprise host in a corporate meeting gets the buy message and
                            // no buy button. In a non-corporate meeting that host gets the buy
                            // button. Outside enterprise builds, the button is left as it is.
                            if (AppConfig.isEnterprise) {
                                if (isCorporateRoom) {
                                    transTip = IflyMeetingActivity.this.getString(R.string.meeting_no_corporate_transliteration_buy);
                                    tipsText.setText(transTip);
                                    toBuyText.setVisibility(View.GONE);
                                } else {
                                    toBuyText.setVisibility(View.VISIBLE);
                                }
                            }
                            // The banner is shown only if the time reminder is hidden and the
                            // meeting is not minimized.
                            if (meetingTimeTipsLayout.getVisibility() != View.VISIBLE) {
                                if (!AccountInfo.isMinimized) {
                                    tipsLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                    IflyMeetingActivity.this.reportEvent("P5000007");
                    transRunning = false;
                    IflyMeetingActivity.this.updateTransUi();
                }
            } else {
                // When duration is available, the tip banner is always hidden.
                tipsLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onWaitingRoomResult(WsResultEntity entity) {
            if (entity.isResult()) {
                IflyMeetingActivity.this.refreshWaitingRoomState();
            }
        }

        @Override
        public void onCloseWaitingRoomResult(WsResultEntity entity) {
            // When the close fails, nothing changes.
            if (entity.isResult()) {
                ToastUtils.show(IflyMeetingActivity.this.activityRef.get(), "已关闭等候室");
                // Both waiting-room flags are cleared, and the shared waiting list is replaced
                // with an empty list.
                MeetingConfig.waitingRoomOn = false;
                MeetingConfig.waitingRoomAuto = false;
                MeetingState.getInstance().setWaitingAccounts(new ArrayList<>());
                // The dialog is updated only when one exists.
                if (settingsDialog != null) {
                    settingsDialog.setWaitingRoomEnabled(false);// 更新等候室状态

                }
                IflyMeetingActivity.this.refreshMemberList();
                // 发送事件
                EventBus.getDefault().post(new UpdateWaitingRoomStatusEvent());
            }
        }

        @Override
        public void onNotifyAllSoundMute(NotifyAllSoundMuteEntity entity) {
            // The allow-self-relieve setting and the mute time are stored before the role branch,
            // so hosts and non-hosts both keep them.
            MeetingConfig.allowSelfRelieve = entity.allowSelfRelieve;
            allMuteTime = entity.getAllSoundOffTime();
            // A non-host gets the host toast and also has their own audio turned off.
            if (!RoleUtils.isHost(MeetingConfig.role)) {
                ToastUtils.show(IflyMeetingActivity.this.activityRef.get(), "主持人已开启全员静音");
                IflyMeetingActivity.this.toggleAudio(false, true, MeetingConfig.userId);
            } else {
                // For a host, an operator id found in the member map gets the "you enabled it"
                // toast. An empty id, or an id not in the map, is reported as the system
                // administrator.
                if (!TextUtils.isEmpty(entity.getOperatorAid())) {
                    if (getMemberMap(IflyMeetingActivity.this).containsKey(entity.getOperatorAid())) {
                        ToastUtils.show(IflyMeetingActivity.this.activityRef.get(), "已开启全员静音");
                    } else {
                        ToastUtils.show(IflyMeetingActivity.this.activityRef.get(), "系统管理员已开启全员静音");
                    }
                } else {
                    ToastUtils.show(IflyMeetingActivity.this.activityRef.get(), "系统管理员已开启全员静音");
                }
            }

            Logger.i("ry-EngineListener", "全员静音 ALLOW_SELF_RELIEVE： " + MeetingConfig.allowSelfRelieve);
        }

        @Override
        public void onEffectiveUser(EffectiveUserEntity entity) {
            // A null entity is ignored.
            if (entity != null) {
                // The dialog lists the names of old-version attendees, joined with "、", and null
                // entries are skipped. With no such attendees, subtitle opening is confirmed
                // directly.
                if (entity.getOldVersionAttendees() != null && entity.getOldVersionAttendees().size() > 0) {
                    StringBuilder extraSb2 = new StringBuilder();
                    for (int i = 0; i < entity.getOldVersionAttendees().size(); i++) {
                        EffectiveUserEntity.OldVersionAttendeesBean attendeesBean = entity.getOldVersionAttendees().get(i);
                        if (attendeesBean != null) {
                            if (i != 0) {
                                extraSb2.append("、");
                            }
                            extraSb2.append(attendeesBean.getName());
                        }
                    }
                    IflyMeetingActivity.this.showWatermarkDialog(IflyMeetingActivity.this.activityRef.get(), extraSb2.toString());

                } else {
                    MeetingApi.confirmSubtitleOpen(true);
                }
            }
        }

        @Override
        public void onAskCamera(AskCameraOrSoundEntity entity) {
            if ("on".equals(entity.getAskSwitchStatus())) {
                // 系统管理员的全员请求已生效时只提示，不弹窗
                if (isCameraOff && entity.getAskRole() == 10 && entity.getAskType() == 1) {
                    if (RoleUtils.isHost(MeetingConfig.role)) {
                        ToastUtils.show(IflyMeetingActivity.this.activityRef.get(), "系统管理员已请求全员开启摄像头");
                    }
                    return;
                }
                // The dialog uses the top tracked activity. The fallback context is used only when
                // the tracker holds no activities.
                WeakReference<? extends Context> weakRef = ActivityTracker.getActivities().size() == 0
                        ? IflyMeetingActivity.this.activityRef : ActivityTracker.getTopActivity();
                ConfirmDialog dialog = new ConfirmDialog(weakRef.get());
                String msg = "主持人请求开启您的摄像头";
                // Administrator wording applies only when the host receives a request with askRole
                // 10. A request with askType 1 adds the all-members text.
                if (RoleUtils.isHost(MeetingConfig.role) && entity.getAskRole() == 10) {
                    msg = "系统管理员请求开启您的摄像头";
                    if (entity.getAskType() == 1) {
                        msg = "系统管理员已请求全员开启摄像头，并请求开启您的摄像头";
                    }
                }
                dialog.setContent("开启摄像头", msg, "保持关闭", "立即开启", "");
                dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onCancel(View v) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(View v) {
                        // The dialog is dismissed straight away. The camera is turned on only
                        // inside the permission callback.
                        IflyMeetingActivity.this.requestCameraPermission(new Runnable() {
                            @Override
                            public void run() {
                                IflyMeetingActivity.this.toggleVideo(false, MeetingConfig.userId);
                            }
                        });
                        dialog.dismiss();
                    }
                });


                // The dialog is built even when the meeting is minimized, but it is shown only
                // when it is not.
                if (!AccountInfo.isMinimized) {
                    dialog.showDialog(IflyMeetingActivity.this);
                }

            } else {
                // An administrator-wide close only shows a toast to the host and returns. The
                // local camera is not muted in that case.
                if (entity.getAskRole() == 10 && RoleUtils.isHost(MeetingConfig.role) && entity.getAskType() == 1) {
                    ToastUtils.show(IflyMeetingActivity.this.activityRef.get(), "全员的摄像头已被系统管理员关闭");
                    return;
                }
                // Every other "off" request mutes the local camera before the toast.
                IflyMeetingActivity.this.toggleVideo(true, MeetingConfig.userId);

                if (entity.getAskRole() == 10 && RoleUtils.isHost(MeetingConfig.role)) {
                    if (entity.getAskType() == 1) {
                        ToastUtils.show(IflyMeetingActivity.this.activityRef.get(), "全员的摄像头已被系统管理员关闭");
                    } else {
                        ToastUtils.show(IflyMeetingActivity.this.activityRef.get(), "您的摄像头已被系统管理员关闭");
                    }
                } else {
                    ToastUtils.show(IflyMeetingActivity.this.activityRef.get(), "您的摄像头已被主持人关闭");
                }
            }
            Logger.i("ry-EngineListener", entity.toString());
        }

        @Override
        public void onWaitingListResult(WsResultEntity entity) {
            if (entity.isResult()) {
                IflyMeetingActivity.this.refreshWaitingRoomState();
            }

        }

        @Override
        public void onAskSound(AskCameraOrSoundEntity entity) {
            if ("on".equals(entity.getAskSwitchStatus())) {
                // The mic request dialog appears only while the mic is off. A request that arrives
                // while the mic is on is ignored.
                if (!MeetingConfig.micOn) {
                    int listType = 0;
                    // listType is 0, or 1 when the host receives askRole 10.
                    if (RoleUtils.isHost(MeetingConfig.role) && entity.getAskRole() == 10) {
                        listType++;
                    }
                    IflyMeetingActivity.this.showMicPermissionDialog(listType);
                }

            } else {
                // An "off" request always turns own audio off, whoever sent it.
                IflyMeetingActivity.this.toggleAudio(false, true, MeetingConfig.userId);
                if (RoleUtils.isHost(MeetingConfig.role) && entity.getAskRole() == 10) {
                    ToastUtils.show(IflyMeetingActivity.this.activityRef.get(), "您的麦克风已被系统管理员关闭");
                } else {
                    ToastUtils.show(IflyMeetingActivity.this.activityRef.get(), "您的麦克风已被主持人关闭");
                }
            }
            Logger.i("ry-EngineListener", entity.toString());
        }

        @Override
        public void onMemberOperationResult(MemberOpreationResultEntity entity) {
            Logger.i("ry-EngineListener", entity.toString());
        }

        @Override
        public void onMeetingRoomInfo(MeeetingRoomInfoEntity entity) {
            // Only these four room types set the corporate flag. This method never sets it back to
            // false.
            if ("0".equals(entity.getMeetingRoomType())
                    || "1".equals(entity.getMeetingRoomType())
                    || "4".equals(entity.getMeetingRoomType())
                    || "5".equals(entity.getMeetingRoomType())) {

                isCorporateRoom = true;
                // An empty permission value leaves the tip and the buy button unchanged.
                if (!TextUtils.isEmpty(entity.getAiServicePermission())) {
                    if ("0".equals(entity.getAiServicePermission())) {
                        transTip = IflyMeetingActivity.this.getString(R.string.meeting_no_corporate_transliteration_usage_rights);
                        ToastUtils.show(IflyMeetingActivity.this.activityRef.get(),
                                transTip);
                        tipsText.setText(transTip);
                        toBuyText.setVisibility(View.GONE);
                    } else if ("1".equals(entity.getAiServicePermission())) {
                        // With permission "1", the buy tip appears only when the remaining
                        // duration is zero or less.
                        if (AccountInfo.totalQuota <= 0L) {
                            transTip = IflyMeetingActivity.this.getString(R.string.meeting_no_corporate_transliteration_buy);
                            tipsText.setText(transTip);
                            toBuyText.setVisibility(View.GONE);
                            if (meetingTimeTipsLayout.getVisibility() != View.VISIBLE) {
                                if (!AccountInfo.isMinimized) {
                                    tipsLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            }

            // This runs for every room type and pushes whatever tip is currently stored, along
            // with the current transcription state.
            getSubtitleView(IflyMeetingActivity.this).setTipsContent(transTip);
            getSubtitleView(IflyMeetingActivity.this).updateState(RoleUtils.isHost(MeetingConfig.role),
                    MeetingConfig.transcriptionOn, hasTransDuration);

        }

        @Override
        public void onResponseWsResult(WsResultEntity result) {
            // Audio state is refreshed only for a successful result.
            if (result.isResult()){
                IflyMeetingActivity.this.refreshAudioState();
            }
        }

        @Override
        public void onResponseSwitchAttendeeSubtitle(SwitchSubtitleBean subtitle) {
            Logger.d(TAG, "onResponseSwitchAttendeeSubtitle " + subtitle.isResult());
            if (subtitle.isResult()) {
                // The config value is stored before the event is posted, so receivers read the new
                // value.
                MeetingConfig.attendeeSubtitleEnabled=subtitle.isSwitchStatus();
                EventBus.getDefault().post(new SwitchAttendeeSubtitleEvent());
            }
        }

        @Override
        public void onResponseSwitchSubtitle(SwitchSubtitleBean subtitle) {
            // The trial is marked pending whenever the equity check is on, equity is absent and no
            // trial time remains, even when the switch itself failed.
            if (AppConfig.equityCheckEnabled && null != subtitle && !subtitle.isEquityStatus() && trialRemainingMillis <= 0) {
                trialPending = true;
            }
            if (subtitle.isResult()) {
                if (AppConfig.equityCheckEnabled && subtitle.isSwitchStatus() && !subtitle.isEquityStatus() && trialRemainingMillis > 0) {
                    IflyMeetingActivity.this.showTrialUsage();
                }
                // If subtitles are already enabled locally, a switch-on shows a request instead of
                // applying the switch directly.
                if (isSubtitleEnabled && subtitle.isSwitchStatus()) {
                    IflyMeetingActivity.this.showSubtitleRequest();
                } else {
                    IflyMeetingActivity.this.applySubtitleSwitch(subtitle.isSwitchStatus());
                }
            } else if (subtitle.isSwitchStatus()) {
                // refused: with no rights and no trial left the trial has ended, else the host withheld them
                ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), trialPending ? "字幕试用已结束" : "主持人已关闭字幕权限");
            }
        }

        @Override
        public void onChatHistory(ChatHistoryEntity ch) {
            if (!ch.isResult() || null == ch.getMsgList() || ch.getMsgList().isEmpty()) {
                return;
            }
            long lastId = -1;
            List<ChatMessageEntity> temp = new ArrayList<>();

            int count = 0;
            for (ChatMessageEntity msg : ch.getMsgList()) {
                // The cursor takes the rowid of every entry, filtered ones included, and ends on
                // the last entry in list order. This assumes the list arrives in ascending rowid
                // order.
                lastId = msg.getRowid();

                if ("0".equals(msg.getMsgStatus())) {
                    continue;
                }

                String sourceId = msg.getSourceAccountId();
                // Senders missing from the member map are dropped before any name lookup.
                if (getMemberMap(IflyMeetingActivity.this).get(sourceId) == null) {
                    continue;
                }
                String targetId = msg.getTargetAccountId();

                //如果是私聊消息，判断是否是同自己的私聊
                if (!sourceId.equals(MeetingConfig.accountId) && !TextUtils.isEmpty(targetId) && !targetId.equals(MeetingConfig.accountId)) {
                    Logger.d("ry-EngineListener", "chatMessageReceive 私聊消息，但不是和我私聊-- " + targetId);
                    continue;
                }

                if (TextUtils.isEmpty(msg.getName())) {
                    msg.setName(((MemberEntity) getMemberMap(IflyMeetingActivity.this).get(sourceId)).getUserName());
                }

                if (!TextUtils.isEmpty(targetId)) {
                    msg.setTargetName(((MemberEntity) getMemberMap(IflyMeetingActivity.this).get(targetId)).getUserName());
                }
                msg.setResId(((MemberEntity) getMemberMap(IflyMeetingActivity.this).get(sourceId)).getResId());

                // A zero or negative timestamp is replaced with the local clock at receipt.
                if (msg.getTimeStamp() <= 0) {
                    msg.setTimeStamp(System.currentTimeMillis());
                }

                count++;
                temp.add(msg);
            }

            if (lastId >= 0) {
                lastRowId = lastId;
            }

            // count always equals temp.size(). Unread counts grow only while the chat screen is
            // not on top.
            if (count > 0) {
                // 接收新消息，当前是否仍在聊天UI定位
                if (!isTopActivity(IflyChatActivity.class.getName())) {
                    addToCounter(IflyMeetingActivity.this, count);
                    bottomBarView.setRedPointNum(getCounter(IflyMeetingActivity.this));
                    IflyMeetingActivity.this.updatePopupCounters();
                }

                audioManagerHelper.getMessages().addAll(temp);
                // The event carries the full received list, not only the entries kept in temp. The
                // holder above receives only the kept ones.
                EventBus.getDefault().post(new ChatHistoryEvent(ch.getMsgList()));
            }
        }

        @Override
        public void onResponseQueryWaitingRoom(QueryWaitingRoomEntity item) {
            // The enabled flag is taken from every response before any role or scene check. Scene
            // 2 posts the status event for all roles.
            MeetingConfig.waitingRoomOn = item.isWaitingRoom();
            if (2 == item.getScene()) {
                EventBus.getDefault().post(new UpdateWaitingRoomStatusEvent());
            }
            if (item.isWaitingRoom()) {
                if (RoleUtils.isHost(MeetingConfig.role)) {
                    // A null or empty list is stored as an empty list, so the waiting state never
                    // holds null.
                    if (null != item.getAccountList() && !item.getAccountList().isEmpty()) {
                        MeetingState.getInstance().setWaitingAccounts(item.getAccountList());
                    } else {
                        MeetingState.getInstance().setWaitingAccounts(new ArrayList<AccountListBean>());
                    }
                    EventBus.getDefault().postSticky(new UpdateWaitingRoomEvent());

                    // The attendee count is only updated while accounts exist, so a drop to zero
                    // leaves the previous number displayed.
                    if (!memberManager.getWaitingAccounts().isEmpty()) {
                        bottomBarView.setAttendeesCount((memberManager).getWaitingAccounts().size());
                    }
                    if (memberManager.getWaitingAccounts().isEmpty()) {
                        MeetingConfig.showWaitingRoomRedPoint = false;
                        IflyMeetingActivity.this.hideWaitingRoomTip();
                    } else {
                        if (!AccountInfo.waitingTipSuppressed) {
                            // Only scenes 2 and 3 can make the tip visible. A tip that is already
                            // visible is refreshed by any scene except 4.
                            if ((2 == item.getScene() || 3 == item.getScene()) && !AccountInfo.waitingTipDismissed) {
                                bottomBarLayout.setVisibility(View.VISIBLE);
                            }

                            if (bottomBarLayout.getVisibility() == View.VISIBLE && 4 != item.getScene()) {
                                //主持人，协助主持人显示提示
                                waitingRoomTipsText.setText("当前等候室已有 " + item.getAccountList().size() + " 人等候");
                                // Removing first makes repeated queries restart the 5000 ms hide
                                // timer instead of queuing several.
                                uiHandler.removeMessages(1005);
                                uiHandler.sendEmptyMessageDelayed(1005, 5000);
                            }
                        }

                        // Only scene 3 raises the red point.
                        if (3 == item.getScene() && !AccountInfo.redPointSuppressed) {
                            MeetingConfig.showWaitingRoomRedPoint = true;
                            EventBus.getDefault().post(new ShowRedPointEvent(true));
                        }
                    }

                    if (1 == item.getScene()) {
                        if (null != item.getAccountList() && !item.getAccountList().isEmpty()) {
                            showSharePopup();
                        } else {
                            MeetingApi.reportEmptyWaitingRoom();
                        }
                    } else if (2 == item.getScene()) {
                        if (null != item.getAccountList() && !item.getAccountList().isEmpty()) {
                            timestampList.clear();
                            // Scene 2 rebuilds the list from scratch, parsing each account id as a
                            // long.
                            for (AccountListBean account : item.getAccountList()) {
                                timestampList.add(Long.valueOf(account.getAccountId()));
                            }
                            IflyMeetingActivity.this.updateWaitingRoomMembers();
                        }
                    }
                } else {
                    IflyMeetingActivity.this.hideWaitingRoomTip();
                }
            } else {
                IflyMeetingActivity.this.hideWaitingRoomTip();
            }
        }

        @Override
        public void onChatRange(ChatRangeEntity range) {
            audioManagerHelper.setChatRange(range.getChatRange());
        }

        @Override
        public void onChatSwitch(ChatSwitchEntity chatSwitch) {
            // Only the exact value "off" maps to 1. Any other value maps to 4.
            audioManagerHelper.setChatRange(chatSwitch.getSwitchStatus().equals("off") ? 1 : 4);
        }

        @Override
        public void onChatMessageReceive(ChatMessageEntity msg) {
            // Messages with an empty status skip the rowId check entirely and never move the
            // stored rowId.
            if (!TextUtils.isEmpty(msg.getMsgStatus())) {
                //rowId 校验，如果当前 rowId 不满足连续性，请求历史记录
                long rowId = msg.getRowid();

                // A gap in rowId drops this message and asks for history from the last seen rowId
                // + 1 up to this rowId. For example, last 41 and received 45 gives a request for
                // 42..45. The stored rowId is not moved here, so later messages keep triggering
                // requests until the history response sets it.
                if (lastRowId >= 0 && lastRowId + 1 != rowId) {
                    //收到一个消息，但 rowId 中间差了
                    MeetingApi.requestChatHistory(lastRowId + 1, rowId);
                    return;
                }
                // The rowId advances before the status "0" check, so a status "0" message still
                // counts as received even though it is not shown.
                IflyMeetingActivity.this.lastRowId = rowId;
                if ("0".equals(msg.getMsgStatus())) {
                    return;
                }
            }


            String sourceId = msg.getSourceAccountId();
            if (getMemberMap(IflyMeetingActivity.this).get(sourceId) == null) {
                return;
            }
            String targetId = msg.getTargetAccountId();

            //如果是私聊消息，判断是否是同自己的私聊
            if (!sourceId.equals(MeetingConfig.accountId) && !TextUtils.isEmpty(targetId) && !targetId.equals(MeetingConfig.accountId)) {
                Logger.d("ry-EngineListener", "chatMessageReceive 私聊消息，但不是和我私聊-- " + targetId);
                return;
            }

            if (TextUtils.isEmpty(msg.getName())) {
                msg.setName(((MemberEntity) getMemberMap(IflyMeetingActivity.this).get(sourceId)).getUserName());
            }

            if (!TextUtils.isEmpty(targetId)) {
                msg.setTargetName(((MemberEntity) getMemberMap(IflyMeetingActivity.this).get(targetId)).getUserName());
            }
            msg.setResId(((MemberEntity) getMemberMap(IflyMeetingActivity.this).get(sourceId)).getResId());

            if (msg.getTimeStamp() <= 0) {
                msg.setTimeStamp(System.currentTimeMillis());
            }

            // 接收新消息，当前是否仍在聊天UI定位
            if (!isTopActivity(IflyChatActivity.class.getName())) {
                incrementCounter(IflyMeetingActivity.this);
                bottomBarView.setRedPointNum(getCounter(IflyMeetingActivity.this));
                IflyMeetingActivity.this.updatePopupCounters();
            }

            audioManagerHelper.getMessages().add(msg);
            EventBus.getDefault().post(new ChatEvent(msg));
        }

        @Override
        public void onChangeName(ChangeName name) {
            // Only rename results for the own account are handled.
            if (null != name && MeetingConfig.accountId.equals(name.getAccountId())) {
                if (name.isResult()) {
                    Logger.d("ry-EngineListener", "changeName " + name.getName() + "--" + MeetingConfig.userName);
                    // The success toast and member refresh happen only when the returned name
                    // differs from the stored user name.
                    if (!name.getName().equals(MeetingConfig.userName)) {
                        Logger.d("ry-EngineListener", "修改名称成功");
                        ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "修改名称成功");
                        IflyMeetingActivity.this.notifyMemberChanged((MemberEntity) getMemberMap(IflyMeetingActivity.this).get(MeetingConfig.accountId));
                    }
                } else {
                    ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "您输入的内容包含敏感成分，请重新输入");
                }
            }
        }

        @Override
        public void onResponseSetLang(SetLangResultBean lang) {
            if (lang.isResult()) {
                // A meeting language change also overwrites the subtitle language. Event 0 marks
                // this path, and event 1 marks the subtitle-only one.
                AccountInfo.language = lang.getLang();
                PrefsStore.putString(SpKeys.LANGUAGE, lang.getLang());
                PrefsStore.putString(SpKeys.SUBTITLE_LANGUAGE, lang.getLang());

                EventBus.getDefault().post(new SetLangEvent(0));
                bottomSubtitleView.updateSubtitleLayout();
            }
        }

        @Override
        public void onResponseSetSubtitleLang(SetLangResultBean lang) {
            if (lang.isResult()) {
                PrefsStore.putString(SpKeys.SUBTITLE_LANGUAGE, lang.getLang());

                EventBus.getDefault().post(new SetLangEvent(1));
                bottomSubtitleView.updateSubtitleLayout();
            }
        }

        @Override
        public void onResponseOpenWaitingRoom(WsResultEntity result) {
            if (result.isResult()) {
                // The settings dialog may not exist yet, so it is updated only when present.
                // Config and event are updated either way.
                ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "已开启等候室");
                MeetingConfig.waitingRoomOn = true;
                if (settingsDialog != null) {
                    settingsDialog.setWaitingRoomEnabled(true);
                }
                EventBus.getDefault().post(new UpdateWaitingRoomStatusEvent());
            }
        }


        @Override
        public void onResponseScreenWatermarkSwitch(ScreenWatermarkSwitch screenWatermarkSwitch) {
            // A null entity or any value other than "1" closes the watermark.
            if (null != screenWatermarkSwitch && "1".equals(screenWatermarkSwitch.getScreenWatermarkSwitch())) {
                MeetingApi.openWatermark();
            } else {
                MeetingApi.closeWatermark(true);
            }
        }

        @Override
        public void onNotifyAllSoundUnmute(NotifyAllSoundMuteEntity muted) {
            // The log shows the previous value before it is forced to true.
            Logger.d("ry-EngineListener", "解除全员静音 ALLOW_SELF_RELIEVE： " + MeetingConfig.allowSelfRelieve);
            MeetingConfig.allowSelfRelieve = true;

            if (RoleUtils.isHost(MeetingConfig.role)) {
                // A host sees the plain message only when the operator is a known member.
                // Otherwise the unmute is attributed to the system administrator.
                if (!TextUtils.isEmpty(muted.getOperatorAid()) && getMemberMap(IflyMeetingActivity.this).containsKey(muted.getOperatorAid())) {
                    ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "已解除全员静音");
                } else {
                    ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "系统管理员已解除全员静音");
                }
            } else {
                ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "主持人已解除全员静音");
            }
        }

        @Override
        public void onConnectionRecovered() {
            joinInProgress = true;
            reportEvent("E3000002");

            reportEvent("P4000037");
            reportEvent("P4100005");

            // Clearing the flag lets the next loss be treated as a first loss again.
            IflyMeetingActivity.this.connectedFlag = false;
            // While screen sharing, the current view is left alone. Otherwise the gallery or PIP
            // view is restored to match the mode.
            if (!isScreenShareFlag) {
                if (MeetingConfig.isGalleryMode) {
                    IflyMeetingActivity.this.showGalleryView();
                } else {
                    IflyMeetingActivity.this.showPipView();
                }
            }
        }

        @Override
        public void onConnectionLost(int statusCode, String status) {
            int ret = statusCode;
            // E3000000 is reported only on a first loss, with no connection attempt running. This
            // check runs before the flag is set, so a first loss never also reports P4000034.
            if (!isReconnecting) {
                if (!connectedFlag) {
                    IflyMeetingActivity.this.reportEventWithCode("E3000000", ret);
                }
            }

            // A repeat loss while the flag is still set reports P4000034 instead.
            if (connectedFlag) {
                IflyMeetingActivity.this.reportEventWithCode("P4000034", ret);
            }

            isReconnecting = false;

            // The banner and the 5000 ms delayed MEETING_MESSAGE_CODE are posted only on the first
            // loss. Repeat losses do not restart that timer.
            if (!connectedFlag) {
                connectedFlag = true;
                IflyMeetingActivity.this.showReconnectBanner(true);
                uiHandler.removeMessages(MEETING_MESSAGE_CODE);
                uiHandler.sendEmptyMessageDelayed(MEETING_MESSAGE_CODE, 5000);
            }
        }

        /**
         * Only hosts react. Event 1 is success and event 2 is failure; any other value is ignored.
         */
        @Override
        public void onExtendMeetingResult(int event) {
            if (RoleUtils.isHost(MeetingConfig.role)) {
                // 处理会议扩时事件
                if (event == 1) {
                    // 扩时成功事件
                    IflyMeetingActivity.this.clearExtendState();
                    // On success the pending, running and waiting extend flags all end up false,
                    // and the float view is dismissed only if it exists and is showing.
                    IflyMeetingActivity.this.extendPending = false;
                    if (chatInputHelper != null
                            && chatInputHelper.isShowing()) {
                        chatInputHelper.dismiss();
                    }
                    extendRunning = false;
                    extendWaiting = false;
                    ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(),
                            ResUtils.getString(IflyMeetingActivity.this, R.string.ifly_extend_meeting_success));

                } else if (event == 2) {
                    // 扩时失败事件
                    ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(),
                            ResUtils.getString(IflyMeetingActivity.this, R.string.ifly_extend_meeting_fail));
                    chatInputHelper.dismiss();
                    if (!extendRunning) {
                        // After a failure, a duration of exactly 1800, 3600 or 7200 selects option
                        // "1", "2" or "3". Any other duration, or a blocked extend, leaves the
                        // option as it was.
                        if (extendDuration == 1800L) {
                            extendOption = "1";
                        } else if (extendDuration == 3600L) {
                            extendOption = "2";
                        } else if (extendDuration == 7200L) {
                            extendOption = "3";
                        }
                    }

                }
            }
        }

        @Override
        public void onNotifyEndRecord(NotifyEndRecordEntity endRecordEntity) {
            // The recording flag is cleared for every role once the result is true. Only the toast
            // below depends on role and operator.
            if (endRecordEntity != null && endRecordEntity.isResult()) {
                isRecording = false;
                //系统管理员结束录制
                if (RoleUtils.isHost(MeetingConfig.role)) {
                    //本人操作时不提示
                    if (!MeetingConfig.accountId.equals(endRecordEntity.getOperatorAid())) {
                        // Users who can view history, or who created the recording, are pointed to
                        // the history page. Everyone else is told whom to contact, and the creator
                        // name falls back to MeetingConfig.creatorName when the entity's name is
                        // empty.
                        if (RoleUtils.hasRoleFlag(MeetingConfig.role) || MeetingConfig.accountId.equals(endRecordEntity.getOriginalCreatorId())) {
                            ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(),
                                    "系统管理员已结束录制，可通过首页【历史会议】查看录制文件");
                        } else {
                            String originalCreatorName = endRecordEntity.getOriginalCreatorName();
                            if (TextUtils.isEmpty(originalCreatorName)) {
                                originalCreatorName = MeetingConfig.creatorName;
                            }
                            // 名称按18截断
                            String truncateName = AccountUtils.ellipsize(originalCreatorName, 18);
                            String msg = "系统管理员已结束录制，可联系【" + truncateName + "】获取录制查看链接";
                            ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), msg);


                        }

                    }
                }
            }
        }

        @Override
        public void onSaveSummaryInfo(SaveSummaryInfoEntity summaryInfoEntity) {
            if (summaryInfoEntity != null) {
                // A null summary entity leaves the current value unchanged.
                IflyMeetingActivity.this.attendeeIndex = summaryInfoEntity.getSaveSummary();
            }
        }

        @Override
        public void onLockMeetingSwitch(SwitchTResultEntity switchTResultEntity) {
            if (switchTResultEntity.getSwitchStatus()) {
                MeetingConfig.isLocked = true;
            } else {
                MeetingConfig.isLocked = false;
            }
            // The global flag is written before the event is posted, so subscribers that read
            // MeetingConfig.isLocked see the new value. The same order applies to allMuted in
            // onMuteAllSwitch.
            EventBus.getDefault().post(new UpdateLockMeetingEvent());
            if (bottomBarView != null) {
                bottomBarView.setMeetingLocked(MeetingConfig.isLocked);
            }
            // The settings dialog is only updated while it is showing. The bottom bar is updated
            // whenever it exists.
            if (settingsDialog != null
                    && settingsDialog.isShowing()) {
                settingsDialog.setMeetingLocked(MeetingConfig.isLocked);
            }
            // The operator is compared with AccountUtils.isEqual here, while the other handlers
            // use String.equals on MeetingConfig.accountId.
            if (AccountUtils.isEqual(MeetingConfig.accountId, switchTResultEntity.getOperatorAid())) {
                ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(),
                        MeetingConfig.isLocked ? "已开启会议锁定" : "已解除会议锁定");
            } else {
                ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(),
                        MeetingConfig.isLocked ? "主持人已开启会议锁定" : "主持人已解除会议锁定");
            }
        }


        @Override
        public void onWarnMessage(WarnMessageInfo data) {
            // Blank messages are dropped, and all are dropped once "no more warn" is set.
            if (data != null && !TextUtils.isEmpty(data.getWarnMessage()) && !AccountInfo.noMoreWarn) {
                // Warnings that arrive while minimized are dropped, not deferred.
                if (!AccountInfo.isMinimized) {
                    IflyMeetingActivity.this.showWarnDialog(data);
                }
            }
        }

        @Override
        public void onMuteAllSwitch(SwitchTResultEntity switchTResultEntity) {
            if (switchTResultEntity.getSwitchStatus()) {
                MeetingConfig.isAllMute = true;
            } else {
                MeetingConfig.isAllMute = false;
            }
            EventBus.getDefault().post(new UpdateMuteEvent());
        }

        @Override
        public void onShareRange(ShareRangeEntity shareRangeEntity) {
            if (shareRangeEntity != null) {
                // The share range is cached for every role. The host toast only reads it back: 1
                // means all members may share, and any other value is reported as host and
                // co-hosts only.
                IflyMeetingActivity.this.screenWidthCache = shareRangeEntity.getShareRange();
                //系统管理员修改共享权限
                if (RoleUtils.isHost(MeetingConfig.role)) {
                    //本人操作时不提示
                    if (!MeetingConfig.accountId.equals(shareRangeEntity.getOperatorAid())) {
                        if (screenWidthCache == 1) {
                            ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(),
                                    "系统管理员已设置共享权限为【全体成员共享】");

                        } else {
                            ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(),
                                    "系统管理员已设置共享权限为【仅主持人/联席主持人可共享】");
                        }
                    }
                }
            }
        }

        @Override
        public void onSwitchResult(SwitchResultEntity switchResultEntity) {
            // Nothing happens unless the result is "success". A status other than "start" or
            // "stop" still refreshes the settings dialog's switch state.
            if (switchResultEntity != null && "success".equals(switchResultEntity.getSwitchResult())) {
                if ("start".equals(switchResultEntity.getSwitchStatus())) {
                    // The switching flag is set before the screen share starts and cleared before
                    // the stop handling runs, so both calls see the new state.
                    IflyMeetingActivity.this.isTransforming = true;
                    IflyMeetingActivity activity = IflyMeetingActivity.this;
                    activity.startScreenSharing();
                } else if ("stop".equals(switchResultEntity.getSwitchStatus())) {
                    isSwitchingPage = false;
                    IflyMeetingActivity.this.finishSubtitleTask();
                }
                if (settingsDialog != null) {
                    // The settings dialog gets the switch state whenever it exists, whether or not
                    // it is showing.
                    settingsDialog.setSwitchState(transSwitchOn);
                }
            }
        }

        /**
         * For a host, the recording flag is set and the toast shown only when another account
         * started the recording. For a host's own start, this handler changes nothing. Other roles
         * always get the flag and a toast.
         */
        @Override
        public void onStartRecord(WsResultEntity websResultEntity) {
            if (websResultEntity != null && websResultEntity.isResult()) {
                if (RoleUtils.isHost(MeetingConfig.role)) {
                    //本人操作时不提示
                    if (!MeetingConfig.accountId.equals(websResultEntity.getOperatorAid())) {
                        isRecording = true;
                        //展示系统管理员已开启会议录制
                        ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(),
                                "系统管理员已开启录制，将根据正在发言人动态切换录制画面");
                        // The pending 1002 message is removed before being posted again 2000 ms
                        // later. A burst of start-record notices therefore leaves one delayed
                        // message, restarted by the last notice, rather than several queued ones.
                        IflyMeetingActivity.this.uiHandler.removeMessages(1002);
                        IflyMeetingActivity.this.uiHandler.sendEmptyMessageDelayed(1002, 2000L);

                    }
                } else {
                    isRecording = true;
                    //录制提示
                    ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(),
                            IflyMeetingActivity.this.getString(R.string.ifly_toast_start_record_succeed_notify));
                }
            }
        }

        /**
         * This handler and onSentenceResult differ only in the boolean passed to showSentence and
         * addSentence (true here, false there) and in the log text. Keep them in step when
         * changing either one.
         */
        @Override
        public void onSentenceEnd(HearMscResponseEntity hearMscResponseEntity) {
            // Sentences are dropped while minimized, when their content is empty, or when the
            // speaker aid is not in the member map. A sentence arriving before its member is known
            // is lost, not queued.
            if (AccountInfo.isMinimized || TextUtils.isEmpty(hearMscResponseEntity.content)) {
                return;
            }
            MemberEntity memberEntity = (MemberEntity) IflyMeetingActivity.getMemberMap(IflyMeetingActivity.this).get(hearMscResponseEntity.aid);
            if (memberEntity == null) {
                return;
            }
            if (MeetingConfig.subtitleOn && bottomSubtitleView.isTrialTipsVisible()) {
                // The pending 100015 and 100012 messages are removed together with hiding the tip.
                // Otherwise a delayed message could act on the tip again after the first sentence
                // has replaced it.
                uiHandler.removeMessages(100015);
                uiHandler.removeMessages(MSG_HIDE_BOTTOM_SUBTITLE_VIEW);
                bottomSubtitleView.setSubtitleTrialTipsVisible(false);
            }
            if (!IflyMeetingActivity.this.isSubtitleHidden() && !IflyMeetingActivity.this.isTranscribeOff()) {
                bottomSubtitleView.showMemberSubtitle(hearMscResponseEntity.aid, hearMscResponseEntity, true,
                        (MemberEntity) IflyMeetingActivity.getMemberMap(IflyMeetingActivity.this).get(hearMscResponseEntity.aid));
            }
            Logger.i("ry-EngineListener onSentenceEnd ", "content : " + hearMscResponseEntity.content + "       en:" + hearMscResponseEntity.tranText + "  name:" + hearMscResponseEntity.fromNam);
            // The transcript receives every accepted sentence, even when the bottom subtitle is
            // hidden or transcription is off. Those two flags gate only the subtitle view.
            subtitleView.onSubtitleReceived(hearMscResponseEntity, true, true,
                    (MemberEntity) IflyMeetingActivity.getMemberMap(IflyMeetingActivity.this).get(hearMscResponseEntity.aid));
        }

        @Override
        public void onNotifyKick(NotifyKickEntity kickEntity) {
            // 被移出的成员在列表中时交由会议接口处理
            if (!hostIds.isEmpty()) {
                for (String hostId : hostIds) {
                    if (!TextUtils.isEmpty(hostId) && hostId.equals(String.valueOf(kickEntity.getTargetAccountId()))) {
                        MeetingApi.handleKick();
                        break;
                    }
                }
            }
        }

        @Override
        public void onSentenceResult(HearMscResponseEntity hearMscResponseEntity) {
            if (AccountInfo.isMinimized || TextUtils.isEmpty(hearMscResponseEntity.content)) {
                return;
            }
            MemberEntity memberEntity = (MemberEntity) IflyMeetingActivity.getMemberMap(IflyMeetingActivity.this).get(hearMscResponseEntity.aid);
            if (memberEntity == null) {
                return;
            }
            if (MeetingConfig.subtitleOn && bottomSubtitleView.isTrialTipsVisible()) {
                uiHandler.removeMessages(100015);
                uiHandler.removeMessages(MSG_HIDE_BOTTOM_SUBTITLE_VIEW);
                bottomSubtitleView.setSubtitleTrialTipsVisible(false);
            }
            if (!IflyMeetingActivity.this.isSubtitleHidden() && !IflyMeetingActivity.this.isTranscribeOff()) {
                bottomSubtitleView.showMemberSubtitle(hearMscResponseEntity.aid, hearMscResponseEntity, false,
                        (MemberEntity) IflyMeetingActivity.getMemberMap(IflyMeetingActivity.this).get(hearMscResponseEntity.aid));
            }

            Logger.i("ry-EngineListener", "origal:" + hearMscResponseEntity.content + "       en:" + hearMscResponseEntity.tranText + "  name:" + hearMscResponseEntity.fromNam);
            subtitleView.onSubtitleReceived(hearMscResponseEntity, false, true,
                    (MemberEntity) IflyMeetingActivity.getMemberMap(IflyMeetingActivity.this).get(hearMscResponseEntity.aid));
        }

        /**
         * An empty stored list means no global perspective was active. A non-empty incoming list
         * then means it was just turned on. With a view already active, only changes to the
         * current user's own window are announced. A null or empty incoming list means it was
         * cancelled. A null layout is ignored.
         */
        @Override
        public void onGlobalPerspectiveLayout(GlobalPerspectiveLayout globalPerspectiveLayout) {
            if (globalPerspectiveLayout != null) {
                if (globalPerspectiveLayout.getGlobalPerspectiveUserIds() != null
                        && !globalPerspectiveLayout.getGlobalPerspectiveUserIds().isEmpty()) {
                    if (perspectiveUserIds.isEmpty()) {
                        if (globalPerspectiveLayout.getGlobalPerspectiveUserIds().contains(MeetingConfig.userId)) {
                            if (RoleUtils.isHost(MeetingConfig.role)) {
                                // Hosts hear about perspective changes only when the operator role
                                // is 10, and the texts shown then name the system administrator.
                                // Other roles are told on every change, with texts naming the
                                // host.
                                if (10 == globalPerspectiveLayout.getOperatorRole()) {
                                    ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(),
                                            "系统管理员已开启全员视角，并将您设为全员视角窗口");
                                }
                            } else {
                                ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(),
                                        "主持人已开启全员视角，并将您设为全员视角窗口");
                            }
                        } else {
                            if (RoleUtils.isHost(MeetingConfig.role)) {
                                if (10 == globalPerspectiveLayout.getOperatorRole()) {
                                    ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(),
                                            "系统管理员已开启全员视角");
                                }
                            } else {
                                ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(),
                                        "主持人已开启全员视角");
                            }
                        }
                    } else {
                        if (globalPerspectiveLayout.getGlobalPerspectiveUserIds().contains(MeetingConfig.userId)
                                && !perspectiveUserIds.contains(MeetingConfig.userId)) {
                            if (RoleUtils.isHost(MeetingConfig.role)) {
                                if (10 == globalPerspectiveLayout.getOperatorRole()) {
                                    ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(),
                                            "系统管理员已将您设为全员视角窗口");
                                }
                            } else {
                                ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(),
                                        "主持人已将您设为全员视角窗口");
                            }
                        }
                        if (perspectiveUserIds.contains(MeetingConfig.userId)
                                && !globalPerspectiveLayout.getGlobalPerspectiveUserIds().contains(MeetingConfig.userId)) {
                            if (RoleUtils.isHost(MeetingConfig.role)) {
                                if (10 == globalPerspectiveLayout.getOperatorRole()) {
                                    ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(),
                                            "系统管理员已取消您的全员视角窗口");
                                }
                            } else {
                                ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(),
                                        "主持人已取消您的全员视角窗口");
                            }
                        }
                    }
                    // The stored list is replaced only after the comparisons above, because they
                    // read it as the state before this event. Moving the clear and addAll earlier
                    // would make every "set as window" and "cancel window" check compare the new
                    // list with itself, so no toast would fire.
                    perspectiveUserIds.clear();
                    perspectiveUserIds.addAll(globalPerspectiveLayout.getGlobalPerspectiveUserIds());
                } else {
                    if (RoleUtils.isHost(MeetingConfig.role)) {
                        if (10 == globalPerspectiveLayout.getOperatorRole()) {
                            ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(),
                                    "系统管理员已取消全员视角");
                        }
                    } else {
                        ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(),
                                "主持人已取消全员视角");
                    }
                    // Cancel toasts are shown whether or not a view was active before. The stored
                    // list is then cleared so that the next non-empty layout counts as a fresh
                    // start.
                    perspectiveUserIds.clear();
                }
            }
        }

        @Override
        public void onTranslationSwitch(SwitchTResultEntity data) {
            // Only hosts report the action code, one code for open and one for close.
            if (RoleUtils.isHost(MeetingConfig.role)) {
                reportEvent(data.isOpen() ? "P5000005" : "P5000006");
            }
            //切换翻译状态
            MeetingConfig.translateOn = data.isOpen();
            // The config flag is set first, because the refresh and the subtitle view read the new
            // state.
            IflyMeetingActivity.this.refreshTranslationState();
            bottomSubtitleView.setTranslationVisible(data.isOpen());
            // Non-hosts see the toast only when the switch type is "2". Hosts are not told here,
            // since the report above covers their own action.
            if (!RoleUtils.isHost(MeetingConfig.role)
                    && TextUtils.equals(data.getSwitchType(), "2")) {
                ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), data.isOpen() ? "主持人打开了翻译服务" : "主持人关闭了翻译服务");
            }
        }

        @Override
        public void onGlobalPerspectiveChanged(SingleGlobalPerspectiveLayout globalPerspectiveLayoutStatus) {
            // A null event is ignored and leaves the stored ids untouched.
            if (null != globalPerspectiveLayoutStatus) {
                // Only status 1 opens. Any other status value is handled as a cancel.
                if (1 == globalPerspectiveLayoutStatus.getStatus()) {//开启全员视角
                    if (globalPerspectiveIds.isEmpty()) {
                        if (!TextUtils.isEmpty(globalPerspectiveLayoutStatus.getGlobalPerspectiveUserid()) && globalPerspectiveLayoutStatus.getGlobalPerspectiveUserid().equals(MeetingConfig.userId)) {
                            //当前会议全员视角没有开启，且当前用户被主持人设置为全员视角的窗口
                            if (RoleUtils.isHost(MeetingConfig.role)) {
                                // A host is told only when the operator role is 10. For any other
                                // operator no toast is shown to the host, while non-hosts are
                                // always told.
                                if (10 == globalPerspectiveLayoutStatus.getOperatorRole()) {
                                    ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "系统管理员已开启全员视角，并将您设为全员视角窗口");
                                }
                            } else {
                                ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "主持人已开启全员视角，并将您设为全员视角窗口");
                            }
                        } else {
                            //当前会议全员视角没有开启，当前用户不是被主持人设置为全员视角的窗口，即主持人开启全员视角
                            if (RoleUtils.isHost(MeetingConfig.role)) {
                                if (10 == globalPerspectiveLayoutStatus.getOperatorRole()) {
                                    ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "系统管理员已开启全员视角");
                                }
                            } else {
                                ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "主持人已开启全员视角");
                            }
                        }
                    } else {
                        //当前会议全员视角已开启，当前用户被主持人设置为全员视角的窗口，即主持人在某一观众窗口开启全员视角
                        if (!TextUtils.isEmpty(globalPerspectiveLayoutStatus.getGlobalPerspectiveUserid()) && globalPerspectiveLayoutStatus.getGlobalPerspectiveUserid().equals(MeetingConfig.userId)) {
                            if (RoleUtils.isHost(MeetingConfig.role)) {
                                if (10 == globalPerspectiveLayoutStatus.getOperatorRole()) {
                                    ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "系统管理员已将您设为全员视角窗口");
                                }
                            } else {
                                ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "主持人已将您设为全员视角窗口");
                            }
                        }
                    }
                    // The id is recorded only after the toasts, so the isEmpty check above sees
                    // the state before this event. The first window opened gets the "opened"
                    // message, and later ones get only the "set as window" message.
                    globalPerspectiveIds.add(globalPerspectiveLayoutStatus.getGlobalPerspectiveUserid());
                } else {//取消开启全员视角
                    // Only ids recorded earlier are removed. A cancel for an unknown or empty id
                    // changes nothing and shows no toast.
                    if (!TextUtils.isEmpty(globalPerspectiveLayoutStatus.getGlobalPerspectiveUserid()) && !globalPerspectiveIds.isEmpty() && globalPerspectiveIds.contains(globalPerspectiveLayoutStatus.getGlobalPerspectiveUserid())) {
                        globalPerspectiveIds.remove(globalPerspectiveLayoutStatus.getGlobalPerspectiveUserid());
                        // An empty set after removal means the last window was cancelled, so the
                        // whole perspective is reported as cancelled. Otherwise only the user
                        // whose own window was removed is told.
                        if (globalPerspectiveIds.isEmpty()) {
                            //取消全员视角
                            if (RoleUtils.isHost(MeetingConfig.role)) {
                                if (10 == globalPerspectiveLayoutStatus.getOperatorRole()) {
                                    ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "系统管理员已取消全员视角");
                                }
                            } else {
                                ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "主持人已取消全员视角");
                            }
                        } else if (globalPerspectiveLayoutStatus.getGlobalPerspectiveUserid().equals(MeetingConfig.userId)) {
                            //当前用户被取消全员视角窗
                            if (RoleUtils.isHost(MeetingConfig.role)) {
                                if (10 == globalPerspectiveLayoutStatus.getOperatorRole()) {
                                    ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "系统管理员已取消您的全员视角窗口");
                                }
                            } else {
                                ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "主持人已取消您的全员视角窗口");
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onTranscriptionSwitch(boolean state) {
            //切换转写状态
            MeetingConfig.transcriptionOn = state;
            // As with translation, only hosts report, with separate codes for on and off.
            if (RoleUtils.isHost(MeetingConfig.role)) {
                reportEvent(state ? "P5000003" : "P5000004");
            }
            // The sharing flag and attendee list are reset for both on and off.
            IflyMeetingActivity.this.isScreenSharing = false;
            IflyMeetingActivity.this.updateAttendeeCount();
            //如果是打开替换文字，则不需要设置
            if (!state) {
                //设置文案信息
                getSubtitleView(IflyMeetingActivity.this).setTipsContent(tipsText.getText().toString());
            }
            // This reads MeetingConfig.transcriptionOn, so the flag must be set before this
            // call.
            getSubtitleView(IflyMeetingActivity.this).updateState(RoleUtils.isHost(MeetingConfig.role), MeetingConfig.transcriptionOn, hasTransDuration);
            //是否展示蒙层
            if (state) {
                // The bottom tips view is hidden only when turning on. Turning off leaves its
                // visibility as it was.
                bottomSubtitleTipsLayout.setVisibility(View.GONE);
            }
            //不是主持人，因为主持人自己开关自己情况
            if (!RoleUtils.isHost(MeetingConfig.role)) {
                ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), MeetingConfig.transcriptionOn ? "主持人开启了转写服务" : "主持人关闭了转写服务");
            }
        }

        @Override
        public void onSpecifyPerspectiveChanged(SpecifyMemberPerspectiveLayout specifyMemberPerspectiveLayout) {
            if (null != specifyMemberPerspectiveLayout) {
                // Both lists must be non-null and non-empty to count as enabled. If either is
                // missing or empty, the event takes the cancel path and both stored sets are
                // cleared.
                if (null != specifyMemberPerspectiveLayout.getSpecifyMemberUserIds() && !specifyMemberPerspectiveLayout.getSpecifyMemberUserIds().isEmpty()
                        && null != specifyMemberPerspectiveLayout.getVideoScreenUserIds() && !specifyMemberPerspectiveLayout.getVideoScreenUserIds().isEmpty()) {
                    //开启指定视角
                    boolean isInAddSpecifyIds = false;//开启指定成员视角
                    // True only when the user is newly added: present in the incoming list but not
                    // in the stored set.
                    if (specifyMemberPerspectiveLayout.getSpecifyMemberUserIds().contains(MeetingConfig.userId) && (specifyMemberIds.isEmpty() || !specifyMemberIds.contains(MeetingConfig.userId))) {
                        isInAddSpecifyIds = true;
                    }
                    boolean isInAddSpecifyWindows = false;//开启指定成员视角窗口
                    // Same test as above for the window list, checked against the stored attendee
                    // user ids.
                    if (specifyMemberPerspectiveLayout.getVideoScreenUserIds().contains(MeetingConfig.userId) && (attendeeUserIds.isEmpty() || !attendeeUserIds.contains(MeetingConfig.userId))) {
                        isInAddSpecifyWindows = true;
                    }
                    // Both stored sets non-empty means the perspective was already on, so the
                    // toasts describe a change for this user. Otherwise the event is treated as a
                    // fresh start.
                    if (!specifyMemberIds.isEmpty() && !attendeeUserIds.isEmpty()){
                        //已开启指定成员视角、已开启指定成员视角窗口
                        boolean enableSpecifyOnly = false;//重新开启指定成员视角
                        if (isInAddSpecifyIds && !specifyMemberIds.contains(MeetingConfig.userId)){
                            enableSpecifyOnly = true;
                        }
                        boolean enableWindowsOnly = false;//重新开启指定成员视角窗口
                        if (isInAddSpecifyWindows && !attendeeUserIds.contains(MeetingConfig.userId)){
                            enableWindowsOnly = true;
                        }
                        boolean disableSpecifyOnly = false;//已开启指定成员视角，关闭指定成员视角
                        if (specifyMemberIds.contains(MeetingConfig.userId) && !specifyMemberPerspectiveLayout.getSpecifyMemberUserIds().contains(MeetingConfig.userId)){
                            disableSpecifyOnly = true;
                        }
                        boolean disableWindowsOnly = false;//已开启指定成员视角窗口，关闭指定成员视角窗口
                        if (attendeeUserIds.contains(MeetingConfig.userId) && !specifyMemberPerspectiveLayout.getVideoScreenUserIds().contains(MeetingConfig.userId)){
                            disableWindowsOnly = true;
                        }
                        // The combined cases are checked first so one toast covers both changes.
                        // The single-flag branches below are reached only when the paired flag did
                        // not also change.
                        if (enableSpecifyOnly && enableWindowsOnly){//重新开启指定成员视角、重新开启指定成员视角窗口
                            ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(),"系统管理员已开启您的指定成员视角，并将您设为指定成员视角窗口");
                        }else if (disableSpecifyOnly && disableWindowsOnly){//已开启指定成员视角，已开启指定成员视角窗口，取消指定成员视角，取消指定成员视角窗口
                            ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(),"系统管理员已取消您的指定成员视角，并取消您的指定成员视角窗口");
                        }else if (disableSpecifyOnly && enableWindowsOnly){//已开启指定成员视角，已开启指定成员视角窗口，取消指定成员视角，重新开启指定成员视角窗口
                            ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(),"系统管理员已取消您的指定成员视角，并将您设为指定成员视角窗口");
                        }else if (enableSpecifyOnly && disableWindowsOnly){//已开启指定成员视角，已开启指定成员视角窗口，重新开启指定成员视角，取消指定成员视角窗口
                            ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(),"系统管理员已开启您的指定成员视角，并取消您的指定成员视角窗口");
                        }else if (enableSpecifyOnly){//已开启指定成员视角，已开启指定成员视角窗口，重新开启指定成员视角
                            ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(),"系统管理员已开启您的指定成员视角");
                        }else if (enableWindowsOnly){//已开启指定成员视角，已开启指定成员视角窗口，将您设为指定成员视角窗口
                            ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(),"系统管理员已将您设为指定成员视角窗口");
                        } else if (disableSpecifyOnly){//已开启指定成员视角，已开启指定成员视角窗口，取消指定成员视角
                            ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(),"系统管理员已取消您的指定成员视角");
                        }else if (disableWindowsOnly){//已开启指定成员视角，已开启指定成员视角窗口，取消指定成员视角窗口
                            ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(),"系统管理员已取消您的指定成员视角窗口");
                        }
                    }else {//当前会议指定成员和指定成员视角窗口都没有开启，即主持人开启指定成员视角
                        if (isInAddSpecifyIds && isInAddSpecifyWindows){//当前用户即是指定成员，又是成员视角窗口
                            ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(),"系统管理员已开启指定成员视角，并将您设为指定成员视角窗口");
                        }else if (isInAddSpecifyIds){//当前用户是指定成员
                            ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(),"系统管理员已开启指定成员视角");
                        }else if (isInAddSpecifyWindows){//当前用户是成员视角窗口
                            ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(),"系统管理员已将您设为指定成员视角窗口");
                        }
                    }
                    // The stored sets are replaced only after every toast decision, because each
                    // flag above compares the new lists with the previous ones.
                    specifyMemberIds.clear();
                    specifyMemberIds.addAll(specifyMemberPerspectiveLayout.getSpecifyMemberUserIds());
                    attendeeUserIds.clear();
                    attendeeUserIds.addAll(specifyMemberPerspectiveLayout.getVideoScreenUserIds());
                } else {
                    //取消指定观看视角
                    if (!specifyMemberIds.isEmpty() && specifyMemberIds.contains(MeetingConfig.userId) || !attendeeUserIds.isEmpty() && attendeeUserIds.contains(MeetingConfig.userId)) {
                        ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "系统管理员已取消指定成员视角");
                    }
                    specifyMemberIds.clear();
                    attendeeUserIds.clear();
                }
            }
        }

        @Override
        public void onAttendeeJoin(String content) {
            // Content that does not parse yields null, and the whole event is then skipped.
            AttendeeEntity entity = JsonUtil2.fromJson(content, AttendeeEntity.class);
            if (entity != null) {
                Logger.i("ry-EngineListener", "attendeeJoin : " + entity.getName());
                // The map is keyed by account id, so a repeated join for the same account replaces
                // the earlier entry.
                attendeeMap.put(entity.getAccountId(), entity);
                // The local role is replaced before the role checks further down, so the
                // waiting-room branch below uses the updated role.
                if (entity.getAccountId().equals(MeetingConfig.accountId)) {
                    //替换自己的角色
                    MeetingConfig.role = entity.getRole();
                    IflyMeetingActivity.this.onRoleChanged();
                }
                if (pendingMemberMap != null && !pendingMemberMap.isEmpty()) {
                    // The pending entry is removed rather than read, so it is applied only once.
                    MemberEntity member = pendingMemberMap.remove(entity.getAccountId());
                    if (member != null) {
                        Logger.i("ry-EngineListener", "加入时没改名，现在给你改了" + entity.getAccountId());
                        IflyMeetingActivity.this.updateMemberFromAttendee(member, entity);
                        // The insert index is checked against the adapter size so no update is
                        // sent for a row that is not there.
                        if (IflyMeetingActivity.this.isMemberListVisible() && memberAdapter != null && memberAdapter.getItemCount() > member.getInsertIndex()) {
                            memberAdapter.notifyItemChanged(member.getInsertIndex());
                        }
                    }
                }
                MemberEntity member = (MemberEntity) getMemberMap(IflyMeetingActivity.this).get(entity.getAccountId());
                if (member != null) {
                    IflyMeetingActivity.this.updateMemberFromAttendee(member, entity);
                    if (member.isFocus()) {
                        setFocusUserId(IflyMeetingActivity.this, entity.getAccountId());
                        Logger.i("IflyMeetingActivity", "onUserJoin focusUserId: " + getFocusUserId(IflyMeetingActivity.this));
                    }
                }
                if (RoleUtils.isHost(entity.getRole())) {
                    IflyMeetingActivity.this.assignCohost(entity.getAccountId());
                }
                if (RoleUtils.isHost(entity.getRole())) {
                    //会管主持人
                    IflyMeetingActivity.this.addHostUser(entity.getAccountId());
                    // The host name is saved only while it is still empty. A later main host
                    // joining does not overwrite it.
                    if (TextUtils.isEmpty(MeetingConfig.hostName) && getMemberMap(IflyMeetingActivity.this).get(hostAccountId) != null) {
                        //保存主持人名称
                        MeetingConfig.hostName = ((MemberEntity) getMemberMap(IflyMeetingActivity.this).get(hostAccountId)).getUserName();
                    }
                }
                // True only when the page holds more than one entry and no single member is being
                // shown.
                IflyMeetingActivity.this.updateSmallPipVisibility(memberAdapter.members.size() > 1 && bigPipView.getShowingMember() == null);
                IflyMeetingActivity.this.refreshPageLayout();
                IflyMeetingActivity.this.updateWindowState();
                if (entity.isJoinFromWaitingRoom()){
                    //主动允许进来的属性
                    if (RoleUtils.isHost(MeetingConfig.role)){
                        MeetingApi.send(4);
                    }
                }
            }
        }

        @Override
        public void onWhiteBoardSwitch(final SwitchWhiteBoardEntity whiteBoardEntity) {
            // Events this user triggered are ignored, since the local side already switched the
            // board.
            if (!MeetingConfig.accountId.equals(whiteBoardEntity.getOperatorAid())) {
                if ("on".equals(whiteBoardEntity.getWhiteBoardShareStatus())) {
                    // The operator is recorded and refreshed only when a white board can be
                    // handled. openWhiteBoard still runs either way.
                    if (IflyMeetingActivity.this.canHandleWhiteBoard()) {
                        whiteBoardOperator = whiteBoardEntity.getOperatorAid();
                        IflyMeetingActivity.this.refreshWhiteBoard();
                    }
                    openWhiteboard(whiteBoardEntity.getOperatorAid());
                } else {
                    IflyMeetingActivity.this.closeWhiteboard(false);
                }
            }
        }

        @Override
        public void onUserLeave(String data) {
            Logger.d("IflyMeetingActivity", "onUserLeave");
            reportEvent("P4000015");
            AttendeeEntity entity = JsonUtil2.fromJson(data, AttendeeEntity.class);
            if (entity != null) {
                // When the user leaving is this user and the white board is on screen, its showing
                // flag is reset.
                if (entity.getAccountId().equals(accountId)) {
                    //呈现白板时退出，置止白板显示状态
                    if (whiteBoardWebView.getVisibility() == View.VISIBLE) {
                        whiteBoardShowing = false;
                    }
                }
                // Empty account ids are skipped so the session map is not touched.
                if (!TextUtils.isEmpty(entity.getAccountId())) {
                    userNameMap.remove(entity.getAccountId());
                }
            }
        }

        @Override
        public void onTransNumDefect(TransNumDefectEntity transNumDefectEntity) {
            // Only a host in admin mode gets this warning. It is shown only for warn type "0" and
            // while "no more warn" is off.
            if (RoleUtils.hasRoleFlag(MeetingConfig.role) && isHost) {
                if (transNumDefectEntity != null) {
                    if ("0".equals(transNumDefectEntity.getWarnType()) && !AccountInfo.noMoreWarn) { //不再进行提示
                        // The shown flag is reset before the warning is raised.
                        IflyMeetingActivity.this.transDefectShown = false;
                        IflyMeetingActivity.this.showTransDefectTip(getString(R.string.trans_num_defect), isLandscape());
                    }
                }
            }
        }

        @Override
        public void onJoinResult(WsResultEntity result) {
            // A failed join result is ignored here.
            if (result.isResult()) {
                IflyMeetingActivity.this.handleJoinResult();
            }
        }
        @Override
        public void onNameChanged(ChangeName changeName) {
            // A failed rename of someone else that this user started means the content was
            // rejected. Only the modifier sees the sensitive-content toast.
            if (changeName != null && !changeName.isResult() && !MeetingConfig.accountId.equals(changeName.getAccountId())) {
                if (MeetingConfig.accountId.equals(changeName.getModifierId())) {
                    ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "您输入的内容包含敏感成分，请重新输入");
                }
            }
            if (changeName != null && changeName.isResult()) {
                // A rename for an account that is not in the member map returns here. The name
                // map, the sub entry and the subtitle speaker name are then left unchanged too.
                MemberEntity entity = (MemberEntity) getMemberMap(IflyMeetingActivity.this).get(changeName.getAccountId());
                if (entity == null) {
                    return;
                }
                entity.setUserName(changeName.getName());
                // List mode refreshes a single row, found by the entity's index in the member
                // list. Other modes refresh the picture-in-picture pageViews that show this user.
                if (IflyMeetingActivity.this.isListMode()) {
                    memberAdapter.notifyItemChanged(memberManager.getMembers().indexOf(entity));
                } else {
                    if (bigPipView.getShowingMember() != null && bigPipView.getShowingMember().getUserId().equals(entity.getUserId())) {
                        bigPipView.updateView();

                    }
                    if (smallPipView.getShowingMember() != null && smallPipView.getShowingMember().getUserId().equals(entity.getUserId())) {
                        smallPipView.updateView();
                    }
                    IflyMeetingActivity.this.notifyMemberChanged(entity);
                }
                userNameMap.put(changeName.getAccountId(), changeName.getName());
                // The same account can have a second member entry keyed with the "*sub_" prefix.
                // Its name is kept in step with the main entry.
                MemberEntity entity2 = (MemberEntity) getMemberMap(IflyMeetingActivity.this).get("*sub_" + changeName.getAccountId());
                if (entity2 != null) {
                    entity2.setUserName(changeName.getName());
                }
                if (isScreenSharing && shareUserView.getShowingMember() != null && changeName.getAccountId().equals(shareUserView.getShowingMember().getUserId())) {
                    shareUserView.refreshView();
                }
                // The big share view is refreshed only when the renamed account is the current
                // presenter.
                if (isScreenSharing && changeName.getAccountId().equals(presenterAccountId)) {
                    updateShareViewBig();
                }
                IflyMeetingActivity.this.updateAttendeeCount();

                // Examine "1" shows the sensitive-content toast even though the rename succeeded.
                // It also suppresses the success toast below.
                if ("1".equals(changeName.getExamine())) {
                    ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "您输入的内容包含敏感成分，请重新输入");
                }
                if (MeetingConfig.accountId.equals(changeName.getAccountId())) {
                    IflyMeetingActivity.this.updatePresenterMember((MemberEntity) getMemberMap(IflyMeetingActivity.this).get(MeetingConfig.accountId));
                    Logger.i("ry-EngineListener", "presenterChangeName " + changeName.getName() + "--" + MeetingConfig.userName);
                    // This compares against MeetingConfig.userName before it is overwritten below,
                    // so the success or renamed toast only appears when the name really changed.
                    // Moving the assignment above this check would suppress every toast.
                    if (!"1".equals(changeName.getExamine()) && !changeName.getName().equals(MeetingConfig.userName)) {
                        // The message depends on who made the change. The user renaming themself
                        // sees success, otherwise the text names an admin or the host according to
                        // the role mode.
                        if (changeName.getAccountId().equals(changeName.getModifierId())) {
                            ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "修改名称成功");
                        } else {
                            if (RoleUtils.hasRoleFlag(MeetingConfig.role)) {
                                ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "您已被系统管理员改名为\"" + changeName.getName() + "\"");
                            } else {
                                ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "您已被主持人改名为\"" + changeName.getName() + "\"");
                            }
                        }
                    }
                    MeetingConfig.userName = changeName.getName();
                    // The new name is persisted so it outlives this meeting screen.
                    PrefsStore.putString(SpKeys.USER_NAME, MeetingConfig.userName);
                    // The presenter name is only updated, and optionally synced, when it differs
                    // from the stored old presenter name.
                    if (!presenterName.equals(changeName.getName())) {
                        presenterName = changeName.getName();
                        if (IflyMeetingActivity.this.isPresenterNameSyncEnabled()) {
                            // The sync is skipped when the presenter display name equals the room
                            // name.
                            if (!presenterName.equals(roomName)) {
                                IflyMeetingActivity.this.syncPresenterName(presenterName, meetingId);
                            }
                        }
                    }

                }

                // Subtitles are updated for every successful rename that reaches this point, not
                // only the user's own, and are stamped with the current heartbeat time.
                getSubtitleView(IflyMeetingActivity.this).updateSpeakerName(changeName.getAccountId(), changeName.getName(), true);
            }
        }

        // 按会议时长（分钟）分档提示
        @Override
        public void onDurationChanged(long second) {
            // Integer division runs before the float conversion, so min is whole minutes rounded
            // down. For example, 899 s gives 14 and no tip, while 900 s gives 15 and tip "1".
            // Under 15 minutes nothing is shown. The bands are 15–29, 30–59, 60–119 and 120 or
            // more.
            float min = second / 60;
            if (RoleUtils.hasRoleFlag(MeetingConfig.role) && !IflyMeetingActivity.this.isTimeTipDisabled()) {
                if (min >= 15 && min < 30) {
                    IflyMeetingActivity.this.showDurationTip("1");
                } else if (min >= 30 && min < 60) {
                    IflyMeetingActivity.this.showDurationTip("2");
                } else if (min >= 60 && min < 120) {
                    IflyMeetingActivity.this.showDurationTip("3");
                } else if (min >= 120) {
                    IflyMeetingActivity.this.showDurationTip("4");
                }
            }
        }

        @Override
        public void onLoginElsewhere() {
            // The toast comes first. Admin mode then records the event and exits, while other
            // roles only finish the meeting.
            ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "您已在其它设备登录");
            if (RoleUtils.hasRoleFlag(MeetingConfig.role)) {
                reportEvent("P4100002");
                destroyMeeting();
            } else {
                IflyMeetingActivity.this.finishMeeting();
            }

        }

        @Override
        public void onMeetingClosed(boolean isNeedLogout) {
            // A logout exits the meeting, and otherwise the meeting is only finished. Each path
            // records its own event code.
            if (isNeedLogout) {
                reportEvent("C1000005");
                destroyMeeting();
            } else {

                reportEvent("C1000001");
                IflyMeetingActivity.this.finishMeeting();
            }

            // A CloseEvent is posted after leaving. Code 2 is for a creator who is logged out, 3
            // for other roles, and 4 when no logout is needed.
            if (isNeedLogout) {
                if (RoleUtils.hasRoleFlag(MeetingConfig.role)) {
                    EventBus.getDefault().post(new CloseEvent(2));
                } else {
                    EventBus.getDefault().post(new CloseEvent(3));
                }
            } else {
                EventBus.getDefault().post(new CloseEvent(4));
            }
        }

        @Override
        public void onCustomLayoutChanged(MeetingCustomLayoutEntity entity) {
            // The three id lists are cleared before the null check. A null layout therefore leaves
            // them empty rather than keeping the previous layout.
            globalPerspectiveIds.clear();
            specifyMemberIds.clear();
            attendeeUserIds.clear();

            if (entity == null) {
                return;
            }

            // A null or empty list from the server leaves its target list empty after the clear
            // above.
            if (entity.getGlobalPerspectiveUserIds() != null && !entity.getGlobalPerspectiveUserIds().isEmpty()) {
                globalPerspectiveIds.addAll(entity.getGlobalPerspectiveUserIds());
            }

            if (entity.getSpecifyMemberUserIds() != null && !entity.getSpecifyMemberUserIds().isEmpty()) {
                specifyMemberIds.addAll(entity.getSpecifyMemberUserIds());
            }

            if (entity.getVideoScreenUserIds() != null && !entity.getVideoScreenUserIds().isEmpty()) {
                attendeeUserIds.addAll(entity.getVideoScreenUserIds());
            }
        }

        @Override
        public void onRoomStatusCheck() {
            // Admin mode records an event only when the room was not joined. Other roles always
            // record their own event code.
            if (RoleUtils.hasRoleFlag(MeetingConfig.role)) {
                if (!meetingJoined) {
                    reportEvent("P4000069");
                }
            }
            if (!RoleUtils.hasRoleFlag(MeetingConfig.role)) {
                reportEvent("P4100009");
            }
        }

        @Override
        public void onOperationResult(WsResultEntity data) {
            // Meeting status is refreshed whatever the result. A failure without a message shows
            // nothing.
            IflyMeetingActivity.this.queryMeetingRoomInfo();
            if (data != null && data.isResult()) {
                IflyMeetingActivity.this.applyOperationResult(false);
            } else if (data != null && !TextUtils.isEmpty(data.getMsg())) {
                ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), data.getMsg());
            }

        }

        @Override
        public void onMemberRemoved(MemberOpreationResultEntity entity) {
            // The entity is dereferenced here without a null check.
            Logger.i("ry-EngineListener", entity.toString());
            if (entity.isResult()) {
                // If the removed account is this user, the host removed them. Otherwise this user
                // is the operator and sees the success toast.
                if (MeetingConfig.accountId.equals(entity.getTargetAccountId())) {
                    ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "您已被主持⼈移出当前会议");
                } else {
                    ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "移除参会人成功");
                }
            } else {
                ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "移除参会人失败");
            }
        }
        @Override
        public void onMeetingInfo(MeetinginfoEntity entity) {
            // Meeting-info values are copied into static MeetingConfig fields, which the rest of
            // this handler reads back.
            Logger.i("ry-EngineListener", "MeetinginfoEntity : " + entity.toString());
            MeetingConfig.allowTranscribe = entity.isAllowTranscribe();
            MeetingConfig.startTime = entity.getStartTime();
            MeetingConfig.allowSelfRelieve = entity.isAllowSelfRelieve();
            MeetingConfig.attendeeSubtitleEnabled = entity.isAttendeeSubtitlesStatus();
            if (!TextUtils.isEmpty(entity.getTitle())) { // the meeting's title, as its server names it
                MeetingConfig.meetingName = entity.getTitle();
                IflyMeetingActivity.this.refreshHeadBar();
            }


            trialRemainingMillis = entity.getTrialRemainingTime();
            // The transcription hook runs only when transcription is allowed. A disallowed value
            // triggers nothing here.
            if (MeetingConfig.allowTranscribe) {

                IflyMeetingActivity.this.onTranscribeAllowed();
            }

            IflyMeetingActivity.this.queryMeetingRoomInfo();

            IflyMeetingActivity.this.applyChatRange(entity.getChatRange());

            List<AttendeeEntity> attendeeList = entity.getAttendeeList();
            MeetingConfig.isLocked = entity.isLock();
            // The bottom bar may not exist yet. The lock flag is still kept in MeetingConfig for
            // later use.
            if (bottomBarView != null) {
                bottomBarView.setMeetingLocked(MeetingConfig.isLocked);
            }

            MeetingConfig.muteWhenJoin = entity.isMuteWhenJoin();

            IflyMeetingActivity.this.applyShareRange(entity.getShareRange());

            // Recording counts as active only for status 1. Any other value switches the recording
            // state off.
            IflyMeetingActivity.this.isRecording = entity.getCloudRecordStatus() == 1;

            IflyMeetingActivity.this.setRecordingState(isRecording);


            // The whiteboard state is applied here only when someone other than the local user is
            // sharing. The local user's own share is started from onWhiteboardShareResult.
            if (!MeetingConfig.accountId.equals(entity.getWhiteboardSharingAid())) {
                if (entity.getWhiteboardSharing()) {
                    IflyMeetingActivity.this.openWhiteboard(entity.getWhiteboardSharingAid());
                } else {

                    whiteboardSharing = false;
                }
            }


            // Only the first focus id is kept. It is stored before the loop so each attendee below
            // is compared against it. If the list is null or empty, the earlier focus user stays
            // in place.
            if (entity.getFocusUserIds() != null && !entity.getFocusUserIds().isEmpty()) {
                IflyMeetingActivity.setFocusUserId(IflyMeetingActivity.this, entity.getFocusUserIds().get(0));
            }



            if (null != attendeeList && !attendeeList.isEmpty()) {
                // Everything below runs only for a non-empty attendee list. A null or empty list
                // leaves the previous attendee map, roles and pageViews untouched, rather than
                // clearing them.
                attendeeMap.clear();
                for (AttendeeEntity attendeeEntity : attendeeList) {
                    // Compares each attendee with the focus user chosen above. The toast is
                    // skipped when the local user is the focus.
                    if (!TextUtils.isEmpty(IflyMeetingActivity.getFocusUserId(IflyMeetingActivity.this))
                            && IflyMeetingActivity.getFocusUserId(IflyMeetingActivity.this).equals(attendeeEntity.getAccountId())) {
                        attendeeEntity.setFocusVideoStatus(true);
                        if (!currentUserId.equals(IflyMeetingActivity.getFocusUserId(IflyMeetingActivity.this))) {
                            ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "\"" + attendeeEntity.getName() + "\"已被设为全员焦点视频");
                        }
                    }
                    attendeeMap.put(attendeeEntity.getAccountId(), attendeeEntity);

                    if (attendeeEntity.getAccountId().equals(MeetingConfig.accountId)) {
                        MeetingConfig.role = attendeeEntity.getRole();
                        // The host role is applied only when both checks pass. Host permission
                        // alone still updates the waiting-room state below.
                        if (RoleUtils.isHostOrCoHost(MeetingConfig.role) && RoleUtils.isHost(MeetingConfig.role)) {
                            IflyMeetingActivity.this.onRoleChanged();
                        }

                        if (RoleUtils.isHostOrCoHost(MeetingConfig.role)) {
                            // Only users with host permission track the waiting-room flag. The
                            // event lets other screens refresh their waiting-room status.
                            MeetingConfig.waitingRoomOn = entity.isWaitingRoom();
                            if (settingsDialog != null) {
                                settingsDialog.setWaitingRoomEnabled(MeetingConfig.waitingRoomOn);
                            }
                            EventBus.getDefault().post(new UpdateWaitingRoomStatusEvent());
                        }

                        IflyMeetingActivity.this.refreshLocalMemberView();
                    }


                    if (entity.isAllSoundOff()) {
                        // The mute-all is applied only when its timestamp is newer than the last
                        // one applied. The new time is stored before muting, so later attendees in
                        // this loop and repeated meeting-info pushes do not mute again.
                        if (entity.getAllSoundOffTime() > allSoundOffTime) {
                            // Users with host permission are never muted here, and nothing happens
                            // outside an active meeting.
                            if (MeetingConfig.inMeeting && !RoleUtils.isHostOrCoHost(MeetingConfig.role)) {
                                allSoundOffTime = entity.getAllSoundOffTime();
                                IflyMeetingActivity.this.toggleAudio(false, true, MeetingConfig.accountId);
                            }
                        }
                    }



                    // The member-map entry is null for attendees with no member view yet. Those
                    // are caught up through the pending map below.
                    IflyMeetingActivity.this.updateMemberFromAttendee((MemberEntity) IflyMeetingActivity.getMemberMap(IflyMeetingActivity.this).get(attendeeEntity.getAccountId()), attendeeEntity);

                    if (pendingMemberMap != null
                            && !pendingMemberMap.isEmpty()) {
                        // remove() makes this catch-up rename happen once per pending member. The
                        // member no longer waits for later meeting-info pushes.
                        MemberEntity memberEntity = pendingMemberMap.remove(attendeeEntity.getAccountId());
                        if (memberEntity != null) {
                            Logger.i("ry-EngineListener", "进入时没改名，在会议信息中给你改了" + attendeeEntity.getAccountId());
                            IflyMeetingActivity.this.updateMemberFromAttendee(memberEntity, attendeeEntity);

                            // notifyItemChanged is sent only while the list is visible and the
                            // stored insert index is still below the adapter's item count. This
                            // keeps the update from targeting a row that no longer exists.
                            if (IflyMeetingActivity.this.isMemberListVisible()
                                    && memberAdapter != null
                                    && memberAdapter.getItemCount() > memberEntity.getInsertIndex()) {
                                memberAdapter.notifyItemChanged(memberEntity.getInsertIndex());
                            }
                        }
                    }


                    if (RoleUtils.isHostOrCoHost(attendeeEntity.getRole())) {
                        IflyMeetingActivity.this.addPresenterMember(attendeeEntity.getAccountId());
                    }
                    if (RoleUtils.isHost(attendeeEntity.getRole())) {
                        IflyMeetingActivity.this.updateHostMember(attendeeEntity.getAccountId());

                        // The host name is filled once, from the member map. If the host has no
                        // member entry yet, it stays empty and is retried on the next meeting
                        // info.
                        if (TextUtils.isEmpty(MeetingConfig.hostName)) {
                            if (IflyMeetingActivity.getMemberMap(IflyMeetingActivity.this).get(hostAccountId) != null) {
                                MeetingConfig.hostName = ((MemberEntity) IflyMeetingActivity.getMemberMap(IflyMeetingActivity.this)
                                        .get(hostAccountId)).getUserName();
                            }
                        }
                    }
                }

                // The member list is shown only with more than one member, and only when the main
                // share view shows nobody or a focus user is set.
                IflyMeetingActivity.this.updateMemberListVisibility(memberManager.getMembers().size() > 1
                        && (shareUserView.getShowingMember() == null
                        || !TextUtils.isEmpty(IflyMeetingActivity.getFocusUserId(IflyMeetingActivity.this))));

                // The small share view is refreshed only when it currently shows the focus user.
                if (!TextUtils.isEmpty(IflyMeetingActivity.getFocusUserId(IflyMeetingActivity.this)) && IflyMeetingActivity.this.isFocusModeEnabled()) {
                    if (shareUserView.getShowingMember() != null
                            && IflyMeetingActivity.getFocusUserId(IflyMeetingActivity.this).equals(shareUserView.getShowingMember().getUserId())) {
                        shareUserView.refreshView();
                    }
                }

                if (!TextUtils.isEmpty(IflyMeetingActivity.getFocusUserId(IflyMeetingActivity.this)) && IflyMeetingActivity.this.isFocusModeEnabled()) {
                    // The big share view is updated only when the focus user is also the current
                    // presenter.
                    if (IflyMeetingActivity.getFocusUserId(IflyMeetingActivity.this).equals(presenterAccountId)) {
                        IflyMeetingActivity.this.updateShareViewBig();
                    }
                }

                IflyMeetingActivity.this.notifyRefresh();

                // A full refresh is sent only while the member list is visible. A hidden list is
                // rebuilt when shown.
                if (IflyMeetingActivity.this.isMemberListVisible()) {
                    memberAdapter.notifyDataSetChanged();
                }

                IflyMeetingActivity.this.updateAttendeeCount();
            }
        }

        @Override
        public void onInvitedUsers(List<InvitedUserEntity> list) {
            // A null list is replaced with an empty one, so the shared state never holds null.
            if (list != null) {
                MeetingState.getInstance().setInvitedUsers(list);
            } else {
                MeetingState.getInstance().setInvitedUsers(new ArrayList<InvitedUserEntity>());
            }
            IflyMeetingActivity.this.refreshInvitedUsers();
        }

        @Override
        public void onLastCountCheck() {
            if (meetingPresenter != null) {
                int lastCount = meetingPresenter.getMicAudioCount();
                if (logger != null) {
                    logger.log(logTag, "lastCount = " + lastCount);
                }

                if (MeetingConfig.inMeeting) {
                    // Only counts in the range 0 to 499 schedule message 100016. Negative values
                    // are ignored. Removing it first means repeated checks restart the 10 s delay
                    // instead of queueing duplicates.
                    if (lastCount < 500 && lastCount >= 0) {
                        uiHandler2.removeMessages(100016);
                        uiHandler2.sendEmptyMessageDelayed(100016, 10000);
                        countdownPending = true;
                    }
                }
            }
        }

        @Override
        public void onSetCloudRecordLayoutResult(WsResultEntity entity) {
            if (entity != null && entity.isResult()) {
                if (preCloudFocusMember != null
                        && !TextUtils.isEmpty(preCloudFocusMember.getUserId())
                        && Long.parseLong(preCloudFocusMember.getUserId()) == entity.getUserId()) {
                    Logger.d("IflyMeetingActivity", "responseSetCloudRecordLayout set preCloudFocusMember " + entity.getUserId());
                }
            }
        }

        @Override
        public void onFocusVideoCancelled(FocusVideoEntity entity) {
            if (entity != null && !TextUtils.isEmpty(entity.getFocusUserId())) {
                MemberEntity memberEntity = (MemberEntity) IflyMeetingActivity.getMemberMap(IflyMeetingActivity.this).get(entity.getFocusUserId());
                if (memberEntity != null) {
                    ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "主持人已取消全员焦点视频");
                    IflyMeetingActivity.setFocusUserId(IflyMeetingActivity.this, "");
                    // Focus is cleared only for a member found in the member map. An unknown id
                    // leaves the stored focus user unchanged.
                    memberEntity.setFocus(false);
                    IflyMeetingActivity.this.notifyMemberChanged(memberEntity);
                }
            }
        }

        @Override
        public void onSubtitlePermissionResult(WsResultEntity entity) {

            // The entity is dereferenced without a null check, so callers must pass a non-null
            // result. A failed result changes nothing.
            if (entity.isResult()) {
                AccountInfo.isPaidAccount = true;
                bottomSubtitleView.setGotoBuyVisible(false);
                // Subtitles resume only if they were paused and auto subtitles are on. A user who
                // paused them with auto subtitles off stays paused.
                if (!MeetingConfig.subtitleOn) {
                    if (isAutoSubtitle) {
                        IflyMeetingActivity.this.setSubtitleEnabled(true);
                    }
                }
            }
        }

        @Override
        public void onRoleChangeResult(RoleChangeEntity entity) {

            Logger.i("ry-EngineListener", entity.toString());
            // Branches are checked in order and the first match wins. For host-permission targets
            // only failures produce a toast, worded by whether the target is the local user.
            if (RoleUtils.isHostOrCoHost(entity.getTargetRole())) {
                if (!entity.isResult()) {
                    if (MeetingConfig.accountId.equals(entity.getTargetAccountId())) {
                        ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "获取权限失败");
                    } else {
                        ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "设为主持人失败");
                    }
                }
            } else if (RoleUtils.isCoHost(entity.getTargetRole())) {
                if (entity.isResult()) {
                    ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "设为联席主持人成功");
                } else {
                    ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "设为联席主持人失败");
                }
            } else if (RoleUtils.isAttendee(entity.getTargetRole())) {
                if (entity.isResult()) {
                    ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "取消联席主持人成功");
                } else {
                    ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "取消联席主持人失败");
                }
            }
        }

        @Override
        public void onMeetingStartInfo(MeetingStartInfo info) {


            internalUser = info.isIsIflytekUser();
            realName = info.getRealName();
            phoneNumber = info.getPhone();
            // The watermark is on only when the value is 1. Any other value hides it.
            IflyMeetingActivity.this.screenWatermark = 1 == info.getScreenWatermark();

            if (screenWatermark) {
                IflyMeetingActivity.this.showWatermark(realName,
                        phoneNumber);
            } else {
                IflyMeetingActivity.this.hideWatermark();
            }
        }

        @Override
        public void onStartCloudRecordResult(RespStartRecordEntity entity) {
            // The dialog is dismissed before the result is checked, so it closes on success,
            // failure and null alike.
            IflyMeetingActivity.this.dismissRecordingDialog();
            if (entity != null && entity.isResult()) {
                if (preCloudFocusMember != null
                        && !TextUtils.isEmpty(preCloudFocusMember.getUserId())
                        && Long.parseLong(preCloudFocusMember.getUserId()) == entity.getUserId()) {
                    Logger.d("IflyMeetingActivity", "responseStartCloudRecord set preCloudFocusMember " + entity.getUserId());
                }

                IflyMeetingActivity.this.setRecordingState(true);
                ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), getString(R.string.ifly_toast_start_record_succeed));
                // Removing before sending keeps only one pending message 1002, fired 2 s after the
                // latest successful start.
                uiHandler.removeMessages(1002);
                uiHandler.sendEmptyMessageDelayed(1002, 2000);
            } else if (entity != null && !TextUtils.isEmpty(entity.getMsg())) {
                ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), entity.getMsg());
            }
        }

        @Override
        public void onNotifyEnterMeeting(NotifyEnterMeetingEntity entity) {
            if (entity != null) {

                // The enter notice needs notices enabled and the target account in the meeting.
                // refreshEnterState runs regardless, even for a null entity.
                if (!AccountInfo.enterNoticeDisabled) {
                    if (IflyMeetingActivity.this.isTargetAccountInMeeting(entity.getTargetAccountId())) {
                        IflyMeetingActivity.this.handleEnterNotice();
                    }
                }
            }

            IflyMeetingActivity.this.refreshEnterState();
        }

        @Override
        public void onWsResult(WsResultEntity entity) {
            IflyMeetingActivity.this.notifyCollabSettings(entity);
        }

        @Override
        public void onReconnectError(String message) {
            Logger.d("IflyMeetingActivity", "onNtyReconnectError -- " + message);
            // The meeting is stopped before CloseEvent(5) is posted, so close handlers run after
            // it has ended.
            IflyMeetingActivity.this.destroyMeeting();

            EventBus.getDefault().post(new CloseEvent(5));
        }

        @Override
        public void onWhiteboardShareResult(WsResultEntity entity) {
            // Null results are ignored. A success acts only when the status is "on". A failure
            // chooses its toast text by status.
            if (entity == null) {
                return;
            }
            if (entity.isResult()) {
                if ("on".equals(entity.getStatus())) {
                    IflyMeetingActivity.this.openWhiteboard(MeetingConfig.accountId);
                }
            } else {
                ToastUtils.show(IflyMeetingActivity.this, "on".equals(entity.getStatus()) ? "开启共享白板失败" : "结束共享失败");
            }

        }

        @Override
        public void onRoleChanged(RoleChangeEntity roleChangeEntity) {
            Logger.i("ry-EngineListener", roleChangeEntity.toString());
            MemberEntity p = (MemberEntity) getMemberMap(IflyMeetingActivity.this).get(roleChangeEntity.getTargetAccountId());
            // The target is not in the member list, so no role is stored on any member. Only when
            // the target role carries the flag is the target recorded as presenter, removed from
            // the kicked users and the lists refreshed. The method returns in every case, skipping
            // all later refreshes and the reset of the busy and loading states.
            if (p == null) {
                Logger.e("ry-EngineListener", "ws中给的数据有问题，没找到需要变更角色的参会人");
                if (logger != null) {
                    logger.log(logTag, "ws中给的数据有问题，没找到需要变更角色的参会人");
                }
                if (RoleUtils.hasRoleFlag(roleChangeEntity.getTargetRole())) {
                    presenterAccountId = roleChangeEntity.getTargetAccountId();
                    IflyMeetingActivity.this.removeMemberById(roleChangeEntity.getTargetAccountId());

                    // The local user name is filled only when it is still empty and the local user
                    // is already in the member map.
                    if (TextUtils.isEmpty(MeetingConfig.userName) && getMemberMap(IflyMeetingActivity.this).get(localUserId) != null) {
                        MeetingConfig.userName = ((MemberEntity) getMemberMap(IflyMeetingActivity.this).get(localUserId)).getUserName();
                    }
                    IflyMeetingActivity.this.refreshAllMembers(false);
                    IflyMeetingActivity.this.refreshMuteButtons();
                }
                return;
            }
            MemberEntity oldPresenter = null;
            // When someone becomes host, auto recording and the ready-to-record state are turned
            // off first. The previous presenter is then looked up by the still unchanged presenter
            // id.
            if (RoleUtils.isHost(roleChangeEntity.getTargetRole())) {
                autoRecordPending = false;
                isReadyToRecord = false;
                oldPresenter = (MemberEntity) getMemberMap(IflyMeetingActivity.this).get(presenterAccountId);
                if (oldPresenter!=null){
                    if (RoleUtils.hasRoleFlag(oldPresenter.getRole())){
                        // The previous presenter loses the host role but keeps its flag: 9 when
                        // the flag is set, 8 otherwise.
                        oldPresenter.setRole(9);
                    } else {
                        oldPresenter.setRole(8);
                    }

                    if (AccountUtils.isEqual(MeetingConfig.accountId, oldPresenter.getUserId())) {
                        MeetingConfig.role = oldPresenter.getRole();
                        IflyMeetingActivity.this.onRoleChanged();
                        IflyMeetingActivity.this.refreshAudioMode();
                        IflyMeetingActivity.this.refreshToolbar();
                        IflyMeetingActivity.this.refreshMoreMenu();
                    }
                } else {
                    // 成员列表中没有原主持人时，从参会人列表中查找原主持人并取消其主持人角色
                    if (logger != null) {
                        logger.log(logTag, "presenterAccountId " + presenterAccountId);
                    }
                    // The attendee map is searched only when a presenter id is known and differs
                    // from the target, so the member being promoted is never demoted here.
                    if (!AccountUtils.isEmpty(presenterAccountId) && !presenterAccountId.equals(roleChangeEntity.getTargetAccountId())){
                        AttendeeEntity attendeeEntity = attendeeMap.get(presenterAccountId);
                        if (attendeeEntity!=null && RoleUtils.isHost(attendeeEntity.getRole())){
                            if (RoleUtils.hasRoleFlag(attendeeEntity.getRole())){
                                attendeeEntity.setRole(9);
                            } else {
                                attendeeEntity.setRole(8);
                            }
                            if (logger != null) {
                                logger.log(logTag, "presenterAccountId " + presenterAccountId + " set role:" + attendeeEntity.getRole());
                            }
                        }
                    }
                }
                // The presenter id is replaced only after the previous presenter has been demoted,
                // because the lookups above read the old id through getPresenterAccountId.
                IflyMeetingActivity.this.presenterAccountId = p.getUserId();
                IflyMeetingActivity.this.refreshAllMembers(false);

            }
            // A member that already has the role flag keeps it: the stored role is the target role
            // with 1 OR-ed in, so a target of 8 is stored as 9. A member without the flag takes
            // the target role unchanged.
            if (RoleUtils.hasRoleFlag(p.getRole())){
                p.setRole(roleChangeEntity.getTargetRole() | 1);
            } else {
                p.setRole(roleChangeEntity.getTargetRole());
            }

            if (AccountUtils.isEqual(roleChangeEntity.getTargetAccountId(), MeetingConfig.accountId)) {
                if (RoleUtils.isHost(roleChangeEntity.getTargetRole()) && roleChangeEntity.isShowTips()) {
                    ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "您已成为主持人");
                    IflyMeetingActivity.this.refreshMuteButtons();
                    MeetingApi.notifyBecameHost();
                } else if (RoleUtils.isCoHost(roleChangeEntity.getTargetRole())) {
                    ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "您已被设为联席主持人");

                } else if (RoleUtils.isAttendee(roleChangeEntity.getTargetRole())) {

                    if (RoleUtils.isHost(MeetingConfig.role)) {
                        ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "您已被收回主持人权限");
                    } else if (RoleUtils.isCoHost(MeetingConfig.role)) {
                        ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "您已被取消联席主持人");
                    }
                }
                // The toasts above compare against the previous MeetingConfig.role, so this
                // update must stay after them. If the old role has the flag, the flag is kept by
                // OR-ing 1 into the target role, so a target of 8 becomes 9.
                if (RoleUtils.hasRoleFlag(MeetingConfig.role)){
                    MeetingConfig.role = roleChangeEntity.getTargetRole() | 1;
                } else {
                    MeetingConfig.role = roleChangeEntity.getTargetRole();
                }
                // Once the local user holds the host role, the host and cohost controls are
                // refreshed and AccountInfo.isInPip is cleared before MeetingApi.updateState(2).
                if (RoleUtils.isHost(MeetingConfig.role)) {
                    reportEvent("P4000012");
                    IflyMeetingActivity.this.onRoleChanged();
                    IflyMeetingActivity.this.onRoleChanged();
                    AccountInfo.pending = false;
                    MeetingApi.updateState(2);
                }
                // Whatever the new role, each of the three dialogs that is showing is closed. The
                // attendee branch reports every close through onDialogClosed. The other branch
                // reports the settings dialog through onDialogDismissed.
                if (RoleUtils.isAttendee(roleChangeEntity.getTargetRole())) {
                    if (meetingActionController != null && meetingActionController.isShowing()) {
                        meetingActionController.dismiss();
                        IflyMeetingActivity.this.onDialogClosed();
                    }

                    if (settingsDialog != null && settingsDialog.isShowing()) {
                        settingsDialog.dismiss();
                        IflyMeetingActivity.this.onDialogClosed();
                    }

                    if (settingsDialog != null && settingsDialog.isShowing()) {
                        settingsDialog.dismiss();
                        IflyMeetingActivity.this.onDialogClosed();
                    }
                } else {
                    if (meetingActionController != null && meetingActionController.isShowing()) {
                        meetingActionController.dismiss();
                        IflyMeetingActivity.this.onDialogClosed();
                    }

                    if (settingsDialog != null && settingsDialog.isShowing()) {
                        settingsDialog.dismiss();
                        IflyMeetingActivity.this.onDialogClosed();
                    }

                    if (settingsDialog != null && settingsDialog.isShowing()) {
                        settingsDialog.dismiss();
                        IflyMeetingActivity.this.onDialogDismissed();
                    }
                }

            } else {
                //非自己的角色变更
                if (RoleUtils.isHost(roleChangeEntity.getTargetRole())) {
                    // The change is credited to the system administrator only when the local user
                    // was the old presenter and the operator is neither the local user nor the new
                    // host. Every other case announces the new host.
                    if (oldPresenter != null && AccountUtils.isEqual(MeetingConfig.accountId, oldPresenter.getUserId())
                            && !AccountUtils.isEqual(roleChangeEntity.getOperatorAid(), MeetingConfig.accountId)
                            && !AccountUtils.isEqual(roleChangeEntity.getOperatorAid(), roleChangeEntity.getTargetAccountId())) {
                        ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "系统管理员已将\"" + p.getUserName() + "\"设为主持人");
                    } else {
                        ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "\"" + p.getUserName() + "\" 已成为新的主持人");
                    }
                    // When another user becomes host, this toast follows the announcement, and the
                    // presenter tip view is hidden.
                    IflyMeetingActivity.this.showMessageTip(getString(R.string.toast_free_user));
                    tipsLayout.setVisibility(View.GONE);
                    if (oldPresenter != null && AccountUtils.isEqual(MeetingConfig.accountId, oldPresenter.getUserId())) {
                        Logger.d("IflyMeetingActivity", MeetingConfig.subtitleOn + " -- " + MeetingConfig.subtitleSwitchStatus);
                        //自己不再是主持人时，若字幕已打开而字幕开关已关闭，则关闭字幕并提示
                        if (MeetingConfig.subtitleOn && !MeetingConfig.subtitleSwitchStatus) {
                            // The notice reaches the UI handler as message 100014 after 2000 ms,
                            // while the subtitle is turned off at once. Queued 100013, 100015 and
                            // bottom subtitle hide messages are removed so none of them runs after the
                            // subtitle is closed.
                            Message message = new Message();
                            message.what = 100014;
                            message.obj = "主持人已关闭字幕权限";
                            uiHandler.sendMessageDelayed(message, 2000L);
                            MeetingConfig.subtitleOn = false;
                            uiHandler.removeMessages(100013);
                            uiHandler.removeMessages(100015);
                            uiHandler.removeMessages(MSG_HIDE_BOTTOM_SUBTITLE_VIEW);
                            IflyMeetingActivity.this.updateSubtitleState(false);
                        }
                    }
                }
            }


            IflyMeetingActivity.this.refreshPageLayout();
            // Adapter rows are refreshed only while the member list is visible. The rows of both
            // the changed member and the previous presenter are updated.
            if (IflyMeetingActivity.this.isMemberListVisible()){
                memberAdapter.notifyItemChanged(memberManager.getMembers().indexOf(p));
                if (oldPresenter!=null){
                    memberAdapter.notifyItemChanged(memberManager.getMembers().indexOf(oldPresenter));
                }
            }

            if (IflyMeetingActivity.this.isFocusModeEnabled() && shareUserView.getShowingMember() != null && (p.getAccountId().equals(shareUserView.getShowingMember().getUserId()) || (oldPresenter != null && oldPresenter.getAccountId().equals(shareUserView.getShowingMember().getUserId())))) {
                shareUserView.refreshView();
            }

            if (IflyMeetingActivity.this.isFocusModeEnabled() && p.getAccountId().equals(hostAccountId) || (oldPresenter != null && oldPresenter.getAccountId().equals(hostAccountId))) {
                updateShareViewBig();
            }
            IflyMeetingActivity.this.notifyMemberChanged(p);

            if (oldPresenter != null) {
                IflyMeetingActivity.this.notifyMemberChanged(oldPresenter);
            }
            IflyMeetingActivity.this.refreshAllMembers(false);
            IflyMeetingActivity.this.refreshPresenterView();
            IflyMeetingActivity.this.notifyRefresh();
            // The role-changing, busy and loading states are cleared last, after every view has
            // been refreshed.
            IflyMeetingActivity.this.roleChanging = false;
            if (chatInputHelper != null && chatInputHelper.isShowing()) {
                chatInputHelper.dismiss();
            }
            uiBusy = false;
            loadingState = false;
        }

        @Override
        public void onOperationResult(MemberOpreationResultEntity entity) {

        }

        @Override
        public void onFocusVideoUpdated(FocusVideoEntity focusVideoEntity) {
            // The previous focus is cleared first, so a null entity or an empty focus id simply
            // removes the focus. The stored id is reset only when the previous member is still in
            // the member map.
            if (!TextUtils.isEmpty(focusedUserId)) {
                MemberEntity oldMember = (MemberEntity) getMemberMap(IflyMeetingActivity.this).get(focusedUserId);
                if (oldMember != null) {
                    focusedUserId = "";
                    oldMember.setFocus(false);
                    IflyMeetingActivity.this.notifyMemberChanged(oldMember);

                }
            }
            if (focusVideoEntity != null && !TextUtils.isEmpty(focusVideoEntity.getFocusUserId())) {
                MemberEntity newMember = (MemberEntity) getMemberMap(IflyMeetingActivity.this).get(focusVideoEntity.getFocusUserId());
                if (newMember != null) {
                    if (MeetingConfig.accountId.equals(focusVideoEntity.getFocusUserId())) {// 自己被设为全员焦点视频
                        ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "您已被设为全员焦点视频");
                    } else {
                        if (!TextUtils.isEmpty(newMember.getUserName())) { // 参会人被设为全员焦点视频
                            ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "\"" + newMember.getUserName() + "\"已被设为全员焦点视频");
                        }
                    }
                    focusedUserId = focusVideoEntity.getFocusUserId();
                    newMember.setFocus(true);
                    IflyMeetingActivity.this.notifyMemberChanged(newMember);
                }
            }
        }

        @Override
        public void onFocusVideoSet(FocusVideoEntity focusVideoEntity) {
            // Unlike onFocusVideoUpdated, the previously focused member is not unmarked here. A
            // null entity, an empty id or an unknown member changes nothing.
            if (focusVideoEntity != null && !TextUtils.isEmpty(focusVideoEntity.getFocusUserId())) {
                MemberEntity newMember = (MemberEntity) getMemberMap(IflyMeetingActivity.this).get(focusVideoEntity.getFocusUserId());
                if (newMember != null) {
                    if (MeetingConfig.accountId.equals(focusVideoEntity.getFocusUserId())) {// 自己被设为全员焦点视频
                        ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "您已被设为全员焦点视频");
                    } else {
                        if (!TextUtils.isEmpty(newMember.getUserName())) { // 参会人被设为全员焦点视频
                            ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "\"" + newMember.getUserName() + "\"已被设为全员焦点视频");
                        }
                    }
                    focusedUserId = focusVideoEntity.getFocusUserId();
                    newMember.setFocus(true);
                    IflyMeetingActivity.this.notifyMemberChanged(newMember);
                }
            }
        }

        @Override
        public void onWbCollaborationSwitch(SwitchWbCollaborationEntity switchWbCollaborationEntity) {

        }

        @Override
        public void onSwitchSubtitle(SwitchSubtitleBean switchSubtitleBean) {
            // Only a successful result is applied. Hosts just store the new switch status. Other
            // users are sent a SwitchAttendeeSubtitleEvent and lose an open subtitle.
            if (switchSubtitleBean.isResult()) {
                MeetingConfig.subtitleSwitchStatus = switchSubtitleBean.isSwitchStatus();
                if (!RoleUtils.isHost(MeetingConfig.role)) {
                    //通知参会人字幕开关状态变化
                    EventBus.getDefault().post(new SwitchAttendeeSubtitleEvent());
                    //字幕已打开时，关闭字幕并提示
                    if (MeetingConfig.subtitleOn) {
                        ToastUtils.show((Context) IflyMeetingActivity.this.activityRef.get(), "主持人已关闭字幕权限");
                        MeetingConfig.subtitleOn = false;
                        // Queued subtitle messages are removed so none of them runs after the
                        // subtitle is closed here.
                        uiHandler.removeMessages(100013);
                        uiHandler.removeMessages(100015);
                        uiHandler.removeMessages(MSG_HIDE_BOTTOM_SUBTITLE_VIEW);
                        IflyMeetingActivity.this.updateSubtitleState(false);
                    }
                }
            }
        }
    }

    public static final int MSG_UPDATE_FOCUS_MEMBER = 100001;
    public static final int MSG_GALLERY_VIEW_REFRESH = 100004;
    public MemberEntity selfMember;
    public boolean isAllMuted;
    public CountDownTimer remindTimer;
    public ImageView networkIcon;
    public boolean isTimeRemindShown;
    public int orientation;
    public MarqueeTextView remindText;
    public MeetingDialog micRequestDialog;
    public boolean transDurationAvailable;
    public boolean isNetworkWeak;
    public CustomViewPager videoPager;
    public CustomDragDialog memberDialog;
    public MeetingDialog cameraRequestDialog;
    public MeetingDialog shareDialog;
    public String transTip;
    public boolean isCorporateRoom;
    public String userName;
    public boolean isSpeakerOn = false;
    public boolean isVideoEnabled = false;
    public long remindDelayMs = MeetingStatus.remindLeadTime + MeetingStatus.remindExtraTime;
    public long startTime;
    public long endTime;
    public List<String> hostIds = new ArrayList<>();
    public List<String> coHostIds = new ArrayList<>();
    public List<String> mutedIds;
    public boolean isTransOpened;
    public boolean isKeyboardShown;
    public static final int MSG_UPDATE_CONFERENCE_TIME = 100000;
    public static final int MSG_PIP_VIEW_REFRESH = 100003;
        /**
     * MEETING_MESSAGE_CODE and MSG_PERIODIC_CHECK share the 100000–100016 range with the literal
     * codes handled below, so every code must stay distinct.
     */
    
    public static final int MEETING_MESSAGE_CODE=100009;
    public static final int MSG_HIDE_SUBTITLE_SETTING_VIEW = 100013;
    public static final int MSG_SHOW_TOAST = 100014;
    public static final int MSG_CHANGE_BOTTOM_TIPS = 100015;
    public WarnMessageDialog videoRenderer;
    public boolean hasPendingFlag;
    public int lastTouchY2;
    public List<MemberEntity> members = new ArrayList<>();
    public int activeSpeakerIndex2 = -1;
    public TextView countdownView;
    public CustomRecyclerView memberListView;
    public ImageView tipIcon;
    public boolean autoScroll = true;
    public CountDownTimer extendTimer;
    public boolean isScreenLocked;
    public TextView hostNameText;
    public boolean isClosing;
    public long lastClickTime2;
    public boolean isUnlockSynced;
    public MeetingDialog noticeDialog;
    public MeetingDialog messageDialog;
    public boolean isPhoneCallHandled;
    public TextView meetingNumberText;
    public TextView meetingNameText;
    public TextView connectionStatusText;
    public MeetingDialog longTextDialog;
    public ImageView screenShareIcon;
    public boolean isCameraEnabled = true;
    public int duration;

    public static final int EVENT_CODE_PRIMARY = 100001;
    public static final int EVENT_CODE_SECONDARY = 100002;
    public static final int MSG_HIDE_RECONNECTING_TIP = 100007;
    public static final int MSG_SHOW_RECONNECTING_TIP = 100008;
    public LinearLayout vipTipLayout;
    public TextView vipTipText;
    public Button subscribeButton;
    public boolean hasBluetoothHeadset;
    public String realName;
    public long lastToggleTime;
    public ImageView statusIconView;
    public MeetingPageLayoutManager shareLayoutManager;
    public TextView pageText;
    public WarnMessageDialog attendeeAdapter;
    public MeetingDialog chatDialog;
    public MeetingDialog hostDialog;
    public String meetingConfigName;
    public boolean isSubtitleEnabled;
    public boolean isLive = false;
    public boolean isAttendeeListLoaded;
    public boolean isAttendeeListReady;
    public int localMemberIndex;
    public List<String> cachedUserIds;
    public static final int MSG_WHAT_100005 = 100005;
    public static final int MSG_HIDE_WHITEBOARD_TIP = 100006;
    public static final int MSG_PERFORM_PENDING_CHECK = 100011;
    /**
     * This code is removed from the UI handler together with 100013 and 100015 whenever the
     * subtitle is turned off.
     */
    public static final int MSG_HIDE_BOTTOM_SUBTITLE_VIEW = 100012;
    public static final int MSG_CHECK_MIC_AUDIO = 100016;
    public ImageView imageView;
    public boolean paused;
    public int mode;
    public boolean loading;
    public boolean expanded;
    public MeetingPageLayoutManager mainLayoutManager;
    public MeetingPageLayoutManager listLayoutManager;
    public boolean active;
    public CustomRecyclerView customRecyclerView;
    public TextView textView;
    public String text;
    public String name;
    public int state;
    public String title;
    public int height;
    public int position;
    public String tag;
    public boolean visible;
    public LinearLayout contentLayout;
    public boolean enabled;
    public boolean started = false;
    public long timestamp = 0L;
    public boolean changed = false;
    public boolean locked;
    public boolean pending;
    public boolean ready;
    public int offset;
    public int index;
    public int count;
    public boolean selected;
    public List<String> idList;
    public List<String> nameList;
    public List<String> itemList;
    public static final int MSG_PERIODIC_CHECK = 100010;
    public CustomViewPager pvMembers;
    public int bottomMargin;
    public String statusTip;

    // 白板页面的 JS 回调
    public class WhiteboardJsBridge {
        public WhiteboardJsBridge() {}

        @JavascriptInterface
        public void changeCollabSettings(String message) {
            Logger.i("WhiteBoardJs", "changeCollabSettings: " + message);
        }

        @JavascriptInterface
        public void changeState(String message) {
            Logger.i("WhiteBoardJs", "changeState: " + message);
            WhiteBoardStateBean stateBean = JsonUtil2.fromJson(message, WhiteBoardStateBean.class);
            if (stateBean != null) {
                // @JavascriptInterface methods are called on a WebView background thread, so all
                // view work is posted to the UI thread.
                IflyMeetingActivity.this.runOnUiThread(() -> {
                    if ("endCollab".equals(stateBean.getType())) {
                        IflyMeetingActivity.this.exitMeeting(true);
                    } else if ("exitCollab".equals(stateBean.getType())) {
                        IflyMeetingActivity.this.showLoadingDialog(true);
                        whiteBoardShowState = false;
                        IflyMeetingActivity.this.onCollabExited();
                        if (MeetingConfig.subtitleOn) {
                            IflyMeetingActivity.this.updateWebView();
                        }
                        IflyMeetingActivity.this.updateDocAndPagerData();
                        meetingController.setWhiteBoardShowing(false);
                    }
                });
            }
        }

        @JavascriptInterface
        public void enterCollabCb(String message) {
            Logger.i("WhiteBoardJs", "enterCollabCb: " + message);
        }

        @JavascriptInterface
        public void onLoadingStateChange(String message) {
            Logger.i("WhiteBoardJs", "onLoadingStateChange: " + message);
            IflyMeetingActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WhiteBoardLoadingStateBean stateBean = JsonUtil2.fromJson(message, WhiteBoardLoadingStateBean.class);
                    if (stateBean != null) {
                        if (stateBean.isIsLoadingFailed()) {
                            IflyMeetingActivity.this.showWebError(1);
                        } else if (!stateBean.isIsLoading()
                                && MeetingConfig.userId.equals(currentShareUser)) {
                            meetingController.setWhiteBoardShowing(true);
                            IflyMeetingActivity.this.showLoadingDialog(false);
                            //设置缩放手势监听
                            IflyMeetingActivity.this.setTouchListener();
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void onPopupVisibleChange(String message) {
            // Checked on the bridge thread before posting. When translation is not shown, the
            // message is dropped without being logged.
            if (!translationToolBarShow) {
                return;
            }

            Logger.i("WhiteBoardJs", "onPopupVisibleChange: " + message);
            IflyMeetingActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PopupVisibleBean data = JsonUtil2.fromJson(message, PopupVisibleBean.class);
                    if (data != null && MeetingConfig.subtitleOn) {
                        if (data.isVisible()) {
                            // While a popup is visible, the subtitle bar is pinned to the top of
                            // the parent at 70dp tall. When the popup closes, the branch below
                            // moves it back to the bottom.
                            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(IflyMeetingActivity.this, 70.0F));
                            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                            IflyMeetingActivity.getSubtitleView(IflyMeetingActivity.this).setLayoutParams(layoutParams);
                        } else {
                            // 获取subtitleView的LayoutParams对象
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                                    IflyMeetingActivity.getSubtitleView(IflyMeetingActivity.this).getLayoutParams();

                            // The top constraint has to be cleared. With both top and bottom tied
                            // to the parent, ConstraintLayout would centre the view vertically,
                            // and the bottom margin would not place it.
                            layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;

                            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                            layoutParams.bottomMargin = bottomMargin;
                            IflyMeetingActivity.getSubtitleView(IflyMeetingActivity.this).setLayoutParams(layoutParams);
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void saveImage(String message) {
            Logger.i("WhiteBoardJs", "saveImage: " + message);
            // Keeps the text after the first comma, e.g. "data:image/png;base64,AAAA" gives
            // "AAAA". With no comma, indexOf returns -1 and the whole message is decoded.
            String base64 = message.substring(message.indexOf(",") + 1);
            Bitmap bitmap = ImageUtil2.base64ToBitmap(base64);
            ImageUtil2.saveBitmap(IflyMeetingActivity.this, bitmap, new SaveResultCallback() {
                @Override
                public void onResult(boolean result) {
                    // The toast is posted to the UI thread whichever thread reports the save
                    // result.
                    IflyMeetingActivity.this.runOnUiThread(() -> {
                        ToastUtils.show(IflyMeetingActivity.this, result ? "保存成功" : "保存失败");
                    });
                }
            });
        }
    }

    // 监听来电状态，通话时暂停会议音频，挂断后恢复
    public class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            super.onCallStateChanged(state, phoneNumber);
            Logger.d("IflyMeetingActivity", "onCallStateChanged: " + state);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Logger.d("IflyMeetingActivity", "onCallStateChanged: CALL_STATE_IDLE");
                    // Audio is resumed only if an off-hook state was seen before. An idle state
                    // with no earlier call does nothing.
                    if (phoneCalling) {
                        phoneCalling = false;
                        for (MemberEntity entity : (Collection<MemberEntity>) IflyMeetingActivity.getMemberMap(IflyMeetingActivity.this)
                                .values()) {
                            // Only non-sub members with audio available are unmuted.
                            if (entity != null && !entity.isSub() && entity.isAudioAvailable()) {
                                meetingPresenter
                                        .updateRemoteAudio(entity.getUserId(), entity.getAudioType(), false);
                            }
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    Logger.d("IflyMeetingActivity", "onCallStateChanged: CALL_STATE_RINGING");
                    break;
                // Off-hook marks the presenter as interrupted and sets the phone-calling flag,
                // which the idle branch checks.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Logger.d("IflyMeetingActivity", "onCallStateChanged: CALL_STATE_OFFHOOK");
                    meetingPresenter.setInterrupted(true);
                    phoneCalling = true;
                    break;
                default:
                    break;
            }
        }
    }

    // 会议页面的消息处理
    public class MeetingMessageHandler extends Handler {
        public WeakReference<IflyMeetingActivity> activityRef;

        public MeetingMessageHandler(Looper looper, IflyMeetingActivity activity) {
            super(looper);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            IflyMeetingActivity activity = IflyMeetingActivity.this;
            switch (msg.what) {
                case 100000: {
                    // Adds 1000 ms per tick and reposts itself every second, so the clock keeps
                    // running until 100000 is removed. After 65 ticks the duration is 65000 ms.
                    activity.conferenceDuration = activity.conferenceDuration + ONE_SECOND_MS;
                    activity.headBarView.setConferenceTime(TimeUtils2.formatDuration(activity.conferenceDuration));
                    activity.uiHandler2.sendEmptyMessageDelayed(100000, ONE_SECOND_MS);
                    break;
                }
                case 100001: {
                    Logger.i("IflyMeetingActivity", "当人数大于两个人的时候，需要显示小窗口 "
                            + activity.memberManager.getMembers().size());
                    String personId;
                    // Choice order with two or more members: previous speaker, then a focus-based
                    // pick, then the host if it is not self, then members.get(1). With one member
                    // or none, personId stays empty and only the big PIP view is updated.
                    if (activity.memberManager.getMembers().size() > 1) {
                        String previousUserId = activity.activeSpeaker.getUserId();
                        String focusUserId = IflyMeetingActivity.getFocusUserId(activity);
                        // && binds tighter than ||. The previous speaker is chosen when its id is
                        // set and either there is no focus and it is not self, or there is a focus
                        // and it differs from the focus.
                        if (!TextUtils.isEmpty(previousUserId)
                                && (TextUtils.isEmpty(focusUserId) && !previousUserId.equals(MeetingConfig.userId)
                                || !TextUtils.isEmpty(focusUserId) && !previousUserId.equals(focusUserId))) {
                            personId = previousUserId;
                            Logger.i("IflyMeetingActivity", "显示当前说话者");
                        } else if (!TextUtils.isEmpty(focusUserId)) {
                            if (focusUserId.equals(MeetingConfig.userId)) {
                                // Index 1 is in range because this branch requires more than one
                                // member.
                                personId = activity.memberManager.getMembers().get(1)
                                        .getUserId();
                                Logger.i("IflyMeetingActivity", "显示【除自己外最先入会的成员】 " + personId);
                            } else {
                                personId = MeetingConfig.userId;
                                Logger.i("IflyMeetingActivity", "显示【自己】 " + personId);
                            }

                            if (activity.bigPipView.getShowingMember() != null
                                    && !focusUserId.equals(activity.bigPipView.getShowingMember().getUserId())) {
                                Logger.i("IflyMeetingActivity", "stopRemoteVideo -- " +
                                        "当前焦点视频发生了变化,关闭前一个焦点视频 "
                                        + activity.bigPipView.getShowingMember().getUserId());
                                activity.stopRemoteVideo(activity.bigPipView.getShowingMember());
                            }
                        } else if (!TextUtils.isEmpty(activity.hostAccountId)
                                && !MeetingConfig.userId.equals(activity.hostAccountId)) {
                            personId = activity.hostAccountId;
                            Logger.i("IflyMeetingActivity", "显示主持人");
                        } else {
                            personId = activity.memberManager.getMembers().get(1)
                                    .getUserId();
                            Logger.i("IflyMeetingActivity", "显示第二个人 " + personId);
                        }
                    } else {
                        personId = "";
                    }

                    if (!TextUtils.isEmpty(personId)) {
                        if (activity.videoMember != null
                                && !personId.equals(activity.videoMember.getUserId())) {
                            Logger.i("IflyMeetingActivity", "stopRemoteVideo -- 当前焦点视频发生了变化,关闭前一个焦点视频");
                            activity.stopRemoteVideo(activity.videoMember);
                            // The previous focus video was stopped, so obj is overwritten with
                            // TRUE and the full-video call below receives TRUE instead of the
                            // sender's value.
                            msg.obj = Boolean.TRUE;
                        }

                        // The member map may not contain personId. In that case videoMember
                        // becomes null and neither full-video call runs.
                        activity.videoMember = (MemberEntity) IflyMeetingActivity.getMemberMap(activity).get(personId);
                        if (activity.videoMember != null) {
                            if (activity.isAloneInRoom) {
                                activity.pipRequestFullVideo((Boolean) msg.obj);
                            } else {
                                activity.fullVideo = (Boolean) msg.obj;
                            }
                        }
                    } else {
                        // Every sender of 100001 must put a Boolean in obj. Unboxing a null obj
                        // here, or at the full-video calls above, throws.
                        if ((Boolean) msg.obj) {
                            activity.bigPipView
                                    .showMember((MemberEntity) IflyMeetingActivity.getMemberMap(activity).get(MeetingConfig.userId));
                        } else {
                            activity.bigPipView.clearShowingMember();
                        }
                    }
                    break;
                }
                case MSG_SHARE_VIEW_REFRESH: {
                    MemberEntity member = (MemberEntity) msg.obj;
                    if (member != null) {
                        activity.onFullScreenVideo(member);
                    } else if (!TextUtils.isEmpty(activity.activeSpeaker.getUserId())
                            && activity.activeSpeaker.getAudioVolume() > 0) {
                        activity.onFullScreenVideo(activity.activeSpeaker);
                    } else {
                        activity.onFullScreenVideo((MemberEntity) IflyMeetingActivity.getMemberMap(activity)
                                        .get(activity.currentSpeakerId));
                    }
                    break;
                }
                case 100003:
                    activity.refreshLayout(true);
                    break;
                case 100004:
                    if (activity.layoutManagerChanged) {
                        IflyMeetingActivity.getMemberRecyclerView(activity)
                                .setLayoutManager(activity.pageLayoutManager);
                        activity.layoutManagerChanged = false;
                    }
                    activity.memberAdapter.notifyDataSetChanged();
                    break;
                case MSG_DESTROY_DELAY:
                    Logger.d("IflyMeetingActivity", "COUNTDOWN_FINISH_MEETING");
                    // The countdown has ended, so the meeting is left with code 0.
                    activity.leaveMeeting();
                    break;
                case 100006:
                    activity.whiteboardTipLayout.setVisibility(View.GONE);
                    break;
                case 100007:
                    activity.hideTitleTips();
                    break;
                case 100008:
                    activity.onNetDisconnect("网络异常，正在连接...");
                    break;
                case MEETING_MESSAGE_CODE:
                    // Network up and no screen share means the service is at fault. Any other case
                    // is shown as a network problem.
                    if (NetworkUtils.isNetworkAvailable((Context) activity.activityRef.get())
                            && !activity.isScreenShareFlag) {
                        activity.onNetDisconnect("服务异常，正在连接…");
                    } else {
                        activity.onNetDisconnect("网络异常，正在连接…");
                    }
                    break;
                case MSG_PERIODIC_CHECK:
                    // The message is reposted whether or not the network is up, so polling
                    // continues while offline.
                    if (NetworkUtils.isNetworkAvailable((Context) activity.activityRef.get())) {
                        // The first flag is false while the page index is recalculated and true
                        // again afterwards.
                        activity.first = false;
                        Logger.d("IflyMeetingActivity", activity.pageIndex + "/"
                                + activity.pageCount);
                        activity.pageIndex = activity.calculatePageIndex(0);
                        activity.first = true;
                        // Index 4 or more reports the last page, and 1 or less reports the first
                        // page. Indexes 2 and 3 report nothing.
                        if (activity.pageIndex >= 4) {
                            activity.reportNetworkInfo();
                        } else if (activity.pageIndex <= 1) {
                            activity.reportNetworkInfo();
                        }
                    }
                    //10s一次轮询
                    activity.uiHandler.sendEmptyMessageDelayed(MSG_PERIODIC_CHECK, 10000L);
                    break;
                case 100011:
                    if (activity.countdownPending) {
                        activity.performPendingCheck();
                    }
                    break;
                case MSG_HIDE_BOTTOM_SUBTITLE_VIEW:
                    Logger.v("IflyMeetingActivity", "MSG_HIDE_BOTTOM_SUBTITLE_VIEW");
                    // Pending hide, tip and setting-hide messages are cancelled so none of them
                    // fires after both toolbars are hidden here.
                    activity.uiHandler.removeMessages(MSG_HIDE_BOTTOM_SUBTITLE_VIEW);
                    activity.uiHandler.removeMessages(100015);
                    activity.uiHandler.removeMessages(100013);
                    activity.toolBarShow = false;
                    activity.translationToolBarShow = false;
                    break;
                case 100013:
                    Logger.v("IflyMeetingActivity", "MSG_HIDE_SUBTITLE_SETTING_VIEW");
                    activity.translationToolBarShow = false;
                    break;
                case 100014: {
                    // obj must be a String or null. Null or empty text shows no toast.
                    String toast = (String) msg.obj;
                    if (!TextUtils.isEmpty(toast)) {
                        ToastUtils.show((Context) activity.activityRef.get(), toast);
                    }
                    break;
                }
                case 100015: {
                    boolean isToolBarShow = activity.bottomSubtitleView.isSettingVisible(); // the subtitle's tool bar
                    Logger.v("IflyMeetingActivity", "MSG_CHANGE_BOTTOM_TIPS isToolBarShow " + isToolBarShow);
                    if (isToolBarShow) {
                        activity.showMessageTip("当前无人说话");
                    } else {
                        // A pending delayed hide is dropped because the toolbar is being hidden
                        // now.
                        activity.uiHandler.removeMessages(MSG_HIDE_BOTTOM_SUBTITLE_VIEW);
                        activity.toolBarShow = false;
                    }
                    break;
                }
                case 100016:
                    if (activity.meetingPresenter != null) {
                        int lastCount = activity.meetingPresenter.getMicAudioCount();
                        if (activity.logger != null) {
                            activity.logger.log(activity.logTag, "MSG_CHECK_MIC_AUDIO lastCount = " + lastCount);
                        }
                        // Removing first keeps at most one 100016 pending.
                        activity.uiHandler.removeMessages(100016);
                        // Rechecks every 10 s while muting is enabled and the mic count is below
                        // 500. Otherwise it calls activity.myMuted(false) and stops polling.
                        if (MeetingConfig.isMutedEnabled && lastCount < 500) {
                            activity.uiHandler.sendEmptyMessageDelayed(100016, 10000L);
                        } else {
                            activity.myMuted(false);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // ===== methods the pieces call, written from their callers =====

    /** The member list is its own screen: it is visible while it is the top activity. */
    public final boolean isMemberListVisible() {
        return isTopActivity(ElsaviaMeetingAttendeeListActivity.class.getName());
    }

    /** Keeps currentMember pointing at the entry the member map holds for it. */
    public final void syncCurrentMember() {
        if (currentMember != null && memberMap.get(currentMember.getUserId()) != null) {
            currentMember = memberMap.get(currentMember.getUserId());
        }
    }

    /** Another member takes over the share: the local screen capture stops. */
    public final void handleShareTakeover(String sharerId) {
        Logger.i(TAG, "handleShareTakeover " + sharerId);
        stopScreenShare();
    }

    public final void hideWaitingRoomTip() {
        bottomBarLayout.setVisibility(View.GONE);
    }

    public final void refreshAllMembers(boolean sort) {
        if (sort) {
            refreshMemberSort();
        }
        notifyRefresh();
    }

    public final void refreshMuteButtons() {
        headBarView.setAudioExportImg(audioMode);
        updateLocalAudioState(false);
    }

    public final void onNetDisconnect(String tip) {
        tipsLoadingText.setText(tip);
        tipsLoadingLayout.setVisibility(View.VISIBLE);
    }

    public final void hideTitleTips() {
        tipsLoadingLayout.setVisibility(View.GONE);
    }

    public final void switchToPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public final void switchToLandscape() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public final void updateOrientation(int orientation) {
        updateOrientationLayout(orientation);
    }

    /** The host's end: endingMeeting is set by the caller; the server ends the meeting for everyone, then the room is left. */
    public final void endMeeting() {
        MeetingApi.endMeeting();
        leaveMeeting();
    }

    public final void finishMeeting() {
        leaveMeeting();
    }

    public final void sendStopShareAction() {
        sendScreenCaptureAction(ScreenCaptureService.ACTION_STOP_PUSH);
    }

    /** The switch the caller has just applied here goes to the server. */
    public final void applySubtitleAsHost() {
        MeetingApi.setSubtitleEnabled(MeetingConfig.subtitleOn, trialRemainingMillis);
    }

    public final void applySubtitle() {
        MeetingApi.setSubtitle(MeetingConfig.subtitleOn, trialRemainingMillis);
    }

    public final void updateSubtitleState(boolean on) {
        MeetingConfig.subtitleOn = on;
        setSubtitleVisible(on);
    }

    public final boolean isSubtitleHidden() {
        return !MeetingConfig.subtitleOn;
    }

    public final boolean isTranscribeOff() {
        return !MeetingConfig.transcriptionOn;
    }

    public final boolean isFocusModeEnabled() {
        return !TextUtils.isEmpty(focusUserId);
    }

    public final void onGalleryItemsVisible(int start, int end) {
        processVideoPlay(start, end);
    }

    public final void onMemberItemsVisible(int start, int end) {
        updateVideoPlayRange(start, end);
    }

    public final int getGalleryPageCount() {
        return pageCount;
    }

    public final boolean isAudioCaptureEnabled() {
        return MeetingConfig.audioAvailable;
    }

    public final void showFloatingTip(String tip, boolean landscape) {
        tipShowing = true;
        tipsText.setText(tip);
        tipsLayout.setVisibility(View.VISIBLE);
    }

    public final void leaveGalleryMode() {
        MeetingConfig.isGalleryMode = false;
        stopGalleryVideos();
    }

    public final void leavePipMode() {
        stopPipRemoteVideos();
    }

    public final void callSwitchCamera() {
        isFrontCamera = !isFrontCamera;
        meetingPresenter.startLocalPreview(isFrontCamera, localMember.getMeetingVideoView().getPlayVideoView());
    }

    public final boolean isSubtitleAllowed() {
        return !isActionThrottled();
    }

    public final void onBottomBarVisibilityChanged(boolean show) {
        bottomBarVisible = show;
    }

    /** The board is closed and cleared; notify: the room is told. */
    public final void closeWhiteboard(boolean notify) {
        whiteBoardShowing = false;
        exitMeeting(notify);
    }

    /** The whiteboard is laid out for the orientation it is next shown in. */
    public final void setWhiteBoardVisible(boolean landscape) {
        layoutIsLandscape = landscape;
    }

    public final void updateLocalMemberView(MemberEntity member) {
        if (member != null) {
            notifyMemberChanged(member);
        }
    }

    /** A share has started: its page (hidden when the last one ended) shows. */
    public final void updateShareUi() {
        sharePage.setVisibility(View.VISIBLE);
    }

    /** The share has ended: its page loses the zoom it had (the whiteboard's sharer is another matter). */
    public final void resetShareLayout() {
        zoomController.resetTransform();
    }

    public final void updateSmallPipVisibility(boolean visible) {
        smallPipView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The members button's red point counts who waits (timestampList). */
    public final void updateMemberRedPoint() {
        updateAccountCount();
    }

    public final void updateFullScreenMode(boolean landscape) {
        headBarView.setFullScreen(landscape);
    }

    public final void closeSpeakerphone(Context context) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(false);
    }

    public final void updateBars(boolean show) {
        barsVisible = show;
        headBarView.animateHide(!show);
        bottomBarView.animateSlide(!show);
    }

    public final void onSettingsHidden() {
        settingsDialog = null;
    }

    public final void refreshMemberList() {
        notifyRefresh();
    }

    public final void refreshBottomBar() {
        updateLocalAudioState(false);
    }

    public final void refreshHeadBar() {
        headBarView.setTitle(MeetingConfig.meetingName);
    }

    public final void reconnectWhiteboard() {
        reloadWhiteBoard();
    }

    public final void syncWhiteboard() {
        needSyncWhiteboard = false;
        reloadWhiteBoard();
    }

    public final int getContentHeight() {
        return getWindow().getDecorView().getHeight();
    }

    public final void incrementRetryCount() {
        retryCount++;
    }

    public final void requestLeave() {
        leaveMeeting();
    }

    public final void reconnectMeeting() {
        reconnectRequested = false;
        meetingPresenter.reconnect(meetingId2);
    }

    public final void hideTimeLimitTips() {
        meetingTimeTipsLayout.setVisibility(View.GONE);
    }

    public final void releaseResources() {
        dismissAllDialogs();
        releaseBluetoothHelper();
    }

    public final void releaseCallResources() {
        meetingPresenter.leave(leaveListener);
    }

    public final void removeSpeaker(MemberEntity member) {
        if (cloudRecordSpeaker != null && member.getUserId().equals(cloudRecordSpeaker.getUserId())) {
            cloudRecordSpeaker = new MemberEntity();
            updateCloudRecordSpeaker();
        }
    }

    public final void onHasTransDurationChanged(boolean has) {
        transDurationAvailable = has;
        updateTrialText();
    }

    public final void onRemainTransDurationLoaded() {
        updateTrialText();
    }

    /** The meeting's signalling connection, opened once the room is entered. */
    public final void createMeetingEngine() {
        initWebSocket();
    }

    public final void restartMeetingEngine() {
        connectWebSocket();
    }

    public final void refreshMeetingUi() {
        headBarView.setTitle(MeetingConfig.meetingName);
        updateAttendeeCount();
    }

    /** An unpaid host's meeting ends at its own limit (the countdown is the host's); a paid host and every attendee
     * follow the server's (onRemainTime). */
    public final void startMeetingTimers() {
        if (!AccountInfo.isPaidAccount) {
            updateCountDownTimer(0L);
        }
    }

    public final void onEnterMeetingFailed(int code) {
        showNetworkErrorDialog(code);
    }

    public final void retryEnterMeeting(int code) {
        retryCount++;
        enterMeeting();
    }

    public final void hideWatermark() {
        watermarkImage.setVisibility(View.GONE);
    }

    public final void clearExtendState() {
        extendPending = false;
        extendRunning = false;
        extendWaiting = false;
    }

    public final void assignCohost(String accountId) {
        if (!coHostIds.contains(accountId)) {
            coHostIds.add(accountId);
        }
    }

    public final void addHostUser(String accountId) {
        if (!hostIds.contains(accountId)) {
            hostIds.add(accountId);
        }
    }

    public final boolean isTargetAccountInMeeting(long accountId) {
        return memberMap.get(String.valueOf(accountId)) != null;
    }

    public final void onCollabExited() {
        whiteBoardShowing = false;
        whiteboardTipLayout.setVisibility(View.GONE);
    }

    public final void setTouchListener() {
        whiteBoardWebView.setOnTouchListener((v, event) -> false);
    }



    public final void myMuted(boolean muted) {
        MeetingConfig.micOn = !muted;
        updateLocalAudioState(false);
    }

    public final boolean hasTransPermission() {
        return MeetingConfig.allowTranscribe;
    }

    public final String getNoTransPermissionTip() {
        return transTip;
    }

    public final long alertThresholdMs() {
        return warningCountdownMillis;
    }

    public final long warnThresholdMs() {
        return totalCountdownMillis;
    }

    /** Entering the warning band: the dialog tells in how many minutes the meeting ends. */
    public final void onRemainingWarn(long remainingMs) {
        if (!AccountInfo.limitDialogDisabled) {
            showTimeLimitDialog(remainingMs);
        }
    }

    public final void updateLimitDialogTime(long remainingMs) {
        if (audioCallback == null || !audioCallback.isShowing()) {
            showTimeLimitDialog(remainingMs);
        }
    }

    public final void updateLimitNoticeTime(long remainingMs) {
        showNearQuitDialog(remainingMs);
    }

    /** The meeting's time limit is used up: as at the server's limit, the host ends it for all, the others leave. */
    public final void onTimeLimitReached() {
        if (RoleUtils.isHost(MeetingConfig.role)) {
            endMeetingForAll();
        } else {
            leaveMeeting();
        }
    }

    public final String sourceLanguage() {
        return PrefsStore.getString(SpKeys.SOURCE_LANGUAGE, getMeetingLanguage());
    }

    public final String targetLanguage() {
        return PrefsStore.getString(SpKeys.KEY_TRANSLATE_LANGUAGE, "");
    }

    public final void startTranslation(String source, String target) {
        setOriginalLanguage(source);
        setTranslateLanguage(target);
    }

    public final void onTransStopped() {
        MeetingConfig.translateOn = false;
        bottomSubtitleView.setTranslationVisible(false);
    }

    public final void onWaitingAttendeeAdded() {
        MeetingConfig.showWaitingRoomRedPoint = true;
        updateMemberRedPoint();
    }

    public final void updateTransUi() {
        adjustSubtitleLayout();
        updateTranscriptionState(MeetingConfig.transcriptionOn);
    }

    public final void onDialogClosed() {
        updatePopupCounters();
    }

    public final void onFullScreenVideo(MemberEntity member) {
        updateShareSmallView(member);
    }

    /** In gallery mode the remote tiles are stopped; only the local preview keeps playing, while the camera is on. */
    public final void resetRemoteVideosToSelf() {
        stopGalleryVideos();
        if (MeetingConfig.videoOn) {
            startCameraPreview(localMember.getMeetingVideoView().getPlayVideoView());
        }
    }

    public final void refreshAudioVideoState() {
        notifyMemberChanged(localMember);
    }

    public final void refreshWaitingRoomState() {
        if (settingsDialog != null) {
            settingsDialog.setWaitingRoomEnabled(MeetingConfig.waitingRoomOn);
        }
    }

    public final void refreshPageLayout() {
        updateGalleryLayout();
    }

    public final void onNetworkChanged() {
        isNetworkWeak = !checkNetworkAvailable();
        if (isNetworkWeak) {
            onNetDisconnect("网络异常，正在连接...");
        }
    }

    public final boolean needsRestoreMainView() {
        return viewPager.getCurrentItem() != 0;
    }

    public final boolean isLayoutReady() {
        return pageRecyclerView.getWidth() > 0;
    }

    /** The overlay is allowed now: the capture's floating window shows and the share starts, as when it already was. */
    public final void onOverlayPermissionGranted() {
        showScreenCaptureFloating();
        startScreenSharing();
    }

    public final boolean setBarsVisibleFlag(boolean visible) {
        updateBars(visible);
        return visible;
    }

    public final void knowTextInit() {
        knowText = findViewById(R.id.tv_know);
        knowText.setOnClickListener(this);
    }

    public final void setLoadingVisible(Boolean visible) {
        loadingLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Whether the microphone may be used; the server is told so once the meeting is entered. */
    public final void checkPermissions() {
        MeetingConfig.audioAvailable = checkSelfPermission(android.Manifest.permission.RECORD_AUDIO)
                == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    public final void updateHostViews(boolean focusSpeaker) {
        headBarView.setExitText(RoleUtils.isHost(MeetingConfig.role) ? "\u7ed3\u675f" : "\u79bb\u5f00");
    }

    public final void updateWhiteboardMember(MemberEntity member) {
        if (member != null) {
            whiteBoardOperator = member.getUserName();
        }
    }

    public final void updatePipMembers(MemberEntity big, MemberEntity small) {
        if (big != null) {
            bigPipView.showMember(big);
        }
        if (small != null) {
            smallPipView.showMember(small);
        }
    }

    public final void afterEnterCollab() {
        whiteBoardShowState = true;
    }

    public final void handleEnterSuccess() {
        retryCount = 0;
        isReconnecting = false;
    }

    public final void updateEnteredUi() {
        hideLoadingAnimation();
        headBarView.setVisibility(View.VISIBLE);
        bottomBarView.setVisibility(View.VISIBLE);
    }

    public final void updateMeetingState() {
        MeetingConfig.inMeeting = true;
    }

    public final void onMeetingEntered() {
        EventBus.getDefault().post(new InMeetingEvent());
    }

    public final boolean canStartRecord() {
        return RoleUtils.isHostOrCoHost(MeetingConfig.role) && !isRecording;
    }

    public final void setMicEnabledState(boolean enabled) {
        MeetingConfig.micOn = enabled;
    }

    public final boolean isCustomLayoutMode() {
        return !globalPerspectiveIds.isEmpty() || !specifyMemberIds.isEmpty();
    }

    public final void refreshSubtitleBar() {
        setupBottomSubtitle();
    }

    public final void prepareScreenShare(boolean start) {
        isPendingShare = start;
    }

    public final void showReconnectedTip() {
        ToastUtils.show(this, "网络已恢复");
    }

    public final boolean needRestoreShare() {
        return isScreenSharing && !startedShare;
    }

    public final void restoreShare() {
        startScreenSharing();
    }

    public final void refreshLocalMedia() {
        updateLocalAudioState(false);
        syncVideoToggle();
    }

    public final boolean hasPendingAction() {
        return isPendingShare;
    }

    public final void runPendingAction() {
        isPendingShare = false;
        startScreenSharing();
    }

    public final void onReopened() {
        querySubtitleStatus();
    }

    /** The room's time (seconds) is nearly used up: the tip counts it down and the meeting ends at zero. */
    public final void updateRemainTime(long remainSec) {
        startLimitCountdown(remainSec);
    }

    public final void handleQueryTime(long remainTimeMs) {
        if (remainTimeMs > 0) {
            startLimitCountdown(remainTimeMs / 1000);
        }
    }

    public final void updateTransEnabled(boolean enabled) {
        transDurationAvailable = enabled;
        updateTrialText();
    }

    public final void refreshAudioState() {
        updateLocalAudioState(false);
    }

    public final void showSubtitleRequest() {
        showSubtitleByKey(SUBTITLE_KEY_PREFIX + MeetingConfig.userId);
    }

    /** Subtitles on the trial: the trial time left counts down in the subtitle tips, resuming where it stopped. */
    public final void showTrialUsage() {
        if (lastTouchTime <= 0) {
            lastTouchTime = trialRemainingMillis / ONE_SECOND_MS;
        }
        startTrialCountdown();
    }

    public final void applySubtitleSwitch(boolean on) {
        setSubtitleEnabled(on);
        setSubtitleVisible(on);
        if (!on && trialEnded) { // subtitles off at the trial's end: its tips stay in view
            bottomSubtitleView.setSubtitleTrialTipsVisible(true);
        }
    }

    public final void updateWaitingRoomMembers() {
        MeetingApi.refreshAttendees(3);
    }

    public final void showGalleryView() {
        MeetingConfig.isGalleryMode = true;
        viewPager.setCurrentItem(pageViews.size() - 1);
    }

    public final void showPipView() {
        MeetingConfig.isGalleryMode = false;
        viewPager.setCurrentItem(0);
    }

    public final void showReconnectBanner(boolean show) {
        tipsLoadingLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public final void refreshTranslationState() {
        bottomSubtitleView.setTranslationVisible(MeetingConfig.translateOn);
    }

    public final void updateWindowState() {
        refreshPipViews();
    }

    public final boolean canHandleWhiteBoard() {
        return whiteBoardShowing;
    }

    public final void refreshWhiteBoard() {
        reloadWhiteBoard();
    }

    public final void handleJoinResult() {
        updateAttendeeCount();
    }

    public final boolean isListMode() {
        return !MeetingConfig.isGalleryMode;
    }

    public final void updatePresenterMember(MemberEntity member) {
        if (member != null) {
            presenterAccountId = member.getUserId();
            presenterName = member.getUserName();
        }
    }

    public final boolean isPresenterNameSyncEnabled() {
        return isScreenSharing;
    }

    public final void syncPresenterName(String name, String meetingId) {
        presenterName = name;
        updateShareUserName(memberMap.get(presenterAccountId));
    }

    public final boolean isTimeTipDisabled() {
        return AccountInfo.limitDialogDisabled;
    }

    public final void applyOperationResult(boolean success) {
        uiBusy = false;
    }

    public final void onTranscribeAllowed() {
        MeetingConfig.allowTranscribe = true;
    }

    public final void applyChatRange(int range) {
        disableChat(range);
    }

    public final void applyShareRange(int range) {
        screenWidthCache = range;
    }

    public final void refreshLocalMemberView() {
        notifyMemberChanged(localMember);
    }

    public final void addPresenterMember(String accountId) {
        presenterAccountId = accountId;
    }

    public final void updateHostMember(String accountId) {
        hostAccountId = accountId;
        MeetingConfig.hostUserId = accountId;
    }

    public final void refreshInvitedUsers() {
        MeetingApi.queryInvitedUsers();
    }

    public final void handleEnterNotice() {
        updateAttendeeCount();
    }

    public final void refreshEnterState() {
        notifyRefresh();
    }

    public final void refreshAudioMode() {
        headBarView.setAudioExportImg(audioMode);
    }

    public final void refreshToolbar() {
        refreshBarsState();
    }

    public final void refreshMoreMenu() {
        updatePopupCounters();
    }

    public final void onDialogDismissed() {
        updatePopupCounters();
    }

    public final void refreshPresenterView() {
        updateShareViewBig();
    }

    public final void updateWebView() {
        whiteBoardWebView.setVisibility(whiteBoardShowState ? View.VISIBLE : View.GONE);
    }

    public final void updateDocAndPagerData() {
        pagerAdapter.notifyDataSetChanged();
    }

    public final void showWebError(int type) {
        showWhiteboardErrorDialog(type);
    }

    public final void showLoadingDialog(boolean show) {
        setLoadingVisible(show);
    }

    public final void pipRequestFullVideo(Boolean full) {
        fullVideo = full;
        setFullScreen(Boolean.TRUE.equals(full));
    }

    public final void refreshLayout(boolean byOrientation) {
        refreshLayoutByOrientation();
    }

    public final int calculatePageIndex(int position) {
        return pageSize > 0 ? position / pageSize : 0;
    }

    public final void performPendingCheck() {
        countdownPending = false;
        checkLiveSubtitleStart();
    }

    public final void setTopBarsVisible(boolean visible) {
        landscapeBarsVisible = visible;
        portraitBarsVisible = visible;
    }

    private void setTopMargin(View view, boolean landscape) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = landscape ? 0 : getBarHeight();
        view.setLayoutParams(params);
    }

    public final void updateMemberLayoutMargin(boolean landscape) {
        setTopMargin(pageRecyclerView, landscape);
    }

    public final void updateHeadBarMargin(boolean landscape) {
        headBarView.setPadding(0, landscape ? 0 : ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    public final void updateScreenShareMargin(boolean landscape) {
        setTopMargin(screenShareView, landscape);
    }

    /** The tips start hidden; each is shown by its own event. */
    public final void initTipsViews() {
        callingLayout.setVisibility(View.GONE);
        transDefectLayout.setVisibility(View.GONE);
        meetingTimeTipsLayout.setVisibility(View.GONE);
    }

    public final void initBottomBar() {
        bottomBarView.setMbbClickListener(bottomBarListener);
    }

    public final void initHeadBar() {
        headBarView.setHeadBarCallback(headBarListener);
        headBarView.setTitle(MeetingConfig.meetingName);
    }

    public final void onMenuClosed() {
        meetingController.dismiss();
    }

    public final long getLastMinuteMillis() {
        return 60000L;
    }

    public final void showLastMinuteTip(String tip, String endText) {
        timeLimitShown = true;
        meetingTimeTipsText.setText(tip);
        meetingTimeTipsLayout.setVisibility(View.VISIBLE);
    }

    public final void onPipLayoutReady() {
        pipLayoutReady = true;
        refreshPipViews();
    }

    public final boolean isUnlockAllowed() {
        return RoleUtils.isHostOrCoHost(MeetingConfig.role);
    }

    public final void callToggleMic() {
        toggleAudio(!MeetingConfig.micOn, true, MeetingConfig.userId);
    }

    public final void callToggleVideo() {
        toggleVideo(MeetingConfig.videoOn, MeetingConfig.userId);
    }

    public final void endMeetingForAll() {
        endingMeeting = true;
        endMeeting();
    }

    public final void dismissRecordingDialog() {
        if (recordDialog != null && recordDialog.isShowing()) {
            recordDialog.dismiss();
        }
    }

    public final void updateMemberListVisibility(boolean visible) {
        rootLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Tells a managing user how long the meeting has run: band "1" 15 min, "2" 30, "3" 60, "4" 120. */
    public final void showDurationTip(String band) {
        int minutes = "1".equals(band) ? 15 : "2".equals(band) ? 30 : "3".equals(band) ? 60 : 120;
        showMessageTip("会议已进行" + minutes + "分钟");
    }
}
