/*
 * Implements MeetingCallback by turning each incoming event into a Message with its own what code
 * and posting it to a Handler. The empty handleX methods therefore run on the Handler's thread,
 * not on the thread that reported the event; subclasses override the ones they need. Simple
 * payloads travel in obj, or arg1 for the failure code. JSON string payloads for transcription
 * status, remaining transcription time, force-occupy state and query time are parsed on the
 * handler thread before delivery. Because the Handler uses the no-arg constructor during
 * construction, the dispatcher must be created on a thread that has a Looper.
 */
package com.elsavia.cloudmeetingsdk.callback;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elsavia.cloudmeetingsdk.config.MeetingState;
import com.elsavia.common.entity.ForceOccupyEntity;
import com.elsavia.cloudmeetingsdk.entity.HearMscResponseBean;
import com.elsavia.cloudmeetingsdk.entity.MTstatusEntity;
import com.elsavia.cloudmeetingsdk.entity.MeeetingRoomInfoEntity;
import com.elsavia.cloudmeetingsdk.entity.NtyHostChangedEntity;
import com.elsavia.common.entity.QueryTime;
import com.elsavia.common.entity.SwitchTResultEntity;
import com.elsavia.common.entity.TransDurationEntity;
import com.elsavia.cloudmeetingsdk.utils.JsonUtils;
import com.elsavia.cloudmeetingsdk.helper.StringUtils2;

/**
 * 主动回调接口，将回调切换到 Handler 所在线程分发
 */
public class CallbackDispatcher implements MeetingCallback {

    /**
     * msc返回
     *
     * @param data
     */
    public void handleHearResult(HearMscResponseBean data) {
    }

    /**
     * 会议室信息
     *
     * @param data
     */
    public void handleRoomInfo(MeeetingRoomInfoEntity data) {
    }

    /**
     * 主持人变更通知
     *
     * @param data
     */
    public void handleHostChanged(NtyHostChangedEntity data) {
    }

    /**
     * 切换模式的结果
     *
     * @param data
     */
    public void handleSwitchResult(SwitchTResultEntity data) {
    }

    /**
     * 会议人数变化
     *
     * @param data
     */
    public void handleCountChanged(int data) {
    }

    /**
     * 会议授权转写通知
     *
     * @param data
     */
    public void handleAllowChanged(boolean data) {
    }

    /**
     * Runs on the handler thread for code 1004 with the unboxed mute flag from onMuteChanged.
     */
    public void handleMuteChanged(boolean data) {
    }

    /**
     * 是否还有剩余转写时长
     *
     * @param hasTransDuration
     */
    public void handleTransDuration(boolean hasTransDuration) {

    }

    /**
     * 会议的抢占状态通知
     *
     * @param isOccupy true抢占  false未抢占
     */
    public void handleForceOccupy(boolean isOccupy) {
    }

    /**
     * 收到当前会议时长
     *
     * @param time       时长
     * @param extendFlag
     */
    public void handleQueryTime(long time, String extendFlag) {
    }

    /**
     * msc返回错误
     *
     * @param data
     */
    public void handleHearError(HearMscResponseBean data) {
    }

    /**
     * string type
     *
     * @param type
     */
    public void handleStringNotice(String type) {
    }

    /**
     * 无类型事件
     */
    public void handleUnknownEvent() {
    }

    /**
     * 重连
     */
    public void handleReconnected() {
    }

    /**
     * 会议结束
     */
    public void handleFinished() {
    }

    /**
     * token
     *
     * @param token
     */
    public void handleTokenReceived(String token) {
    }

    /**
     * 用户名
     *
     * @param username
     */
    public void handleUserNameReceived(String username) {
    }

    /**
     * 会议code
     *
     * @param roomCode
     */
    public void handleRoomCodeReceived(String roomCode) {
    }

    /**
     * 会议状态
     *
     * @param meetingStatus
     */
    public void handleMeetingStatus(String meetingStatus) {
    }

    /**
     * 会议通知
     *
     * @param notice
     */
    public void handleMeetingNotice(String notice) {
    }

