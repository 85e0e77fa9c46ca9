/*
 * Data holder for one screen watermark switch value, kept as a string and null until set.
 */
package com.elsavia.cloudmeetingsdk.entity;

/**
 * 屏幕水印开关
 */
public class ScreenWatermarkSwitch {
    private String screenWatermarkSwitch;

    public String getScreenWatermarkSwitch() {
        return screenWatermarkSwitch;
    }

    public void setScreenWatermarkSwitch(String screenWatermarkSwitch) {
        this.screenWatermarkSwitch = screenWatermarkSwitch;
    }
}
