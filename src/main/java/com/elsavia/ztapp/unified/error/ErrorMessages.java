/*
 * Maps server error codes to user-facing Chinese messages; the static block fills the map once,
 * when the class loads.
 */
package com.elsavia.ztapp.unified.error;

import java.util.HashMap;

/**
 * 错误码映射表
 */
public class ErrorMessages {

    private static final HashMap<String, String> messageMap = new HashMap<>();

    // 初始化错误信息
    static {
        messageMap.put("300002", "短信验证码错误");
        messageMap.put("300003", "短信验证码错误次数超出限制");
        messageMap.put("300004", "短信验证码过期");
        messageMap.put("300005", "发送短信失败");
        messageMap.put("306000", "短信操作过于频繁");
        messageMap.put("300006", "验证码错误，请重新输入");

        messageMap.put("304001", "账号或密码错误");
        messageMap.put("304002", "账号或密码错误次数超过限制");
        messageMap.put("304003", "登录失败次数超过最大限制");
    }

    // 获取错误信息
    public static String getErrorMessage(String errorCode) {
        // A null code yields "", but an unmapped code such as "999999" yields null from
        // HashMap.get, so callers must handle both.
        return errorCode != null ? messageMap.get(errorCode) : "";
    }
}
