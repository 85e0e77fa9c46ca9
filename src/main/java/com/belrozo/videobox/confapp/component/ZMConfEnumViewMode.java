package com.belrozo.videobox.confapp.component;

/**
 * What the conference window shows: the meeting itself, the waiting (silent) view, or the
 * present-to-room layer.
 */
public enum ZMConfEnumViewMode {
    CONF_VIEW,
    SILENT_VIEW,
    PRESENT_ROOM_LAYER
}
