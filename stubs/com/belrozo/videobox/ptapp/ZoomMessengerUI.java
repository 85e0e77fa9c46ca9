// Stand-in for the native messenger's callback bridge (ZoomMessengerUI); see the class comment.
package com.belrozo.videobox.ptapp;

import com.belrozo.videobox.ptapp.mm.GroupAction;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the native messenger's callback bridge (ZoomMessengerUI): the messenger's
 * connection, directory, group and message events reach the listeners here. ZoomMessenger raises
 * them.
 */
public class ZoomMessengerUI {

    public interface IZoomMessengerUIListener {
        void onBeginConnect();

        void onConnectReturn(int ret);

        void onIndicateBuddyListUpdated();

        void onIndicateInfoUpdatedWithJID(String jid);

        void Indicate_BuddyPresenceChanged(String jid);

        void Indicate_OnlineBuddies(List<String> buddies);

        void Indicate_GetContactsPresence(List<String> zoomIdList, List<String> aliasList);

        void indicate_BuddyBlockedByIB(List<String> blockedUsers);

        void onSearchBuddyByKey(String key, int result);

        void onSearchBuddyPicDownloaded(String jid);

        void onRemoveBuddy(String jid, int result);

        void onNotify_ChatSessionListUpdate();

        void onNotify_MUCGroupInfoUpdatedImpl(String groupId);

        /** result 0 when the group action succeeded, else its error (10 not connected). */
        void onGroupAction(int result, GroupAction groupAction, String groupId);

        void On_NotifyGroupDestroyV2(IMProtos.GroupCallBackInfo info);

        void onConfirm_MessageSent(String sessionId, String messageId, int result);

        boolean onIndicateMessageReceived(String sessionId, String messageId, String guid);
    }

    public static class SimpleZoomMessengerUIListener implements IZoomMessengerUIListener {
        public void onBeginConnect() {
        }

        public void onConnectReturn(int ret) {
        }

        public void onIndicateBuddyListUpdated() {
        }

        public void onIndicateInfoUpdatedWithJID(String jid) {
        }

        public void Indicate_BuddyPresenceChanged(String jid) {
        }

        public void Indicate_OnlineBuddies(List<String> buddies) {
        }

        public void Indicate_GetContactsPresence(List<String> zoomIdList, List<String> aliasList) {
        }

        public void indicate_BuddyBlockedByIB(List<String> blockedUsers) {
        }

        public void onSearchBuddyByKey(String key, int result) {
        }

        public void onSearchBuddyPicDownloaded(String jid) {
        }

        public void onRemoveBuddy(String jid, int result) {
        }

        public void onNotify_ChatSessionListUpdate() {
        }

        public void onNotify_MUCGroupInfoUpdatedImpl(String groupId) {
        }

        public void onGroupAction(int action, GroupAction groupAction, String groupId) {
        }

        public void On_NotifyGroupDestroyV2(IMProtos.GroupCallBackInfo info) {
        }

        public void onConfirm_MessageSent(String sessionId, String messageId, int result) {
        }

        public boolean onIndicateMessageReceived(String sessionId, String messageId, String guid) {
            return false;
        }
    }

    private static final ZoomMessengerUI instance = new ZoomMessengerUI();

    private final CopyOnWriteArrayList<IZoomMessengerUIListener> listeners = new CopyOnWriteArrayList<>();
    private int connectionStatus;

    public static ZoomMessengerUI getInstance() {
        return instance;
    }

    public void addListener(IZoomMessengerUIListener l) {
        listeners.addIfAbsent(l);
    }

    public void removeListener(IZoomMessengerUIListener l) {
        listeners.remove(l);
    }

    /** 0 not connected, 1 connecting, 2 connected. */
    public int getConnectionStatus() {
        return connectionStatus;
    }

    void setConnectionStatus(int status) {
        connectionStatus = status;
        for (IZoomMessengerUIListener l : listeners) {
            if (status == 1) {
                l.onBeginConnect();
            } else {
                l.onConnectReturn(status == 2 ? 0 : 1);
            }
        }
    }

    public List<IZoomMessengerUIListener> getListeners() {
        return listeners;
    }
}
