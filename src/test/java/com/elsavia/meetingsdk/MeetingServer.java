package com.elsavia.meetingsdk;

import static com.elsavia.mainmodule.MainTestSupport.login;
import static com.elsavia.mainmodule.MainTestSupport.post;
import static com.elsavia.mainmodule.MainTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSONObject;
import com.elsavia.basemodule.util.UserSession;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import g5.AccountInfo;
import g5.MeetingConfig;

/** A meeting on the backend stand-in: the host starts it and is in it on its own socket; the app signs in as a guest. */
final class MeetingServer {
    final List<String> hostGot = new CopyOnWriteArrayList<>();
    final WebSocketClient host;
    final String node, hostId;

    MeetingServer(String hostPhone, String guestPhone) throws Exception {
        login(hostPhone);
        hostId = UserSession.getInstance().getUserId();
        JSONObject info = JSONObject.parseObject(post("L1_mtp/app/createMeeting", new HashMap<>()).getBiz());
        node = "ws://" + info.getString("meeting_node_url");
        host = new WebSocketClient(URI.create(node + "?token=" + info.getString("token"))) {
            @Override public void onOpen(ServerHandshake h) { }
            @Override public void onMessage(String m) { hostGot.add(m); }
            @Override public void onClose(int code, String reason, boolean remote) { }
            @Override public void onError(Exception e) { }
        };
        host.connectBlocking();
        login(guestPhone);
        AccountInfo.sessionId = UserSession.getInstance().getSessionId();
        MeetingConfig.serverUrl = MeetingConfig.wsUrl = node;
        MeetingConfig.meetingId = MeetingConfig.meetingNumber = info.getString("meetingId");
        MeetingConfig.userId = MeetingConfig.accountId = UserSession.getInstance().getUserId();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the sign-ins' own screens
    }

    /** Waits (the app's looper running) for the host to get a message with this command. */
    void hostGets(String command) {
        waitFor(() -> hostGot.stream().anyMatch(m -> m.contains("\"command\":\"" + command + "\"")));
    }
}
