/*
 * Mutable holder for the lowest and highest Priority among the login methods; both start null, and
 * nothing here checks that min does not exceed max.
 */
package com.elsavia.ztapp.unified.common.config;

/**
 * 登录界面的优先级范围
 */
public class PriorityRange {
    /**
     * 有多种登录方式中，优先级最小的那一个
     */
    private Priority min;

    /**
     * 有多种登录方式中，优先级最大的那一个
     */
    private Priority max;

    public Priority getMin() {
        return min;
    }

    public void setMin(Priority min) {
        this.min = min;
    }

    public Priority getMax() {
        return max;
    }

    public void setMax(Priority max) {
        this.max = max;
    }
}
