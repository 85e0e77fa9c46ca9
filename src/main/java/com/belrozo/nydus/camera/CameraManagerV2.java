/*
 * Answers camera questions for the camera2 path from one shared, static camera list: lens facing,
 * sensor orientation, frame-rate ranges, output sizes, torch control, and the capture capabilities
 * each camera offers. queryCapabilities builds a camera's capabilities by pairing every output
 * size of a supported format with every reported frame-rate range. The results are kept per camera
 * id in capabilityCache. That cache is either loaded for all cameras at once or filled one id at a
 * time by getCameraCapability. When cameras are plugged in or out, the cached state is reset and
 * reloaded, and the notifier is told which ids left and which arrived. Most lookups return a
 * default or null on missing data or on an IllegalArgumentException instead of throwing.
 */
package com.belrozo.nydus.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.util.Range;
import android.util.Size;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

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

class CameraManagerV2 {
    @NonNull
    private static HashMap<String, VideoCapCapability[]> capabilityCache = new HashMap();
    /**
     * Fallback of 1 to 30 fps, used when a camera is unknown or reports no target fps ranges.
     */
    private static final Range<Integer> defaultFpsRange = new Range(Integer.valueOf(1), Integer.valueOf(30));
    /**
     * One shared array handed back as is to every caller that falls back to it, so a change made
     * to it by one caller is seen by all later callers.
     */
    private static final VideoCapCapability[] defaultCapabilities = new VideoCapCapability[1];
    /**
     * Only the keys are read here: queryCapabilities accepts a camera output format only if it is
     * a key in this table.
     */
    public static final SparseIntArray supportedFormats = new SparseIntArray();
    @NonNull
    private static CameraV2ListEntity cameraListEntity = new CameraV2ListEntity();
    @NonNull
    private static Set<String> unsupportedCameraIds = new HashSet();
    /**
     * Set only when every listed camera produced capabilities, or when a map is handed in. While
     * true, loadAndSaveCameraCapabilities does nothing.
     */
    private static boolean capabilityPreLoaded = false;

    static {
        supportedFormats.append(ImageFormat.YUV_420_888, 1);
        defaultCapabilities[0] = new VideoCapCapability();
        defaultCapabilities[0].videoType = 1;
        defaultCapabilities[0].minFps = 1.0f;
        defaultCapabilities[0].maxFps = 30.0f;
        defaultCapabilities[0].width = 640;
        defaultCapabilities[0].height = 480;
    }

    @NonNull
    static CameraCaptureImplV2 createCameraConfig() {
        return new CameraCaptureImplV2();
    }

    @Nullable
    static CameraManager getCameraManager() {
        Context appInstance = ZmAppContext.getGlobalContext();
        if (appInstance == null) {
            return null;
        }
        // Asks the app context for the camera system service. The result is null when no global
        // context exists yet.
        return (CameraManager) appInstance.getSystemService("camera");
    }

    @RequiresApi(api = 23)
    static boolean turnOnOrOffFlashlight(boolean isOn) {
        String tag = "CameraMgrV2";
        try {
            CameraManager manager = getCameraManager();
            if (manager == null) {
                return false;
            }
            // The torch is always set on the first id the system lists, not on a chosen camera.
            String[] cameraIdList = manager.getCameraIdList();
            if (cameraIdList.length <= 0) {
                return false;
            }
            manager.setTorchMode(cameraIdList[0], isOn);
            return true;
        } catch (Exception exception) {
            // Any failure, including the service rejecting the id or the torch being busy, is
            // logged and reported as false.
            ZMLog.error(tag, exception, "turnOnOrOffFlashlight");
        }
        return false;
    }

