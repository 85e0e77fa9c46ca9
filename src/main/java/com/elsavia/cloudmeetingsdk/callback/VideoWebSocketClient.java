/*
 * Keeps one shared WebSocket session to the meeting server and turns its text frames into calls on
 * a MeetingCallback. connect builds the socket URL and headers from MeetingState and opens a
 * MeetingSocketClient that reports back through this class's onOpen, onMessage, onClose and
 * onError. A heartbeat thread sends PING every 8 s and closes the socket when no PONG has arrived
 * for over 24 s. Each unexpected close starts a countdown whose expiry calls requestToken, which
 * fetches a fresh token and then calls connect again. Call setAllowConnect(true) before connect:
 * it starts the heartbeat and opens the allowConnect gate that connect, requestToken and the retry
 * logic all check.
 */
package com.elsavia.cloudmeetingsdk.callback;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elsavia.cloudmeetingsdk.analytics.EventReporter;
import com.elsavia.cloudmeetingsdk.config.MeetingState;
import com.elsavia.cloudmeetingsdk.config.RequestHeaders;
import com.elsavia.common.entity.ChangeLanEntity;
import com.elsavia.cloudmeetingsdk.entity.ExtendMeeetingEntity;
import com.elsavia.cloudmeetingsdk.entity.HearMscResponseBean;
import com.elsavia.cloudmeetingsdk.entity.MeeetingRoomInfoEntity;
import com.elsavia.cloudmeetingsdk.entity.NtyHostChangedEntity;
import com.elsavia.common.entity.QueryTime;
import com.elsavia.cloudmeetingsdk.entity.RecognitionBean;
import com.elsavia.common.entity.SwitchTResultEntity;
import com.elsavia.cloudmeetingsdk.entity.TokenEntity;
import com.elsavia.common.entity.TransResultEntity;
import com.elsavia.common.entity.WebSocketResult;
import com.elsavia.cloudmeetingsdk.net.ApiRequests;
import com.elsavia.cloudmeetingsdk.http.ApiResponse;
import com.elsavia.cloudmeetingsdk.net.ResultCallback;
import com.elsavia.cloudmeetingsdk.listener.WebSocketListener;
import com.elsavia.cloudmeetingsdk.utils.ApiPaths;
import com.elsavia.cloudmeetingsdk.utils.AppLogger;
import com.elsavia.cloudmeetingsdk.utils.CountdownTimer;
import com.elsavia.cloudmeetingsdk.helper.DeviceInfo;
import com.elsavia.cloudmeetingsdk.utils.JsonUtils;
import com.elsavia.cloudmeetingsdk.utils.LogWriter;
import com.elsavia.basemodule.util.NetworkUtils;

import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频WebSocket客户端
 * 功能：建立连接、发送消息
 */


public class VideoWebSocketClient implements WebSocketListener {
    /**
     * 实例
     */
    private static VideoWebSocketClient instance;

    /**
     * Set true only in onOpen and false in onClose, onError and setAllowConnect; connect returns
     * at once while it is true.
     */
    private boolean isConnected;
    private List<Long> pendingTimes = new ArrayList<>();
    /**
     * Static, so it is shared by every caller; release nulls it and connect replaces it with a new
     * client.
     */
    private static MeetingSocketClient socket;
    /**
     * websocket地址
     */
    private String connectUrl;

    /**
     * Gate for all reconnect paths: connect, requestToken and onClose return early when it is
     * false, and sendOver sets it false before sending OVER.
     */
    private boolean allowConnect = true;
    /**
     * Stops overlapping connect calls while a handshake is pending; onOpen, onClose, onError and
     * setAllowConnect clear it.
     */
    private boolean connecting = false;
    /**
     * Read once, by the constructor, to size the retry countdown, so changing it afterwards does
     * not change the retry delay.
     */
    private long retryIntervalMs = 3000L;
    private MeetingCallback listener;

    /**
     * Number of retries since the last successful open: onClose adds one per scheduled retry and
     * onOpen resets it to 0; at 40 retries are stopped.
     */
    private int count = 0;
    /**
     * Remembered so setSourceLang can tell a real change from a repeat of the same language.
     */
    private String sourceLang;

