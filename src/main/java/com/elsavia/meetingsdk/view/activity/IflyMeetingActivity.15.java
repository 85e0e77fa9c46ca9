package com.elsavia.meetingsdk.view.activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import utils.AccountUtils;
import utils.JsonUtil2;
import utils.ScreenUtils;
import com.elsavia.common.entity.RemainTransDurationEntity;
import com.elsavia.common.entity.SubtitleLanguageEntity;
import com.elsavia.common.entity.WsResultEntity;
import com.elsavia.meetingsdk.R;
import com.elsavia.meetingsdk.base.BaseMeetingActivity;
import com.elsavia.meetingsdk.conference.adapter.MemberListAdapter;
import com.elsavia.meetingsdk.entity.CurrentSpeakBean;
import com.elsavia.meetingsdk.entity.MemberEntity;
import com.elsavia.meetingsdk.entity.WbCollaborationStateBean;
import com.elsavia.meetingsdk.entity.event.UpdateUserVolumeEvent;
import com.elsavia.meetingsdk.entity.event.UserLeaveEvent;
import com.elsavia.meetingsdk.view.adapter.MeetingModelPagerAdapter;
import com.elsavia.meetingsdk.view.dialog.CustomRecyclerView;
import com.elsavia.meetingsdk.view.dialog.CustomViewPager;
import com.elsavia.meetingsdk.view.dialog.MeetingDialog;
import com.elsavia.meetingsdk.widget.BottomSubtitleView;
import com.elsavia.meetingsdk.widget.CustomWebView;
import com.elsavia.meetingsdk.widget.MeetingBottomBarView;
import com.elsavia.meetingsdk.widget.MeetingHeadBarView;
import com.elsavia.meetingsdk.widget.MeetingVideoView;
import com.elsavia.meetingsdk.widget.PIPViewBig;
import com.elsavia.meetingsdk.widget.PIPViewSmall;
import com.elsavia.meetingsdk.widget.ShareViewSmall;
import com.elsavia.meetingsdk.widget.ZoomTranslateDoubleTapController;
import com.iflytek.xrtcsdk.conference.IXRTCCloudDef;
import state.MeetingStateHolder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import logging.FileLogger;

import callback.MeetingCallback;
import config.AccountInfo;
import config.MeetingConfig;
import config.RoleUtils;
import events.EventHub;
import manager.MemberManager;
import network.ApiResponse;
import network.LanguageApi;
import network.RequestManager;
import observer.ResponseObserver;
import observer.SimpleObserver;
import stream.StreamManager;
import tools.AppConfig;
import tools.LanguageCodes;
import tools.Logger;
import tools.WatermarkHelper;

public class IflyMeetingActivity extends BaseMeetingActivity implements MeetingCallback, View.OnClickListener {
    public TextView tipText;
    public List<View> mViews;
    public MemberEntity currentMember;
    public LinearLayout bottomLayout;
    public boolean isFullScreen;
    public MemberListAdapter memberListAdapter;
    public FileLogger logger;
    public String logTag;
    public ImageView shareIcon;
    public MeetingDialog currentDialog;
    public boolean mHasTransDuration;
    public MeetingStateHolder presenter;
    public CustomViewPager viewPager;
    public RelativeLayout rootLayout;
    public MeetingDialog confirmDialog;
    public CustomRecyclerView memberRecyclerView;
    public TextView titleText;
    public MeetingHeadBarView headBarView;
    public MeetingDialog hintDialog;
    public MeetingBottomBarView bottomBarView;
    public CurrentSpeakBean currentSpeakBean;
    public BottomSubtitleView subtitleView2;
    public boolean isInitialized;
    public String focusUserId;
    public View speakerPageView;
    public Handler uiHandler2;
    public View cameraItemView;
    public View galleryView;
    public String localUserId;
    public MeetingModelPagerAdapter pagerAdapter;
    public String roomId;
    public PIPViewBig bigPipView;
    public boolean hasJoined;
    public String roomName;
    public PIPViewSmall smallPipView;
    public ShareViewSmall smallShareView;
    public ZoomTranslateDoubleTapController zoomView;
    public RelativeLayout videoRelative;
    public CustomWebView whiteBoardWebView;
    public MemberManager memberManager;
    public MemberListAdapter customLayoutAdapter;
    public Map<String, MemberEntity> memberMap;
    public LinearLayout ll3;
    public String currentFocusId = "";
    public String currentUserId = "";
    public boolean isExiting = false;
    public Map<String, IXRTCCloudDef.IXRTCRenderParams> renderParamsMap = new HashMap<>();
    public boolean isAudioEnabled = true;
    public List<MemberEntity> memberList;
    public boolean isAloneInRoom;
    public MemberEntity activeSpeaker;
    public MemberEntity cloudRecordSpeaker;

