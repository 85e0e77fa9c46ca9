package com.elsavia.cloudmeetingsdk.callback;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Map;

import com.elsavia.cloudmeetingsdk.listener.WebSocketListener;
import com.elsavia.cloudmeetingsdk.utils.AppLogger;

import org.a.a.a_2;
import org.a.f.f_2;
import org.a.g.h;

/**
 * Forwards socket events to the listener. setListener must be called before any event arrives,
 * because the overrides call listener without a null check.
 */
public class MeetingSocketClient extends a_2 {

    private WebSocketListener listener;

    public MeetingSocketClient(URI uri, Map<String, String> map) {

        // The map is passed to the superclass together with the URI.
        super(uri, new org.a.b.b_2(), map,0);
    }


    public void setListener(WebSocketListener listener) {
        this.listener = listener;

    }

    @Override
    public void a(h shakehandleData) {
        listener.onOpen(shakehandleData);
    }

    @Override
    public void onMessage(String s) {
        listener.onMessage(s);
    }

    @Override
    public void a(org.a.b_2 conn, f_2 handshake) {
        // The superclass runs first, then the listener is told the connection is in progress.
        super.a(conn, handshake);
        listener.onConnecting();
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        for (StackTraceElement stackTraceElement : Thread.currentThread().getStackTrace()) {
        }
        listener.onClose(code, reason, remote);
    }

    @Override
    public void onError(Exception e) {
        StackTraceElement[] stackTraceElements = e.getStackTrace();
        // Each stack frame is logged on its own at debug level, then the message at error level,
        // before the listener is notified.
        for (StackTraceElement stackTraceElement : stackTraceElements) {
            AppLogger.debug("zli stack",stackTraceElement.toString());
        }
        AppLogger.error("hear",e.getMessage());
        listener.onError(e);
    }

    @Override
    public void a(org.a.b_2 conn, int httpStatus, String httpStatusMessage, boolean remote) {
        super.a(conn, httpStatus, httpStatusMessage, remote);
    }

    @Override
    public void onClosing(int code, String reason, boolean remote) {
        super.onClosing(code, reason, remote);
    }

    @Override
    public void onMessage(ByteBuffer bytes) {
        // Binary frames go only to the superclass and never reach the listener.
        super.onMessage(bytes);
    }

    @Override
    public void onCloseInitiated(int code, String reason) {
        super.onCloseInitiated(code, reason);
    }


}
