package com.belrozo.videobox.sdk;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * With the host app's own meeting UI, tells its views before and after the camera switches, so a
 * preview can drop and take up the new camera.
 */
public class CameraSwitchNotifier {

    public interface Listener {
        void beforeCameraSwitch();

        void afterCameraSwitch();
    }

    private static final CameraSwitchNotifier instance = new CameraSwitchNotifier();

    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public static CameraSwitchNotifier getInstance() {
        return instance;
    }

    public void addListener(Listener l) {
        listeners.addIfAbsent(l);
    }

    public void removeListener(Listener l) {
        listeners.remove(l);
    }

    public void beforeCameraSwitch() {
        for (Listener l : listeners) {
            l.beforeCameraSwitch();
        }
    }

    public void afterCameraSwitch() {
        for (Listener l : listeners) {
            l.afterCameraSwitch();
        }
    }
}
