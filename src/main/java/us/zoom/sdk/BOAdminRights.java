/*
 * Holds the breakout room id of an admin-rights grant and forwards help requests and start errors
 * to its help listener; each forward is skipped while that listener is null.
 */
package us.zoom.sdk;

final class BOAdminRights implements ConfigListener {
  private long boId;
  private BOHelpListener helpListener;

  protected BOAdminRights(long boId) {
    this.boId = boId;
  }

  protected final void resetBoId() {
    boId = 0;
  }

  protected final void onHelpRequest(String participantIdList) {
    if (helpListener != null) {
      helpListener.onHelpRequestReceived(participantIdList);
    }
  }

  protected final void onStartBOErrorDispatch(BOControllerError error) {
    if (helpListener != null) {
      helpListener.onStartBOError(error);
    }
  }
}
