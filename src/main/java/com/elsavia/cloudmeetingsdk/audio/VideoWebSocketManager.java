/*
 * Keeps one shared WebSocket link to a meeting node: it builds the connect URL and headers from
 * SdkConfig and turns each incoming JSON command into a call on a MeetingEventDispatcher. The
 * socket, the reconnect timer, the ping executor and the pong bookkeeping are static. The
 * allowConnect, connecting, isConnected and released flags decide when connecting may happen.
 * setAllowConnect(true) must come before connect, and it also starts the ping task; the socket's
 * onOpen, onMessage, onClose and onError callbacks come back to this class. An abnormal close
 * schedules requestToken, which fetches a token and calls connect again, for up to 40 attempts,
 * while the OVER-sending methods end the session and stop pinging.
 */
package com.elsavia.cloudmeetingsdk.audio;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elsavia.cloudmeetingsdk.callback.MeetingSocketClient;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.config.RequestHeaders;
import com.elsavia.common.entity.ChangeLanEntity;
import com.elsavia.common.entity.EffectiveUserEntity;
import com.elsavia.cloudmeetingsdk.entity.ExtendMeeetingEntity;
import com.elsavia.cloudmeetingsdk.entity.HearMscResponseBean;
import com.elsavia.cloudmeetingsdk.entity.MeeetingRoomInfoEntity;
import com.elsavia.common.entity.MeetingStartInfo;
import com.elsavia.cloudmeetingsdk.entity.NtyHostChangedEntity;
import com.elsavia.cloudmeetingsdk.entity.OldVersionUserResult;
import com.elsavia.common.entity.QueryTime;
import com.elsavia.common.entity.RecognitionEntity;
import com.elsavia.cloudmeetingsdk.entity.SaveSummaryInfoEntity;
import com.elsavia.cloudmeetingsdk.entity.ScreenWatermarkSwitch;
import com.elsavia.cloudmeetingsdk.entity.SwitchResultBean;
import com.elsavia.common.entity.SwitchTResultEntity;
import com.elsavia.common.entity.TransResultEntity;
import com.elsavia.cloudmeetingsdk.entity.WarnMessageInfo;
import com.elsavia.common.entity.WebSocketResult;
import com.elsavia.cloudmeetingsdk.helper.ApiUrls;
import com.elsavia.cloudmeetingsdk.utils.JsonUtils;
import com.elsavia.cloudmeetingsdk.utils.LogWriter;
import com.elsavia.cloudmeetingsdk.helper.Logger;
import com.elsavia.basemodule.util.NetworkUtils;
import com.elsavia.cloudmeetingsdk.helper.DeviceInfo;
import com.elsavia.cloudmeetingsdk.helper.DelayedTimer;
import com.elsavia.cloudmeetingsdk.http.ApiResponse;
import com.elsavia.cloudmeetingsdk.http.HttpRequests;
import com.elsavia.cloudmeetingsdk.http.ResultCallback;
import com.elsavia.cloudmeetingsdk.stats.StatsReporter;

import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.elsavia.cloudmeetingsdk.listener.WebSocketListener;
import com.elsavia.cloudmeetingsdk.entity.SendOver;
import com.elsavia.cloudmeetingsdk.entity.TokenEntity;

