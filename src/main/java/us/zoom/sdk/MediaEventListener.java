/*
 * Declares a callback for media events carrying an event code, a value and a user id.
 */
package us.zoom.sdk;

public interface MediaEventListener {
   void onMediaEvent(int event, int value, long userId);
}