    /**
     * 会议密码
     *
     * @param msg
     */
    public void handlePasswordRequired(String msg) {
    }

    /**
     * 邀请函
     *
     * @param msg
     */
    public void handleInviteReceived(String msg) {
    }

    /**
     * 转写授权变更通知
     *
     * @param enableTranscribe  是否允许转写
     * @param enableTranslate 是否允许翻译
     */
    public void handleTranscribeStatus(boolean enableTranscribe, boolean enableTranslate) {

    }

    /**
     * 失败
     *
     * @param code
     * @param msg
     */
    public void handleFailure(int code, String msg) {
    }

    /**
     * 链接成功
     */
    public void handleConnected() {
    }

    /**
     * 链接断开
     */
    public void handleDisconnected() {
    }

    /**
     * 会议剩余时长
     * @param time
     */
    public void handleRemainingTime(long time) {
    }

    /**
     * 会议时长
     * @param time
     */
    public void handleDurationChanged(long time) {

    }

    /**
     * Created during field initialisation, so it binds to the Looper of the thread constructing
     * the dispatcher. The no-arg Handler constructor throws if that thread has no Looper.
     */
    private Handler handler = new MessageHandler();

    @Override
    public void onHearMscResponse(HearMscResponseBean msg) {
        Message message = handler.obtainMessage();
        // Type 1 becomes 1001 and type 0 becomes 1002. Any other type leaves what at the obtained
        // message's default of 0, which no case in the switch handles, so that response is
        // dropped. A null msg throws here, on the caller's thread.
        if (msg.type == 1) {
            //正常数据
            message.what = 1001;
        } else if (msg.type == 0) {
            //错误
            message.what = 1002;
        }
        message.obj = msg;
        handler.sendMessage(message);
    }

    @Override
    public void onFailure(int code, String msg, boolean dispatch) {
        // The dispatch flag is not read. The code goes in arg1, and msg must be non-null because
        // case 1005 calls toString on it.
        Message message = handler.obtainMessage();
        message.obj = msg;
        message.arg1= code;
        message.what = 1005;
        handler.sendMessage(message);
    }

    @Override
    public void onMuteChanged(boolean isMuted) {
        Message message = handler.obtainMessage();
        // The flag is boxed to Boolean here and unboxed by the cast in case 1004.
        message.obj = isMuted;
        message.what = 1004;
        handler.sendMessage(message);
    }

    @Override
    public void onConnected() {
        Message message = handler.obtainMessage();
        message.what = 1006;
        handler.sendMessage(message);
    }

    @Override
    public void onDisconnected() {
        Message message = handler.obtainMessage();
        message.what = 1007;
        handler.sendMessage(message);
    }

    @Override
    public void onTokenReceived(String token) {
        // The string payload events (1010–1014, 1016, 1020, 1022) share this pattern; the handler
        // casts obj back to String, so null passes through unchanged.
        Message message = handler.obtainMessage();
        message.what = 1010;
        message.obj = token;
        handler.sendMessage(message);
    }

    @Override
    public void onUserNameReceived(String username) {
        Message message = handler.obtainMessage();
        message.what = 1011;
        message.obj = username;
        handler.sendMessage(message);
    }

    @Override
    public void onRoomCodeReceived(String roomCode) {
        Message message = handler.obtainMessage();
        message.what = 1012;
        message.obj = roomCode;
        handler.sendMessage(message);
    }

    @Override
    public void onStringNotice(String type) {
        Message message = handler.obtainMessage();
        message.what = 1022;
        message.obj = type;
        handler.sendMessage(message);
    }

    @Override
    public void onMeetingStatus(String meetingStatus) {
        Message message = handler.obtainMessage();
        message.what = 1013;
        message.obj = meetingStatus;
        handler.sendMessage(message);
    }

    @Override
    public void onMeetingNotice(String notice) {
        Message message = handler.obtainMessage();
        message.what = 1014;
        message.obj = notice;
        handler.sendMessage(message);
    }

