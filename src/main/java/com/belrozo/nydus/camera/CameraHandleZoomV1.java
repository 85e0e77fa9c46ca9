/*
 * Holds a Camera1 parameters object and a zoom index kept within 0..maxZoom.
 * updateCameraParameters must come first. handleZoom then moves the index and writes it into that
 * same parameters object, which getZoomParameters hands back for the caller to apply.
 */
package com.belrozo.nydus.camera;

import android.hardware.Camera;

import androidx.annotation.Nullable;

/**
 * Zoom of a Camera1 camera: steps through the camera's zoom range.
 */
final class CameraHandleZoomV1 {
    @Nullable
    private Camera.Parameters parameters;
    private boolean supported;
    private int maxZoom;
    private int zoom;

    void updateCameraParameters(@Nullable Camera.Parameters params, boolean reset) {
        parameters = params;
        supported = params != null && params.isZoomSupported();
        maxZoom = supported ? params.getMaxZoom() : 0;
        // Without reset, the index survives a parameter refresh; it is zeroed when zoom is
        // unsupported, so a later camera starts unzoomed.
        if (reset || !supported) {
            zoom = 0;
        }
    }

    boolean isZoomSupported() {
        return supported;
    }

    int getMaxZoom() {
        return maxZoom;
    }

    /**
     * True when the zoom changed.
     */
    boolean handleZoom(boolean zoomIn, int factor) {
        if (!supported || parameters == null) {
            return false;
        }
        // The step is clamped: zoom 3, maxZoom 5 and factor 4 inward give min(5, 7) = 5.
        int next = Math.max(0, Math.min(maxZoom, zoom + (zoomIn ? factor : -factor)));
        // At either bound nothing is written to the parameters and false is returned.
        if (next == zoom) {
            return false;
        }
        zoom = next;
        parameters.setZoom(zoom);
        return true;
    }

    @Nullable
    Camera.Parameters getZoomParameters() {
        return parameters;
    }
}
