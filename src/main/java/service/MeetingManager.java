/*
 * Keeps one process-wide WebSocket to the meeting server and routes its traffic. connect builds
 * the client, whose callbacks arrive on the client's own thread and are posted to the main looper;
 * there onMessage hands the raw text to the listener and then dispatch turns it into a typed
 * callback by its command. connect, reconnect, release and stop share the client field and the
 * released flag, which keeps close and error events from reaching the listener after a deliberate
 * shutdown. It also tallies network-quality reports per level and copies its log lines into an
 * optional FileLogger under a trace id.
 */
package service;

import android.os.Handler;
import android.os.Looper;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import com.elsavia.common.entity.ChangeName;
import com.elsavia.common.entity.ChatHistoryEntity;
import com.elsavia.common.entity.ChatMessageEntity;
import com.elsavia.common.entity.QueryTime;
import com.elsavia.common.entity.QueryWaitingRoomEntity;
import com.elsavia.common.entity.HearMscResponseEntity;
import com.elsavia.common.entity.NotifyEnterMeetingEntity;
import com.elsavia.common.entity.NotifyWaitingAttendeeJoin;
import com.elsavia.common.entity.SwitchSubtitleBean;
import com.elsavia.common.entity.SwitchWhiteBoardEntity;
import com.elsavia.common.entity.WsResultEntity;
import com.elsavia.common.entity.EffectiveUserEntity;
import com.elsavia.common.entity.MeeetingRoomInfoEntity;
import com.elsavia.common.entity.MeetingStartInfo;
import com.elsavia.common.entity.MeetinginfoEntity;
import com.elsavia.common.entity.SaveSummaryInfoEntity;
import com.elsavia.common.entity.ScreenWatermarkSwitch;
import com.elsavia.common.entity.SetLangResultBean;
import com.elsavia.common.entity.SwitchTResultEntity;
import com.elsavia.common.entity.TransDurationEntity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.xrtcsdk.conference.IXRTCCloud;

import java.net.URI;
import java.util.Map;

import engine.EngineListenerBase;
import report.FileLogger;
import g5.MeetingConfig;
import r5.Logger;

/**
 * The meeting's signalling: one WebSocket to the meeting server (MeetingConfig.wsUrl plus the join
 * parameters). Sends JSON commands and hands every message it gets, on the main thread, to the
 * listener, which turns it into its callbacks.
 */
public class MeetingManager {
    public static final String TAG = "MeetingManager";
    /**
     * Created lazily by getInstance, which is synchronized so concurrent first calls get the same
     * object.
     */
    private static MeetingManager instance;

    /**
     * Bound to the main looper so every listener call runs on the UI thread, whatever thread the
     * socket reported on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Replaced by each connect; null before the first connect and after resetConnection.
     */
    private WebSocketClient client;
    private EngineListenerBase listener;
    /**
     * Read only by reconnect; on by default.
     */
    private boolean reconnectEnabled = true;
    /**
     * Set by release and cleared by connect; while it is set, close and error events are not
     * passed to the listener.
     */
    private boolean released;
    /**
     * When set, log also writes each line to this file, using traceId as the tag.
     */
    private FileLogger reporter;
    /** started: connected for a meeting screen; active: that screen is in use; visible: in front */
    private boolean started, active, visible;
    private String traceId;

    public static synchronized MeetingManager getInstance() {
        if (instance == null) {
            instance = new MeetingManager();
        }
        return instance;
    }

    public void setListener(EngineListenerBase listener) {
        this.listener = listener;
    }

    public void setReconnectEnabled(boolean enabled) {
        reconnectEnabled = enabled;
    }

    public void setReporter(FileLogger reporter, String traceId) {
        this.reporter = reporter;
        this.traceId = traceId;
    }

    public void setFileLogger(FileLogger reporter, String traceId) {
        setReporter(reporter, traceId);
    }

    /**
     * Clears released and sets started before the new client exists, so events of the new socket
     * are reported; headers may be null, as reconnect passes.
     */
    public void connect(String url, Map<String, String> headers) {
        released = false;
        started = true;
        log("connect " + url);
        client = new WebSocketClient(URI.create(url), headers) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                // The flag passed to onConnected is the inverse of MeetingConfig.micOn, read when
                // the runnable runs on the main thread.
                post(() -> { if (listener != null) listener.onConnected(!MeetingConfig.micOn); });
            }

            @Override
            public void onMessage(String message) {
                // Both the raw hand-off and dispatch happen only while a listener is set, so
                // messages that arrive with no listener are lost.
                post(() -> { if (listener != null) { listener.onMessage(message); dispatch(message); } });
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                log("closed " + code + " " + reason);
                // released is read when the posted runnable runs, so a release made after the
                // close but before the main thread gets to it still suppresses the report.
                post(() -> { if (listener != null && !released) listener.onDisconnected(code, reason); });
            }