    @Override
    public void onPasswordRequired(String msg) {
        Message message = handler.obtainMessage();
        message.what = 1016;
        message.obj = msg;
        handler.sendMessage(message);
    }

    @Override
    public void onInviteReceived(String msg) {
        Message message = handler.obtainMessage();
        message.what = 1020;
        message.obj = msg;
        handler.sendMessage(message);
    }

    @Override
    public void onFinished() {
        // Events without a payload use sendEmptyMessage, which sets only the what code.
        handler.sendEmptyMessage(1021);
    }

    @Override
    public void onReconnected() {
        handler.sendEmptyMessage(1023);
    }

    @Override
    public void onAllowChanged(boolean data) {
        Message message = handler.obtainMessage();
        message.what = 1024;
        message.obj = data;
        handler.sendMessage(message);
    }

    @Override
    public void onSwitchResult(SwitchTResultEntity data) {
        Message message = handler.obtainMessage();
        message.what = 1025;
        message.obj = data;
        handler.sendMessage(message);
    }

    @Override
    public void onTranscribeStatus(String data) {
        // The raw JSON string is kept as is; case 1026 parses it into transcribe and translate
        // flags.
        Message message = handler.obtainMessage();
        message.what = 1026;
        message.obj = data;
        handler.sendMessage(message);
    }

    @Override
    public void onDurationChanged(long data) {
        Message message = handler.obtainMessage();
        message.what = 1027;
        // Boxed to Long; case 1027 unboxes it with a (long) cast.
        message.obj = data;
        handler.sendMessage(message);
    }

    @Override
    public void onTransDurationStatus(String data) {
        // The JSON is parsed later in case 1028; only its hasTransDuration flag reaches
        // handleTransDuration.
        Message message = handler.obtainMessage();
        message.what = 1028;
        message.obj = data;
        handler.sendMessage(message);
    }

    @Override
    public void onForceOccupyStatus(String data) {
        // The JSON is parsed later in case 1029 into a single true/false occupy flag.
        Message message = handler.obtainMessage();
        message.what = 1029;
        message.obj = data;
        handler.sendMessage(message);
    }

    @Override
    public void onQueryTimeReceived(String data) {
        Message message = handler.obtainMessage();
        // The JSON is parsed later in case 1030. Its time field must hold a decimal number.
        message.obj = data;
        message.what = 1030;
        handler.sendMessage(message);
    }

    @Override
    public void onRemainingTime(long time) {
        Message message = handler.obtainMessage();
        message.what = 1031;
        message.obj = time;
        handler.sendMessage(message);
    }

    @Override
    public void onCountChanged(int data) {
        Message message = handler.obtainMessage();
        message.what = 1032;
        // Boxed to Integer; case 1032 unboxes it with an (int) cast.
        message.obj = data;
        handler.sendMessage(message);
    }

    @Override
    public void onRoomInfo(MeeetingRoomInfoEntity data) {
        Message message = handler.obtainMessage();
        message.what = 1033;
        message.obj = data;
        handler.sendMessage(message);
    }

    @Override
    public void onHostChanged(NtyHostChangedEntity data) {
        Message message = handler.obtainMessage();
        message.what = 1034;
        message.obj = data;
        handler.sendMessage(message);
    }

    /**
     * An inner, non-static class so it can call the enclosing dispatcher's handleX methods, which
     * subclasses may override.
     */
    private class MessageHandler extends Handler {


