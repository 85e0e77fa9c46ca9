/*
 * Stores the breakout room id of a creator-rights grant; release sets it to 0 and unregisters
 * uiListener from the breakout controller.
 */
package us.zoom.sdk;

import com.belrozo.videobox.confapp.bo.BOController;

final class BOCreatorRights implements BOEventListener {
  private long boId;
  private BOController.IBOUIListener uiListener;

  protected BOCreatorRights(long boId) {
    this.boId = boId;
  }

  protected final void release() {
    boId = 0;
    BOController.getInstance().removeListener(uiListener);
  }
}
