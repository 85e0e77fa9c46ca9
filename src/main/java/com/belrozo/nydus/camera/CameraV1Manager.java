/*
 * Caches the capture capabilities of each camera (video type, fps range, width, height) for the
 * legacy android.hardware.Camera API, and handles cameras being plugged in or out. All state is
 * static and shared: a capability map keyed by camera id string, a set of ids whose query failed,
 * a loaded flag, and a camera list entity. Capabilities are read by opening a camera, taking every
 * preview format, fps range and size, and then releasing the camera. A full load is kept and saved
 * through ZMCameraMgr only when every camera returns results. Lookups fall back to a single
 * 640x480 entry.
 */
package com.belrozo.nydus.camera;

import android.hardware.Camera;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.nydus.NydusUtil;
import com.belrozo.nydus.VideoCapCapability;
import com.belrozo.nydus.VideoCapDevicesNotifier;
import com.belrozo.videobox.ZmAppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.StringUtil;

class CameraV1Manager {

    /**
     * Fallback returned by getCameraCapability when an id is in failedCameraIds or its query
     * yields nothing; every such call returns this same array instance.
     */
    private static final VideoCapCapability[] DEFAULT_CAPABILITIES = new VideoCapCapability[1];

    static {
        // Default camera capability
        DEFAULT_CAPABILITIES[0] = new VideoCapCapability();
        DEFAULT_CAPABILITIES[0].videoType = 12;
        DEFAULT_CAPABILITIES[0].minFps = 1;
        DEFAULT_CAPABILITIES[0].maxFps = 30;
        DEFAULT_CAPABILITIES[0].width = 640;
        DEFAULT_CAPABILITIES[0].height = 480;
    }

    /**
     * CapabilityMap
     * Key: CameraId(String) value: capabilities of that camera (VideoCapCapability[])
     */
    @NonNull
    private static HashMap<String, VideoCapCapability[]> capabilityMap;
    /**
     * Holds ids whose open returned null or whose open or parameter query threw.
     * getCameraCapability then skips reopening them, and only resetCameraCapability clears the
     * set.
     */
    @NonNull
    private static Set<String> failedCameraIds;
    /**
     * Becomes true after a complete load or when setCapabilityMap gets a non-empty map; while
     * true, loadAndSaveCameraCapabilities does no work and returns false.
     */
    private static boolean capabilitiesLoaded;
    @NonNull
    private static CameraListEntity cameraList;

    static {
        capabilityMap = new HashMap<>();
        failedCameraIds = new HashSet<>();
        capabilitiesLoaded = false;
        cameraList = new CameraV1ListEntity();
    }

    // framework API below

