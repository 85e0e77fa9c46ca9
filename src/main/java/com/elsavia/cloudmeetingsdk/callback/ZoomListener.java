/*
 * Callbacks for Zoom SDK meeting status and for a user's name and reference ID.
 */
package com.elsavia.cloudmeetingsdk.callback;

import us.zoom.sdk.MeetingStatus;

public interface ZoomListener {

    void onZoomEvent(MeetingStatus status);

    void onUserChanged(String userName, String refId);
}