        @Override
        public void handleMessage(Message msg) {
            // Codes with no matching case, including 0, are silently ignored.
            switch (msg.what) {

                case 1004:
                    boolean isMuted = (boolean) msg.obj;
                    handleMuteChanged(isMuted);
                    break;

                case 1005:
                    // Throws NullPointerException on the handler thread if onFailure was given a
                    // null message.
                    String errorMsg = msg.obj.toString();
                    int code = msg.arg1;
                    handleFailure(code, errorMsg);
                    break;
                case 1006:
                    handleConnected();
                    break;
                case 1007:
                    handleDisconnected();
                    break;
                case 1008:
                    handleUnknownEvent();
                    break;
                case 1010:
                    String token = (String) msg.obj;
                    handleTokenReceived(token);
                    break;
                case 1011:
                    String username = (String) msg.obj;
                    handleUserNameReceived(username);
                    break;
                case 1012:
                    String roomCode = (String) msg.obj;
                    handleRoomCodeReceived(roomCode);
                    break;

                case 1013:
                    String meetingStatus = (String) msg.obj;
                    handleMeetingStatus(meetingStatus);
                    break;

                case 1014:
                    String notice = (String) msg.obj;
                    handleMeetingNotice(notice);
                    break;

                case 1020:
                    String invite = (String) msg.obj;
                    handleInviteReceived(invite);
                    break;

                case 1016:
                    String msgg = (String) msg.obj;
                    handlePasswordRequired(msgg);
                    break;

                case 1001://hear服务返回的结果
                    HearMscResponseBean mscResponseBean = (HearMscResponseBean) msg.obj;
                    handleHearResult(mscResponseBean);
                    break;
                case 1002://hear服务返回结果错误

                    HearMscResponseBean mscResponseBeanError = (HearMscResponseBean) msg.obj;
                    handleHearError(mscResponseBeanError);
                    break;
                case 1021://会议已结束
                    handleFinished();
                    break;
                case 1022://string类型通知
                    handleStringNotice((String) msg.obj);
                    break;
                case 1023:
                    handleReconnected();
                    break;
                case 1024:
                    handleAllowChanged((boolean) msg.obj);
                    break;
                case 1025:
                    handleSwitchResult((SwitchTResultEntity) msg.obj);
                    break;
                case 1026:
                    String data = (String) msg.obj;
                    // A null or empty string, or a parse that yields null, means
                    // handleTranscribeStatus is not called at all.
                    if (!TextUtils.isEmpty(data)) {
                        MTstatusEntity mTstatusEntity = JsonUtils.fromJson(data, MTstatusEntity.class);
                        if (mTstatusEntity != null) {
                            handleTranscribeStatus(mTstatusEntity.isAllowTranscribe(), mTstatusEntity.isAllowTranslate());
                        }
                    }
                    break;

                case 1027:
                    handleDurationChanged((long) msg.obj);
                    break;

                case 1028:
                    String duration = (String) msg.obj;
                    if (!StringUtils2.isEmpty(duration)) {
                        TransDurationEntity transDurationEntity = JsonUtils.fromJson(duration, TransDurationEntity.class);
                        if (transDurationEntity != null) {
                            handleTransDuration(transDurationEntity.isHasTransDuration());
                        }
                    }
                    break;

                case 1029:
                    String status = (String) msg.obj;
                    if (!StringUtils2.isEmpty(status)) {
                        ForceOccupyEntity forceOccupyEntity = JsonUtils.fromJson(status, ForceOccupyEntity.class);
                        if (forceOccupyEntity != null) {
                            // true only when the parsed type equals MeetingState.actionCreate; any
                            // other type gives false.
                            handleForceOccupy(MeetingState.actionCreate.equals(forceOccupyEntity.getType()));
                        }
                    }
                    break;
                case 1030:
                    String time = (String) msg.obj;
                    if (!StringUtils2.isEmpty(time)) {
                        QueryTime queryTime = JsonUtils.fromJson(time, QueryTime.class);
                        if (queryTime != null) {
                            // For example, a time of "3600" is delivered as 3600L. A non-numeric
                            // or null time makes Long.parseLong throw NumberFormatException out of
                            // handleMessage.
                            handleQueryTime(Long.parseLong(queryTime.getTime()), queryTime.getExtendFlag());
                        }
                    }
                    break;
                case 1031:
                    handleRemainingTime((long) msg.obj);
                    break;
                case 1032:
                    handleCountChanged((int) msg.obj);
                    break;
                case 1033:
                    // Entity payloads are passed through by reference and cast back on the handler
                    // thread.
                    handleRoomInfo((MeeetingRoomInfoEntity) msg.obj);
                    break;

                case 1034:
                    handleHostChanged((NtyHostChangedEntity) msg.obj);
                    break;

            }
        }
    }


}
