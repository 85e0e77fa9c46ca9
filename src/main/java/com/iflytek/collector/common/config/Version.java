/*
 * Exposes a fixed SDK version and protocol version through static getters; neither value changes
 * at runtime.
 */
package com.iflytek.collector.common.config;

public class Version
{
    private static final String VERSION = "1.1.5";

    private static final String PROTOCOL_VERSION = "1.1";

    public static String getProtocolVersion()
    {
        return PROTOCOL_VERSION;
    }

    public static String getVersion()
    {
        return VERSION;
    }
}
