/*
 * Wraps the breakout room id of an assistant-rights grant. leaveBO asks the breakout controller to
 * leave that room, and returns false once resetBoId has set the id to 0.
 */
package us.zoom.sdk;

import com.belrozo.videobox.confapp.bo.BOController;

final class BOAssistantRights implements BOLeaveHandler {
  private long boId;

  protected BOAssistantRights(long boId) {
    this.boId = boId;
  }

  protected final void resetBoId() {
    boId = 0;
  }

  @Override
  public final boolean leaveBO() {
    if (boId == 0) {
      return false;
    }
    BOController boController = BOController.getInstance();
    return boController.leaveBOByID(boId);
  }
}
