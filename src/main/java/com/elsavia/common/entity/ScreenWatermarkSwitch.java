/*
 * Holds the screen watermark switch as raw text that is null until set, so callers compare the
 * string themselves.
 */
package com.elsavia.common.entity;

public class ScreenWatermarkSwitch {
    private String screenWatermarkSwitch;

    public String getScreenWatermarkSwitch() {
        return screenWatermarkSwitch;
    }

    public void setScreenWatermarkSwitch(String screenWatermarkSwitch) {
        this.screenWatermarkSwitch = screenWatermarkSwitch;
    }
}
