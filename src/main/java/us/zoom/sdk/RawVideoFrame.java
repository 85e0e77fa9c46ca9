/*
 * Holds one video frame's size, plane strides, rotation, mirroring and native handle, all set once
 * in the constructor and read by no accessor here.
 */
package us.zoom.sdk;

public class RawVideoFrame {

    private long nativeHandle = -1L;
    private boolean mirrored;
    private int width;
    private int height;
    private int strideY;
    private int strideU;
    private int strideV;
    private int rotation;

    /**
     * Arguments put rotation before the three strides, which differs from the field order, so
     * callers must pass them in this order.
     */
    public RawVideoFrame(boolean mirrored, int width, int height, int rotation, int strideY, int strideU, int strideV, long nativeHandle) {
        this.mirrored = mirrored;
        this.width = width;
        this.height = height;
        this.strideY = strideY;
        this.strideU = strideU;
        this.strideV = strideV;
        this.rotation = rotation;
        this.nativeHandle = nativeHandle;
    }
}
