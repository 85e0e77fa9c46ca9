/*
 * Lists the meeting events a connection layer reports; CallbackDispatcher implements every method
 * by reposting it to a Handler. Transcription status, remaining transcription time, force-occupy
 * state and query time arrive as raw JSON strings, which the implementer must parse. Counts,
 * durations and flags arrive as primitives.
 */
package com.elsavia.cloudmeetingsdk.callback;

import com.elsavia.cloudmeetingsdk.entity.HearMscResponseBean;
import com.elsavia.cloudmeetingsdk.entity.MeeetingRoomInfoEntity;
import com.elsavia.cloudmeetingsdk.entity.NtyHostChangedEntity;
import com.elsavia.common.entity.SwitchTResultEntity;

public interface MeetingCallback {

    /**
     * CallbackDispatcher forwards only code and msg and does not read dispatch.
     */
    void onFailure(int code, String msg,boolean dispatch);

    void onConnected();

    void onDisconnected();

    void onReconnected();

    void onTokenReceived(String token);

    void onAllowChanged(boolean allow);

    void onMuteChanged(boolean isMuted);

    void onUserNameReceived(String username);

    void onRoomCodeReceived(String roomCode);

    void onFinished();

    void onMeetingStatus(String meetingStatus);

    void onMeetingNotice(String notice);

    void onPasswordRequired(String msg);

    void onInviteReceived(String msg);

    /**
     * CallbackDispatcher reads msg.type: 1 is treated as a normal result and 0 as an error.
     */
    void onHearMscResponse(HearMscResponseBean msg);

    /**
     * 转写授权变更通知
     *
     * @param data
     */
    void onTranscribeStatus(String data);

    /**
     * 剩余可用时长提示
     *
     * @param data
     */
    void onTransDurationStatus(String data);

    /**
     * 会议的抢占状态
     *
     * @param data
     */
    void onForceOccupyStatus(String data);

    /**
     * 收到当前会议时长
     *
     * @param data
     */
    void onQueryTimeReceived(String data);

    /**
     * 会议剩余时间
     * @param time
     */
    void onRemainingTime(long time);

    /**
     * 会议时长变化回调
     *
     * @param time
     */
    void onDurationChanged(long time);

    /**
     * string type notice
     *
     * @param type
     */
    void onStringNotice(String type);

    /**
     * 会议人数发生变化
     *
     * @param count
     */
    void onCountChanged(int count);

    /**
     * Delivered as a parsed entity, unlike the JSON-string status events above.
     */
    void onRoomInfo(MeeetingRoomInfoEntity data);

    /**
     * 主持人更换通知
     *
     * @param data
     */
    void onHostChanged(NtyHostChangedEntity data);

    /**
     * The result entity is passed to handleSwitchResult unchanged.
     */
    void onSwitchResult(SwitchTResultEntity switchResultEntity);
}
