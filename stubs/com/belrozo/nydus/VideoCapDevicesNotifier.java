// Stand-in for the native capture library's camera list (VideoCapDevicesNotifier); see the class comment.
package com.belrozo.nydus;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the native capture library's camera list (VideoCapDevicesNotifier): the cameras
 * the Java camera managers report, by id, with their facing (0 back, 1 front).
 */
public class VideoCapDevicesNotifier {

    private static final VideoCapDevicesNotifier instance = new VideoCapDevicesNotifier();

    private final Map<String, Integer> devices = new LinkedHashMap<>();

    public static VideoCapDevicesNotifier getInstance() {
        return instance;
    }

    public synchronized void onCameraDeviceDeviceAttach(String cameraId, int facing) {
        devices.put(cameraId, facing);
    }

    public synchronized void onCameraDeviceDeviceDetach(String cameraId) {
        devices.remove(cameraId);
    }

    public synchronized Map<String, Integer> getDevices() {
        return new LinkedHashMap<>(devices);
    }
}
