/*
 * Keeps a room id, an info listener that the rights manager calls on breakout updates, and native
 * objects keyed by meeting id; removing a meeting destroys its object.
 */
package us.zoom.sdk;

import java.util.HashMap;
import java.util.Map;

final class BODataHelperRights implements MeetingEventListener2 {
  private long boId;
  BOInfoListener listener;
  protected Map<String, NativeObject> helperMap;

  protected BODataHelperRights(long boId) {
    this.helperMap = new HashMap<String, NativeObject>();
    this.boId = boId;
  }

  protected final void reset() {
    boId = 0;
    listener = null;
    helperMap.clear();
  }

  protected final void removeBoMeeting(String boId) {
    NativeObject data = helperMap.remove(boId);
    if (data != null) {
      data.destroy();
    }
  }
}