    @Nullable
    public static CameraCaptureImplV1 createSessionOrNull() {
        // Any exception from the constructor is turned into a null return.
        try {
            return new CameraCaptureImplV1();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * isAvailable is only logged; what happens next depends on the change list computed from
     * cameraList.
     */
    static void onCameraPlugInOrOut(boolean isAvailable) {
        ZMLog.info("CameraMgrV1",
            "onCameraPlugInOrOut isAvailable=%b camera numbers=%d",
            isAvailable, cameraList.getCameraNumbers());
        // Nothing can be diffed until the camera entity has been initialized.
        if (cameraList.isCameraEntityUnInitialize()) {
            return;
        }

        CameraListChangedEntity cameraListChangedEntity = cameraList.computeCameraChangeList();
        if (cameraListChangedEntity == null || !cameraListChangedEntity.hasCameraPluginOrPlugOut()) {
            ZMLog.info("CameraMgrV1",
                "onCameraPlugInOrOut no camera plug in or plug out");
            return;
        }
        ZMLog.info("CameraMgrV1",
            "onCameraPlugInOrOut cameraListChangedEntity=%s",
            cameraListChangedEntity.toString());

        // Camera ids may have changed: reset cached states before notifying VideoCapDevicesNotifier
        resetCameraCapability();
        // The caches are already cleared at this point, so an early return here or below leaves
        // them empty and sends no attach or detach notice.
        if (!ZmAppContext.getInstance().isReady()) {
            return;
        }
        if (getCameraNumbers() == 0) {
            return;
        }
        // Because capabilitiesLoaded was just reset, this queries every camera again and goes on
        // only if all of them produce capabilities.
        if (!loadAndSaveCameraCapabilities()) {
            return;
        }

        VideoCapDevicesNotifier videoCapDevicesNotifier = VideoCapDevicesNotifier.getInstance();
        HashSet<String> removedCameras = cameraListChangedEntity.getRemovedCameraIds();
        // Removed ids are reported with 0 before added ids with 1; null or empty ids are skipped.
        if (!removedCameras.isEmpty()) {
            Iterator<String> iterator = removedCameras.iterator();
            while (iterator.hasNext()) {
                String removedCameraId = iterator.next();
                if (!StringUtil.isEmptyOrNull(removedCameraId)) {
                    videoCapDevicesNotifier.onCameraDeviceDeviceAttach(removedCameraId, 0);
                }
            }
        }

        HashSet<String> addedCameras = cameraListChangedEntity.getAddedCameraIds();
        if (!addedCameras.isEmpty()) {
            Iterator<String> iterator = addedCameras.iterator();
            while (iterator.hasNext()) {
                String addCameraId = iterator.next();
                if (!StringUtil.isEmptyOrNull(addCameraId)) {
                    videoCapDevicesNotifier.onCameraDeviceDeviceAttach(addCameraId, 1);
                }
            }
        }
    }

    static int getCameraNumbers() {
        return cameraList.getCameraNumbers();
    }

    @Nullable
    protected static List<ZMCameraCharacteristic> getCameraListByFacing(int facing) {
        return cameraList.getCameraListByFace(facing);
    }

    /**
     * check whether the specific camera id is a valid camera id
     *
     * @param pszCameraId specific the camera id
     * @return whether the camera id is valid
     */
    static boolean isValidCameraId(@Nullable String pszCameraId) {
        return cameraList.isValidCameraId(pszCameraId);
    }

    @NonNull
    static List<ZMCameraCharacteristic> getCameraList() {
        return cameraList.getCameraList();
    }

    @NonNull
    protected static ZMCameraCharacteristic[] getCameraArray() {
        // The zero-length array lets toArray allocate a correctly sized typed array.
        return getCameraList().toArray(new ZMCameraCharacteristic[0]);
    }

    /**
     * Clears all four pieces of shared state, so the next lookup reopens the cameras and a
     * previously failed id is tried again.
     */
    public static void resetCameraCapability() {
        ZMLog.info("CameraMgrV1", "resetCameraCapability");
        capabilitiesLoaded = false;
        failedCameraIds.clear();
        cameraList.reset();
        capabilityMap.clear();
    }

    @NonNull
    static HashMap<String, VideoCapCapability[]> getCapabilityMap() {
        return capabilityMap;
    }

    /**
     * An empty map replaces the current one but leaves capabilitiesLoaded unchanged, so a flag
     * that was already true stays true.
     */
    protected static void setCapabilityMap(@NonNull HashMap<String, VideoCapCapability[]> map) {
        CameraV1Manager.capabilityMap = map;
        if (!capabilityMap.isEmpty()) {
            capabilitiesLoaded = true;
        }
    }

    /**
     * Camera ids are taken to be the strings "0" to n-1. For example, with 2 cameras where "1"
     * returns an empty list, the temp map has 1 entry instead of 2, so nothing is stored, the flag
     * stays false, and the method returns false.
     */
    static boolean loadAndSaveCameraCapabilities() {
        if (!capabilitiesLoaded) {
            int currentCameraNumbers = getCameraNumbers();
            HashMap<String, VideoCapCapability[]> tempCapabilityMap = new HashMap<>();
            for (int i = 0; i < currentCameraNumbers; i++) {
                String cameraId = String.valueOf(i);

                ArrayList<VideoCapCapability> cameraCapabilities = queryCameraCapabilities(cameraId);

                if (cameraCapabilities.size() > 0) {
                    tempCapabilityMap.put(cameraId,
                        cameraCapabilities.toArray(new VideoCapCapability[cameraCapabilities.size()]));
                }
            }

            if (tempCapabilityMap.size() == currentCameraNumbers) {
                CameraV1Manager.capabilityMap = tempCapabilityMap;
                capabilitiesLoaded = true;
                // The saved model is tagged with Build.VERSION.INCREMENTAL together with the newly
                // stored map.
                ZMCameraMgr.saveCapabilitiesToConfig(
                    275,
                    new CameraCapabilityModel(Build.VERSION.INCREMENTAL,capabilityMap)
                );
                return true;
            }
        }
        // Also reached when capabilities were already loaded, so false does not by itself mean the
        // load failed.
        return false;
    }

    @NonNull
    protected static ArrayList<VideoCapCapability> queryCameraCapabilities(@NonNull String cameraId) {

        ArrayList<VideoCapCapability> cameraCapabilities = new ArrayList<>();
        Camera c;
        try {
            // A non-numeric id throws NumberFormatException here; it is caught below and the id is
            // marked as failed.
            c = Camera.open(Integer.parseInt(cameraId));
        } catch (Exception e) {
            ZMLog.warn("CameraMgrV1", e, "getCapability cannot open camera: %s", cameraId);
            failedCameraIds.add(cameraId);
            return cameraCapabilities;
        }

        if (c == null) {
            ZMLog.warn("CameraMgrV1", "getCapability camera is null: %s", cameraId);
            failedCameraIds.add(cameraId);
            return cameraCapabilities;
        }

        try {
            Camera.Parameters params = c.getParameters();
            List<Integer> formatSet = params.getSupportedPreviewFormats();

            // A null format list returns an empty result without marking the id as failed, so
            // later lookups will query it again.
            if (formatSet == null) {
                return cameraCapabilities;
            }

            for (int i = 0; i < formatSet.size(); i++) {
                int format = formatSet.get(i);
                ZMLog.debug("CameraMgrV1", "getCameraCapability, format=%d", format);

                int zVideoType = NydusUtil.imageFormat2NydusVideoType(format);
                // Get supported fps ranges
                List<int[]> fpsList = null;

                try {
                    // The fps ranges are read again for every format from the same Parameters
                    // object, so each format gets the same ranges.
                    fpsList = params.getSupportedPreviewFpsRange();
                } catch (Exception e) {
                    ZMLog.warn("CameraMgrV1", e, "exception in getSupportedPreviewFpsRange");
                }

                // Camera fps ranges are in thousandths of a frame per second; this default of
                // 1000..30000 becomes 1.0 to 30.0 below.
                if (null == fpsList || fpsList.size() == 0) {
                    fpsList = new ArrayList<>();
                    int[] defaultFps = new int[2];
                    defaultFps[0] = 1000;
                    defaultFps[1] = 30000;
                    fpsList.add(defaultFps);
                }
                for (int j = 0; j < fpsList.size(); j++) {
                    int[] fps = fpsList.get(j);
                    int minFpsRaw = fps[0];
                    int maxFpsRaw = fps[1];

                    ZMLog.debug("CameraMgrV1",
                        "getCameraCapability, minFps=%d, maxFps=%d", minFpsRaw, maxFpsRaw);

                    // Get each size in the list
                    List<Camera.Size> sizeList = null;
                    try {
                        sizeList = params.getSupportedPreviewSizes();
                    } catch (Exception e) {
                        ZMLog.warn("CameraMgrV1", e, "exception in getSupportedPreviewSizes");
                    }
                    // With no size list, this fps range adds no entries.
                    if (sizeList == null) {
                        continue;
                    }

                    for (int k = 0; k < sizeList.size(); k++) {
                        Camera.Size size = sizeList.get(k);
                        if (size != null) {
                            VideoCapCapability videoCapCapability = new VideoCapCapability();

                            videoCapCapability.videoType = zVideoType;
                            // Converts to frames per second, e.g. 15000 / 1000.0F = 15.0.
                            videoCapCapability.minFps = minFpsRaw / 1000.0F;
                            videoCapCapability.maxFps = maxFpsRaw / 1000.0F;
                            videoCapCapability.width = size.width;
                            videoCapCapability.height = size.height;

                            cameraCapabilities.add(videoCapCapability);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Entries added before the failure are still returned even though the id is now in the
            // failed set, and a non-empty partial list counts as a success for the caller.
            ZMLog.error("CameraMgrV1", e,
                "getSupportedPreviewFormats failed. cameraId=%s",
                cameraId);
            failedCameraIds.add(cameraId);
        } finally {
            c.release();
        }
        return cameraCapabilities;
    }

    public static VideoCapCapability[] getCameraCapability(@NonNull String cameraId) {
        // The cache check, the camera query and the map store all happen under one lock on the
        // VideoCapCapability class object.
        synchronized (VideoCapCapability.class) {
            VideoCapCapability[] cameraCapabilities = capabilityMap.get(cameraId);
            if (cameraCapabilities != null) {
                return cameraCapabilities;
            }

            // A known failure returns the default without reopening the hardware.
            if (failedCameraIds.contains(cameraId)) {
                ZMLog.error("CameraMgrV1",
                    "getCameraCapability, the cameraId=%s is in failed camera list",
                    cameraId);
                return DEFAULT_CAPABILITIES;
            }

            ZMLog.debug("CameraMgrV1",
                "getCameraCapability, begin, cameraId=%s", cameraId);

            ArrayList<VideoCapCapability> camCapabilities = queryCameraCapabilities(cameraId);

            // Only non-empty results are cached; an empty result is not stored, so the next call
            // queries the camera again unless the id was marked as failed.
            if (camCapabilities.size() > 0) {
                VideoCapCapability[] caps = camCapabilities.toArray(new VideoCapCapability[camCapabilities.size()]);
                capabilityMap.put(cameraId, caps);
                return caps;
            }
            ZMLog.error("CameraMgrV1",
                "getCameraCapability, the cameraId=%s caps is empty", cameraId);
            return DEFAULT_CAPABILITIES;
        }
    }

    protected static int getCameraOrientation(@NonNull String cameraId) {
        return cameraList.getCameraOrientation(cameraId);
    }

    protected static boolean isFrontFacing(@NonNull String cameraId) {
        ZMCameraCharacteristic characteristic = cameraList.getZmCameraCharacter(cameraId);
        // An unknown id is treated as front-facing, while isBackFacing returns false for the same
        // case.
        if (characteristic == null) {
            return true;
        }

        return characteristic.isFacingFront();
    }

    protected static boolean isBackFacing(@NonNull String cameraId) {
        ZMCameraCharacteristic characteristic = cameraList.getZmCameraCharacter(cameraId);
        if (characteristic == null) {
            return false;
        }
        return characteristic.isFacingBack();
    }

    protected static int getCameraFacing(@NonNull String cameraId) {
        ZMCameraCharacteristic characteristic = cameraList.getZmCameraCharacter(cameraId);
        // An unknown id reports FACING_UNKNOWN instead of throwing.
        if (characteristic == null) {
            return ZMCameraCharacteristic.FACING_UNKNOWN;
        }
        return characteristic.getFacing();
    }

    @Nullable
    protected static ZMCameraCharacteristic getZmCameraCharacter(@NonNull String cameraId) {
        return cameraList.getZmCameraCharacter(cameraId);
    }
}