    private String targetLang;
    /**
     * 自动重连
     */
    private static CountdownTimer retryTimer;
    /**
     * Set by release so a second release does nothing while a close is in flight; cleared again by
     * onOpen, onClose, onError and setAllowConnect.
     */
    private boolean closing = false;
    /**
     * Created lazily by startPing; sendOver, closeSession and disconnect shut it down and null it,
     * so the next startPing builds a new one.
     */
    private static ScheduledExecutorService pingExecutor;
    /**
     * Counts pings since the last timeout check, not actual missed replies; the check runs when it
     * reaches 3.
     */
    private static long pongMissCount;
    /**
     * Updated on every PONG; while it is still 0, the first timeout check finds a very large gap
     * and closes the socket.
     */
    private static long lastPongTime;
    private LogWriter logSink;
    private String logTag;
    /**
     * Overwritten on every getInstance call, even after the singleton exists; buildHeaders reads
     * it to report the network type.
     */
    private static Context mContext;

    /**
     * 构造方法
     **/
    private VideoWebSocketClient() {
        // Each countdown expiry goes through requestToken, so every retry fetches a new token
        // before it reconnects.
        retryTimer = new CountdownTimer(retryIntervalMs);
        retryTimer.setTimeoutListener(new CountdownTimer.TimeoutListener() {
            @Override
            public void onTimeout() {
                requestToken();
            }
        });
    }

    /**
     * Double-checked locking builds the singleton once; the context argument is stored on every
     * call.
     */
    public static VideoWebSocketClient getInstance(Context context) {
        mContext = context;
        if (instance == null) {
            synchronized (VideoWebSocketClient.class) {
                if (instance == null) {
                    instance = new VideoWebSocketClient();
                }
            }
        }
        return instance;
    }

    public void resetReconnectCount() {
        this.count = 0;
    }

    public boolean isConnected() {
        return isConnected;
    }

