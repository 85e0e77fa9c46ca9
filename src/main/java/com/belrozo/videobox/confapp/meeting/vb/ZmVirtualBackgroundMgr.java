package com.belrozo.videobox.confapp.meeting.vb;

import us.zoom.androidlib.utils.GlInfoUtils;

/** Whether this device can draw a virtual background: it needs OpenGL ES 3.0 or later. */
public class ZmVirtualBackgroundMgr {

    private static final ZmVirtualBackgroundMgr instance = new ZmVirtualBackgroundMgr();

    public static ZmVirtualBackgroundMgr getInstance() {
        return instance;
    }

    /** Unknown until a GL surface has read the version; then "OpenGL ES 3.x" and later qualify. */
    public boolean isLocalSupportVB(boolean withGreenScreen) {
        String version = GlInfoUtils.getGlVersion();
        if (version == null || !version.startsWith("OpenGL ES ")) {
            return false;
        }
        String number = version.substring("OpenGL ES ".length());
        return !number.isEmpty() && Character.isDigit(number.charAt(0)) && number.charAt(0) >= '3';
    }
}
