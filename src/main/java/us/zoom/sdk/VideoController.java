/*
 * Switches video on or off with an SdkError result, and registers listeners told by user id when
 * users join or leave the waiting room.
 */
package us.zoom.sdk;

import us.zoom.androidlib.util.IListener;

public interface VideoController {
    SdkError setVideoOn(boolean on);

    void addListener(VideoListener listener);

    public interface VideoListener extends IListener {
        void onWaitingRoomUserJoin(long userId);

        void onWaitingRoomUserLeft(long userId);
    }
}