    /**
     * Each call schedules another 8000 ms fixed-rate task, starting at once, on the existing
     * executor if there is one.
     */
    private void startPing() {
        if (pingExecutor == null)
            pingExecutor = Executors.newSingleThreadScheduledExecutor();
        pingExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                //连接成功时发送心跳
                if (socket != null && socket.isOpen()) {
                    try {
                        WebSocketResult socketResult = new WebSocketResult();
                        socketResult.setCommand("PING");
                        socket.send(JsonUtils.toJson(socketResult));
                        Log.i("VideoWebSocket", "PING");
                    } catch (Exception e) {
                        Log.i("VideoWebSocket", "sendPing error");
                    }

                    // Pings 1 to 3 raise the counter from 0 to 3, so the fourth ping runs the
                    // check, and after the reset every third ping does: the check runs about every
                    // 24 s.
                    if (pongMissCount == 3) {
                        //每3次ping检查一次距离上次收到PONG的时间
                        pongMissCount = 0L;
                        // Example: last PONG at t=0 and a check at t=32 s give diff 32000, which
                        // exceeds 24000, so the socket is closed and onClose handles the
                        // reconnect.
                        long diff = System.currentTimeMillis() - lastPongTime;
                        Log.i("VideoWebSocket", "距离上一次收到pong的时间间隔 -- " + diff);
                        //上次收到pong返回距离现在已经超过24秒
                        if (diff > 24 * 1000) {
                            // closeActively resets the counter to 0, and the increment below then
                            // makes it 1.
                            closeActively();
                        }
                    }
                    pongMissCount++;
                }
            }
        }, 0, 8000, TimeUnit.MILLISECONDS);
    }

    /**
     * 设置源语言
     **/
    public void setSourceLang(final String currentSourceLang) {
        // A null or empty value is ignored. The first value is stored without sending anything;
        // only a later, different value sends CHANGELANG.
        if (TextUtils.isEmpty(currentSourceLang))
            return;
        if (sourceLang == null)
            sourceLang = currentSourceLang;
        else {
            if (!(currentSourceLang.equals(sourceLang))) {
                AppLogger.error("VideoWebSocket", "检测到源语种切换");
                sourceLang = currentSourceLang;
                //发送切换语言
                sendChangeLang();
            }
        }
    }

    /**
     * 设置目标语言
     **/
    public void setTargetLang(final String currentTargetLang) {
        if (TextUtils.isEmpty(currentTargetLang))
            return;
        // Only records the value: no message is sent, unlike setSourceLang.
        if (targetLang == null)
            targetLang = currentTargetLang;
        else {
            if (!(currentTargetLang.equals(targetLang))) {
                AppLogger.error("VideoWebSocket", "检测到目标语种切换");
                targetLang = currentTargetLang;
            }
        }
    }

    /**
     * Sends the stored source language; when the socket is not open the change is kept locally and
     * nothing is queued or resent later.
     */
    private void sendChangeLang() {
        if (socket != null && socket.isOpen()) {
            AppLogger.error("VideoWebSocket", "ready to changelan");
            ChangeLanEntity changeLanBean = new ChangeLanEntity();
            changeLanBean.setCommand("CHANGELANG");
            changeLanBean.setLang(sourceLang);
            AppLogger.error("VideoWebSocket", "send change lang:" + JsonUtils.toString(changeLanBean));
            try {
                socket.send(JsonUtils.toJson(changeLanBean));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置重连次数
     **/
    public void setCount(int mCount) {
        this.count = mCount;
    }


    /**
     * Nothing happens when no listener is set, when the frame does not parse, or when the command
     * is empty. Unknown commands fall through to the default case.
     */
    private void processMessage(String message) {
        AppLogger.error("elsaviaSDk", message);
        WebSocketResult result = JsonUtils.fromJson(message, WebSocketResult.class);
        if (listener == null || result == null)
            return;
        String messageType = result.getCommand();
        String json = result.getData();
        if (TextUtils.isEmpty(messageType))
            return;
        switch (messageType) {
            //转写结果
            case "MESSAGE":
                dispatchResult(result);
                break;
            case "LEAVE":
                listener.onPasswordRequired(json);
                break;
            case "NOTIFY_LEAVE":
                listener.onConnected();
                break;
            case "ATTENDEE_LIST":
                listener.onAttendeeList(json);
                break;
                //设置音频状态
            case "SOUND_SWITCH":
                listener.onUserNameReceived(json);
                break;
                //视频开关
            case "CAMERA_SWITCH_V13":
                listener.onCameraSwitch(json);
                break;
                //视频开关响应
            case "CAMERA_SWITCH_ACK":
                listener.onStringNotice(json);
                break;
                //名称变更
            case "CHANGENAME":
                listener.onTokenReceived(json);
                break;
            case "KICK":
                listener.onMeetingStatus(json);
                break;
            case "JOIN_MEETING":
                listener.onMeetingNotice(json);
                break;
            case "PONG":
                // Read by the heartbeat task to measure the gap since the last reply.
                lastPongTime = System.currentTimeMillis();
                break;
                //转写开关状态改变
            case "NTY_TRANSCRIBE_CHANGED":
                // Notifications with empty data are dropped before parsing, so the listener never
                // gets a null entity from an empty payload.
                if (!TextUtils.isEmpty(json)) {
                    SwitchTResultEntity transResult = JsonUtils.fromJson(json, SwitchTResultEntity.class);
                    listener.onAllowChanged(transResult.isOpen());
                }
                break;
                //翻译开关状态改变
            case "NTY_TRANSLATE_CHANGED":
                if (!TextUtils.isEmpty(json)) {
                    SwitchTResultEntity transResult = JsonUtils.fromJson(json, SwitchTResultEntity.class);
                    listener.onSwitchResult(transResult);
                }
                break;
                //查询剩余转写、翻译时间
            case "RSP_QUERY_MEETING_TIME":
                if (!TextUtils.isEmpty(json)) {
                    QueryTime time = JsonUtils.fromJson(json, QueryTime.class);
                    listener.onDurationChanged(time.getRestTime());
                }
                break;
                //返回转写状态
            case "RSP_CHECK_SUBTITLE_STATUS":
                if (!TextUtils.isEmpty(json))
                    listener.onTranscribeStatus(json);
                break;
            case "CHANGELANG":
                listener.onFinished();
                break;
            case "REMOTE_LOGIN":
                listener.onReconnected();
                break;
                //有无转写权限、时长
            case "HAS_TRANS_DURATION":
                listener.onTransDurationStatus(json);
                break;
                //强制接管
            case "FORCE_OCCUPY":
                listener.onForceOccupyStatus(json);
                break;
            case "MEETING_ROOM_REMAIN_TIME":
                if (!TextUtils.isEmpty(json))
                    listener.onQueryTimeReceived(json);
                break;
                //收到剩余会议室时间
            case "EXTEND_MEETING_TIME_TIP":
                if (!TextUtils.isEmpty(json)) {
                    QueryTime time = JsonUtils.fromJson(json, QueryTime.class);
                    listener.onRemainingTime(time.getRestTime());
                }
                break;
                //收到延时结果
            case "RSP_EXTEND_MEETING_TIME":
                if (!TextUtils.isEmpty(json)) {
                    ExtendMeeetingEntity extendMeeetingEntity =
                            JsonUtils.fromJson(json, ExtendMeeetingEntity.class);
                    listener.onCountChanged(extendMeeetingEntity.getExtendResult());
                }
                break;
            case "RSP_QUERY_MEETING_ROOM_INFO":
                if (!TextUtils.isEmpty(json)) {
                    MeeetingRoomInfoEntity meeetingRoomInfoEntity =
                            JsonUtils.fromJson(json, MeeetingRoomInfoEntity.class);
                    listener.onRoomInfo(meeetingRoomInfoEntity);
                }
                break;
            case "NTY_HOST_CHANGED":
                if (!TextUtils.isEmpty(json)) {
                    NtyHostChangedEntity ntyHostChangedEntity =
                            JsonUtils.fromJson(json, NtyHostChangedEntity.class);
                    listener.onHostChanged(ntyHostChangedEntity);
                }
                break;
            default:
                break;
        }
        //心跳和语音结果不记录日志
        if (!(messageType.equals("PONG")
                || messageType.equals("MESSAGE"))
                && (null != logSink)) {
            // Runs after the switch, so commands the switch does not handle are still logged when
            // a log sink is set.
            logSink.info(logTag, "VideoWebSocket" + "processMessage - command : " + messageType);
        }
    }

    /**
     * 返回转写响应，解析Message
     **/
    private void dispatchResult(WebSocketResult socketResultMessage) {

        // A null bean, meaning the frame had no body, means the listener is not called.
        HearMscResponseBean bean = buildHearMsg(socketResultMessage);
        if (bean != null) {
            listener.onHearMscResponse(bean);
        }
    }


    public void setListener(MeetingCallback listener) {
        this.listener = listener;
    }


    /**
     * Nulls the field straight away, so send methods see no socket even before the close
     * completes. When the socket is already null, closing is left unchanged.
     */
    public void release() {
        if (closing) {
            return;
        }
        if (socket != null) {
            closing = true;
            socket.close();
            socket = null;
        }
    }


    /**
     * 设置是否允许连接
     **/
    public void setAllowConnect(boolean cc) {
        // Resets every connection flag and clears connectUrl, but does not close an existing
        // socket. Passing true also starts another heartbeat task.
        if (cc) {
            startPing();
        }
        connecting = false;
        isConnected = false;
        closing = false;
        connectUrl = "";
        pendingTimes.clear();
        allowConnect = cc;
        AppLogger.error("VideoWebSocket", "setAllowConnect---" + cc);
    }


    public void connect() {
        if (!allowConnect || isConnected || connecting) {
            return;
        }
        // Cancels a pending retry countdown so it cannot fire requestToken and start a second
        // connect during this one.
        retryTimer.cancel();
        connecting = true;
        // Closes any previous client before the field is replaced below.
        release();
        String s = "";
        try {
            // This value is URL-encoded here. Password, connect meeting id and biz id are encoded below.
            s = URLEncoder.encode(MeetingState.userDisplayName, "utf-8");
        } catch (Exception e2) {

        }
        // pmi, lang, sn, token, tmpuserid, deviceType and pd are inserted without encoding.
        connectUrl = MeetingState.serverAddress
                + "?pmi=" + MeetingState.pmi
                + "&lang=" + MeetingState.targetLang
                + "&meetingId=" + encodeParam(MeetingState.connectMeetingId)
                + "&password=" + encodeParam(MeetingState.PASSWORD)
                + "&sn=" + MeetingState.deviceId
                + "&accountId=" + MeetingState.deviceId
                + "&token=" + MeetingState.TOKEN
                + "&tmpuserid=" + MeetingState.tmpUserId
                + "&name=" + s
                + "&bizId=" + encodeParam(MeetingState.bizId)
                + "&speex=10" + "&deviceType="
                + MeetingState.deviceType
                + "&pd=" + MeetingState.selectedMeetingId;
        // The sid parameter is added only when deviceType equals createTypeCode.
        if (MeetingState.deviceType.equals(MeetingState.createTypeCode)) {
            connectUrl = connectUrl + "&sid=" + RequestHeaders.xSessionId;
        }
        // The full URL, password and token included, is published in shared state for other code
        // to read.
        MeetingState.socketUrl = connectUrl;
        // 地址中含密码和token，只记录服务地址
        AppLogger.error("VideoWebSocket", "url = " + MeetingState.serverAddress);
        // With an empty pmi, no socket is created and nothing more is attempted from here.
        if (!TextUtils.isEmpty(connectUrl)
                && !TextUtils.isEmpty(MeetingState.pmi)) {
            // Registers this instance as the socket listener, so the handshake result arrives in
            // onOpen, onClose or onError.
            socket = new MeetingSocketClient(URI.create(connectUrl), buildHeaders());
            socket.setListener(this);
            socket.connect();
        } else {
            // connecting stays true on this path, so further connect calls return early until
            // setAllowConnect resets the flags.
            closing = false;
            isConnected = false;
        }
    }

    /**
     * Encodes as UTF-8. A null value makes URLEncoder throw, so the fallback returns the text
     * "null".
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (Exception e) {
            return String.valueOf(value);
        }
    }

    /**
     * Built again on each connect, so the network type and language reflect the state at that
     * moment.
     */
    private Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-BIZ-VER", "1.6.0006");
        headers.put("X-CLIENT-AGENT", DeviceInfo.getDeviceDescription() + ";xftjapp" + RequestHeaders.versionName);
        headers.put("X-CLIENT-NETWORK", NetworkUtils.getNetworkType(mContext));
        headers.put("X-Client-Lang",MeetingState.languageCode);
        return headers;
    }

    public void sendOver() {
        // Cleared first, so the close that follows does not schedule a retry; this method itself
        // does not close the socket.
        allowConnect = false;
        if (socket != null && socket.isOpen()) {
            WebSocketResult socketResult = new WebSocketResult();
            socketResult.setCommand("OVER");
            try {
                socket.send(JsonUtils.toJson(socketResult));
                AppLogger.error("VideoWebSocket", "WS_OVER");
            } catch (WebsocketNotConnectedException error) {
                AppLogger.errorWithException("VideoWebSocket error", "---", error);
            }
            // The heartbeat is stopped only when the socket was open; otherwise the executor keeps
            // running.
            if (pingExecutor != null) {
                pingExecutor.shutdownNow();
            }

            pingExecutor = null;
        }
    }

    /**
     * Closes the socket without changing allowConnect, so onClose still retries when connecting is
     * allowed.
     */
    private void closeActively() {
        pongMissCount = 0L;
        if (socket != null && socket.isOpen()) {
            try {
                Log.e("VideoWebSocket", "主动close");
                socket.close();
            } catch (WebsocketNotConnectedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends OVER only when needSendOver is true, then releases the socket and stops the heartbeat.
     * It leaves allowConnect unchanged, so the resulting onClose may schedule a retry.
     */
    public void closeSession(boolean needSendOver) {
        try {
            if (socket != null && socket.isOpen()) {
                if (needSendOver) {
                    WebSocketResult socketResult = new WebSocketResult();
                    socketResult.setCommand("OVER");
                    socket.send(JsonUtils.toJson(socketResult));
                }
                release();
                try {
                    AppLogger.error("VideoWebSocket", "WS_OVER");
                } catch (WebsocketNotConnectedException error) {
                    AppLogger.errorWithException("VideoWebSocket error", "---", error);
                }
                if (pingExecutor != null) {
                    pingExecutor.shutdownNow();
                }

                pingExecutor = null;
            }
        } catch (Exception e) {
            AppLogger.errorWithException("close except", "--", e);
        }
    }

    /**
     * Sends OVER and stops the heartbeat but neither closes the socket nor changes allowConnect;
     * onOpen uses it when connecting was disabled during the handshake.
     */
    public void disconnect() {
        try {
            if (socket != null && socket.isOpen()) {
                WebSocketResult socketResult = new WebSocketResult();
                socketResult.setCommand("OVER");
                try {
                    socket.send(JsonUtils.toJson(socketResult));
                    AppLogger.error("VideoWebSocket", "WS_OVER");
                } catch (WebsocketNotConnectedException error) {
                    AppLogger.errorWithException("VideoWebSocket error", "---", error);
                }
                if (pingExecutor != null) {
                    pingExecutor.shutdownNow();
                }

                pingExecutor = null;
            }
        } catch (Exception e) {
            AppLogger.errorWithException("close except", "--", e);
        }
    }

    /**
     * Data is dropped without notice when the socket is null or not open.
     */
    public void sendBytes(byte[] bytes) {
        if (socket != null && socket.isOpen()) {
            try {
                socket.send(bytes);
            } catch (WebsocketNotConnectedException error) {
                AppLogger.errorWithException("VideoWebSocket send error", "---", error);
            }
        }
    }

    /**
     * Sends raw text unchanged; the caller supplies the full JSON command. Nothing is sent when
     * the socket is not open.
     */
    public void sendCommand(String command) {
        if (socket != null && socket.isOpen()) {
            try {
                socket.send(command);
                if (null != logSink) {
                    logSink.info(logTag, "VideoWebSocket" + "sendCommand - message : " + command);
                }
            } catch (WebsocketNotConnectedException error) {
                AppLogger.errorWithException("VideoWebSocket send error", "---", error);
            }
        }
    }

    /**
     * Both values are read only when a log line is written, so passing a null writer turns that
     * logging off.
     */
    public void setLogSink(LogWriter logWriter, String str) {
        this.logSink = logWriter;
        this.logTag = str;
    }


    @Override
    public void onOpen(ServerHandshake handshakeData) {
        //断网恢复重连消息
        if (count > 0) {
            // A positive count means this open follows at least one retry.
            EventReporter.trackEvent("Y400003");
        }
        // Resetting here gives the next failure a fresh run of 40 retries.
        count = 0;
        closing = false;
        isConnected = true;
        connecting = false;
        if (listener != null)
            listener.onMuteChanged(false);
        AppLogger.error("VideoWebSocket", "onOpen---");
        // Covers setAllowConnect(false) or sendOver being called while the handshake was still
        // pending.
        if (!allowConnect) {
            disconnect();
        }
    }

    @Override
    public void onMessage(String message) {
        AppLogger.error("VideoWebSocket", "message---" + message);
        processMessage(message);
    }

    /**
     * 返回结果转为对象
     **/
    private HearMscResponseBean buildHearMsg(WebSocketResult socketResultMessage) {
        // trans_result is itself a JSON string, so it is parsed a second time into
        // TransResultEntity.
        RecognitionBean recognitionBean = socketResultMessage.getBody();
        if (recognitionBean != null) {
            String transText;
            String tranResult = recognitionBean.getTrans_result();
            TransResultEntity resultBean = JsonUtils.fromJson(tranResult, TransResultEntity.class);
            List<TransResultEntity.TranslationBean> translation = resultBean.getTranslation();
            // Only the first translation is used; a missing or empty list gives an empty
            // translated text.
            if (translation != null && translation.size() > 0 && translation.get(0) != null) {
                transText = translation.get(0).getContent();
            } else {
                transText = "";
            }

            int type = resultBean.getType();
            long start = resultBean.getStartTime();
            long end = resultBean.getEndTime();
            int replaceLength = 0;
            // Only type 1 gets a replace length, equal to the original text's length: an original
            // of "hello" gives 5, and any other type gives 0.
            if (type == 1)
                replaceLength = resultBean.getOriginal().length();

            HearMscResponseBean hearMscResponseBean = new HearMscResponseBean();
            hearMscResponseBean.sn = recognitionBean.getSn();
            hearMscResponseBean.aid = String.valueOf(recognitionBean.getAid());
            hearMscResponseBean.did = String.valueOf(recognitionBean.getDid());
            hearMscResponseBean.fromNam = socketResultMessage.getName();
            hearMscResponseBean.content = resultBean.getOriginal();
            hearMscResponseBean.tranText = transText;
            hearMscResponseBean.type = type;
            hearMscResponseBean.start = start;
            hearMscResponseBean.end = end;
            hearMscResponseBean.replaceLength = replaceLength;
            hearMscResponseBean.zoomUserId = socketResultMessage.getTmpUserId();
            hearMscResponseBean.lang = recognitionBean.getLang();
            hearMscResponseBean.position = resultBean.getSegmentCount();
            hearMscResponseBean.nextSegment = resultBean.getNextSegment();
            hearMscResponseBean.timestamp = socketResultMessage.getTimestamp();

            return hearMscResponseBean;
        } else {
            return null;
        }
    }


    /**
     * Flags are reset before the retry decision, so a connect started by the countdown is not
     * blocked by stale state.
     */
    @Override
    public void onClose(int code, String reason, boolean remote) {
        AppLogger.error("VideoWebSocket", "onClose---" + code + "--reason--" + reason);

        closing = false;
        isConnected = false;
        connecting = false;

        if (count > 0) {
            EventReporter.trackEvent("Y400004");
        }
        // Trace: the first close with count 0 retries and sets count to 1, and the close at count
        // 39 sets it to 40. The next close then takes the else branch, so at most 40 retries run
        // before onDisconnected.
        if (count < 40) {
            //判断是否允许连接
            if (!allowConnect) {
                // Returning here also skips the pendingTimes.clear below.
                return;
            }
            if (count == 0) {
                EventReporter.trackEvent("Y400001");
            }

            if (listener != null) {
                listener.onFailure(code, reason, remote);
            }

            //统计断网后需要重新连接的情况
            EventReporter.trackEvent("Y400002");

            // After the countdown interval (3000 ms as constructed) the timer calls requestToken,
            // which in turn calls connect.
            retryTimer.start();
            count++;
            AppLogger.debug("VideoWebSocket", "引擎非正常关闭，第" + count + "次尝试重连");
        } else {
            if (listener != null && count >= 40) {
                AppLogger.error("当前错误10次", "--" + count);
                listener.onDisconnected();
            }
        }
        pendingTimes.clear();
    }

    @Override
    public void onConnecting() {

    }

    /**
     * Only resets flags; no retry is scheduled from here, as retries are started by onClose.
     */
    @Override
    public void onError(Exception ex) {
        isConnected = false;
        closing = false;
        connecting = false;
        AppLogger.debug("VideoWebSocket", "onError---" + ex.getMessage());
    }


    /*
    * 刷新Token
    * */
    public void requestToken() {
        AppLogger.error("requestToken", "---");

        // With connecting disabled, neither the token request nor the reconnect happens, which
        // ends the retry chain.
        if (!allowConnect) {
            AppLogger.error("当前不用刷新", "---");
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("meetingId", MeetingState.roomId);
            json.put("password", MeetingState.PASSWORD);
        } catch (JSONException e) {
            AppLogger.errorWithException("requestToken", "json error", e);
        }
        Map<String, String> params = new HashMap<>();
        params.put("mid", MeetingState.connectMeetingId);
        // Requests the token for the connecting meeting id. A "000000" retcode with a parsed token
        // stores it and reconnects. Any other retcode does nothing, so no further retry follows. A
        // request error reconnects with the token already held.
        ApiRequests.requestGet(ApiPaths.tokenPath, params, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                ApiResponse result = (ApiResponse) response;
                String retcode = result.getRetcode();
                if ("000000".equals(retcode)) {
                    TokenEntity tokenEntity = JsonUtils.fromJson(result.getBiz(), TokenEntity.class);
                    if (tokenEntity != null) {
                        MeetingState.TOKEN = tokenEntity.getToken();
                        VideoWebSocketClient.this.connect();
                    }
                }
            }

            @Override
            public void onError() {
                VideoWebSocketClient.this.connect();
            }
        });
    }

}
