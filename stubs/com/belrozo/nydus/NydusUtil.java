package com.belrozo.nydus;

/**
 * Stand-in for the native capture library's helpers (NydusUtil): whether the engine mirrors
 * the frames of a camera. Only front cameras (index 1) are mirrored.
 */
public class NydusUtil {

    public static boolean isCameraMirror(int cameraIndex) {
        return cameraIndex == 1;
    }
}
