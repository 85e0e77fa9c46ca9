package com.elsavia.basemodule.bean;

/**
 * A failed request: the server's retCode (or "-1" for a network failure) and its message.
 */
public class ErrorBean {
    private String retCode;
    private String msg;

    public ErrorBean(String retCode, String msg) {
        this.retCode = retCode;
        this.msg = msg;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "ErrorBean{retCode='" + retCode + "', msg='" + msg + "'}";
    }
}
