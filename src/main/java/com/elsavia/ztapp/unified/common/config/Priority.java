/*
 * Pairs a login method's int priority with a support flag. The flag is private, starts true and is
 * set nowhere, so isSupport returns true for every instance, and of(n) is the same as new
 * Priority(n).
 */
package com.elsavia.ztapp.unified.common.config;

/**
 * 对登录方式进行优先级定义，并提供是否支持本方式登录的开关
 */
public class Priority {
    /**
     * 当前这种方式的优先级
     */
    private int priority;

    /**
     * 是否支持本方式的登录
     */
    private boolean supported = true;

    public Priority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isSupport() {
        return supported;
    }

    public static Priority of(int priority) {
        return new Priority(priority);
    }
}