    @RequiresApi(api = 23)
    static boolean turnOnOrOffFlashlightById(boolean isOn, @Nullable String cameraId) {
        String tag = "CameraMgrV2";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("turnOnOrOffFlashlight, isOn:");
        stringBuilder.append(isOn);
        stringBuilder.append(";cameraId=");
        stringBuilder.append(cameraId);
        ZMLog.debug(tag, stringBuilder.toString());
        // A null or empty id is rejected before the camera service is looked up.
        if (StringUtil.isEmptyOrNull(cameraId)) {
            return false;
        }
        try {
            CameraManager manager = getCameraManager();
            if (manager == null) {
                return false;
            }
            manager.setTorchMode(cameraId, isOn);
            return true;
        } catch (Exception exception) {
            ZMLog.error(tag, exception, "turnOnOrOffFlashlight");
            return false;
        }
    }

    static void onCameraPlugInOrOut(boolean isAvailable) {
        String tag = "CameraMgrV2";
        ZMLog.info(tag, "onCameraPlugInOrOut isAvailable=%b camera numbers=%d", Boolean.valueOf(isAvailable), Integer.valueOf(cameraListEntity.getCameraNumbers()));
        // Does nothing until the camera list has been initialized, because there is no earlier
        // list to compare against.
        if (!cameraListEntity.isCameraEntityUnInitialize()) {
            CameraListChangedEntity cameraListChangedEntity = cameraListEntity.computeCameraChangeList();
            if (cameraListChangedEntity == null || !cameraListChangedEntity.hasCameraPluginOrPlugOut()) {
                ZMLog.info(tag, "onCameraPlugInOrOut no camera plug in or plug out");
                return;
            }
            ZMLog.info(tag, "onCameraPlugInOrOut cameraListChangedEntity=%s", cameraListChangedEntity.toString());
            // Clears the preloaded flag along with the caches, so the reload on the next line is
            // not skipped by its early return.
            resetCameraCapability();
            // Listeners are notified only if the app is ready and every camera now produced
            // capabilities. If even one camera yields none, the cache is left cleared and no
            // notification is sent.
            if (ZmAppContext.getInstance().isReady() && loadAndSaveCameraCapabilities()) {
                VideoCapDevicesNotifier instance = VideoCapDevicesNotifier.getInstance();
                HashSet removedCameraIds = cameraListChangedEntity.getRemovedCameraIds();
                if (!removedCameraIds.isEmpty()) {
                    Iterator it = removedCameraIds.iterator();
                    while (true) {
                        boolean hasNext = it.hasNext();
                        // Reset to 0 on each pass, so every removed id is reported with 0, while
                        // added ids below are reported with 1.
                        int i = 0;
                        if (!hasNext) {
                            break;
                        }
                        String camera_id = (String) it.next();
                        if (!StringUtil.isEmptyOrNull(camera_id)) {
                            instance.onCameraDeviceDeviceAttach(camera_id, i);
                        }
                    }
                }
                HashSet addedCameraIds = cameraListChangedEntity.getAddedCameraIds();
                if (!addedCameraIds.isEmpty()) {
                    Iterator it2 = addedCameraIds.iterator();
                    while (it2.hasNext()) {
                        String camera_id2 = (String) it2.next();
                        if (!StringUtil.isEmptyOrNull(camera_id2)) {
                            instance.onCameraDeviceDeviceAttach(camera_id2, 1);
                        }
                    }
                }
            }
        }
    }

    static int getCameraNumbers() {
        return cameraListEntity.getCameraNumbers();
    }

    @Nullable
    static CameraCharacteristics getCharacteristics(@Nullable String cameraId) {
        return cameraListEntity.getCharacteristics(cameraId);
    }

    @NonNull
    static List<ZMCameraCharacteristic> getCameraList() {
        return cameraListEntity.getCameraList();
    }

    @NonNull
    static ZMCameraCharacteristic[] getCameraArray() {
        // Copies the list into a new array, so changes to the array do not touch the list.
        return getCameraList().toArray(new ZMCameraCharacteristic[0]);
    }

    static boolean isValidCameraId(@Nullable String cameraId) {
        return cameraListEntity.isValidCameraId(cameraId);
    }

