/*
 * Relative banner-config request path; clientVersion is fixed from AppInfo.versionName when this
 * class is initialized.
 */
package com.elsavia.basemodule.config2;

public class ApiConstants {

    public static final String bannersUrl = "ConfigService/v2/banners?location=REC-TJYHY-ANDROID-HOMEPAGE&clientVersion=" + AppInfo.versionName;
}
