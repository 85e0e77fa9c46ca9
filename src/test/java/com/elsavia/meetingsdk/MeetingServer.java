package com.elsavia.meetingsdk;

import static com.elsavia.mainmodule.MainTestSupport.post;
import static com.elsavia.mainmodule.MainTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.meetingsdk.view.activity.IflyMeetingActivity;
import com.elsavia.meetingsdk.view.activity.WaitingRoomActivity;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A meeting on the backend stand-in: the host starts it and is in it on its own socket; the app signs in as a guest
 * and opens it as the example (StartMeeting) does. */
final class MeetingServer {
    final List<String> hostGot = new CopyOnWriteArrayList<>();
    final WebSocketClient host;
    final String node, hostId;
    final JSONObject info;

    MeetingServer(String hostPhone, String guestPhone) throws Exception {
        this(hostPhone, guestPhone, "");
    }

    /** The meeting with this password. */
    MeetingServer(String hostPhone, String guestPhone, String password) throws Exception {
        StartMeeting.signIn(hostPhone);
        hostId = UserSession.getInstance().getUserId();
        HashMap<String, Object> params = new HashMap<>();
        params.put("password", password);
        info = JSONObject.parseObject(post("L1_mtp/app/createMeeting", params).getBiz());
        node = "ws://" + info.getString("meeting_node_url");
        host = new WebSocketClient(URI.create(node + "?token=" + info.getString("token"))) {
            @Override public void onOpen(ServerHandshake h) { }
            @Override public void onMessage(String m) { hostGot.add(m); }
            @Override public void onClose(int code, String reason, boolean remote) { }
            @Override public void onError(Exception e) { }
        };
        host.connectBlocking();
        StartMeeting.signIn(guestPhone);
    }

    /** The app opens the meeting through BaseMeetingActivity.launchMeeting, as host (2) or attendee (8). */
    ActivityController<IflyMeetingActivity> start(int role) {
        StartMeeting.launch(info, role);
        return Robolectric.buildActivity(IflyMeetingActivity.class, started()).setup();
    }

    /** The app waits in the meeting's waiting room, started through WaitingRoomActivity.startWaitingRoom. */
    WaitingRoomActivity waitingRoom() {
        StartMeeting.waitingRoom(info);
        return Robolectric.buildActivity(WaitingRoomActivity.class, started()).setup().get();
    }

    private static android.content.Intent started() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Waits (the app's looper running) for the host to get a message with this command. */
    void hostGets(String command) {
        waitFor(() -> hostGot.stream().anyMatch(m -> m.contains("\"command\":\"" + command + "\"")));
    }
}
