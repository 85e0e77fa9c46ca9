/*
 * Callback that ZoomSdkManager uses to deliver authentication results and auth token expiry.
 */
package us.zoom.sdk;

import us.zoom.androidlib.util.IListener;

public interface AuthCallback extends IListener {
    void onAuthResult(int result, int pt_error);

    void onAuthTokenExpired();
}
