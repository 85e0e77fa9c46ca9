/*
 * Lists the Camera1 cameras by index, using the index as a decimal string id. A camera's
 * orientation is read directly from the API on each call rather than from the stored list.
 */
package com.belrozo.nydus.camera;

import android.hardware.Camera;

import androidx.annotation.NonNull;

import java.util.LinkedHashMap;

/**
 * The cameras of the Camera1 API: ids are the camera indexes.
 */
final class CameraV1ListEntity extends CameraListEntity {

    @NonNull
    @Override
    protected LinkedHashMap<String, ZMCameraCharacteristic> readCameras() {
        LinkedHashMap<String, ZMCameraCharacteristic> map = new LinkedHashMap<>();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            try {
                Camera.getCameraInfo(i, info);
            } catch (RuntimeException e) {
                // An index whose info can't be read is left out, so the ids may skip numbers.
                continue;
            }
            // Only front is recognised; every other facing value maps to back.
            int facing = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? ZMCameraCharacteristic.FACING_FRONT : ZMCameraCharacteristic.FACING_BACK;
            map.put(String.valueOf(i), new ZMCameraCharacteristic(String.valueOf(i), facing));
        }
        return map;
    }

    /**
     * A non-numeric id throws NumberFormatException, which is a RuntimeException, so it gives 0
     * just like a failed read.
     */
    int getCameraOrientation(@NonNull String cameraId) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(Integer.parseInt(cameraId), info);
            return info.orientation;
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
