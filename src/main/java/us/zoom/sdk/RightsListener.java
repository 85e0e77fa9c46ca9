package us.zoom.sdk;

import us.zoom.androidlib.util.IListener;

/**
 * Callbacks that hand over helper objects once they are ready and report gaining or losing
 * creator, admin and data-helper rights.
 */
public interface RightsListener extends IListener {
    void onConfigListenerReady(ConfigListener configListener);

    void onBOStateListenerReady(BOStateListener stateListener);

    void onBOEventListenerReady(BOEventListener eventListener);

    void onBOLeaveHandlerReady(BOLeaveHandler leaveHandler);

    void onMeetingEventListenerReady(MeetingEventListener2 meetingEventListener);

    void onCreatorRightsGranted();

    void onLostCreatorRightsNotification();

    void onAdminRightsGranted();

    void onLostAdminRightsNotification();

    void onLostDataHelperRightsNotification();

    void onNewBroadcastMessageReceived(String message);
}
