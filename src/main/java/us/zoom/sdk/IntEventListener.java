/*
 * Declares an IListener callback that receives a single int value.
 */
package us.zoom.sdk;

import us.zoom.androidlib.util.IListener;

public interface IntEventListener extends IListener {
   void onIntEvent(int value);
}
