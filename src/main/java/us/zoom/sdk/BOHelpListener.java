/*
 * Declares callbacks for a help request received from a user id and for a breakout start error.
 */
package us.zoom.sdk;

public interface BOHelpListener {
   void onHelpRequestReceived(String userId);

   void onStartBOError(BOControllerError error);
}
