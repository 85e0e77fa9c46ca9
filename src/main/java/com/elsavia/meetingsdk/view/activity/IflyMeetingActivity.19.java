package com.elsavia.meetingsdk.view.activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.elsavia.common.entity.AccountListBean;
import com.elsavia.common.entity.ChangeName;
import com.elsavia.common.entity.ChatHistoryEntity;
import com.elsavia.common.entity.ChatMessageEntity;
import com.elsavia.common.entity.ChatRangeEntity;
import com.elsavia.common.entity.ChatSwitchEntity;
import com.elsavia.common.entity.NotifyAllSoundMuteEntity;
import com.elsavia.common.entity.QueryWaitingRoomEntity;
import com.elsavia.common.entity.ScreenWatermarkSwitch;
import com.elsavia.common.entity.SetLangResultBean;
import com.elsavia.common.entity.SwitchSubtitleBean;
import com.elsavia.common.entity.WsResultEntity;
import com.elsavia.meetingsdk.base.BaseMeetingActivity;
import com.elsavia.meetingsdk.conference.adapter.MemberListAdapter;
import com.elsavia.meetingsdk.entity.MemberEntity;
import com.elsavia.meetingsdk.entity.event.ChatEvent;
import com.elsavia.meetingsdk.entity.event.ChatHistoryEvent;
import com.elsavia.meetingsdk.entity.event.SetLangEvent;
import com.elsavia.meetingsdk.entity.event.ShowRedPointEvent;
import com.elsavia.meetingsdk.entity.event.SwitchAttendeeSubtitleEvent;
import com.elsavia.meetingsdk.entity.event.UpdateWaitingRoomEvent;
import com.elsavia.meetingsdk.entity.event.UpdateWaitingRoomStatusEvent;
import com.elsavia.meetingsdk.view.adapter.MeetingModelPagerAdapter;
import com.elsavia.meetingsdk.view.dialog.CustomRecyclerView;
import com.elsavia.meetingsdk.view.dialog.MeetingDialog;
import com.elsavia.meetingsdk.view.page.MeetingPageLayoutManager;
import com.elsavia.meetingsdk.widget.FloatingView;
import com.elsavia.meetingsdk.widget.MeetingBottomBarView;
import com.elsavia.meetingsdk.widget.MeetingHeadBarView;
import com.elsavia.meetingsdk.widget.PIPViewBig;
import com.elsavia.meetingsdk.widget.RecordingView;
import com.elsavia.meetingsdk.widget.ScreenShareView;
import com.iflytek.xrtcsdk.conference.IXRTCCloudDef;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import config.AccountInfo;
import config.MeetingConfig;
import config.RoleUtils;
import config.SpKeys;

import state.MeetingState;

import api.MeetingApi;

import callback.MeetingCallback;

import util.AppConfig;
import util.Logger;
import util.PrefsStore;
import util.ToastUtils;

import adapter.AttendeeAdapter;
import adapter.TranslationAdapter;

import listener.EngineListenerBase;

public class IflyMeetingActivity extends BaseMeetingActivity implements View.OnClickListener, MeetingCallback {
    public static final int EVENT_CODE_0 = 100000;
    public static final int EVENT_CODE_1 = 100001;
    public static final int EVENT_CODE_3 = 100003;
    public static final int MEETING_MESSAGE_CODE=100009;
    public static final int EVENT_CODE_13 = 100013;
    public static final int EVENT_CODE_14 = 100014;
    public static final int EVENT_CODE_15 = 100015;
    public static final String TAG = "IflyMeetingActivity";

