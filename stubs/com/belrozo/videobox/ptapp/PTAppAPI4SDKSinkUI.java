// Stand-in for the native PT engine's SDK sink (PTAppAPI4SDKSinkUI); see the class comment.
package com.belrozo.videobox.ptapp;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the native PT engine's SDK sink (PTAppAPI4SDKSinkUI): tells the SDK when the
 * meeting instance is gone and when the SDK token expired.
 */
public class PTAppAPI4SDKSinkUI {

    public interface IPTAppAPI4SDKSinkUIListener {
        void Notify_VideoConfInstanceDestroyed();

        void Notify_AuthTokenExpiredNotification();
    }

    private static final PTAppAPI4SDKSinkUI instance = new PTAppAPI4SDKSinkUI();

    private final CopyOnWriteArrayList<IPTAppAPI4SDKSinkUIListener> listeners = new CopyOnWriteArrayList<>();

    public static PTAppAPI4SDKSinkUI getInstance() {
        return instance;
    }

    public void addListener(IPTAppAPI4SDKSinkUIListener l) {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeListener(IPTAppAPI4SDKSinkUIListener l) {
        listeners.remove(l);
    }

    public void fireVideoConfInstanceDestroyed() {
        for (IPTAppAPI4SDKSinkUIListener l : listeners) {
            l.Notify_VideoConfInstanceDestroyed();
        }
    }

    void fireAuthTokenExpired() {
        for (IPTAppAPI4SDKSinkUIListener l : listeners) {
            l.Notify_AuthTokenExpiredNotification();
        }
    }
}
