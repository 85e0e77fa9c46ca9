/*
 * Keeps a zoom step from 0 to 10 for a Camera2 camera and turns it into a centred crop of the
 * sensor's active array. updateCameraCharacteristic reads the array and the maximum digital zoom.
 * handleZoom moves the step, and getZoomRect computes the crop from both for the caller.
 */
package com.belrozo.nydus.camera;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;

import androidx.annotation.Nullable;

/**
 * Zoom of a Camera2 camera: crops the sensor's active array, up to its maximum digital zoom, in
 * ten steps.
 */
final class CameraHandleZoomV2 {
    private static final int STEPS = 10;
    @Nullable
    private Rect activeArray;
    private float maxDigitalZoom = 1f;
    private int zoom;

    void updateCameraCharacteristic(@Nullable CameraCharacteristics characteristics, boolean reset) {
        activeArray = characteristics == null ? null : characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        Float max = characteristics == null ? null : characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        // A missing maximum counts as 1, which makes isZoomSupported false even when the array is
        // known.
        maxDigitalZoom = max == null ? 1f : max;
        if (reset || activeArray == null) {
            zoom = 0;
        }
    }

    boolean isZoomSupported() {
        return activeArray != null && maxDigitalZoom > 1f;
    }

    int getMaxZoom() {
        return isZoomSupported() ? STEPS : 0;
    }

    boolean handleZoom(boolean zoomIn, int factor) {
        if (!isZoomSupported()) {
            return false;
        }
        // Unlike the Camera1 handler, nothing is written to the camera here; only the step
        // changes, and the caller asks getZoomRect for the new crop.
        int next = Math.max(0, Math.min(STEPS, zoom + (zoomIn ? factor : -factor)));
        if (next == zoom) {
            return false;
        }
        zoom = next;
        return true;
    }

    /**
     * The crop region for the current zoom step.
     */
    @Nullable
    Rect getZoomRect() {
        if (activeArray == null) {
            return null;
        }
        // The ratio grows linearly with the step: max 4 at step 5 gives 1 + 3 * 5 / 10 = 2.5, so a
        // 4000x3000 array crops to 1600x1200 around its centre.
        float ratio = 1f + (maxDigitalZoom - 1f) * zoom / STEPS;
        int w = (int) (activeArray.width() / ratio);
        int h = (int) (activeArray.height() / ratio);
        int left = activeArray.centerX() - w / 2;
        int top = activeArray.centerY() - h / 2;
        return new Rect(left, top, left + w, top + h);
    }
}