    public Map<String, String> memberNameMap;
    public MemberEntity currentMember;
    public LinearLayout bottomLayout;
    public boolean handRaisedFlag;
    public int avatarSize;
    public boolean isCameraOff;
    public boolean isFullScreen;
    public AttendeeAdapter videoRenderer;
    public MeetingPageLayoutManager pageLayoutManager;
    public TranslationAdapter mediaControl;
    public MeetingPageLayoutManager pageLayoutManager2;
    public int mainLayoutWidth;
    public boolean isLandscape;
    public int galleryInitHeight;
    public boolean hasPendingFlag;
    public int activeSpeakerIndex;
    public String currentSpeakerId;
    public int lastTouchY;
    public RelativeLayout rootLayout;
    public CustomRecyclerView memberRecyclerView2;
    public RecordingView recordingView;
    public MeetingDialog confirmDialog2;
    public LinearLayout loadingLayout;
    public MeetingHeadBarView headBarView;
    public TextView attendeesCountText;
    public MeetingDialog promptDialog;
    public MeetingBottomBarView bottomBarView;
    public TextView aiServiceText;
    public ScreenShareView screenShareView;
    public String meetingId2;
    public boolean isRecording;
    public FloatingView floatingView;
    public LinearLayout toolbarLayout;
    public MemberEntity selectedMember;
    public View galleryView;
    public View cameraItemView;
    public String accountId;
    public boolean isInMeeting;
    public MeetingModelPagerAdapter pagerAdapter;
    public int lastTouchY2;
    public String userId;
    public PIPViewBig bigPipView;
    public LinearLayout bottomContainer;
    public int retryCount;
    public String currentRoomId;
    public TextView knowText;
    public Button actionButton2;
    public MemberListAdapter memberAdapter;
    public List<MemberEntity> members = new ArrayList<>();
    public boolean isHost = false;
    public Map<String, IXRTCCloudDef.IXRTCRenderParams> renderParamsMap = new HashMap<>();
    public int layoutMode = 1;
    public boolean audioFlag = false;
    public int activeSpeakerIndex2 = -1;
    public long lastHeartbeatTime = -1L;
    public boolean isAutoSubtitle = true;
    public boolean hasPendingQuery = false;
    public int badNetworkCount;
    public boolean isAllowSelfRelieve;
    public Handler uiHandler;
    public Rect screenRect;
    public List<String> pendingCallerNames;

    /**
     * This is a non-static inner class, so each handler reaches the enclosing activity's state
     * through IflyMeetingActivity.this.
     */
    public class EngineListener extends EngineListenerBase {

        @Override
        public void onResponseWsResult(WsResultEntity result) {
            // Audio state is refreshed only for a successful result.
            if (result.isResult()){
                refreshAudioState(IflyMeetingActivity.this);
            }
        }

        @Override
        public void onResponseSwitchAttendeeSubtitle(SwitchSubtitleBean subtitle) {
            Logger.d(TAG, "onResponseSwitchAttendeeSubtitle " + subtitle.isResult());
            if (subtitle.isResult()) {
                // The config value is stored before the event is posted, so receivers read the new
                // value.
                MeetingConfig.attendeeSubtitleEnabled=subtitle.isSwitchStatus();
                lf.c_2.f().q(new SwitchAttendeeSubtitleEvent());
            }
        }

