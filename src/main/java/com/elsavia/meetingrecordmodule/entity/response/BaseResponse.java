package com.elsavia.meetingrecordmodule.entity.response;

/**
 * Envelope of every MeetingApi answer: {"retcode":"000000","code":"","desc":"","biz":{...}}.
 * "000000" is success; "999997" means the session is no longer valid.
 */
public class BaseResponse<T> {
    private String retcode;
    private String code;
    private String desc;
    private T biz;

    public boolean isSuccess() {
        return "000000".equals(retcode);
    }

    public boolean isSessionValid() {
        return !"999997".equals(retcode);
    }

    public String getRetcode() {
        return retcode;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public T getBiz() {
        return biz;
    }
}
