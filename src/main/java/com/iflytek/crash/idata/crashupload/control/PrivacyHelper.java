/*
 * Decides whether uploads are allowed. The business and activation checks always return true.
 * Privacy consent counts as given once setPrivacyAgree has run in this process or the app
 * environment reports it.
 */
package com.iflytek.crash.idata.crashupload.control;

import com.iflytek.crash.idata.crashupload.network.AppEnvironment;

/**
 * 隐私协议处理
 */
public class PrivacyHelper {

    private static boolean sPrivacyAgree;

    public static void init(boolean samePackage) {
    }

    /**
     * 业务通用函数判断是否允许上传
     *
     * @param abtest 业务/功能控制标识
     * @return 是否允许
     */
    public static boolean isBizStatEnable(String abtest) {
        return true;
    }

    /**
     * 激活日志、崩溃日志、性能日志、其他统计日志统一判断是否允许上传
     *
     * @return 是否允许
     */
    public static boolean isActStatEnable() {
        return true;
    }

    public static boolean isAndEnable() {
        return isPrivacyAgree();
    }

    public static boolean isPrivacyAgree() {
        return sPrivacyAgree || AppEnvironment.getInstance().isPrivacyAgree();
    }

    public static void setPrivacyAgree() {
        // Nothing here clears the flag, so consent stays given for the rest of the process.
        sPrivacyAgree = true;
    }

    public static void statUseDayForPrivacy() {
    }

}