import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoWebSocketManager implements WebSocketListener {

    private String url;
    /**
     * Static and replaced by each connect; every send method checks it for null and isOpen before
     * use, so calls made while it is absent do nothing.
     */
    private static MeetingSocketClient webSocket;
    /**
     * allowConnect gates connect, requestToken and the reconnect branch of onClose. connecting
     * stops a second connect while a handshake is running and is cleared by onOpen, onClose,
     * onError and setAllowConnect.
     */
    private boolean allowConnect=true,connecting=false;
    private boolean isConnected;
    /**
     * Created by the constructor with the interval below; its timeout calls requestToken, which is
     * the only route from a close back to connect.
     */
    private static DelayedTimer reconnectTimer;
    /**
     * Read once, when the timer is built, so changing this field later does not change the
     * reconnect delay.
     */
    private long reconnectIntervalMs = 3 * 1000L;
    /**
     * Raised by one for each reconnect that onClose schedules, and set to zero by onOpen; count >
     * 0 tells onOpen and onClose that the event follows a reconnect rather than a first connect.
     */
    private int count = 0;
    /**
     * May be null; dispatchMessage, onOpen and onClose check it before each callback.
     */
    private MeetingEventDispatcher listener;
    private LogWriter logger;
    private String logTag;
    /**
     * Set true only by release when a socket existed, so a second release returns at once; the
     * open, close and error callbacks and setAllowConnect clear it again.
     */
    private boolean released = false;

    private String sourceLang;
    private String targetLang ;
    /**
     * Raised once per ping tick while the socket is open; when it reaches 3 it is reset and the
     * pong gap is checked.
     */
    private static long pingTimeoutCount;
    /**
     * Written only when a PONG arrives and read by the ping task; until the first PONG it keeps
     * its default of zero, so the first check sees a gap of the whole epoch time and closes the
     * socket.
     */
    private static long lastPongTime;
    private static ScheduledExecutorService pingExecutor;
    private static VideoWebSocketManager instance;


    /**
     * The context is captured by the timer listener and reused for every reconnect's token
     * request.
     */
    private VideoWebSocketManager(Context context) {
        reconnectTimer = new DelayedTimer(reconnectIntervalMs);
        reconnectTimer.setListener(new DelayedTimer.Listener() {
            @Override
            public void onTimeout() {
                requestToken(context);
            }
        });

    }

    /**
     * The instance is built only on the first call, so later calls ignore their context argument
     * and get the same object with the first caller's context.
     */
    public static VideoWebSocketManager getInstance(Context context) {//双重校验优化
        if (instance == null) {
            synchronized (VideoWebSocketManager.class) {
                if (instance == null) {
                    instance = new VideoWebSocketManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * count is the number of reconnect attempts since the last successful open. It drives the
     * 40-attempt limit in onClose.
     */
    public void resetCount() {
        this.count = 0;
    }

    /**
     * True only from onOpen until the next onClose, onError or setAllowConnect call.
     */
    public boolean isConnected() {
        return isConnected;
    }

    /**
     * Each call schedules one more fixed-rate task on the shared executor, first run at once and
     * then every 8000 ms. A tick while the socket is closed sends nothing and does not advance
     * pingTimeoutCount.
     */
    private void startPing() {
        if (pingExecutor == null) {
            pingExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        pingExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (webSocket != null && webSocket.isOpen()) {
                    try {
                        WebSocketResult webSocketResult = new WebSocketResult();
                        webSocketResult.setCommand("PING");
                        String json = JsonUtils.toJson(webSocketResult);
                        webSocket.send(json);
                        Log.i("VideoWebSocket", "PING");
                    } catch (Exception e) {
                        // A failed send is only logged; the tick still counts toward the pong
                        // check below.
                        Log.i("VideoWebSocket", "sendPing error");
                    }
                    //每三次PING检查一次距上次PONG的间隔，超时则主动关闭
                    if (pingTimeoutCount == 3) {
                        pingTimeoutCount = 0;
                        long closelong = System.currentTimeMillis() - lastPongTime;
                        Log.i("VideoWebSocket", "距离上一次收到pong的时间间隔 -- " + closelong);
                        // The limit is three ping periods, 24000 ms. With ticks at 0, 8, 16 and 24
                        // s, the counter first equals 3 on the fourth tick, so a PONG received at
                        // 2 s gives a gap of about 22000 ms and the socket stays. After the reset
                        // the next check comes three ticks later.
                        if (closelong > 8000 * 3) {
                            // allowConnect is left unchanged, so the close that results goes
                            // through the reconnect branch of onClose.
                            closeActively();
                        }
                    }
                    pingTimeoutCount++;
                }
            }
        }, 0, 8000, TimeUnit.MILLISECONDS);
    }

    /**
     * Cleared by setAllowConnect and at the end of each onClose that gets past the allowConnect
     * check.
     */
    private List<Long> pendingTimestamps = new ArrayList<>();

    /**
     * Empty input is ignored, and the first non-empty value is stored without sending anything. A
     * later different value, for example "zh" after "en", is stored and sent as CHANGELANG; the
     * same value again does nothing.
     */
    public void setSourceLang(String lang) {
        if (TextUtils.isEmpty(lang)) {
            return;
        }

        if (sourceLang == null) {
            sourceLang = lang;
        } else if (!lang.equals(sourceLang)) {
            Logger.error("VideoWebSocket", "检测到源语种切换");
            sourceLang = lang;
            sendChangeLang();
        }
    }

    /**
     * Only records the value; unlike setSourceLang it sends no command to the server.
     */
    public void setTargetLang(String lang) {
        if (TextUtils.isEmpty(lang)) {
            return;
        }

        if (targetLang == null) {
            targetLang = lang;
        } else if (!lang.equals(targetLang)) {
            Logger.error("VideoWebSocket", "检测到目标语种切换");
            targetLang = lang;
        }
    }

    /**
     * Sends nothing while the socket is closed, so a change made then lives only in sourceLang;
     * connect builds its URL from SdkConfig.srcLang, not from this field.
     */
    private void sendChangeLang() {
        if (webSocket != null && webSocket.isOpen()) {
            Logger.error("VideoWebSocket", "ready to changelan");
            ChangeLanEntity changeLanBean = new ChangeLanEntity();
            changeLanBean.setCommand("CHANGELANG");
            changeLanBean.setLang(sourceLang);
            Logger.error("VideoWebSocket", "send change lang:" + JsonUtils.toString(changeLanBean));
            try {
                webSocket.send(JsonUtils.toJson(changeLanBean));
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * A message that fails to parse, or any message while no listener is set, is dropped. An empty
     * command is dropped too. An unknown command matches no case and is only logged below.
     */
    private void dispatchMessage(String message) {
        Logger.error("elsaviaSDk", message);
        WebSocketResult webSocketResult = JsonUtils.fromJson(message, WebSocketResult.class);
        if (listener != null && webSocketResult != null) {

            String command = webSocketResult.getCommand();
            String data = webSocketResult.getData();

            if (TextUtils.isEmpty(command)) {
                return;
            }
            SwitchResultBean switchResultBean;
            // Each command maps to one dispatcher callback. Some cases pass the raw data string
            // on, while the guarded ones parse data into an entity first and skip the call when
            // data is empty.
            switch (command) {
                case "CAMERA_SWITCH_ACK":

                    listener.onTopicChanged(data);
                    break;
                case "LEAVE":
                    listener.onFileChanged(data);
                    break;
                case "JOIN_MEETING":
                    listener.onImageChanged(data);
                    break;
                case "FORCE_OCCUPY":
                    listener.onForceOccupyStatus(data);
                    break;
                case "CHANGENAME":
                    listener.onNameChanged(data);
                    break;
                case "CHANGELANG":

                    listener.onStartEvent(); //语种切换
                    break;
                case "CAMERA_SWITCH_V13":

                    listener.onDescriptionChanged(data);
                    break;
                case "KICK":
                    listener.onLinkChanged(data);
                    break;
                case "SOUND_SWITCH":
                    listener.onTitleChanged(data);
                    break;
                case "MESSAGE"://接收转写结果
                    notifyRecognition(webSocketResult);
                    break;
                case "NOTIFY_LEAVE":
                    listener.onStopEvent();
                    break;
                case "RSP_CHECK_SUBTITLE_STATUS":
                    if (!TextUtils.isEmpty(data)) {
                        listener.onTranscribeStatus(data);
                    }
                    break;
                case "HAS_TRANS_DURATION":
                    listener.onTranslateStatus(data);
                    break;

                // Only the pong time is recorded here; the ping task reads it when it next checks
                // the gap.
                case "PONG":
                    lastPongTime = System.currentTimeMillis();
                    break;
                case "REMOTE_LOGIN":
                    listener.onEndEvent();
                    break;
                case "ATTENDEE_LIST":
                    listener.onAlertReceived(data);
                    break;
                case "NTY_TRANSCRIBE_CHANGED":
                    if (!TextUtils.isEmpty(data)) {
                        SwitchTResultEntity switchTResultBean = JsonUtils.fromJson(data, SwitchTResultEntity.class);
                        listener.onAllowStateChanged(switchTResultBean.isOpen());
                    }
                    break;
                case "NTY_TRANSLATE_CHANGED":
                    if (!TextUtils.isEmpty(data)) {
                        SwitchTResultEntity switchTResultBean = JsonUtils.fromJson(data, SwitchTResultEntity.class);
                        listener.onSwitchTResult(switchTResultBean);
                    }

                    break;
                // This command and EXTEND_MEETING_TIME_TIP both parse a QueryTime but hand its
                // rest time to different callbacks.
                case "RSP_QUERY_MEETING_TIME":
                    if (!TextUtils.isEmpty(data)) {
                        QueryTime queryTime = JsonUtils.fromJson(data, QueryTime.class);
                        listener.onMeetingTimeUpdated(queryTime.getRestTime());
                    }
                    break;
                case "MEETING_ROOM_REMAIN_TIME":
                    if (!TextUtils.isEmpty(data)) {
                        listener.onQueryTimeReceived(data);
                    }
                    break;
                case "EXTEND_MEETING_TIME_TIP":
                    if (!TextUtils.isEmpty(data)) {
                        QueryTime queryTime = JsonUtils.fromJson(data, QueryTime.class);
                        listener.onRemainingTimeUpdated(queryTime.getRestTime());
                    }
                    break;
                case "RSP_EXTEND_MEETING_TIME"://延长会议时间回调
                    if (!TextUtils.isEmpty(data)) {
                        ExtendMeeetingEntity extendMeeetingEntity = JsonUtils.fromJson(data, ExtendMeeetingEntity.class);
                        listener.onIntStatusChanged(extendMeeetingEntity.getExtendResult());
                    }
                    break;
                case "NTY_HOST_CHANGED"://主持人变更
                    if (!TextUtils.isEmpty(data)) {
                        NtyHostChangedEntity ntyHostChangedEntity = JsonUtils.fromJson(data, NtyHostChangedEntity.class);
                        listener.onHostChanged(ntyHostChangedEntity);
                    }
                    break;
                case "RSP_QUERY_MEETING_ROOM_INFO":
                    if (!TextUtils.isEmpty(data)) {
                        MeeetingRoomInfoEntity meeetingRoomInfoEntity = JsonUtils.fromJson(data, MeeetingRoomInfoEntity.class);
                        listener.onRoomInfo(meeetingRoomInfoEntity);
                    }
                    break;
                case "NTY_QUERY_SAVE_SUMMARY_INFO":
                    if (!TextUtils.isEmpty(data)) {
                        SaveSummaryInfoEntity saveSummaryInfoEntity = JsonUtils.fromJson(data, SaveSummaryInfoEntity.class);
                        listener.onSummarySaved(saveSummaryInfoEntity);
                    }
                    break;
                case "WARN_FRAUD":
                    if (!TextUtils.isEmpty(data)) {
                        WarnMessageInfo warnMessageInfo = JsonUtils.fromJson(data, WarnMessageInfo.class);
                        listener.onWarnMessage(warnMessageInfo);
                    }
                    break;
                case "NTY_END_MEETING_TIP":
                    if (!TextUtils.isEmpty(data)) {
                        WarnMessageInfo warnMessageInfo = JsonUtils.fromJson(data, WarnMessageInfo.class);
                        listener.onWarnCleared(warnMessageInfo);
                    }
                    break;
                case "NTY_SWITCH_SCREEN_WATERMARK_STATUS":
                    if (!TextUtils.isEmpty(data)) {
                        switchResultBean = JsonUtils.fromJson(data, SwitchResultBean.class);
                        listener.onSwitchResultUpdated(switchResultBean);
                    }
                    break;
                case "RSP_SWITCH_SCREEN_WATERMARK_STATUS":
                    if (!TextUtils.isEmpty(data)) {
                        switchResultBean = JsonUtils.fromJson(data, SwitchResultBean.class);
                        listener.onSwitchResult(switchResultBean);
                    }
                    break;
                case "RSP_SCREEN_WATERMARK_EFFECTIVE_USER":
                    if (!TextUtils.isEmpty(data)) {
                        EffectiveUserEntity effectiveUserBean = JsonUtils.fromJson(data, EffectiveUserEntity.class);
                        listener.onEffectiveUser(effectiveUserBean);
                    }
                    break;
                case "MEETING_START_INFO":
                    if (!TextUtils.isEmpty(data)) {
                        MeetingStartInfo meetingStartInfo = JsonUtils.fromJson(data, MeetingStartInfo.class);
                        listener.onMeetingStarted(meetingStartInfo);
                    }
                    break;
                case "RSP_SCREEN_WATERMARK_SWITCH":
                    if (!TextUtils.isEmpty(data)) {
                        ScreenWatermarkSwitch meetingStartInfo = JsonUtils.fromJson(data, ScreenWatermarkSwitch.class);
                        listener.onWatermarkSwitched(meetingStartInfo);
                    }
                    break;
                case "RSP_QUERY_OLD_VERSION_USER":
                    if (!TextUtils.isEmpty(data)) {
                        OldVersionUserResult oldVersionUserResult = JsonUtils.fromJson(data, OldVersionUserResult.class);
                        listener.onOldVersionUser(oldVersionUserResult);
                    }
                    break;
            }
            // Pong and transcription traffic is kept out of the logger; every other command,
            // unknown ones included, is logged when a logger is set.
            if (!command.equals("PONG") && !command.equals("MESSAGE")) {
                if (logger != null) {
                    logger.info(logTag, "VideoWebSocketprocessMessage - command : " + command);
                }
            }
        }
    }

    /**
     * A MESSAGE without a body yields null, and then nothing is delivered.
     */
    private void notifyRecognition(WebSocketResult webSocketResult) {
        HearMscResponseBean recognition = buildRecognition(webSocketResult);
        if (recognition != null) {
            listener.onHearMscResponse(recognition);
        }
    }

    public void setListener(MeetingEventDispatcher listener) {
        this.listener = listener;
    }

    /**
     * Drops the static socket after closing it, so the send methods see null until connect creates
     * a new one.
     */
    public void release() {
        if (released) {
            return;
        }
        if (webSocket != null) {
            released = true;
            webSocket.close();
            webSocket = null;
        }
    }

    /**
     * Resets every connection flag and the URL, whichever value is passed. Passing true re-enables
     * connect after sendOver has turned it off and also starts a ping task.
     */
    public void setAllowConnect(boolean allowConnect) {
        if (allowConnect) {
            startPing();
        }
        this.connecting = false;
        this.isConnected = false;
        this.released = false;
        this.url = "";
        this.pendingTimestamps.clear();
        // Assigned last, after the state has been cleared.
        this.allowConnect = allowConnect;
        Logger.error("VideoWebSocket", "setAllowConnect---" + allowConnect);
    }

    /**
     * Returns without effect when connecting is turned off, already connected or already
     * connecting.
     */
    public void connect(Context context) {
        if (!allowConnect) {
            return;
        }

        if (isConnected || connecting) {
            return;
        }
        // Cancelling a pending reconnect stops the timer from calling requestToken while this
        // attempt runs; release then closes any previous socket.
        reconnectTimer.cancel();
        connecting = true;
        release();

        String ser ="", pwd = "";
        // If encoding throws, a value not yet encoded is sent empty.
        try {
            ser = URLEncoder.encode(SdkConfig.userDisplayName, "utf-8");
            pwd = URLEncoder.encode(SdkConfig.PASSWORD, "utf-8");
        } catch (Exception e) {
        }
        // Only the display name and password are URL-encoded; the other values are appended as
        // they are. sn and accountId both carry deviceIdForApp, and the token is the one that
        // requestToken last stored.
        url = SdkConfig.meetingNodeUrl + "?pmi=" + SdkConfig.meetingId + "&lang="
                + SdkConfig.srcLang + "&meetingId=" + SdkConfig.connectMeetingId
                + "&password=" + pwd
                + "&sn=" + SdkConfig.deviceIdForApp
                + "&accountId=" + SdkConfig.deviceIdForApp
                + "&token=" + SdkConfig.TOKEN
                + "&tmpuserid=" + SdkConfig.selfUserId
                + "&name=" + ser
                + "&bizId=" + SdkConfig.bizId
                + "&bizVer=" + "1.8.0003"
                + "&speex=" + "10"
                + "&deviceType=" + SdkConfig.deviceType
                + "&pd=" + SdkConfig.domainKey;
        if (ApiUrls.useAppApi) {
            url = url + "&sid=" + RequestHeaders.xSessionId;
        }
        // The URL is published through SdkConfig before the meeting id check, so it is set even
        // when no socket is created.
        SdkConfig.socketUrl = url;

        Logger.error("VideoWebSocket", "url = " + url);
        // Without a meeting id no socket is created and isConnected and released are cleared.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(SdkConfig.meetingId)) {
            released = false;
            isConnected = false;
            return;
        }
        URI uri = URI.create(url);
        // The socket reports back through this class's WebSocketListener callbacks: onOpen,
        // onMessage, onClose and onError.
        webSocket = new MeetingSocketClient(uri, buildHeaders(context));
        webSocket.setListener(this);
        webSocket.connect();
    }

    /**
     * X-BIZ-VER repeats the bizVer query value; the network type is read from the given context on
     * each connect.
     */
    private Map<String, String> buildHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-BIZ-VER", "1.8.0003");
        String deviceAgent = DeviceInfo.getDeviceDescription() + ";" + "xftjapp" + RequestHeaders.versionName;
        headers.put("X-CLIENT-AGENT", deviceAgent);
        headers.put("X-CLIENT-NETWORK", NetworkUtils.getNetworkType(context));
        headers.put("X-Client-Lang", SdkConfig.regionCode);
        return headers;
    }

    /**
     * allowConnect is cleared first. The close that follows then schedules no reconnect in
     * onClose, and an open that lands late sends OVER at once. The ping executor is
     * stopped only when the socket was open.
     */
    public void sendOver() {
        allowConnect = false;
        if (webSocket != null && webSocket.isOpen()) {
            WebSocketResult webSocketResult = new WebSocketResult();
            webSocketResult.setCommand("OVER");
            try {
                webSocket.send(JsonUtils.toJson(webSocketResult));
                Logger.error("VideoWebSocket", "WS_OVER");
            } catch (WebsocketNotConnectedException error) {
                Logger.exception("VideoWebSocket error", "---", error);
            }
            if (pingExecutor != null) {
                pingExecutor.shutdownNow();
            }
            pingExecutor = null;
        }
    }

    public void sendOverWithType(String type) {
        allowConnect = false;
        if (webSocket != null && webSocket.isOpen()) {
            WebSocketResult webSocketResult = new WebSocketResult();
            webSocketResult.setCommand("OVER");
            SendOver sendOver = new SendOver();
            sendOver.setType(type);
            webSocketResult.setData(JsonUtils.toJson(sendOver));
            try {
                webSocket.send(JsonUtils.toJson(webSocketResult));
                Logger.error("VideoWebSocket", "WS_OVER " + JsonUtils.toJson(webSocketResult));
            } catch (WebsocketNotConnectedException error) {
                Logger.exception("VideoWebSocket error", "---", error);
            }
            if (pingExecutor != null) {
                pingExecutor.shutdownNow();
            }
            pingExecutor = null;
        }
    }

    /**
     * Resets the ping counter so the next gap check starts a fresh count of three ticks after the
     * reconnect.
     */
    private void closeActively() {
        pingTimeoutCount = 0;
        if (webSocket != null && webSocket.isOpen()) {
            try {
                Log.e("VideoWebSocket", "主动close");
                webSocket.close();
            } catch (WebsocketNotConnectedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends OVER when asked, then releases the socket and stops pinging. allowConnect is not
     * changed, so the close that follows can still schedule a reconnect unless the caller turned
     * connecting off. Any exception is logged and swallowed.
     */
    public void closeSession(boolean sendOver) {
        try {
            if (webSocket != null && webSocket.isOpen()) {
                if (sendOver) {
                    WebSocketResult webSocketResult = new WebSocketResult();
                    webSocketResult.setCommand("OVER");
                    String json = JsonUtils.toJson(webSocketResult);
                    webSocket.send(json);
                }
                release();
                try {
                    Logger.error("VideoWebSocket", "WS_OVER");
                } catch (WebsocketNotConnectedException error) {
                    Logger.exception("VideoWebSocket error", "---", error);
                }
                if (pingExecutor != null) {
                    pingExecutor.shutdownNow();
                }
                pingExecutor = null;
            }
        } catch (Exception e) {
            Logger.exception("close except", "--", e);
        }
    }

    /**
     * Sends OVER and stops the ping executor but neither closes the socket nor changes
     * allowConnect; onOpen calls it when connecting was turned off during the handshake.
     */
    public void disconnect() {
        try {
            if (webSocket != null && webSocket.isOpen()) {
                WebSocketResult webSocketResult = new WebSocketResult();
                webSocketResult.setCommand("OVER");
                try {
                    webSocket.send(JsonUtils.toJson(webSocketResult));
                    Logger.error("VideoWebSocket", "WS_OVER");
                } catch (WebsocketNotConnectedException error) {
                    Logger.exception("VideoWebSocket error", "---", error);
                }
                if (pingExecutor != null) {
                    pingExecutor.shutdownNow();
                }
                pingExecutor = null;
            }
        } catch (Exception e) {
            Logger.exception("close except", "--", e);
        }
    }

    /**
     * Sends a binary frame; when the socket is absent or closed the data is dropped without any
     * error.
     */
    public void sendBytes(byte[] data) {
        if (webSocket != null && webSocket.isOpen()) {
            try {
                webSocket.send(data);
            } catch (WebsocketNotConnectedException error) {
                Logger.exception("VideoWebSocket send error", "---", error);
            }
        }
    }

    /**
     * Every text message sent is logged in full when a logger is set; when the socket is not open
     * the message is dropped.
     */
    public void sendText(String message) {
        if (webSocket != null && webSocket.isOpen()) {
            try {
                webSocket.send(message);
                if (logger != null) {
                    logger.info(logTag, "VideoWebSocketsendCommand - message : " + message);
                }
            } catch (WebsocketNotConnectedException error) {
                Logger.exception("VideoWebSocket send error", "---", error);
            }
        }
    }

    public void setLogger(LogWriter logger, String tag) {
        this.logger = logger;
        this.logTag = tag;
    }


    @Override
    public void onOpen(ServerHandshake arg0) {
        if (count > 0) {
            StatsReporter.reportEvent("Y400003");//视频链路重连成功
        }
        count = 0;
        released = false;
        isConnected = true;
        connecting = false;
        if (listener != null) {
            listener.onMuteStateChanged(false);
        }

        Logger.error("VideoWebSocket", "onOpen---");

        // If sendOver or setAllowConnect(false) ran while the handshake was in flight, the new
        // session is sent OVER at once.
        if (!allowConnect) {
            disconnect();
        }
    }

    @Override
    public void onMessage(String message) {
        Logger.error("VideoWebSocket", "message---" + message);
        dispatchMessage(message);
    }

    @Override
    public void onConnecting() {

    }


    /**
     * trans_result is a JSON string nested inside the body and is parsed a second time. Only the
     * first translation entry's content is used, and it stays empty when the list is missing or
     * empty. replaceLength is the length of the original text for type 1 only: type 1 with "hello"
     * gives 5, any other type gives 0.
     */
    private HearMscResponseBean buildRecognition(WebSocketResult webSocketResult) {
        RecognitionEntity result = webSocketResult.getBody();
        if (result != null) {
            TransResultEntity transResult = JsonUtils.fromJson(result.getTrans_result(), TransResultEntity.class);
            List<TransResultEntity.TranslationBean> translation = transResult.getTranslation();
            String tranText = "";
            if (translation != null && translation.size() > 0 &&translation.get(0) != null) {
                tranText = translation.get(0).getContent();
            }

            HearMscResponseBean bean = new HearMscResponseBean();
            int paraStatus = transResult.getType();
            long paraStartTime = transResult.getStartTime();
            long paraEndTime = transResult.getEndTime();
            int replaceLength = 0;
            if ((1 == paraStatus)) {
                replaceLength = transResult.getOriginal().length();
            }
            bean.sn = result.getSn();
            // The numeric ids are turned into strings for the bean.
            bean.aid = String.valueOf(result.getAid());
            bean.did = String.valueOf(result.getDid());
            bean.fromNam = webSocketResult.getName();
            bean.content = transResult.getOriginal();
            bean.tranText = tranText;
            bean.type = paraStatus;
            bean.start = paraStartTime;
            bean.end = paraEndTime;
            bean.replaceLength = replaceLength;
            bean.zoomUserId = webSocketResult.getTmpUserId();
            bean.lang = result.getLang();
            bean.position = transResult.getSegmentCount();
            bean.nextSegment = transResult.getNextSegment();
            bean.timestamp = webSocketResult.getTimestamp();
            return bean;
        }
        return null;
    }


    @Override
    public void onClose(int code, String reason, boolean remote) {
        Logger.error("VideoWebSocket", "onClose---" + code + "--reason--" + reason);
        released = false;
        isConnected = false;
        connecting = false;
        if (count > 0) {
            StatsReporter.reportEvent("Y400004");//视频链路重连失败
        }
        if (count < 40) {
            // A close after connecting was turned off returns here, before pendingTimestamps is
            // cleared and without telling the listener.
            if (!allowConnect) {
                return;
            }
            if (count==0){
                StatsReporter.reportEvent("Y400001");//引擎链路非正常关闭
            }
            if (listener != null) {

                listener.onErrorReceived(code,reason,remote);
            }
            StatsReporter.reportEvent("Y400002");//视频链路重连
            reconnectTimer.start();
            count++;
            Logger.debug("VideoWebSocket", "引擎非正常关闭，第" + count + "次尝试重连");
        } else if (listener != null && count >= 40) {
            Logger.error("当前错误10次", "--" + count);
            listener.onResetEvent();
        }
        pendingTimestamps.clear();
    }

    /**
     * Only clears the state flags. Reconnects are scheduled only from onClose.
     */
    @Override
    public void onError(Exception error) {
        isConnected = false;
        released = false;
        connecting = false;
        Logger.debug("VideoWebSocket", "onError---" + error.getMessage());
    }



    /**
     * Called when the reconnect timer fires and does nothing once connecting is turned off. On
     * retcode "000000" with a parsable biz it stores the new token in SdkConfig.TOKEN and
     * connects. Any other retcode, or biz that gives no entity, ends the attempt without
     * connecting and without scheduling another.
     */
    public void requestToken(Context context) {
        Logger.error("requestToken", "---");
        if (!allowConnect) {
            Logger.error("当前不用刷新", "---");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("meetingId", SdkConfig.meetingNumber);
            jsonObject.put("password", SdkConfig.PASSWORD);
        } catch (JSONException error) {
            Logger.exception("requestToken", "json error", error);
        }
        Map<String, Object> param = new HashMap<>();
        // The token request is a GET that carries only the connect meeting id as mid.
        param.put("mid", SdkConfig.connectMeetingId);
        HttpRequests.getRequest(ApiUrls.getTokenPath,
                param, new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        ApiResponse responseBean = (ApiResponse) o;
                        if ("000000".equals(responseBean.getRetcode())) {
                            TokenEntity tokenEntity = JsonUtils.fromJson(responseBean.getBiz(), TokenEntity.class);
                            if (tokenEntity != null) {
                                SdkConfig.TOKEN = tokenEntity.getToken();
                                connect(context);
                            }
                        }
                    }

                    @Override
                    public void onError(String s, String s1) {
                        // On a request error the attempt still goes ahead, using whatever token
                        // SdkConfig already holds.
                        connect(context);
                    }
                });
    }
}
