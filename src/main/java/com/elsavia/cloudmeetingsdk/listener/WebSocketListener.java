package com.elsavia.cloudmeetingsdk.listener;

import org.a.g.h;

/**
 * Callbacks for a socket connection's lifecycle: connecting, open, messages, errors, close.
 */
public interface WebSocketListener {
    void onOpen(h handshakedata);
    void onClose(int code, String reason, boolean remote);
    void onMessage(String message);
    void onError(Exception ex);
    void onConnecting();
}