    /**
     * International builds use a separate endpoint. Errors are ignored, so the subtitle languages
     * stay as they were.
     */
    public final void subscribeSubtitleLanguage() {
        if (AppConfig.isInternational) {
            RequestManager.getInstance().create(LanguageApi.class).getSubtitleLanguagesIntl().subscribe(new SimpleObserver<SubtitleLanguageEntity>() {
                @Override
                public void onSuccess(SubtitleLanguageEntity subtitleLanguageEntity) {
                    IflyMeetingActivity.applySubtitleLanguage(IflyMeetingActivity.this, subtitleLanguageEntity);
                }

                @Override
                public void onError(String t, String errorCode) {
                }
            });
        } else {
            RequestManager.getInstance().create(LanguageApi.class).getSubtitleLanguages().subscribe(new SimpleObserver<SubtitleLanguageEntity>() {
                @Override
                public void onSuccess(SubtitleLanguageEntity subtitleLanguageEntity) {
                    IflyMeetingActivity.applySubtitleLanguage(IflyMeetingActivity.this, subtitleLanguageEntity);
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
        Logger.info("WhiteBoardJs", "notifyCollabSettingsResult: " + json);
        // The bean's JSON is placed directly into the script as the argument object.
        whiteBoardWebView.evaluateJavascript("javascript:" + "window.channel.notifyCollabSettingsResult(" + json + ")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Logger.info("WhiteBoardJs", "notifyCollabSettingsResult: " + value);
            }
        });
    }

    public void setBottomLeftLayoutMargin(boolean isSetMargin) {
        // A 2 dp inset is converted to pixels for the current screen.
        int dimenSize = ScreenUtils.dpToPx(activityRef.get(), 2.0F);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        if (isSetMargin) {
            layoutParams.leftMargin = dimenSize;
            layoutParams.bottomMargin = dimenSize;
        } else {
            layoutParams.leftMargin = 0;
            layoutParams.bottomMargin = 0;
        }
        bottomLayout.setLayoutParams(layoutParams);
    }

    public final void showWatermark(String nickname, String phone) {
        // The nickname falls back to the account user name and is cut with AccountUtils.truncate
        // at 12.
        if (TextUtils.isEmpty(nickname)) {
            nickname = AccountInfo.userName;
        }
        if (!TextUtils.isEmpty(nickname)) {
            nickname = AccountUtils.truncate(nickname, 12);
        }
        List<String> texts = new ArrayList<>();
        if (!TextUtils.isEmpty(nickname)) {
            texts.add(nickname);
        }
        if (!TextUtils.isEmpty(phone)) {
            texts.add(phone);
        }
        // With neither a name nor a phone, no watermark is drawn and shareIcon is left as it is.
        if (texts.isEmpty()) {
            return;
        }
        // 0x1FFFFFFF is white at alpha 0x1F, which is 31 of 255, about 12% opacity.
        WatermarkHelper.getInstance().setTexts(texts).setTextColor(0x1FFFFFFF).setTextSize(24.0F).setRotation(-45.0F).setLandscape(isLandscape()).show(this, R.id.iv_watermark);
        if (shareIcon.getVisibility() != View.VISIBLE) {
            shareIcon.setVisibility(View.VISIBLE);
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
                    EventHub.getDefault().post(new UpdateUserVolumeEvent(userId, volume));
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
                    Logger.debug("IflyMeetingActivity", cloudRecordSpeaker == null ? "cloudRecordSpeaker == null" : userId + "--" + cloudRecordSpeaker.getUserId());
                    // A gap of more than 2000 ms since the last report ends the speaking run. For
                    // example, a last report at 10000 and a new one at 12500 reset the timer, so
                    // the run starts again from 12500.
                    if (System.currentTimeMillis() - memberEntity.getLastSpeakTime() > 2000) {
                        resetSpeakTime(memberEntity);
                    }
                    if (memberEntity.getFirstSpeakTime() == 0) {
                        memberEntity.setFirstSpeakTime(System.currentTimeMillis());
                    }
                    memberEntity.setLastSpeakTime(System.currentTimeMillis());
                    if (TextUtils.isEmpty(cloudRecordSpeaker.getUserId())) {
                        Logger.info("onUserVolumeUpdate---", " 当前没有说话人 " + memberEntity.getTag() + "  " + volume);
                        // With no speaker set, a member must keep speaking for more than 2000 ms
                        // before it becomes the recorded speaker.
                        if (hasSpokeLongerThan(memberEntity, 2000)) {
                            Logger.info("onUserVolumeUpdate---", "当前没有说话人 " + memberEntity.getTag() + " 发言时间大于2s，才认为是有效发言，设置为当前发言人");
                            cloudRecordSpeaker = memberEntity;
                            if (isSingleViewMode() && smallShareView.getShowingMember() != null && !cloudRecordSpeaker.getUserId().equals(smallShareView.getShowingMember().getUserId())) {
                                sendShareViewMessage(cloudRecordSpeaker);
                            }
                            syncCurrentMember();
                            reportCloudRecordSpeaker();
                        }
                    } else {
                        if (memberEntity.getUserId().equals(cloudRecordSpeaker.getUserId())) {
                            Logger.info("onUserVolumeUpdate---", memberEntity.getTag() + " 还是之前那个说话人 " + volume);
                            cloudRecordSpeaker.setLastSpeakTime(System.currentTimeMillis());
                        } else {
                            // A challenger that is no louder than the current speaker restarts its
                            // own run. It can only take over by staying louder.
                            if (volume <= cloudRecordSpeaker.getAudioVolume()) {
                                Logger.info("onUserVolumeUpdate---", memberEntity.getTag() + "当前说话人声音没有发言人声音大，重置2s连续说话计时");
                                resetSpeakTime(memberEntity);
                            }
                            // Takeover needs the challenger to have spoken for more than 1000 ms.
                            // The current speaker must also have held the floor for more than 2000
                            // ms, or have lost audio.
                            if (hasSpokeLongerThan(memberEntity, 1000) && (cloudRecordSpeaker.getLastSpeakTime() - cloudRecordSpeaker.getFirstSpeakTime() > 2000 || !cloudRecordSpeaker.isAudioAvailable())) {
                                Logger.info("onUserVolumeUpdate---", memberEntity.getTag() + " 当前说话人音量比焦点发言人的音量大，并且发言时间超过了2s " + volume);
                                cloudRecordSpeaker = memberEntity;
                                if (isSingleViewMode() && smallShareView.getShowingMember() != null && !cloudRecordSpeaker.getUserId().equals(smallShareView.getShowingMember().getUserId())) {
                                    sendShareViewMessage(cloudRecordSpeaker);
                                }
                                syncCurrentMember();
                                reportCloudRecordSpeaker();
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
                resetSpeakTime(memberEntity);
            }
            // A first-speak time of 0 marks a reset run, so this call starts a new one.
            if (memberEntity.getFirstSpeakTime() == 0) {
                memberEntity.setFirstSpeakTime(System.currentTimeMillis());
            }
            memberEntity.setLastSpeakTime(System.currentTimeMillis());
            if (TextUtils.isEmpty(activeSpeaker.getUserId())) {
                Logger.info("onUserVolumeUpdate", " 当前没有说话人 " + memberEntity.getTag() + "  " + volume);
                // The same 2000 ms rule as for cloudRecordSpeaker applies before anyone becomes
                // the active speaker.
                if (hasSpokeLongerThan(memberEntity, 2000)) {
                    Logger.info("onUserVolumeUpdate", "当前没有说话人 " + memberEntity.getTag() + " 发言时间大于2s，才认为是有效发言，设置为当前发言人");
                    setCurrentMember(userId, memberEntity);
                    if (isPipShowing()) {
                        updateFocusMember(true);
                    }
                    if (isSingleViewMode()) {
                        sendShareViewMessage(memberEntity);
                    }
                    syncCurrentMember();
                    reportCloudRecordSpeaker();
                }
            } else {
                if (memberEntity.getUserId().equals(activeSpeaker.getUserId())) {
                    Logger.info("onUserVolumeUpdate", memberEntity.getTag() + " 还是之前那个说话人 " + volume);
                    activeSpeaker.setLastSpeakTime(System.currentTimeMillis());
                    if (isPipShowing()) {
                        if (currentMember != null && !userId.equals(currentMember.getUserId())) {
                            updateFocusMember(true);
                        }
                    }
                    // When the active speaker keeps talking, cloudRecordSpeaker is pulled back to
                    // the same member if it had moved to someone else.
                    if (cloudRecordSpeaker == null || memberEntity.getUserId().equals(cloudRecordSpeaker.getUserId())) {
                        if (isSingleViewMode() && smallShareView.getShowingMember() != null && !activeSpeaker.getUserId().equals(smallShareView.getShowingMember().getUserId())) {
                            sendShareViewMessage(activeSpeaker);
                        }
                    } else {
                        cloudRecordSpeaker = memberEntity;
                        if (isSingleViewMode() && smallShareView.getShowingMember() != null && !cloudRecordSpeaker.getUserId().equals(smallShareView.getShowingMember().getUserId())) {
                            sendShareViewMessage(cloudRecordSpeaker);
                        }
                        syncCurrentMember();
                        reportCloudRecordSpeaker();
                    }
                } else {
                    // A challenger must be louder than the active speaker, or its run starts over.
                    if (volume <= activeSpeaker.getAudioVolume()) {
                        Logger.info("onUserVolumeUpdate", memberEntity.getTag() + "当前说话人声音没有发言人声音大，重置2s连续说话计时");
                        resetSpeakTime(memberEntity);
                    }
                    Logger.info("onUserVolumeUpdate", memberEntity.getTag() + " compareWithTime " + hasSpokeLongerThan(memberEntity, 1000) + " preSpeaker发言时间大于2s " + (activeSpeaker.getLastSpeakTime() - activeSpeaker.getFirstSpeakTime() > 2000) + " preSpeaker.isAudioAvailable() " + activeSpeaker.isAudioAvailable());
                    // Takeover rule: the challenger has spoken for more than 1000 ms, and the
                    // current speaker has either spoken for more than 2000 ms or lost audio.
                    if (hasSpokeLongerThan(memberEntity, 1000) && (activeSpeaker.getLastSpeakTime() - activeSpeaker.getFirstSpeakTime() > 2000 || !activeSpeaker.isAudioAvailable())) {
                        Logger.info("onUserVolumeUpdate", memberEntity.getTag() + " 当前说话人音量比焦点发言人的音量大，并且发言时间超过了2s " + volume);
                        setCurrentMember(userId, memberEntity);
                        if (isPipShowing()) {
                            updateFocusMember(true);
                        }
                        if (isSingleViewMode()) {
                            sendShareViewMessage(memberEntity);
                        }
                        syncCurrentMember();
                        reportCloudRecordSpeaker();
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
        memberListAdapter.notifyItemChanged(index);
    }

    @Override
    public void onUserSubVideoAvailable(String userId, boolean available) {
        Logger.logFormat("IflyMeetingActivity", "onUserSubVideoAvailable userId:%s, available:%b ", userId, available);
        if (logger != null) {
            logger.write(logTag, "onUserSubVideoAvailable userId:" + userId + ", available: " + available);
        }

        // Sub streams such as screen shares are kept in memberMap under "*sub_" plus the user id,
        // apart from the user's main stream.
        MemberEntity entity = memberMap.get("*sub_" + userId);
        if (entity == null) {
            Logger.debug("IflyMeetingActivity", "entity is null");
            return;
        }
        MeetingVideoView current = entity.getMeetingVideoView();
        entity.setVideoAvailable(available);
        entity.getMeetingVideoView().setNeedAttach(available);
        ViewGroup parent = (ViewGroup) current.getParent();
        // While the sub stream is shown, videoRelative is hidden. Render parameters are stored by
        // the view's meeting user id so they can be looked up again after the stream starts.
        if (entity.isVideoAvailable()) {
            videoRelative.setVisibility(View.GONE);
            IXRTCCloudDef.IXRTCRenderParams renderParams = new IXRTCCloudDef.IXRTCRenderParams();
            renderParams.rotation = 0;
            renderParams.fillMode = 1;
            renderParams.mirrorType = 0;
            entity.setStreamType(2);
            renderParamsMap.put(entity.getMeetingVideoView().getMeetingUserId(), renderParams);
            // The view is added only when zoomView is not already its parent, so a repeated
            // "available" report does not add it twice.
            if (parent == null || parent != zoomView) {
                current.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                zoomView.addView(current);
            }
            current.setWaitBindGroup(zoomView);

            startRemoteVideo(entity);
            IXRTCCloudDef.IXRTCRenderParams renderParam = renderParamsMap.get(entity.getMeetingVideoView().getMeetingUserId());
            // Render parameters are sent to StreamManager only for remote users.
            if (!localUserId.equals(entity.getUserId()) && renderParam != null) {
                StreamManager.getInstance().setRemoteRenderParams(entity.getUserId(), entity.getMeetingVideoView().getStreamType(), renderParam);
            }
        } else {
            renderParamsMap.remove(entity.getMeetingVideoView().getMeetingUserId());
            Logger.info("IflyMeetingActivity", "stopRemoteVideo -- 共享窗口停止推流了");
            stopRemoteVideo(entity);
            if (parent != null && parent == zoomView) {
                Logger.verbose("IflyMeetingActivity", "removeView: " + current);
                // Zoom and pan are reset before the view is removed, so the next share starts
                // unzoomed.
                zoomView.reset();
                parent.removeView(current);
            }
        }
    }

    public final void showSubtitleByKey(String key) {
        // A key missing from languageMap passes null to setOriginalLanguage.
        String languageCode = LanguageCodes.languageMap.get(key);
        setOriginalLanguage(languageCode);
    }

    public final void showTip() {
        ll3.setVisibility(View.VISIBLE);
        tipText.setVisibility(View.VISIBLE);

        uiHandler2.sendEmptyMessageDelayed(100006, 3000L);
    }

    public final void fetchRemainTransDuration() {
        RequestManager.getInstance().create(LanguageApi.class).getRemainTransDuration(MeetingConfig.accountId).subscribe(new ResponseObserver<ApiResponse<RemainTransDurationEntity>>() {
            @Override
            public void onResult(ApiResponse<RemainTransDurationEntity> response) {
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
                    IflyMeetingActivity.updateHasTransDuration(IflyMeetingActivity.this, remainTransDurationEntity.getTotalQutas() > 0);
                    Logger.debug("IflyMeetingActivity", "remainTransDuration " + remainTransDurationEntity.getTotalQutas() + " mHasTransDuration " + IflyMeetingActivity.getHasTransDuration(IflyMeetingActivity.this));
                    IflyMeetingActivity activity = IflyMeetingActivity.this;
                    IflyMeetingActivity.onHasTransDurationChanged(activity, IflyMeetingActivity.getHasTransDuration(activity));
                }
                // Hosts who can transcribe get the follow-up refresh even when the total was
                // negative.
                if (RoleUtils.isHost(MeetingConfig.role) && RoleUtils.canTranscribe(MeetingConfig.role)) {
                    IflyMeetingActivity.onRemainTransDurationLoaded(IflyMeetingActivity.this);
                    IflyMeetingActivity.refreshSubtitleState(IflyMeetingActivity.this);
                }
            }

            @Override
            public void onFailure(String code, String message) {
            }
        });
    }

    public final void showStartShareDialog(final int shareType) {
        // A kept dialog is reused, so its positive button keeps the shareType of the call that
        // built it. Dismissing it clears the field so the next call builds a fresh one.
        if (currentDialog == null) {
            currentDialog = new MeetingDialog.Builder(this).setTitle("发起共享")
                    .setMessage("确定开始共享？此操作将结束当前正在进行的共享")
                    .setNegativeButton("暂不共享")
                    .setPositiveButton("确定共享")
                    .setPositiveColor("#FF4754")
                    .setPositiveClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 1 starts a screen share; any other value starts a whiteboard share.
                            if (shareType == 1) {
                                IflyMeetingActivity.startScreenShare(IflyMeetingActivity.this);
                            } else {
                                IflyMeetingActivity.startWhiteBoardShare(IflyMeetingActivity.this);
                            }
                        }
                    }).build();

            currentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    IflyMeetingActivity.setCurrentDialog(IflyMeetingActivity.this, null);
                }
            });
        }
        currentDialog.show();
    }

    public final void setSubtitleEmptyMessage(String message) {
        Logger.verbose("IflyMeetingActivity", "setSubtitleEmptyMessage " + message + " -- " + MeetingConfig.isSubtitleOn);
        // No message is set while subtitles are off or closed for the account.
        if (!MeetingConfig.isSubtitleOn || AccountInfo.isSubtitleClosed) {
            return;
        }
        subtitleView2.setEmptyMessage(message);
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
        Logger.verbose("IflyMeetingActivity", "onUserLeaveRoom userId: " + userId);
        // A negative index means the user was not in the list, so nothing else is updated.
        int index = removeMember(userId);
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
            bigPipView.showMember(memberMap.get(MeetingConfig.selfUserId));
        } else {
            refreshForUserUpdate(userId);
        }

        if (userId.equals(focusUserId)) {
            focusUserId = "";
        }
        // With two members, the gallery page is replaced by the camera page.
        if (memberManager.getMembers().size() == 2) {
            if (mViews.contains(galleryView)) {
                mViews.remove(galleryView);
            }

            if (!mViews.contains(cameraItemView)) {
                mViews.add(cameraItemView);
            }
            pagerAdapter.notifyDataSetChanged();
            if (isPipShowing() && mViews.contains(speakerPageView)) {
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
        EventHub.getDefault().post(new UserLeaveEvent(userId));
        onMemberListChanged();
    }
}
