/*
 * Callbacks for Zoom SDK meeting status changes and for string command-value pairs.
 */
package com.elsavia.cloudmeetingsdk.listener;

import us.zoom.sdk.ar;

public interface ZoomListener {
  void onMeetingStatus(ar status);
  void onCommand(String command, String value);
}
