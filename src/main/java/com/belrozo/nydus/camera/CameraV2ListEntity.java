/*
 * Lists the Camera2 cameras from the system camera service and, in the same pass, caches each
 * camera's CameraCharacteristics by id. Every read clears and refills that cache, so it follows
 * the most recent list. getCharacteristics triggers a first read if none has happened yet.
 */
package com.belrozo.nydus.camera;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ZmAppContext;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The cameras of the Camera2 API, with each camera's characteristics.
 */
final class CameraV2ListEntity extends CameraListEntity {
    private final HashMap<String, CameraCharacteristics> characteristics = new HashMap<>();

    @Nullable
    private static CameraManager manager() {
        // Without an application context there is no service, and readCameras returns an empty
        // list.
        Context context = ZmAppContext.getContextOrNull();
        return context == null ? null : (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    @NonNull
    @Override
    protected LinkedHashMap<String, ZMCameraCharacteristic> readCameras() {
        LinkedHashMap<String, ZMCameraCharacteristic> map = new LinkedHashMap<>();
        // The cache is cleared first so that cameras which have gone away keep no stale entry.
        characteristics.clear();
        CameraManager cm = manager();
        if (cm == null) {
            return map;
        }
        try {
            for (String id : cm.getCameraIdList()) {
                CameraCharacteristics c = cm.getCameraCharacteristics(id);
                characteristics.put(id, c);
                Integer lens = c.get(CameraCharacteristics.LENS_FACING);
                // A missing lens facing is unknown; any value other than front or back counts as
                // external.
                int facing = lens == null ? ZMCameraCharacteristic.FACING_UNKNOWN
                        : lens == CameraCharacteristics.LENS_FACING_FRONT ? ZMCameraCharacteristic.FACING_FRONT
                        : lens == CameraCharacteristics.LENS_FACING_BACK ? ZMCameraCharacteristic.FACING_BACK
                        : ZMCameraCharacteristic.FACING_EXTERNAL;
                map.put(id, new ZMCameraCharacteristic(id, facing));
            }
        } catch (CameraAccessException | RuntimeException e) {
            // On failure the cameras read so far are returned, and the rest are left out of both
            // the list and the cache.
            return map;
        }
        return map;
    }

    @Nullable
    CameraCharacteristics getCharacteristics(@Nullable String cameraId) {
        if (cameraId == null) {
            return null;
        }
        // Reading the count loads the list, which fills the cache as a side effect; without this,
        // a lookup before any read would find nothing.
        if (isCameraEntityUnInitialize()) {
            getCameraNumbers();
        }
        return characteristics.get(cameraId);
    }
}
