/*
 * Mutable holder for the priorities of two login methods; both stay null until set, and BaseConfig
 * exposes the pair through getPriorityConfig.
 */
package com.elsavia.ztapp.unified.common.config;

/**
 * 两种登录方式的优先级配置
 */
public class PriorityPair {

    private Priority first;
    private Priority second;

    public Priority getFirst() {
        return first;
    }

    public void setFirst(Priority first) {
        this.first = first;
    }

    public Priority getSecond() {
        return second;
    }

    public void setSecond(Priority second) {
        this.second = second;
    }
}
