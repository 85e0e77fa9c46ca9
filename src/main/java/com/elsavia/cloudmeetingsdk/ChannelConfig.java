/*
 * Holds one process-wide, mutable channel id in a static field, initially empty.
 */
package com.elsavia.cloudmeetingsdk;

public class ChannelConfig {

    public static String channelId = "";

}
