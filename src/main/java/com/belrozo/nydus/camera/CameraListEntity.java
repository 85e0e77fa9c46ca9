package com.belrozo.nydus.camera;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The device's cameras as last read from the camera API (Camera1 or Camera2 subclass), and the
 * difference to a fresh read when cameras are plugged in or out.
 */
abstract class CameraListEntity {
    @Nullable
    private LinkedHashMap<String, ZMCameraCharacteristic> cameras;

    /**
     * Reads the cameras from the API, by id.
     */
    @NonNull
    protected abstract LinkedHashMap<String, ZMCameraCharacteristic> readCameras();

    @NonNull
    private LinkedHashMap<String, ZMCameraCharacteristic> cameras() {
        if (cameras == null) {
            cameras = readCameras();
        }
        return cameras;
    }

    boolean isCameraEntityUnInitialize() {
        return cameras == null;
    }

    void reset() {
        cameras = null;
    }

    int getCameraNumbers() {
        return cameras().size();
    }

    @NonNull
    List<ZMCameraCharacteristic> getCameraList() {
        return new ArrayList<>(cameras().values());
    }

    @NonNull
    List<ZMCameraCharacteristic> getCameraListByFace(int facing) {
        List<ZMCameraCharacteristic> list = new ArrayList<>();
        for (ZMCameraCharacteristic c : cameras().values()) {
            if (c.getFacing() == facing) {
                list.add(c);
            }
        }
        return list;
    }

    /**
     * The camera sensor's rotation in degrees (0 when unknown).
     */
    int getCameraOrientation(@NonNull String cameraId) {
        return 0;
    }

    boolean isValidCameraId(@Nullable String cameraId) {
        return cameraId != null && cameras().containsKey(cameraId);
    }

    @Nullable
    ZMCameraCharacteristic getZmCameraCharacter(@NonNull String cameraId) {
        return cameras().get(cameraId);
    }

    /**
     * Reads the cameras again and keeps the new list.
     */
    @NonNull
    CameraListChangedEntity computeCameraChangeList() {
        LinkedHashMap<String, ZMCameraCharacteristic> old = cameras();
        LinkedHashMap<String, ZMCameraCharacteristic> now = readCameras();
        HashSet<String> added = new HashSet<>(now.keySet());
        added.removeAll(old.keySet());
        HashSet<String> removed = new HashSet<>(old.keySet());
        removed.removeAll(now.keySet());
        cameras = now;
        return new CameraListChangedEntity(added, removed);
    }
}