    static boolean loadAndSaveCameraCapabilities() {
        String tag = "CameraMgrV2";
        ZMLog.info(tag, "loadAndSaveCameraCapabilities mIsPreLoadedCameraCapability=" + capabilityPreLoaded);
        // Returns false both when capabilities were already loaded and when loading fails below,
        // so callers cannot tell the two cases apart.
        if (capabilityPreLoaded) {
            return false;
        }
        List<ZMCameraCharacteristic> arrayList = getCameraList();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("loadAndSaveCameraCapabilities list=");
        stringBuilder.append(arrayList.size());
        ZMLog.info(tag, stringBuilder.toString());
        HashMap hashMap = new HashMap();
        for (ZMCameraCharacteristic zMCameraCharacteristic : arrayList) {
            ArrayList queryCapabilities = queryCapabilities(zMCameraCharacteristic.getmCameraId());
            if (queryCapabilities.size() > 0) {
                VideoCapCapability[] videoCapCapabilityArr = (VideoCapCapability[]) queryCapabilities.toArray(new VideoCapCapability[queryCapabilities.size()]);
                hashMap.put(zMCameraCharacteristic.getmCameraId(), videoCapCapabilityArr);
            }
        }
        // Every camera must yield at least one capability. With three cameras and one of them
        // unqueryable, the map holds two entries, and nothing is saved.
        if (hashMap.size() != arrayList.size()) {
            return false;
        }
        capabilityCache = hashMap;
        capabilityPreLoaded = true;
        return true;
    }

    public static void resetCameraCapability() {
        ZMLog.info("CameraMgrV2", "resetCameraCapability");
        capabilityPreLoaded = false;
        cameraListEntity.reset();
        capabilityCache.clear();
        unsupportedCameraIds.clear();
    }

    /**
     * Stores the caller's map itself rather than a copy. Later puts from getCameraCapability and
     * the clear in resetCameraCapability act on that same map.
     */
    static void setPreLoadedCapabilities(@NonNull HashMap<String, VideoCapCapability[]> capabilities) {
        capabilityCache = capabilities;
        capabilityPreLoaded = true;
    }

    static VideoCapCapability[] getCameraCapability(@NonNull String cameraId) {
        // The lookup, the query and the store run under a lock on the VideoCapCapability class
        // object, so threads calling this method cannot interleave a query for the same id.
        synchronized (VideoCapCapability.class) {
            VideoCapCapability[] capabilities = getFilteredCapabilities(cameraId);
            if (capabilities != null) {
                return capabilities;
            }
            // Ids whose characteristics could not be found are remembered, so they get the default
            // 640x480 entry without being queried again until the next reset.
            if (unsupportedCameraIds.contains(cameraId)) {
                return defaultCapabilities;
            }
            ZMLog.debug("CameraMgrV2", "getCameraCapability, begin, cameraId=%s", cameraId);
            ArrayList<VideoCapCapability> queriedCapabilities = queryCapabilities(cameraId);
            if (queriedCapabilities.size() > 0) {
                VideoCapCapability[] videoCapCapabilityArr = queriedCapabilities.toArray(new VideoCapCapability[queriedCapabilities.size()]);
                capabilityCache.put(cameraId, videoCapCapabilityArr);
            }
            ZMLog.debug("CameraMgrV2", "getCameraCapability, end");
            VideoCapCapability[] filteredCapabilities = getFilteredCapabilities(cameraId);
            // Still null when the query produced nothing, for example when there is no supported
            // format. Such ids are not cached, so the next call queries them again.
            if (filteredCapabilities == null) {
                return defaultCapabilities;
            }
            return filteredCapabilities;
        }
    }

