package com.elsavia.basemodule.bean;

/**
 * Loading-dialog state posted by view models: shown or hidden, with its message.
 */
public class DialogBean {
    private boolean isShow;
    private String msg;

    public DialogBean(boolean isShow, String msg) {
        this.isShow = isShow;
        this.msg = msg;
    }

    public boolean isShow() {
        return isShow;
    }

    public String getMsg() {
        return msg;
    }
}
