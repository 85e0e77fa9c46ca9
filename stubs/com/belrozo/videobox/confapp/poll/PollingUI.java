// Stand-in for the native conference engine's polling callbacks (PollingUI); see the class comment.
package com.belrozo.videobox.confapp.poll;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the native conference engine's polling callbacks (PollingUI). The stand-in
 * meeting runs no polls, so it raises no events of its own.
 */
public class PollingUI {

    public interface IPollingUIListener {
        void onPollingStatusChanged(int status, String pollingID);

        void onPollingResultUpdated(String pollingID);

        void onPollingActionResult(int action, String pollingID, int markReason);

        void onPollingDocReceived();
    }

    private static final PollingUI instance = new PollingUI();

    private final CopyOnWriteArrayList<IPollingUIListener> listeners = new CopyOnWriteArrayList<>();

    public static PollingUI getInstance() {
        return instance;
    }

    public void addListener(IPollingUIListener l) {
        listeners.addIfAbsent(l);
    }

    public void removeListener(IPollingUIListener l) {
        listeners.remove(l);
    }
}
