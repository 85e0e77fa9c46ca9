/*
 * Reports whether the screen is being shared, whether sharing is locked and whether any share is
 * running, and manages ShareListener registrations.
 */
package us.zoom.sdk;

import us.zoom.androidlib.util.IListener;

public interface ShareController {
    boolean isSharingScreen();

    void addListener(ShareListener listener);

    boolean isShareLocked();

    /** Whether a share is running in the meeting. */
    boolean isShareActive();

    void removeListener(ShareListener listener);

    /**
     * Both callbacks carry only a user id.
     */
    public interface ShareListener extends IListener {
        void onShareActiveUser(long userId);

        void onShareUserReceivingStatus(long userId);
    }
}
