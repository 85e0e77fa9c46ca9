package com.belrozo.videobox.ptapp;

import android.app.Activity;

/**
 * Signs the account out of the PT engine and tells the caller once the engine reports the logout
 * (PT event 1).
 */
public class LogoutHandler {

  public interface IListener {
    void afterLogout();
  }

  private static final LogoutHandler instance = new LogoutHandler();

  public static LogoutHandler getInstance() {
    return instance;
  }

  public void startLogout(Activity activity, final IListener listener) {
    PTUI.getInstance().addPTUIListener(new PTUI.SimplePTUIListener() {
      @Override
      public void onPTAppEvent(int type, long result) {
        if (type == 1) {
          PTUI.getInstance().removePTUIListener(this);
          if (listener != null) {
            listener.afterLogout();
          }
        }
      }
    });
    PTApp.getInstance().logout(0);
  }
}