    @Nullable
    private static VideoCapCapability[] getFilteredCapabilities(@NonNull String cameraId) {
        // Returns null only on a cache miss. A cached id can come back as an empty array if
        // filtering removes every entry.
        VideoCapCapability[] capabilities = capabilityCache.get(cameraId);
        if (capabilities == null) {
            return null;
        }
        // On the Lenovo K900, drop sizes 480 high unless they are 800 wide
        if ("LENOVO".equals(Build.MANUFACTURER) && "Lenovo K900".equals(Build.MODEL)) {
            ArrayList<VideoCapCapability> filteredCapabilities = new ArrayList();
            for (VideoCapCapability capabilitie : capabilities) {
                // A 640x480 or 720x480 entry is dropped, while 800x480 and 1280x720 are kept.
                if (capabilitie.width == 800 || capabilitie.height != 480) {
                    filteredCapabilities.add(capabilitie);
                }
            }
            capabilities = new VideoCapCapability[filteredCapabilities.size()];
            filteredCapabilities.toArray(capabilities);
        }
        return capabilities;
    }

    static int getCameraOrientation(@NonNull String cameraId) {
        String tag = "CameraMgrV2";
        // Falls back to 0 both for an unknown id and when the sensor orientation key is absent.
        CameraCharacteristics cameraCharacteristics = cameraListEntity.getCharacteristics(cameraId);
        if (cameraCharacteristics == null) {
            return 0;
        }
        try {
            Integer num = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            if (num == null) {
                return 0;
            }
            return num.intValue();
        } catch (IllegalArgumentException e) {
            ZMLog.error(tag, e, "getCameraOrientation: access camera manager exception");
            return 0;
        }
    }

