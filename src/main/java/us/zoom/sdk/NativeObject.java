/*
 * Keeps a private native pointer value, which is 0 after construction and reset to 0 by destroy.
 */
package us.zoom.sdk;

public class NativeObject {
    private long nativePointer;

    public NativeObject() {
    }

    protected void destroy() {
        this.nativePointer = 0L;
    }
}
