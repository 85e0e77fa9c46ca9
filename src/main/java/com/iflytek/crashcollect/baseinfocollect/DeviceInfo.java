/*
 * Holds the device facts collected once by BaseEnvironmentCollectImpl and converts them to and
 * from JSON. toJSONObject writes eleven fields under keys named after them, and fromJson reads the
 * same eleven keys back. cpuabi, rom and secondsSinceBoot are outside that mapping, so they keep
 * their default values after a round trip.
 */
package com.iflytek.crashcollect.baseinfocollect;

import android.text.TextUtils;

import com.iflytek.common.util.log.Logging;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo implements Serializable {
    private static final String TAG = "crashcollector_DeviceInfo";

    public String cpuabi;
    public String heapGrowthLimit;
    public String heapSize;
    public long maxCpuFreq;
    public int sdcardType;
    // API 级别
    public int deviceApiLevel;

    // 内存
    public long deviceMemoryTotal;

    // 名称
    public String deviceName;

    // ROOT 权限
    public boolean deviceRooted;

    // 系统版本
    public String deviceSystemVersion;
    // 系统内部总共空间
    public long inneralSpaceTotal;
    // sdcard总空间大小
    public long sdcardSpaceTotal;
    // 系统开机运行了的时间
    public long secondsSinceBoot;
    /**
     * Volatile because fillDeviceInfo may store a freshly fetched ROM value into the shared cached
     * instance.
     */
    public volatile String rom;

    public DeviceInfo(int deviceApiLevel, long deviceMemoryTotal,
                      String deviceName, boolean deviceRooted,
                      String deviceSystemVersion, long inneralSpaceTotal,
                      long sdcardSpaceTotal) {
        super();

        this.deviceApiLevel = deviceApiLevel;
        this.deviceMemoryTotal = deviceMemoryTotal;
        this.deviceName = deviceName;
        this.deviceRooted = deviceRooted;
        this.deviceSystemVersion = deviceSystemVersion;
        this.inneralSpaceTotal = inneralSpaceTotal;
        this.sdcardSpaceTotal = sdcardSpaceTotal;
    }

    /**
     * Returns null for empty input and for malformed JSON, where the parse error is logged only in
     * debug mode. Missing keys fall back to the org.json opt defaults: 0, false or "".
     */
    public static DeviceInfo fromJson(String strJson) {
        if (TextUtils.isEmpty(strJson)) {
            return null;
        }

        DeviceInfo deviceInfo = null;
        try {
            JSONObject json = new JSONObject(strJson);
            int deviceApiLevel = json.optInt("deviceApiLevel");
            long deviceMemoryTotal = json.optLong("deviceMemoryTotal");
            String deviceName = json.optString("deviceName");
            boolean deviceRooted = json.optBoolean("deviceRooted");
            String deviceSystemVersion = json.optString("deviceSystemVersion");
            long inneralSpaceTotal = json.optLong("inneralSpaceTotal");
            long sdcardSpaceTotal = json.optLong("sdcardSpaceTotal");
            String heapGrowthLimit = json.optString("heapGrowthLimit");
            String heapSize = json.optString("heapSize");
            int sdcardType = json.optInt("sdcardType");
            long maxCpuFreq = json.optLong("maxCpuFreq");

            deviceInfo = new DeviceInfo(deviceApiLevel, deviceMemoryTotal, deviceName, deviceRooted, deviceSystemVersion,
                    inneralSpaceTotal, sdcardSpaceTotal);

            deviceInfo.heapGrowthLimit = heapGrowthLimit;
            deviceInfo.heapSize = heapSize;
            deviceInfo.maxCpuFreq = maxCpuFreq;
            deviceInfo.sdcardType = sdcardType;
        } catch (JSONException e) {
            if (Logging.isDebugLogging()) {
                Logging.e(TAG, "toJson error", e);
            }
        }

        return deviceInfo;
    }

    /**
     * putOpt skips null values, so a null name or heap property is left out instead of being
     * written. If a put fails, the object built so far is returned.
     */
    public JSONObject toJSONObject() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.putOpt("deviceApiLevel", deviceApiLevel);
            json.putOpt("deviceMemoryTotal", deviceMemoryTotal);
            json.putOpt("deviceName", deviceName);
            json.putOpt("deviceRooted", deviceRooted);
            json.putOpt("deviceSystemVersion", deviceSystemVersion);
            json.putOpt("inneralSpaceTotal", inneralSpaceTotal);
            json.putOpt("sdcardSpaceTotal", sdcardSpaceTotal);
            json.putOpt("heapGrowthLimit", heapGrowthLimit);
            json.putOpt("heapSize", heapSize);
            json.putOpt("maxCpuFreq", maxCpuFreq);
            json.putOpt("sdcardType", sdcardType);
        } catch (Exception e) {
            if (Logging.isDebugLogging()) {
                Logging.e(TAG, "toJSONObject error", e);
            }
        }

        return json;
    }

    /**
     * Falls back to "" when conversion throws. toString delegates here, so logging an instance
     * prints its JSON.
     */
    public String toJson() {
        String json = "";
        try {
            json = toJSONObject().toString();
        } catch (Exception e) {
            if (Logging.isDebugLogging()) {
                Logging.e(TAG, "toJson error", e);
            }
        }

        return json;
    }

    @Override
    public String toString() {
        return toJson();
    }

}
