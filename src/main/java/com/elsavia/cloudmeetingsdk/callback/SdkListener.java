/*
 * Callbacks for status changes, incoming messages, errors, completion and Java-WebSocket handshake
 * events.
 */
package com.elsavia.cloudmeetingsdk.callback;

import org.java_websocket.handshake.ServerHandshake;

public interface SdkListener {
    void onStatusChanged(int status, String userId, boolean boo);

    void onMessage(String message);

    void onError(Exception e);

    void onFinished();

    void onEvent(ServerHandshake event);
}
