/*
 * Callbacks tracing a WebSocket connection's lifecycle, from connecting and handshake through text
 * messages and errors to close.
 */
package com.elsavia.cloudmeetingsdk.listener;

import org.java_websocket.handshake.ServerHandshake;

public interface WebSocketListener {
    void onOpen(ServerHandshake handshakedata);
    void onClose(int code, String reason, boolean remote);
    void onMessage(String message);
    void onError(Exception ex);
    void onConnecting();
}
