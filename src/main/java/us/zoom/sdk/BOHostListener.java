/*
 * Declares callbacks for the result of handling a help request and for the host joining or leaving
 * this breakout, along with the four possible result values.
 */
package us.zoom.sdk;

public interface BOHostListener {
   void onHelpRequestHandleResultReceived(BOHostListener.HelpRequestResult result);

   void onHostJoinedThisBOMeeting();

   void onHostLeaveThisBOMeeting();

   public static enum HelpRequestResult {
      RESULT_IDLE,
      RESULT_BUSY,
      RESULT_IGNORE,
      RESULT_HOST_ALREADY_IN_BO;
   }
}
