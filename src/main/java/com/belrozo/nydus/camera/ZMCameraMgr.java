/*
 * Static helpers that answer camera questions by querying the Camera1 API on each call, addressing
 * cameras by their index as a string. The picture-size helpers work on plain Point values. An
 * in-memory map keyed by an integer holds the models passed to saveCapabilitiesToConfig until
 * getCapabilitiesFromConfig reads them.
 */
package com.belrozo.nydus.camera;

import android.hardware.Camera;

/**
 * Camera facts from the Camera1 API, by camera id (the camera index as a string).
 */
public final class ZMCameraMgr {

    private ZMCameraMgr() {
    }

    /**
     * Returns null for a non-numeric id, an index outside 0..count-1, or an API failure, and every
     * caller treats null as unknown.
     */
    private static Camera.CameraInfo info(String cameraId) {
        try {
            int index = Integer.parseInt(cameraId);
            if (index < 0 || index >= Camera.getNumberOfCameras()) {
                return null;
            }
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(index, info);
            return info;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String findFacing(int facing) {
        // Returns the lowest index with the wanted facing, or null when none matches.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.CameraInfo info = info(String.valueOf(i));
            if (info != null && info.facing == facing) {
                return String.valueOf(i);
            }
        }
        return null;
    }

    public static String getFrontCameraIdV1() {
        return findFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public static String getBackCameraIdV1() {
        return findFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public static boolean isFrontCameraV1(String cameraId) {
        Camera.CameraInfo info = info(cameraId);
        return info != null && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public static boolean isBackCameraV1(String cameraId) {
        Camera.CameraInfo info = info(cameraId);
        return info != null && info.facing == Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    /** Sensor orientation in degrees, 0 when unknown. */
    public static int getOrientationV1(String cameraId) {
        Camera.CameraInfo info = info(cameraId);
        return info == null ? 0 : info.orientation;
    }

    /**
     * Held only in this process's memory; nothing here writes it to storage, so it starts empty
     * each time the process starts.
     */
    private static final java.util.HashMap<Integer, CameraCapabilityModel> savedCapabilities = new java.util.HashMap<>();

    public static boolean isFrontCamera(String cameraId) {
        return isFrontCameraV1(cameraId);
    }

    /**
     * The picture sizes worth taking for a video of width x height: from the video size up to
     * twice it. Returns the video's aspect ratio.
     */
    public static float computePictureSizeRange(int width, int height, android.graphics.Point[] range) {
        // range must hold at least two non-null points: for 640x480 they become 640x480 and
        // 1280x960, and 1.333 is returned.
        range[0].set(width, height);
        range[1].set(width * 2, height * 2);
        // A zero height returns 0 rather than a non-finite ratio.
        return height == 0 ? 0f : (float) width / height;
    }

    /**
     * Picks the smallest of the exact-ratio sizes into prefer; false when there is none.
     */
    public static boolean computePictureSize(int width, int height, android.graphics.Point prefer,
                                             java.util.List<android.graphics.Point> exactRatioSizes) {
        android.graphics.Point best = null;
        for (android.graphics.Point p : exactRatioSizes) {
            // Keeps the narrowest size that covers both dimensions, and on equal widths the first
            // one seen. For 640x480 among 1280x960, 800x600 and 320x240 it picks 800x600.
            if (p.x >= width && p.y >= height && (best == null || p.x < best.x)) {
                best = p;
            }
        }
        // When no size is large enough, prefer is left unchanged.
        if (best == null) {
            return false;
        }
        prefer.set(best.x, best.y);
        return true;
    }

    static void saveCapabilitiesToConfig(int configKey, CameraCapabilityModel model) {
        savedCapabilities.put(configKey, model);
    }

    static CameraCapabilityModel getCapabilitiesFromConfig(int configKey) {
        return savedCapabilities.get(configKey);
    }
}
