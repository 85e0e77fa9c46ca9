// Stand-in for the native messenger's notification-setting callbacks (NotificationSettingUI); see the class comment.
package com.belrozo.videobox.ptapp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the native messenger's notification-setting callbacks (NotificationSettingUI).
 */
public class NotificationSettingUI {

    public interface INotificationSettingUIListener {
        void OnMUCSettingUpdated(List<String> sessionIds);

        void OnDNDSettingsUpdated();
    }

    public static class SimpleNotificationSettingUIListener implements INotificationSettingUIListener {
        public void OnMUCSettingUpdated(List<String> sessionIds) {
        }

        public void OnDNDSettingsUpdated() {
        }
    }

    private static final NotificationSettingUI instance = new NotificationSettingUI();

    private final CopyOnWriteArrayList<INotificationSettingUIListener> listeners = new CopyOnWriteArrayList<>();

    public static NotificationSettingUI getInstance() {
        return instance;
    }

    public void addListener(INotificationSettingUIListener l) {
        listeners.addIfAbsent(l);
    }

    public void removeListener(INotificationSettingUIListener l) {
        listeners.remove(l);
    }

    public void mucSettingUpdated(List<String> sessionIds) {
        for (INotificationSettingUIListener l : listeners) {
            l.OnMUCSettingUpdated(sessionIds);
        }
    }
}
