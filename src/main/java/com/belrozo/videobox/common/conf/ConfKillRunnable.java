/*
 * Kills the conference process through the session manager singleton, optionally closes the
 * conference, and then dispatches an idle message to PTApp. Call configure before run; otherwise
 * the close flag stays false.
 */
package com.belrozo.videobox.common.conf;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ConfSessionManager;
import com.belrozo.videobox.ptapp.PTApp;

import us.zoom.androidlib.util.ZMLog;

public final class ConfKillRunnable implements Runnable {
  @Nullable
  private ConfKillCallback callback;
  private boolean shouldCloseConf = false;

  /**
   * run never reads the stored callback; only shouldCloseConf changes what run does.
   */
  public final void configure(@Nullable ConfKillCallback callback, boolean shouldCloseConf) {
    this.callback = callback;
    this.shouldCloseConf = shouldCloseConf;
  }

  @Override
  public final void run() {
    ConfSessionManager manager = ConfSessionManager.getInstance();
    ZMLog.info("ZMKillConfInPtRunnable", "KillConfInPtRunnable kill");
    if (manager != null) {
      manager.killConfProcess();
      if (shouldCloseConf) {
        manager.closeConf();
      }
    }

    // Runs even when no manager exists, so the idle dispatch happens on every run.
    PTApp.getInstance().dispatchIdleMessage();
  }
}