    /**
     * Picks a frame-rate range that lies within min to max and is not a single fixed rate. Ranges
     * that fail that test are kept as a backup, and the default 1 to 30 is used when there is
     * neither.
     */
    static Range<Integer> getSuitableFpsRange(String cameraId, int max, int min) {
        String tag = "CameraMgrV2";
        CameraCharacteristics cameraCharacteristics = cameraListEntity.getCharacteristics(cameraId);
        if (cameraCharacteristics == null) {
            return defaultFpsRange;
        }
        try {
            Range[] rangeArr = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
            if (rangeArr == null || rangeArr.length <= 0) {
                return defaultFpsRange;
            }
            Range best = null;
            // Both start as null. A candidate replaces the current choice unless it has a lower
            // upper bound or a narrower span, so a tie goes to the later range.
            Range backup = best;
            for (Range candidate : rangeArr) {
                boolean isBetter = true;
                int upper = ((Integer) candidate.getUpper()).intValue();
                int lower = ((Integer) candidate.getLower()).intValue();
                // Ranges given in thousandths of a frame per second
                if (upper > 1000) {
                    // A reported range of 15000 to 30000 becomes 15 to 30. Lower is scaled only
                    // when upper exceeds 1000.
                    lower /= 1000;
                    upper /= 1000;
                }
                // With min 5 and max 30 and the ranges 15–15, 7–30 and 30–30: 7–30 becomes best,
                // and the backup goes from 15–15 to 30–30. The method returns 7–30.
                if (lower != upper && lower >= min && upper <= max) {
                    if (best != null && (upper < ((Integer) best.getUpper()).intValue() || (upper - lower) < (((Integer) best.getUpper()).intValue() - ((Integer) best.getLower()).intValue()))) {
                        isBetter = false;
                    }
                    if (isBetter) {
                        best = Range.create(Integer.valueOf(lower), Integer.valueOf(upper));
                    }
                } else {
                    // Fixed rates and ranges outside the limits are compared by the same rule, so
                    // the backup ends up the one with the highest upper bound, preferring the
                    // wider one.
                    if (backup != null && (upper < ((Integer) backup.getUpper()).intValue() || (upper - lower) < (((Integer) backup.getUpper()).intValue() - ((Integer) backup.getLower()).intValue()))) {
                        isBetter = false;
                    }
                    if (isBetter) {
                        backup = Range.create(Integer.valueOf(lower), Integer.valueOf(upper));
                    }
                }
            }
            if (best != null) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("getSuitableFPSRange: result=");
                stringBuilder.append(best.toString());
                ZMLog.info(tag, stringBuilder.toString());
                return best;
            } else if (backup != null) {
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append("getSuitableFPSRange: backup=");
                stringBuilder2.append(backup.toString());
                ZMLog.info(tag, stringBuilder2.toString());
                return backup;
            } else {
                ZMLog.info(tag, "getSuitableFPSRange: no suitable fps");
                return defaultFpsRange;
            }
        } catch (IllegalArgumentException e) {
            ZMLog.error(tag, e, "getSuitableFPSRange: access camera manager exception");
            return defaultFpsRange;
        }
    }

    @Nullable
    static Size[] getSizeListByImageFormat(String cameraId, int imageFormat) {
        CameraCharacteristics cameraCharacteristics = cameraListEntity.getCharacteristics(cameraId);
        if (cameraCharacteristics == null) {
            return null;
        }
        try {
            StreamConfigurationMap streamConfigurationMap = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (streamConfigurationMap == null) {
                return null;
            }
            // Returns null for the given format when the map has no sizes for it.
            return streamConfigurationMap.getOutputSizes(imageFormat);
        } catch (IllegalArgumentException e) {
            ZMLog.error("CameraMgrV2", e, "getSizeListByImageFormat: access camera manager exception");
            return null;
        }
    }

    /**
     * Returns an empty list on any missing data or on an IllegalArgumentException. Only missing
     * characteristics put the id into unsupportedCameraIds. A missing configuration map or
     * unsupported formats do not.
     */
    private static ArrayList<VideoCapCapability> queryCapabilities(String cameraId) {
        String tag = "CameraMgrV2";
        ArrayList<VideoCapCapability> capabilities = new ArrayList();
        CameraCharacteristics cameraCharacteristics = cameraListEntity.getCharacteristics(cameraId);
        if (cameraCharacteristics == null) {
            unsupportedCameraIds.add(cameraId);
            return capabilities;
        }
        try {
            StreamConfigurationMap streamConfigurationMap = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (streamConfigurationMap == null) {
                return capabilities;
            }
            int[] outputFormats = streamConfigurationMap.getOutputFormats();
            if (outputFormats != null) {
                if (outputFormats.length != 0) {
                    boolean foundSupportedFormat = false;
                    int supportedImageFormat = supportedFormats.keyAt(0);
                    // Takes the first format, in the order the camera reports them, that is a key
                    // in supportedFormats.
                    for (int format : outputFormats) {
                        if (supportedFormats.indexOfKey(format) >= 0) {
                            supportedImageFormat = format;
                            foundSupportedFormat = true;
                            break;
                        }
                    }
                    if (!foundSupportedFormat) {
                        return capabilities;
                    }
                    Range[] fpsRangeList = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
                    if (fpsRangeList == null || fpsRangeList.length <= 0) {
                        // A camera that reports no fps ranges still gets one entry per size, each
                        // set to 1 to 30 fps.
                        fpsRangeList = new Range[]{defaultFpsRange};
                    }
                    int videoType = NydusUtil.imageFormat2NydusVideoType(supportedImageFormat);
                    Size[] sizeList = streamConfigurationMap.getOutputSizes(supportedImageFormat);
                    if (sizeList == null || sizeList.length <= 0) {
                        ZMLog.error(tag, "getCameraCapability, mCurrentImageFormat=%d output sizes is invalid.", Integer.valueOf(supportedImageFormat));
                        return capabilities;
                    }
                    // Builds every size paired with every range, so 3 sizes and 2 ranges give 6
                    // entries. Fps bounds are copied as reported, with none of the division by
                    // 1000 done in getSuitableFpsRange.
                    for (Size size : sizeList) {
                        for (Range fps : fpsRangeList) {
                            VideoCapCapability videoCapCapability = new VideoCapCapability();
                            videoCapCapability.videoType = videoType;
                            videoCapCapability.minFps = (float) ((Integer) fps.getLower()).intValue();
                            videoCapCapability.maxFps = (float) ((Integer) fps.getUpper()).intValue();
                            videoCapCapability.width = size.getWidth();
                            videoCapCapability.height = size.getHeight();
                            capabilities.add(videoCapCapability);
                        }
                    }
                    return capabilities;
                }
            }
            return capabilities;
        } catch (IllegalArgumentException e) {
            ZMLog.error(tag, e, "getCapability: access camera manager exception");
            return capabilities;
        }
    }

    @Nullable
    static List<ZMCameraCharacteristic> getCameraListByFace(int facing) {
        return cameraListEntity.getCameraListByFace(facing);
    }

    static boolean isFacingFront(@NonNull String cameraId) {
        ZMCameraCharacteristic characteristic = cameraListEntity.getZmCameraCharacter(cameraId);
        if (characteristic == null) {
            // An id that is not in the camera list counts as front facing. The back and external
            // checks below answer false for such an id.
            return true;
        }
        return characteristic.isFacingFront();
    }

    static boolean isFacingBack(@NonNull String cameraId) {
        ZMCameraCharacteristic characteristic = cameraListEntity.getZmCameraCharacter(cameraId);
        if (characteristic == null) {
            return false;
        }
        return characteristic.isFacingBack();
    }

    @RequiresApi(api = 23)
    static boolean isFacingExternal(@NonNull String cameraId) {
        ZMCameraCharacteristic characteristic = cameraListEntity.getZmCameraCharacter(cameraId);
        if (characteristic == null) {
            return false;
        }
        return characteristic.isFacingExternal();
    }

    /**
     * Answers whether a different camera with the same lens facing as cameraId has a flash. The
     * flash of cameraId itself is never checked.
     */
    static boolean hasTorchSameFace(@NonNull String cameraId) {
        String tag = "CameraMgrV2";
        CameraCharacteristics characteristics;
        try {
            CameraManager manager = getCameraManager();
            if (manager == null) {
                return false;
            }
            characteristics = cameraListEntity.getCharacteristics(cameraId);
            if (characteristics == null) {
                return false;
            }
            String[] cameraIdList = manager.getCameraIdList();
            if (cameraIdList != null) {
                if (cameraIdList.length != 0) {
                    Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
                    if (lensFacing == null) {
                        return false;
                    }
                    for (String otherCameraId : cameraIdList) {
                        if (!cameraId.equals(otherCameraId)) {
                            // The shared list is tried first. The camera service is asked directly
                            // only for ids the list does not know.
                            characteristics = cameraListEntity.getCharacteristics(otherCameraId);
                            if (characteristics == null) {
                                characteristics = manager.getCameraCharacteristics(otherCameraId);
                            }
                            if (characteristics != null) {
                                Integer otherLensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
                                if (otherLensFacing != null && otherLensFacing.intValue() == lensFacing.intValue()) {
                                    Boolean flashAvailable = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                                    if (flashAvailable != null && flashAvailable.booleanValue()) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                    return false;
                }
            }
            return false;
        } catch (Exception exception) {
            // Any exception, including one from the camera service, is logged and gives false.
            ZMLog.error(tag, exception, "getSupportTorchCameraWithSameFace: access camera manager exception");
        }
        return false;
    }

    public static int getCameraFacing(@NonNull String cameraId) {
        ZMCameraCharacteristic characteristic = cameraListEntity.getZmCameraCharacter(cameraId);
        if (characteristic == null) {
            // An id that is not in the camera list gives FACING_UNKNOWN rather than an error.
            return ZMCameraCharacteristic.FACING_UNKNOWN;
        }
        return characteristic.getFacing();
    }

    @Nullable
    protected static ZMCameraCharacteristic getZmCameraCharacter(@NonNull String cameraId) {
        return cameraListEntity.getZmCameraCharacter(cameraId);
    }
}
