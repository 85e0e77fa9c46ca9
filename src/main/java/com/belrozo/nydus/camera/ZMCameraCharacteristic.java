/*
 * Immutable pair of a camera id and a facing value, built by the list entities from either camera
 * API. The list entities pass one of the FACING constants declared here, and the isFacing checks
 * compare against them.
 */
package com.belrozo.nydus.camera;

import androidx.annotation.NonNull;

/**
 * A camera's id and which way it faces.
 */
public final class ZMCameraCharacteristic {
    /**
     * Used when Camera2 reports no lens facing; the Camera1 list never produces it.
     */
    public static final int FACING_UNKNOWN = -1;
    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;
    /**
     * Used for Camera2 lenses that are neither front nor back.
     */
    public static final int FACING_EXTERNAL = 2;

    @NonNull
    private final String mCameraId;
    private final int facing;

    public ZMCameraCharacteristic(@NonNull String cameraId, int facing) {
        this.mCameraId = cameraId;
        this.facing = facing;
    }

    @NonNull
    public String getmCameraId() {
        return mCameraId;
    }

    public int getFacing() {
        return facing;
    }

    public boolean isFacingFront() {
        return facing == FACING_FRONT;
    }

    public boolean isFacingBack() {
        return facing == FACING_BACK;
    }

    public boolean isFacingExternal() {
        return facing == FACING_EXTERNAL;
    }

    @NonNull
    @Override
    public String toString() {
        return "ZMCameraCharacteristic{" + mCameraId + ", facing=" + facing + '}';
    }
}
