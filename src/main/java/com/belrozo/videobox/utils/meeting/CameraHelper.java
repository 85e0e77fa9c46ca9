package com.belrozo.videobox.utils.meeting;

import com.belrozo.nydus.camera.ZMCameraMgr;

public final class CameraHelper {

    private CameraHelper() {
    }

    /**
     * The camera a meeting starts with: the back camera when asked for, else the front one;
     * either falls back to the other when the device lacks it.
     */
    public static String getDefaultCameraId(boolean back) {
        String id = back ? ZMCameraMgr.getBackCameraIdV1() : ZMCameraMgr.getFrontCameraIdV1();
        if (id == null) {
            id = back ? ZMCameraMgr.getFrontCameraIdV1() : ZMCameraMgr.getBackCameraIdV1();
        }
        return id;
    }
}
