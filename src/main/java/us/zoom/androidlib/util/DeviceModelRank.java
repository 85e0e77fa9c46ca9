package us.zoom.androidlib.util;

/** How powerful this device is, as DeviceUtils ranks it. */
public enum DeviceModelRank {
    Low, Medium, High
}
