package com.elsavia.meetingmodule.bean;

/**
 * System config entry; showTip 1 shows tip on the join screen.
 */
public class SysConfigBean {

    private int showTip;
    private String tip;

    public int getShowTip() {
        return showTip;
    }

    public void setShowTip(int showTip) {
        this.showTip = showTip;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
