/*
 * Mutable static version name and channel strings shared across the app.
 */
package com.elsavia.basemodule.meta;

public class AppInfo {
    /**
     * versionName
     */
    public static String versionName = "1.0.0001";
    public static String channel = "0001";
}
