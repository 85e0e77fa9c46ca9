// Stand-in for the native conference engine's breakout-room controller (BOController); see the class comment.
package com.belrozo.videobox.confapp.bo;

import java.util.concurrent.CopyOnWriteArrayList;

import us.zoom.sdk.BOControllerError;
import us.zoom.sdk.BOHostListener;

/**
 * Stand-in for the native conference engine's breakout-room controller (BOController). The
 * stand-in meeting has no breakout rooms, so no rights are ever granted and leaving one fails.
 */
public class BOController {

    public interface IBOUIListener {
        void onHasCreatorRightsNotification(long boId);

        void onHasAdminRightsNotification(long boId);

        void onHasAssistantRightsNotification(long boId);

        void onHasAttendeeRightsNotification(long boId);

        void onHasDataHelperRightsNotification(long boId);

        void onLostCreatorRightsNotification();

        void onLostAdminRightsNotification();

        void onLostAssistantRightsNotification(boolean needLeaveCurrentBoMeeting);

        void onLostAttendeeRightsNotification(boolean needLeaveCurrentBoMeeting);

        void onLostDataHelperRightsNotification();

        void onNewBroadcastMessageReceived(String message);

        void onBOMeetingAdded(String boMeetingId);

        void onBOMeetingRemoved(String boMeetingId);

        void onBOInfoUpdated(String boMeetingId);

        void onUnAssignedUserUpdated();

        void onHelpRequestReceived(String participantList);

        void onStartBOError(BOControllerError error);

        void onHelpRequestHandleResultReceived(BOHostListener.HelpRequestResult result);

        void onHostJoinedThisBOMeeting();

        void onHostLeaveThisBOMeeting();
    }

    public static class SimpleBOUIListener implements IBOUIListener {
        public void onHasCreatorRightsNotification(long boId) {
        }

        public void onHasAdminRightsNotification(long boId) {
        }

        public void onHasAssistantRightsNotification(long boId) {
        }

        public void onHasAttendeeRightsNotification(long boId) {
        }

        public void onHasDataHelperRightsNotification(long boId) {
        }

        public void onLostCreatorRightsNotification() {
        }

        public void onLostAdminRightsNotification() {
        }

        public void onLostAssistantRightsNotification(boolean needLeaveCurrentBoMeeting) {
        }

        public void onLostAttendeeRightsNotification(boolean needLeaveCurrentBoMeeting) {
        }

        public void onLostDataHelperRightsNotification() {
        }

        public void onNewBroadcastMessageReceived(String message) {
        }

        public void onBOMeetingAdded(String boMeetingId) {
        }

        public void onBOMeetingRemoved(String boMeetingId) {
        }

        public void onBOInfoUpdated(String boMeetingId) {
        }

        public void onUnAssignedUserUpdated() {
        }

        public void onHelpRequestReceived(String participantList) {
        }

        public void onStartBOError(BOControllerError error) {
        }

        public void onHelpRequestHandleResultReceived(BOHostListener.HelpRequestResult result) {
        }

        public void onHostJoinedThisBOMeeting() {
        }

        public void onHostLeaveThisBOMeeting() {
        }
    }

    private static final BOController instance = new BOController();

    private final CopyOnWriteArrayList<IBOUIListener> listeners = new CopyOnWriteArrayList<>();

    public static BOController getInstance() {
        return instance;
    }

    public void addListener(IBOUIListener l) {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeListener(IBOUIListener l) {
        listeners.remove(l);
    }

    public boolean leaveBOByID(long boId) {
        return false;
    }
}