        @Override
        public void onResponseSwitchSubtitle(SwitchSubtitleBean subtitle) {
            // The trial is marked pending whenever the equity check is on, equity is absent and no
            // trial time remains, even when the switch itself failed.
            if (AppConfig.equityCheckEnabled && null != subtitle && !subtitle.isEquityStatus() && getTrialRemainingMillis(IflyMeetingActivity.this) <= 0) {
                setTrialPending(IflyMeetingActivity.this, true);
            }
            if (subtitle.isResult()) {
                if (AppConfig.equityCheckEnabled && subtitle.isSwitchStatus() && !subtitle.isEquityStatus() && getTrialRemainingMillis(IflyMeetingActivity.this) > 0) {
                    showTrialUsage(IflyMeetingActivity.this);
                }
                // If subtitles are already enabled locally, a switch-on shows a request instead of
                // applying the switch directly.
                if (IflyMeetingActivity.isSubtitleEnabled(IflyMeetingActivity.this) && subtitle.isSwitchStatus()) {
                    showSubtitleRequest(IflyMeetingActivity.this);
                } else {
                    applySubtitleSwitch(IflyMeetingActivity.this, subtitle.isSwitchStatus());
                }
            } else if (subtitle.isSwitchStatus()) {
                ToastUtils.show((Context) getSubtitleRef(IflyMeetingActivity.this).get(), "主持人已关闭字幕权限");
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
                    Logger.write("ry-EngineListener", "chatMessageReceive 私聊消息，但不是和我私聊-- " + targetId);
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
                setLastRowId(IflyMeetingActivity.this, lastId);
            }

            // count always equals temp.size(). Unread counts grow only while the chat screen is
            // not on top.
            if (count > 0) {
                // 接收新消息，当前是否仍在聊天UI定位
                if (!isActivityOnTop(IflyChatActivity.class.getName())) {
                    addUnreadCount(IflyMeetingActivity.this, count);
                    getBottomBarView(IflyMeetingActivity.this).setRedPointNum(getCounter(IflyMeetingActivity.this));
                    updateChatBadge(IflyMeetingActivity.this);
                }

                getChatDataHolder(IflyMeetingActivity.this).getMessages().addAll(temp);
                // The event carries the full received list, not only the entries kept in temp. The
                // holder above receives only the kept ones.
                lf.c_2.f().q(new ChatHistoryEvent(ch.getMsgList()));
            }
        }

        @Override
        public void onResponseQueryWaitingRoom(QueryWaitingRoomEntity item) {
            // The enabled flag is taken from every response before any role or scene check. Scene
            // 2 posts the status event for all roles.
            MeetingConfig.waitingRoomEnabled = item.isWaitingRoom();
            if (2 == item.getScene()) {
                lf.c_2.f().q(new UpdateWaitingRoomStatusEvent());
            }
            if (item.isWaitingRoom()) {
                if (RoleUtils.isHostRole(MeetingConfig.role)) {
                    // A null or empty list is stored as an empty list, so the waiting state never
                    // holds null.
                    if (null != item.getAccountList() && !item.getAccountList().isEmpty()) {
                        MeetingState.getInstance().setWaitingAccounts(item.getAccountList());
                    } else {
                        MeetingState.getInstance().setWaitingAccounts(new ArrayList<AccountListBean>());
                    }
                    lf.c_2.f().t(new UpdateWaitingRoomEvent());

                    // The attendee count is only updated while accounts exist, so a drop to zero
                    // leaves the previous number displayed.
                    if (!getMeetingState(IflyMeetingActivity.this).getAccounts().isEmpty()) {
                        getBottomBarView(IflyMeetingActivity.this).setAttendeesCount((getMeetingState(IflyMeetingActivity.this)).getAccounts().size());
                    }
                    if (getMeetingState(IflyMeetingActivity.this).getUnhandledAccounts().isEmpty()) {
                        MeetingConfig.waitingRoomRedPoint = false;
                        hideWaitingRoomTip(IflyMeetingActivity.this);
                    } else {
                        if (!AccountInfo.waitingTipSuppressed) {
                            // Only scenes 2 and 3 can make the tip visible. A tip that is already
                            // visible is refreshed by any scene except 4.
                            if ((2 == item.getScene() || 3 == item.getScene()) && !AccountInfo.waitingTipDismissed) {
                                getMicContainer(IflyMeetingActivity.this).setVisibility(View.VISIBLE);
                            }

                            if (getMicContainer(IflyMeetingActivity.this).getVisibility() == View.VISIBLE && 4 != item.getScene()) {
                                //主持人，协助主持人显示提示
                                getWaitingRoomText(IflyMeetingActivity.this).setText("当前等候室已有 " + item.getAccountList().size() + " 人等候");
                                // Removing first makes repeated queries restart the 5000 ms hide
                                // timer instead of queuing several.
                                uiHandler.removeMessages(1005);
                                uiHandler.sendEmptyMessageDelayed(1005, 5000);
                            }
                        }

                        // Only scene 3 raises the red point.
                        if (3 == item.getScene() && !AccountInfo.redPointSuppressed) {
                            MeetingConfig.waitingRoomRedPoint = true;
                            lf.c_2.f().q(new ShowRedPointEvent(true));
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
                            getTimestampList(IflyMeetingActivity.this).clear();
                            // Scene 2 rebuilds the list from scratch, parsing each account id as a
                            // long.
                            for (AccountListBean account : item.getAccountList()) {
                                getTimestampList(IflyMeetingActivity.this).add(Long.valueOf(account.getAccountId()));
                            }
                            updateWaitingRoomMembers(IflyMeetingActivity.this);
                        }
                    }
                } else {
                    hideWaitingRoomTip(IflyMeetingActivity.this);
                }
            } else {
                hideWaitingRoomTip(IflyMeetingActivity.this);
            }
        }

