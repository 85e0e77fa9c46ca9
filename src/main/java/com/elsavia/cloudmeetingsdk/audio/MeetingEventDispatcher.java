/*
 * Each entry method runs on the calling thread and posts one runnable to the main-thread handler,
 * where the matching hook runs with the same argument. The four status methods parse JSON before
 * posting, and only a parsed result is posted. Subclasses receive events by overriding hooks, and
 * the pairing of entry method to hook is fixed in these post calls, not by matching names.
 */
package com.elsavia.cloudmeetingsdk.audio;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.entity.HearMscResponseBean;
import com.elsavia.cloudmeetingsdk.entity.MTstatusEntity;
import com.elsavia.cloudmeetingsdk.entity.MeeetingRoomInfoEntity;
import com.elsavia.cloudmeetingsdk.entity.NtyHostChangedEntity;
import com.elsavia.cloudmeetingsdk.entity.OldVersionUserResult;
import com.elsavia.cloudmeetingsdk.entity.SaveSummaryInfoEntity;
import com.elsavia.cloudmeetingsdk.entity.ScreenWatermarkSwitch;
import com.elsavia.cloudmeetingsdk.entity.SwitchResultBean;
import com.elsavia.cloudmeetingsdk.entity.WarnMessageInfo;
import com.elsavia.cloudmeetingsdk.utils.JsonUtils;
import com.elsavia.common.entity.EffectiveUserEntity;
import com.elsavia.common.entity.ForceOccupyEntity;
import com.elsavia.common.entity.MeetingStartInfo;
import com.elsavia.common.entity.QueryTime;
import com.elsavia.common.entity.SwitchTResultEntity;
import com.elsavia.common.entity.TransDurationEntity;

/**
 * Receives the meeting socket's commands from VideoWebSocketManager on the socket thread and hands
 * each to its handle/on hook on the main thread. Commands that carry JSON are parsed here; one that
 * does not parse is dropped. The hooks do nothing unless overridden.
 */
public class MeetingEventDispatcher {
    /**
     * Bound to the main looper, so every hook runs on the UI thread; runnables posted from one
     * thread run in the order the entry methods were called.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    // ---- called by VideoWebSocketManager ----

    public void onHearMscResponse(HearMscResponseBean bean) {
        // The bean is captured by reference, so the hook sees its state when the task runs on the
        // main thread, not when this method was called.
        handler.post(() -> handleHearMscResponse(bean));
    }

    /** The socket opened (first time or after a reconnect). */
    public void onMuteStateChanged(boolean submitOpen) {
        handler.post(() -> handleMuteChanged(submitOpen));
    }

    /** The socket closed unexpectedly; a reconnect follows. */
    public void onErrorReceived(int code, String reason, boolean remote) {
        // Only code and reason reach handleErrorMessage; the remote flag is not passed on.
        handler.post(() -> handleErrorMessage(code, reason));
    }

    /** Reconnecting gave up. */
    public void onResetEvent() {
        // Posts handleStopEvent, so a subclass reacts to the failed reconnect by overriding
        // handleStopEvent.
        handler.post(this::handleStopEvent);
    }

    /** NOTIFY_LEAVE: the meeting was left or closed. */
    public void onStopEvent() {
        // The leave notice reaches subclasses through handleStartEvent.
        handler.post(this::handleStartEvent);
    }

    /** CHANGELANG answered. */
    public void onStartEvent() {
        // The CHANGELANG answer reaches subclasses through handleTriggerEvent.
        handler.post(this::handleTriggerEvent);
    }

    /** REMOTE_LOGIN: the account signed in elsewhere. */
    public void onEndEvent() {
        handler.post(this::handleEndEvent);
    }

    public void onNameChanged(String data) {
        // Name changes go to onUserNameChange as raw text; nothing is parsed here.
        handler.post(() -> onUserNameChange(data));
    }

    public void onTitleChanged(String data) {
        handler.post(() -> handleTitleEvent(data));
    }

    public void onTopicChanged(String data) {
        // Topic changes are handed to onCameraSwitchAck, the hook a subclass must override to see
        // them.
        handler.post(() -> onCameraSwitchAck(data));
    }

