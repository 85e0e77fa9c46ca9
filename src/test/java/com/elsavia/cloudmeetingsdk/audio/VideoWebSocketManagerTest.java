/*
 * Feeds raw command messages to the VideoWebSocketManager singleton and records which dispatcher
 * hooks fire, in order. receive nests the payload JSON as a string value with its quotes escaped,
 * or as JSON null.
 */
package com.elsavia.cloudmeetingsdk.audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import com.elsavia.tjcloudmeeting.MyApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class VideoWebSocketManagerTest {
    /**
     * JUnit builds a new instance per test, so each test's list starts empty.
     */
    private final List<String> heard = new ArrayList<>();

    private void receive(String command, String data) {
        VideoWebSocketManager manager = VideoWebSocketManager.getInstance(RuntimeEnvironment.getApplication());
        // The singleton keeps only the latest listener, so it is set again on every receive.
        manager.setListener(new MeetingEventDispatcher() {
            @Override
            public void handleForceOccupy(boolean killAfk) {
                heard.add("occupy " + killAfk);
            }

            @Override
            public void handleTimeQuery(long time, String extendFlag) {
                heard.add("remain " + time + " " + extendFlag);
            }

            @Override
            public void handleTranscribeFlags(boolean transcribeOpen, boolean translateOpen) {
                heard.add("subtitle " + transcribeOpen + " " + translateOpen);
            }
        });
        // For example, data {"type":"create"} becomes "data":"{\"type\":\"create\"}", and a null
        // data becomes "data":null.
        manager.onMessage("{\"command\":\"" + command + "\",\"data\":" + (data == null ? "null" : "\"" + data.replace("\"", "\\\"") + "\"") + "}");
        // Runs anything the manager posted to the main looper before the caller reads heard.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void forceOccupyTellsWhetherTheCreatorTookOver() {
        receive("FORCE_OCCUPY", "{\"type\":\"create\"}");
        receive("FORCE_OCCUPY", "{\"type\":\"join\"}");
        // A "create" takeover reports true and a "join" takeover reports false.
        assertEquals("[occupy true, occupy false]", heard.toString());
    }

    @Test
    public void commandsWithJsonReachTheirHooksAndEmptyOnesAreDropped() {
        // The time arrives as the string "600000" and reaches the hook as the long 600000.
        receive("MEETING_ROOM_REMAIN_TIME", "{\"time\":\"600000\",\"extendFlag\":\"0\"}");
        receive("RSP_CHECK_SUBTITLE_STATUS", "{\"allowTranscribe\":true,\"allowTranslate\":false}");
        // A command with null data reaches no hook, so the list ends after the two entries above.
        receive("RSP_CHECK_SUBTITLE_STATUS", null);
        assertEquals("[remain 600000 0, subtitle true false]", heard.toString());
    }
}