        @Override
        public void onChatRange(ChatRangeEntity range) {
            setChatRange(IflyMeetingActivity.this, range.getChatRange());
        }

        @Override
        public void onChatSwitch(ChatSwitchEntity chatSwitch) {
            // Only the exact value "off" maps to 1. Any other value maps to 4.
            setChatRange(IflyMeetingActivity.this, chatSwitch.getSwitchStatus().equals("off") ? 1 : 4);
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
                if (getLastRowId(IflyMeetingActivity.this) >= 0 && getLastRowId(IflyMeetingActivity.this) + 1 != rowId) {
                    //收到一个消息，但 rowId 中间差了
                    MeetingApi.requestChatHistory(getLastRowId(IflyMeetingActivity.this) + 1, rowId);
                    return;
                }
                // The rowId advances before the status "0" check, so a status "0" message still
                // counts as received even though it is not shown.
                setLastRowId(IflyMeetingActivity.this, rowId);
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
                Logger.write("ry-EngineListener", "chatMessageReceive 私聊消息，但不是和我私聊-- " + targetId);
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
            if (!isActivityOnTop(IflyChatActivity.class.getName())) {
                incrementCounter(IflyMeetingActivity.this);
                getBottomBarView(IflyMeetingActivity.this).setRedPointNum(getCounter(IflyMeetingActivity.this));
                updateChatBadge(IflyMeetingActivity.this);
            }

            getChatDataHolder(IflyMeetingActivity.this).addMessage(msg);
            lf.c_2.f().q(new ChatEvent(msg));
        }

