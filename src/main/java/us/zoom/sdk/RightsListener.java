/*
 * IListener notified when rights are gained, each gain handing over a listener or handler object
 * for that role, and when they are lost, with no arguments. Gain and loss callbacks pair up for
 * admin, attendee, creator, assistant and data helper, and broadcast messages arrive as strings.
 */
package us.zoom.sdk;

import us.zoom.androidlib.util.IListener;

public interface RightsListener extends IListener {
    void onHasAdminRightsNotification(ConfigListener configListener);

    void onHasAttendeeRightsNotification(BOStateListener stateListener);

    void onHasCreatorRightsNotification(BOEventListener eventListener);

    void onHasAssistantRightsNotification(BOLeaveHandler leaveHandler);

    void onHasDataHelperRightsNotification(MeetingEventListener2 meetingEventListener);

    void onLostAssistantRightsNotification();

    void onLostCreatorRightsNotification();

    void onLostAttendeeRightsNotification();

    void onLostAdminRightsNotification();

    void onLostDataHelperRightsNotification();

    void onNewBroadcastMessageReceived(String message);
}
