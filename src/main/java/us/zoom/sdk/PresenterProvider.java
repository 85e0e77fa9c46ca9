/*
 * Declares presenter and screen-sharing queries, plus a nested listener notified of presenter
 * status changes.
 */
package us.zoom.sdk;

import us.zoom.androidlib.util.IListener;

public interface PresenterProvider {
   boolean isPresenter();

   boolean isSharingScreen();

   public interface PresenterListener extends IListener {
      void onPresenterStatusChanged(int status, boolean presenter);
   }
}
