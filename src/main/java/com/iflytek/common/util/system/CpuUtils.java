/*
 * Reads the CPU's preferred ABI, or an empty string when none is listed, and cpu0's maximum clock
 * from sysfs.
 */
package com.iflytek.common.util.system;

import android.os.Build;

public class CpuUtils {
    public static String getCpuAbi() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    /** Max frequency of cpu0 in kHz, 0 if unknown. */
    public static long getMaxCpuFreq() {
        try (java.io.BufferedReader r = new java.io.BufferedReader(new java.io.FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            // A missing file, an empty read and non-numeric text all end in the catch and give 0.
            return Long.parseLong(r.readLine().trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
