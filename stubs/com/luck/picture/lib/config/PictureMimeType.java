/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib), whose 2.x line is not served by the
 * registry (only the incompatible 3.x is). Only the members the app calls.
 */
package com.luck.picture.lib.config;

import android.text.TextUtils;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofAudio() {
        return 3;
    }

    /** 1 image, 2 video, 3 audio, from a mime type such as "video/mp4". */
    public static int getMimeType(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return ofImage();
        }
        if (mimeType.startsWith("video")) {
            return 2;
        }
        return mimeType.startsWith("audio") ? ofAudio() : ofImage();
    }

    public static boolean isHasVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }

    public static boolean isContent(String path) {
        return path != null && path.startsWith("content://");
    }
}
