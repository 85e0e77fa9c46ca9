package us.zoom.sdk;

/**
 * Listener that receives video or share frames.
 */
public interface VideoFrameListener {
    /**
     * Called with a video or share frame.
     * @param frame                     raw data video or share frame
     */
    void onVideoFrame(RawVideoFrame frame) ;
}
