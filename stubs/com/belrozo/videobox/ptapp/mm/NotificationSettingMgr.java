// Stand-in for the native messenger's notification settings (NotificationSettingMgr); see the class comment.
package com.belrozo.videobox.ptapp.mm;

import com.belrozo.videobox.ptapp.IMProtos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native messenger's notification settings (NotificationSettingMgr): per group
 * chat (MUC) notify types that differ from the general setting (1 all messages, 2 nothing
 * (muted), 3 mentions only).
 */
public class NotificationSettingMgr {

    private final HashMap<String, Integer> mucSettings = new HashMap<>();
    private boolean keepAllUnreadChannelOnTop;

    public synchronized boolean applyMUCSettings(List<String> sessionIds, int type) {
        for (String id : sessionIds) {
            mucSettings.put(id, type);
        }
        return true;
    }

    public synchronized boolean resetMUCSettings(List<String> sessionIds) {
        for (String id : sessionIds) {
            mucSettings.remove(id);
        }
        return true;
    }

    /** Sessions whose setting differs from the general one, with their types. */
    public synchronized IMProtos.MUCNotifySettings getMUCDiffFromGeneralSetting() {
        List<IMProtos.MUCNotifySettingItem> items = new ArrayList<>();
        for (Map.Entry<String, Integer> e : mucSettings.entrySet()) {
            items.add(new IMProtos.MUCNotifySettingItem(e.getKey(), e.getValue()));
        }
        return new IMProtos.MUCNotifySettings(items);
    }

    public synchronized boolean isMutedSession(String sessionId) {
        Integer type = mucSettings.get(sessionId);
        return type != null && type == 2;
    }

    /** No do-not-disturb block is set. */
    public int[] getBlockAllSettings() {
        return new int[]{1, 1};
    }

    public boolean keepAllUnreadChannelOnTop() {
        return keepAllUnreadChannelOnTop;
    }
}
