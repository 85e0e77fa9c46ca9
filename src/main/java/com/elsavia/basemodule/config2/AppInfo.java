/*
 * Holds the module's version code and version name as mutable static strings.
 */
package com.elsavia.basemodule.config2;

public class AppInfo {
    public static String versionCode = "0001";
    public static String versionName = "1.0.0001";
}
