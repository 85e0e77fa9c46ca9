// Stand-in for the native capture library's helpers (NydusUtil); see the class comment.
package com.belrozo.nydus;

import android.graphics.ImageFormat;

/**
 * Stand-in for the native capture library's helpers (NydusUtil): which cameras the engine
 * mirrors (front, index 1), the library's video types against Android image formats
 * (1 YUV_420_888, 2 YV12, 12 NV21) and frame buffer sizes.
 */
public class NydusUtil {

    public static boolean isCameraMirror(int cameraIndex) {
        return cameraIndex == 1;
    }

    public static int nydusVideoType2ImageFormat(int videoType) {
        switch (videoType) {
            case 1:
                return ImageFormat.YUV_420_888;
            case 2:
                return ImageFormat.YV12;
            default:
                return ImageFormat.NV21;
        }
    }

    public static int imageFormat2NydusVideoType(int imageFormat) {
        switch (imageFormat) {
            case ImageFormat.YUV_420_888:
                return 1;
            case ImageFormat.YV12:
                return 2;
            case ImageFormat.NV21:
                return 12;
            default:
                return 0;
        }
    }

    /** Bytes of one frame: width * height * bits per pixel of the image format / 8. */
    public static int getFrameBufferSize(int width, int height, int imageFormat) {
        int bits = ImageFormat.getBitsPerPixel(imageFormat);
        return width * height * (bits > 0 ? bits : 12) / 8;
    }
}
