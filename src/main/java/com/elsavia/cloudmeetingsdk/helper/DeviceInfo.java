/*
 * Reads build information from android.os.Build: the OS release, model and manufacturer. It also
 * joins them into one description string.
 */
package com.elsavia.cloudmeetingsdk.helper;

public class DeviceInfo {

    /**
     * Android系统版本号
     */
    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取手机型号
     */
    public static String getModel() {
        String model = android.os.Build.MODEL;
        return model;
    }

    /**
     * 获取手机描述信息：厂商_型号_版本
     */
    public static String getDeviceDescription() {
        // 厂商
        String manufacturer = "";
        // Built as manufacturer + "_" + model + "_" + release, e.g. "Maker_ModelX_13".
        manufacturer = manufacturer  + getManufacturer();
        // 型号
        manufacturer = manufacturer + "_" +  getModel();
        // 版本
        manufacturer = manufacturer + "_" +  getOsVersion();

        return manufacturer;
    }

    public static String getManufacturer() {
        String manufacturer = android.os.Build.MANUFACTURER;
        return manufacturer;
    }
}
