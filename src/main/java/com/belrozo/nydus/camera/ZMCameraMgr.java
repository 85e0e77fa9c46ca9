package com.belrozo.nydus.camera;

import android.hardware.Camera;

/**
 * Camera facts from the Camera1 API, by camera id (the camera index as a string).
 */
public final class ZMCameraMgr {

    private ZMCameraMgr() {
    }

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
}
