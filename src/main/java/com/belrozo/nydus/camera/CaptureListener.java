package com.belrozo.nydus.camera;

import android.graphics.Bitmap;
import android.media.Image;

import androidx.annotation.Nullable;

import com.belrozo.nydus.VideoFormat;

/**
 * Receives what a camera capture produces: preview frames (Camera1 byte arrays or Camera2
 * images) and taken pictures (null when taking one failed).
 */
interface CaptureListener {

    void onFrameCaptured(byte[] data, VideoFormat format);

    void onImageFrameCapture(VideoFormat format, int videoType, int frameBufferSize, Image image);

    void onPictureTaken(@Nullable Bitmap picture);

    void onCameraClosed(@Nullable String cameraId);
}