    public void onDescriptionChanged(String data) {
        // Description changes go to onCameraStateChange.
        handler.post(() -> onCameraStateChange(data));
    }

    public void onLinkChanged(String data) {
        // Link changes go to onUserKick.
        handler.post(() -> onUserKick(data));
    }

    public void onImageChanged(String data) {
        handler.post(() -> handleImageEvent(data));
    }

    public void onFileChanged(String data) {
        handler.post(() -> handleFileEvent(data));
    }

    public void onAlertReceived(String data) {
        handler.post(() -> handleAlertEvent(data));
    }

    public void onAllowStateChanged(boolean allow) {
        handler.post(() -> handleAllowChanged(allow));
    }

    public void onSwitchTResult(SwitchTResultEntity entity) {
        handler.post(() -> handleSwitchTResult(entity));
    }

    public void onTranscribeStatus(String data) {
        // Parsing happens on the calling thread before anything is posted; empty text or a null
        // parse result posts nothing.
        MTstatusEntity status = TextUtils.isEmpty(data) ? null : JsonUtils.fromJson(data, MTstatusEntity.class);
        if (status != null) {
            // The entity is captured and its two flags are read when the task runs;
            // allowTranscribe true and allowTranslate false reach handleTranscribeFlags as (true,
            // false).
            handler.post(() -> handleTranscribeFlags(status.isAllowTranscribe(), status.isAllowTranslate()));
        }
    }

    public void onTranslateStatus(String data) {
        // This follows the same pattern as onTranscribeStatus: empty text or no parsed entity
        // means nothing is posted.
        TransDurationEntity duration = TextUtils.isEmpty(data) ? null : JsonUtils.fromJson(data, TransDurationEntity.class);
        if (duration != null) {
            handler.post(() -> handleTransDuration(duration.isHasTransDuration()));
        }
    }

    /** true only when the occupying side created the meeting. */
    public void onForceOccupyStatus(String data) {
        ForceOccupyEntity occupy = TextUtils.isEmpty(data) ? null : JsonUtils.fromJson(data, ForceOccupyEntity.class);
        if (occupy != null) {
            // The type is compared with SdkConfig.actionCreate inside the task; any other type
            // posts false to handleForceOccupy.
            handler.post(() -> handleForceOccupy(SdkConfig.actionCreate.equals(occupy.getType())));
        }
    }

    /** The time must be a decimal number of milliseconds. */
    public void onQueryTimeReceived(String data) {
        // The text goes to JsonUtils.fromJson as it is; a null result posts nothing.
        QueryTime time = JsonUtils.fromJson(data, QueryTime.class);
        if (time != null) {
            // The time string becomes a long inside the posted task, so "90000" reaches
            // handleTimeQuery as 90000L, and non-numeric text throws on the main thread, not in
            // the caller.
            handler.post(() -> handleTimeQuery(Long.parseLong(time.getTime()), time.getExtendFlag()));
        }
    }

    public void onMeetingTimeUpdated(long restTime) {
        handler.post(() -> handleTimeUpdate(restTime));
    }

    public void onRemainingTimeUpdated(long restTime) {
        handler.post(() -> handleRemainingTime(restTime));
    }

    public void onIntStatusChanged(int status) {
        handler.post(() -> handleIntStatus(status));
    }

    public void onHostChanged(NtyHostChangedEntity entity) {
        handler.post(() -> handleHostChanged(entity));
    }

    public void onRoomInfo(MeeetingRoomInfoEntity entity) {
        handler.post(() -> onMeetingRoomInfo(entity));
    }

    public void onSummarySaved(SaveSummaryInfoEntity entity) {
        handler.post(() -> onSaveSummaryInfo(entity));
    }

    /** WARN_FRAUD. */
    public void onWarnMessage(WarnMessageInfo info) {
        handler.post(() -> onHostWarnMessage(info));
    }

    /** NTY_END_MEETING_TIP. */
    public void onWarnCleared(WarnMessageInfo info) {
        handler.post(() -> onMeetingWarnMessage(info));
    }

