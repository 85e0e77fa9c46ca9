/*
 * Adapts a Java-WebSocket client to a single WebSocketListener by forwarding open, text messages,
 * pongs, close and errors. Each received pong is reported as onConnecting. Binary messages and
 * closing notifications go only to the library's own handling. setListener must be called before
 * connecting, because every forward uses listener without a null check.
 */
package com.elsavia.cloudmeetingsdk.callback;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Map;

import com.elsavia.cloudmeetingsdk.listener.WebSocketListener;
import com.elsavia.cloudmeetingsdk.utils.AppLogger;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

public class MeetingSocketClient extends WebSocketClient {

    private WebSocketListener listener;

    public MeetingSocketClient(URI uri, Map<String, String> map) {

        // Uses the RFC 6455 draft with the given map as extra handshake headers. A connect timeout
        // of 0 lets the underlying socket connect wait without limit.
        super(uri, new Draft_6455(), map,0);
    }


    public void setListener(WebSocketListener listener) {
        this.listener = listener;

    }

    @Override
    public void onOpen(ServerHandshake shakehandleData) {
        listener.onOpen(shakehandleData);
    }

    @Override
    public void onMessage(String s) {
        listener.onMessage(s);
    }

    @Override
    public void onWebsocketPong(WebSocket conn, Framedata handshake) {
        super.onWebsocketPong(conn, handshake);
        listener.onConnecting();
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        for (StackTraceElement stackTraceElement : Thread.currentThread().getStackTrace()) {
        }
        // The close code, reason and whether the remote side closed are passed on unchanged.
        listener.onClose(code, reason, remote);
    }

    @Override
    public void onError(Exception e) {
        // Each stack frame is logged at debug level and the message at error level before the
        // listener sees the exception.
        StackTraceElement[] stackTraceElements = e.getStackTrace();
        for (StackTraceElement stackTraceElement : stackTraceElements) {
            AppLogger.debug("zli stack",stackTraceElement.toString());
        }
        AppLogger.error("hear",e.getMessage());
        listener.onError(e);
    }

    @Override
    public void onWebsocketClosing(WebSocket conn, int httpStatus, String httpStatusMessage, boolean remote) {
        // This and the overrides below only call super, so these events never reach the listener.
        super.onWebsocketClosing(conn, httpStatus, httpStatusMessage, remote);
    }

    @Override
    public void onClosing(int code, String reason, boolean remote) {
        super.onClosing(code, reason, remote);
    }

    @Override
    public void onMessage(ByteBuffer bytes) {
        // Binary frames are not forwarded; only text messages reach listener.onMessage.
        super.onMessage(bytes);
    }

    @Override
    public void onCloseInitiated(int code, String reason) {
        super.onCloseInitiated(code, reason);
    }


}
