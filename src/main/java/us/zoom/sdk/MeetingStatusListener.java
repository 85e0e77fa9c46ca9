/*
 * IListener callback receiving the new MeetingStatus with an error code and an internal error
 * code.
 */
package us.zoom.sdk;

import us.zoom.androidlib.util.IListener;

public interface MeetingStatusListener extends IListener {
    void onStatusChanged(MeetingStatus status, int errorCode, int internalErrorCode);
}
