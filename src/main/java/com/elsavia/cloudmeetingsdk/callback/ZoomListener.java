package com.elsavia.cloudmeetingsdk.callback;

import us.zoom.sdk.av;

/**
 * Both callbacks are abstract, so every implementer must handle each one.
 */
public interface ZoomListener {

    void onZoomEvent(av status);

    void onUserChanged(String userName, String refId);
}
