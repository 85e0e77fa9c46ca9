/*
 * Declares callbacks for a user video change, given data and an int, and for its removal.
 */
package us.zoom.sdk;

public interface UserVideoListener {
   void onUserVideoChanged(RawAudioData data, int value);

   void onUserVideoRemoved(RawAudioData data);
}
