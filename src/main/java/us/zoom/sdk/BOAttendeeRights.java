/*
 * Keeps the breakout room id of an attendee-rights grant and passes help-request results and host
 * join and leave events to its host listener. Each of these does nothing while that listener is
 * null.
 */
package us.zoom.sdk;

final class BOAttendeeRights implements BOStateListener {
  private long boId;
  private BOHostListener listener;

  protected final void resetBoId() {
    boId = 0;
  }

  protected BOAttendeeRights(long boId) {
    this.boId = boId;
  }
  
  protected final void dispatchHelpResult(BOHostListener.HelpRequestResult result) {
    if (listener != null) {
      listener.onHelpRequestHandleResultReceived(result);
    }
  }

  protected final void onHostJoined() {
    if (listener != null) {
      listener.onHostJoinedThisBOMeeting();
    }
  }

  protected final void onHostLeft() {
    if (listener != null) {
      listener.onHostLeaveThisBOMeeting();
    }
  }
}
