/*
 * Declares callbacks for breakout info updated by id and for changes to unassigned users.
 */
package us.zoom.sdk;

public interface BOInfoListener {
   void onBOInfoUpdated(String boId);

   void onUnAssignedUserUpdated();
}