            @Override
            public void onError(Exception ex) {
                log("error " + ex);
                post(() -> { if (listener != null && !released) listener.onConnectFailed(); });
            }
        };
        // Returns at once; the handshake runs on the client's own thread, so isConnected stays
        // false until the socket is open.
        client.connect();
    }

    public boolean isConnected() {
        return client != null && client.isOpen();
    }

    /** In the meeting: the signalling is up. */
    public boolean isJoined() {
        return isConnected();
    }

    /** Reconnects with the last URL when reconnecting is on. */
    public void reconnect() {
        // Needs an earlier connect to take the URL from; the original headers are not kept, so the
        // new connection gets null.
        if (client != null && reconnectEnabled && !released) {
            WebSocketClient old = client;
            connect(old.getURI().toString(), null);
        }
    }

    /**
     * Closing makes the client report onClose; callers that want that close unreported set
     * released first, as release does.
     */
    public void resetConnection() {
        if (client != null) {
            client.close();
            client = null;
        }
    }

    /** How often each network quality (by value) was reported to the meeting. */
    private final int[] qualityCounts = new int[13];

    /**
     * Values outside 0..12 are ignored instead of overflowing the array: countQuality(3) adds one
     * to slot 3, while -1 or 13 changes nothing. Nothing in this class resets the tallies.
     */
    public void countQuality(int quality) {
        if (quality >= 0 && quality < qualityCounts.length) {
            qualityCounts[quality]++;
        }
    }

    /**
     * Each getter reads one slot; after countQuality(3) twice, getLevelL3 returns 2.
     */
    public int getLevelL0() {
        return qualityCounts[0];
    }

    public int getLevelL3() {
        return qualityCounts[3];
    }

    public int getLevelL6() {
        return qualityCounts[6];
    }

    public int getLevelL12() {
        return qualityCounts[12];
    }

    /**
     * Returns false without sending when the socket is not open, including before any connect; the
     * dropped message is only logged.
     */
    public boolean send(String message) {
        if (!isConnected()) {
            log("send while not connected: " + message);
            return false;
        }
        client.send(message);
        return true;
    }

    /** Leaves the meeting (status: why) and closes the connection. */
    public void leave(String status) {
        // The leave is reported first; release then marks the manager released, so the close it
        // causes is not passed on as a disconnect.
        api.MeetingApi.leave(status);
        release();
    }

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Stops the signalling of the meeting screen (destroying: the screen is going away for good). */
    public void stop(boolean destroying) {
        // The listener is kept unless destroying, so a screen that only stopped can connect again
        // and still get callbacks.
        release();
        if (destroying) {
            listener = null;
        }
    }

    public void release() {
        // Set before the close so the onClose it triggers is not reported.
        released = true;
        resetConnection();
    }

    public void release(boolean clearListener) {
        release();
        if (clearListener) {
            listener = null;
        }
    }

    /** Hands a server message {"command": ..., "data": ...} to the listener's callback for its command. */
    public void dispatch(String message) {
        JsonObject msg;
        try {
            // Anything that is not a JSON object is dropped here with no callback.
            msg = JsonParser.parseString(message).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        // A missing command becomes empty and falls to the default branch.
        String cmd = msg.has("command") ? msg.get("command").getAsString() : "";
        JsonElement d = msg.get("data");
        // data becomes text: absent or null gives "{}", a string value is taken as its content, an
        // object or array is re-serialized; {"data":"u1"} gives u1, {"data":{"a":1}} gives
        // {"a":1}.
        String data = d == null || d.isJsonNull() ? "{}" : d.isJsonPrimitive() ? d.getAsString() : d.toString();
        // o serves the field checks below; data not starting with '{', such as a plain id or an
        // array, yields an empty object, so those checks fall back to their defaults.
        JsonObject o = data.startsWith("{") ? JsonParser.parseString(data).getAsJsonObject() : new JsonObject();
        Gson g = new Gson();
        switch (cmd) {
            case "MEETING_START_INFO": listener.onMeetingStartInfo(g.fromJson(data, MeetingStartInfo.class)); break;
            case "MEETING_ROOM_REMAIN_TIME": { QueryTime t = g.fromJson(data, QueryTime.class); listener.onRemainTime(t.getRestTime(), t.getExtendFlag()); break; }
            case "JOIN_MEETING": listener.onAttendeeJoin(data); break;
            case "LEAVE": listener.onUserLeave(data); break;
            case "CHANGENAME": listener.onChangeName(g.fromJson(data, ChangeName.class)); break;
            case "CHANGELANG": // type 0 the meeting's language, 1 the subtitles' (translation) language
                if (o.has("type") && o.get("type").getAsInt() == 1) listener.onResponseSetSubtitleLang(g.fromJson(data, SetLangResultBean.class));
                else listener.onResponseSetLang(g.fromJson(data, SetLangResultBean.class));
                break;
            // restTime arrives in seconds and is passed on in milliseconds: 90 becomes 90000;
            // absent, 0.
            case "RSP_QUERY_MEETING_TIME": listener.onRespQueryTime(o.has("restTime") ? o.get("restTime").getAsLong() * 1000 : 0); break;
            // A missing extendResult is reported as 0.
            case "RSP_EXTEND_MEETING_TIME": listener.onExtendMeetingResult(o.has("extendResult") ? o.get("extendResult").getAsInt() : 0); break;
            case "RSP_QUERY_MEETING_ROOM_INFO": listener.onMeetingRoomInfo(g.fromJson(data, MeeetingRoomInfoEntity.class)); break;
            case "NTY_QUERY_SAVE_SUMMARY_INFO": listener.onSaveSummaryInfo(g.fromJson(data, SaveSummaryInfoEntity.class)); break;
            case "RSP_SCREEN_WATERMARK_SWITCH": listener.onResponseScreenWatermarkSwitch(g.fromJson(data, ScreenWatermarkSwitch.class)); break;
            case "RSP_SCREEN_WATERMARK_EFFECTIVE_USER": listener.onEffectiveUser(g.fromJson(data, EffectiveUserEntity.class)); break;
            // On only when status is "success" and switchStatus is anything but "stop"; any other
            // status, or none, reports off.
            case "NTY_TRANSCRIBE_CHANGED": listener.onTranscriptionSwitch(o.has("status") && "success".equals(o.get("status").getAsString()) && !"stop".equals(o.get("switchStatus").getAsString())); break;
            case "NTY_TRANSLATE_CHANGED": listener.onTranslationSwitch(g.fromJson(data, SwitchTResultEntity.class)); break;
            case "HAS_TRANS_DURATION": listener.onTransDuration(g.fromJson(data, TransDurationEntity.class)); break;
            case "MEETING_INFO": listener.onMeetingInfo(g.fromJson(data, MeetinginfoEntity.class)); break;
            case "RSP_OPERATION": listener.onOperationResult(g.fromJson(data, WsResultEntity.class)); break;
            // The RTC room is exited before the listener is told.
            case "NOTIFY_LEAVE": IXRTCCloud.getInstance().exitRoom(2); listener.onMeetingClosed(false); break; // the host ended it: its room is dismissed
            case "NTY_WAITING_ATTENDEE_JOIN": listener.onWaitingAttendeeJoin(g.fromJson(data, NotifyWaitingAttendeeJoin.class)); break;
            case "NTY_ENTER_MEETING": listener.onNtyEnterMeeting(g.fromJson(data, NotifyEnterMeetingEntity.class)); break;
            case "CHAT": listener.onChatMessageReceive(g.fromJson(data, ChatMessageEntity.class)); break;
            case "RSP_CHAT_HISTORY": listener.onChatHistory(g.fromJson(data, ChatHistoryEntity.class)); break;
            case "RSP_SWITCH_WAITING_ROOM": listener.onResponseOpenWaitingRoom(g.fromJson(data, WsResultEntity.class)); break;
            case "RSP_UPDATE_WAITING_ROOM": listener.onCloseWaitingRoomResult(g.fromJson(data, WsResultEntity.class)); break;
            case "RSP_QUERY_WAITING_ROOM": listener.onResponseQueryWaitingRoom(g.fromJson(data, QueryWaitingRoomEntity.class)); break;
            case "NTY_REMOVE_WAITING_ROOM": listener.onNtyRemoveWaitingRoom(g.fromJson(data, NotifyEnterMeetingEntity.class)); break;
            case "NTY_END_MEETING": listener.onNtyEndMeeting(); break;
            case "RSP_SWITCH_WHITEBOARD": listener.onWhiteboardShareResult(g.fromJson(data, WsResultEntity.class)); break;
            case "NTY_SWITCH_WHITEBOARD": listener.onWhiteBoardSwitch(g.fromJson(data, SwitchWhiteBoardEntity.class)); break;
            case "RSP_SWITCH_SUBTITLE": listener.onResponseSwitchSubtitle(g.fromJson(data, SwitchSubtitleBean.class)); break;
            case "MESSAGE": { // a caption: type 1 a partial result (replaced by the next), 0 the sentence's end
                HearMscResponseEntity caption = g.fromJson(data, HearMscResponseEntity.class);
                // Any type other than 1 is taken as a sentence end.
                if (caption.type == 1) listener.onSentenceResult(caption); else listener.onSentenceEnd(caption);
                break;
            }
            // Unknown commands get no typed callback; their raw text already went to
            // listener.onMessage.
            default: break;
        }
    }

    private void post(Runnable r) {
        // Posted runnables run in arrival order, so the listener sees events in the order the
        // socket reported them.
        mainHandler.post(r);
    }

    private void log(String msg) {
        // Always goes to logcat; the file gets it only after setReporter supplied one.
        Logger.i(TAG, msg);
        if (reporter != null) {
            reporter.log(traceId, msg);
        }
    }
}