        @Override
        public void onChangeName(ChangeName name) {
            // Only rename results for the own account are handled.
            if (null != name && MeetingConfig.accountId.equals(name.getAccountId())) {
                if (name.isResult()) {
                    Logger.write("ry-EngineListener", "changeName " + name.getName() + "--" + MeetingConfig.userName);
                    // The success toast and member refresh happen only when the returned name
                    // differs from the stored user name.
                    if (!name.getName().equals(MeetingConfig.userName)) {
                        Logger.write("ry-EngineListener", "修改名称成功");
                        ToastUtils.show((Context) getWeakRef8(IflyMeetingActivity.this).get(), "修改名称成功");
                        updateMemberInfo(IflyMeetingActivity.this, (MemberEntity) getMemberMap(IflyMeetingActivity.this).get(MeetingConfig.accountId));
                    }
                } else {
                    ToastUtils.show((Context) getWeakRef11(IflyMeetingActivity.this).get(), "您输入的内容包含敏感成分，请重新输入");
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

                lf.c_2.f().q(new SetLangEvent(0));
                getSubtitleView2(IflyMeetingActivity.this).refreshLanguage();
            }
        }

        @Override
        public void onResponseSetSubtitleLang(SetLangResultBean lang) {
            if (lang.isResult()) {
                PrefsStore.putString(SpKeys.SUBTITLE_LANGUAGE, lang.getLang());

                lf.c_2.f().q(new SetLangEvent(1));
                getSubtitleView2(IflyMeetingActivity.this).refreshLanguage();
            }
        }

        @Override
        public void onResponseOpenWaitingRoom(WsResultEntity result) {
            if (result.isResult()) {
                // The settings dialog may not exist yet, so it is updated only when present.
                // Config and event are updated either way.
                ToastUtils.show((Context) getWaitingRoomRef(IflyMeetingActivity.this).get(), "已开启等候室");
                MeetingConfig.waitingRoomEnabled = true;
                if (getSettingsDialog(IflyMeetingActivity.this) != null) {
                    getSettingsDialog(IflyMeetingActivity.this).setWaitingRoomEnabled(true);
                }
                lf.c_2.f().q(new UpdateWaitingRoomStatusEvent());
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
        public void onNotifyAllSoundMute(NotifyAllSoundMuteEntity muted) {
            // The log shows the previous value before it is forced to true.
            Logger.write("ry-EngineListener", "解除全员静音 ALLOW_SELF_RELIEVE： " + MeetingConfig.allowSelfRelieve);
            MeetingConfig.allowSelfRelieve = true;

            if (RoleUtils.isHostRole(MeetingConfig.role)) {
                // A host sees the plain message only when the operator is a known member.
                // Otherwise the unmute is attributed to the system administrator.
                if (!TextUtils.isEmpty(muted.getOperatorAid()) && getMemberMap(IflyMeetingActivity.this).containsKey(muted.getOperatorAid())) {
                    ToastUtils.show((Context) getWeakRef3(IflyMeetingActivity.this).get(), "已解除全员静音");
                } else {
                    ToastUtils.show((Context) getWeakRef2(IflyMeetingActivity.this).get(), "系统管理员已解除全员静音");
                }
            } else {
                ToastUtils.show((Context) getWeakRef6(IflyMeetingActivity.this).get(), "主持人已解除全员静音");
            }
        }

        @Override
        public void onConnectionRecovered() {
            setJoinInProgress(IflyMeetingActivity.this, true);
            reportEvent(IflyMeetingActivity.this, "E3000002");

            reportEvent(IflyMeetingActivity.this, "P4000037");
            reportEvent(IflyMeetingActivity.this, "P4100005");

            // Clearing the flag lets the next loss be treated as a first loss again.
            setConnectedFlag(IflyMeetingActivity.this, false);
            // While screen sharing, the current view is left alone. Otherwise the gallery or PIP
            // view is restored to match the mode.
            if (!isScreenShareFlag(IflyMeetingActivity.this)) {
                if (isGalleryMode(IflyMeetingActivity.this)) {
                    showGalleryView(IflyMeetingActivity.this);
                } else {
                    showPipView(IflyMeetingActivity.this);
                }
            }
        }

        @Override
        public void onConnectionLost(int statusCode, String status) {
            int ret = statusCode;
            // E3000000 is reported only on a first loss, with no connection attempt running. This
            // check runs before the flag is set, so a first loss never also reports P4000034.
            if (!isConnectionAttempting(IflyMeetingActivity.this)) {
                if (!isConnectedFlag(IflyMeetingActivity.this)) {
                    reportError(IflyMeetingActivity.this, "E3000000", ret);
                }
            }

            // A repeat loss while the flag is still set reports P4000034 instead.
            if (isConnectedFlag(IflyMeetingActivity.this)) {
                reportError(IflyMeetingActivity.this, "P4000034", ret);
            }

            setReconnecting(IflyMeetingActivity.this, false);

            // The banner and the 5000 ms delayed MEETING_MESSAGE_CODE are posted only on the first
            // loss. Repeat losses do not restart that timer.
            if (!isConnectedFlag(IflyMeetingActivity.this)) {
                setConnectedFlag(IflyMeetingActivity.this, true);
                showReconnectBanner(IflyMeetingActivity.this, true);
                getUiHandler(IflyMeetingActivity.this).removeMessages(MEETING_MESSAGE_CODE);
                getUiHandler(IflyMeetingActivity.this).sendEmptyMessageDelayed(MEETING_MESSAGE_CODE, 5000);
            }
        }
    }
}
