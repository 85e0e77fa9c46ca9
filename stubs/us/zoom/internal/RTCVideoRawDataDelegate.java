// Stand-in for the native RTC engine's video raw-data receiver (RTCVideoRawDataDelegate); see the class comment.
package us.zoom.internal;

import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Stand-in for the native RTC engine's video raw-data receiver (RTCVideoRawDataDelegate): a
 * receiver known to the engine by its handle. The engine tells it when the subscribed user's
 * video or share goes on or off and hands it the frames.
 */
public class RTCVideoRawDataDelegate {

    public interface RTCVideoRawDataListener {
        void onSubscribedVideoUserDataOn();

        void onSubscribedVideoUserDataOff();

        void onSubscribedShareUserDataOn();

        void onSubscribedShareUserDataOff();

        void onVideoRawDataReceived(ByteBuffer y, ByteBuffer u, ByteBuffer v, boolean keyframe, int width, int height, int rotation, long handle);

        void onShareRawDataReceived(ByteBuffer y, ByteBuffer u, ByteBuffer v, boolean keyframe, int width, int height, int rotation, long handle);
    }

    public static class SimpleRTCVideoRawDataListener implements RTCVideoRawDataListener {
        public void onSubscribedVideoUserDataOn() {
        }

        public void onSubscribedVideoUserDataOff() {
        }

        public void onSubscribedShareUserDataOn() {
        }

        public void onSubscribedShareUserDataOff() {
        }

        public void onVideoRawDataReceived(ByteBuffer y, ByteBuffer u, ByteBuffer v, boolean keyframe, int width, int height, int rotation, long handle) {
        }

        public void onShareRawDataReceived(ByteBuffer y, ByteBuffer u, ByteBuffer v, boolean keyframe, int width, int height, int rotation, long handle) {
        }
    }

    private static final HashMap<Long, RTCVideoRawDataDelegate> receivers = new HashMap<>();
    private static long nextHandle = 1;

    private final RTCVideoRawDataListener listener;
    private final long handle;

    public RTCVideoRawDataDelegate(RTCVideoRawDataListener listener) {
        this.listener = listener;
        synchronized (receivers) {
            handle = nextHandle++;
            receivers.put(handle, this);
        }
    }

    static RTCVideoRawDataDelegate byHandle(long handle) {
        synchronized (receivers) {
            return receivers.get(handle);
        }
    }

    public long getRecevHandle() {
        return handle;
    }

    public void release() {
        synchronized (receivers) {
            receivers.remove(handle);
        }
    }

    void notifyState(boolean share, boolean on) {
        if (share) {
            if (on) {
                listener.onSubscribedShareUserDataOn();
            } else {
                listener.onSubscribedShareUserDataOff();
            }
        } else if (on) {
            listener.onSubscribedVideoUserDataOn();
        } else {
            listener.onSubscribedVideoUserDataOff();
        }
    }
}
