package com.belrozo.annotate;

/**
 * Stand-in for the native annotation engine's helper (AnnoHelper): drawing settings of the
 * annotation layer.
 */
public class AnnoHelper {

    private static final AnnoHelper instance = new AnnoHelper();

    private boolean hdpi;

    public static AnnoHelper getInstance() {
        return instance;
    }

    public void setIsHDPI(boolean isHDPI) {
        hdpi = isHDPI;
    }

    public boolean isHDPI() {
        return hdpi;
    }
}