    /** Answer to this client's own watermark switch. */
    public void onSwitchResult(SwitchResultBean bean) {
        // This answer goes to onWatermarkSwitchResult, while the host-driven update below goes to
        // onShareSwitchResult, so the same bean type arrives at two different hooks.
        handler.post(() -> onWatermarkSwitchResult(bean));
    }

    /** Watermark switched by the host. */
    public void onSwitchResultUpdated(SwitchResultBean bean) {
        handler.post(() -> onShareSwitchResult(bean));
    }

    public void onEffectiveUser(EffectiveUserEntity entity) {
        handler.post(() -> onEffectiveUsers(entity));
    }

    public void onMeetingStarted(MeetingStartInfo info) {
        handler.post(() -> onMeetingStartInfo(info));
    }

    public void onWatermarkSwitched(ScreenWatermarkSwitch watermarkSwitch) {
        handler.post(() -> onScreenWatermarkSwitch(watermarkSwitch));
    }

    public void onOldVersionUser(OldVersionUserResult result) {
        handler.post(() -> onOldVersionUsers(result));
    }

    // ---- hooks, run on the main thread ----

    public void handleHearMscResponse(HearMscResponseBean bean) {
    }

    public void handleHearMscFailure(HearMscResponseBean bean) {
    }

    /**
     * Hooks run only on the main thread, posted by the entry methods above, so overrides may touch
     * views directly; the empty default bodies ignore the event.
     */
    public void handleMuteChanged(boolean submitOpen) {
    }

    public void handleErrorMessage(int code, String msg) {
    }

    public void handleStopEvent() {
    }

    public void handleStartEvent() {
    }

    public void handleTriggerEvent() {
    }

    public void handleEndEvent() {
    }

    public void onUserNameChange(String data) {
    }

    public void handleTitleEvent(String data) {
    }

    public void onCameraSwitchAck(String data) {
    }

    public void onCameraStateChange(String data) {
    }

    public void onUserKick(String data) {
    }

    public void handleImageEvent(String data) {
    }

    public void handleFileEvent(String data) {
    }

    public void handleAlertEvent(String data) {
    }

    public void handleAllowChanged(boolean allow) {
    }

    public void handleSwitchTResult(SwitchTResultEntity entity) {
    }

    /**
     * Arguments arrive as (allowTranscribe, allowTranslate), taken from the parsed MTstatusEntity.
     */
    public void handleTranscribeFlags(boolean transcribeOpen, boolean translateOpen) {
    }

    public void handleTransDuration(boolean hasDuration) {
    }

    /**
     * Receives the result of the actionCreate comparison made in onForceOccupyStatus.
     */
    public void handleForceOccupy(boolean killAfk) {
    }

    /**
     * time arrives already parsed to a long; extendFlag is the raw string from the QueryTime
     * entity.
     */
    public void handleTimeQuery(long time, String extendFlag) {
    }

    public void handleTimeUpdate(long restTime) {
    }

    public void handleRemainingTime(long restTime) {
    }

    public void handleIntStatus(int status) {
    }

    public void handleHostChanged(NtyHostChangedEntity entity) {
    }

    public void onMeetingRoomInfo(MeeetingRoomInfoEntity entity) {
    }

    public void onSaveSummaryInfo(SaveSummaryInfoEntity entity) {
    }

    public void onHostWarnMessage(WarnMessageInfo info) {
    }

    public void onMeetingWarnMessage(WarnMessageInfo info) {
    }

    public void onWatermarkSwitchResult(SwitchResultBean bean) {
    }

    public void onShareSwitchResult(SwitchResultBean bean) {
    }

    public void onEffectiveUsers(EffectiveUserEntity entity) {
    }

    public void onMeetingStartInfo(MeetingStartInfo info) {
    }

    public void onScreenWatermarkSwitch(ScreenWatermarkSwitch watermarkSwitch) {
    }

    /**
     * Gets the OldVersionUserResult passed to onOldVersionUser, unchanged.
     */
    public void onOldVersionUsers(OldVersionUserResult result) {
    }

    public void onMeetingNotice() {
    }
}
