package us.zoom.internal;

/**
 * Stand-in for the native RTC engine's raw-data entry (RTCConference): where raw audio, video
 * and share frames are kept (heap or stack buffers).
 */
public class RTCConference {

    private static final RTCConference instance = new RTCConference();

    private boolean audioHeap;
    private boolean videoHeap;
    private boolean shareHeap;

    public static RTCConference getInstance() {
        return instance;
    }

    public void setAudioRawDataMemoryModeHeap(boolean heap) {
        audioHeap = heap;
    }

    public void setVideoRawDataMemoryModeHeap(boolean heap) {
        videoHeap = heap;
    }

    public void setShareRawDataMemoryModeHeap(boolean heap) {
        shareHeap = heap;
    }
}
