// Stand-in for the native PT engine's product/vendor switch (ZoomProductHelper); see the class comment.
package com.belrozo.videobox.ptapp;

/**
 * Stand-in for the native PT engine's product/vendor switch (ZoomProductHelper): which vendor's
 * service (0 global, 1 China) the engine signs in to.
 */
public class ZoomProductHelper {

    private int vendor;

    public boolean vendorSwitchTo(int vendor) {
        this.vendor = vendor;
        return true;
    }

    public int getCurrentVendor() {
        return vendor;
    }
}
