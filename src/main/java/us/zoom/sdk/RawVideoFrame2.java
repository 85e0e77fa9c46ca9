package us.zoom.sdk;

import java.nio.ByteBuffer;

/**
 * Raw video frame 2 extract some dynamic values
 */
public class RawVideoFrame2 {

    // yuv plane data buffer
    private ByteBuffer yPlane;
    private ByteBuffer uPlane;
    private ByteBuffer vPlane;
    /**
     * keyFrame, rotation, format and nativeHandle have no getters in this class.
     */
    private boolean keyFrame;
    /*
     * frame width in pixels
     */
    private int width;
    /*
     * frame height in pixels
     */
    private int height;
    /*
     * angle of frame display rotation
     */
    private int rotation;
    /*
     * color format of frame
     */
    private int format;

    /**
     * The constructor always overwrites this, so -1 is never observed.
     */
    private long nativeHandle = -1;

    /**
     * Constructor.
     */
    public RawVideoFrame2(ByteBuffer yPlane, ByteBuffer uPlane, ByteBuffer vPlane,
                          boolean isKeyframe, int width, int height, int rotation, int format, long handler)
    {
        // The buffers are kept by reference, not copied, so the frame shares its content with
        // whoever passed them in.
        this.yPlane=yPlane;
        this.uPlane=uPlane;
        this.vPlane=vPlane;

        this.keyFrame = isKeyframe;

        this.width=width;
        this.height=height;
        this.rotation=rotation;
        this.format=format;

        this.nativeHandle = handler;
    }

    /**
     * get y plane content buffer.
     * */
    public ByteBuffer getYPlane()
    {
        return this.yPlane;
    }
    /**
     * Chrominance Cb plane content buffer.
     * */
    public ByteBuffer getUPlane()
    {
        return this.uPlane;
    }
    /**
     * Chrominance Cr plane content buffer.
     * */
    public ByteBuffer getVPlane()
    {
        return this.vPlane;
    }
    /**
     * frame width in pixels.
     * */
    public int getWidth()
    {
        return this.width;
    }
    /**
     * frame height in pixels.
     * */
    public int getHeight()
    {
        return this.height;
    }
}
