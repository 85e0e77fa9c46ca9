/*
 * One long total on BaseEntity with a getter and a setter; it reads 0 until set.
 */
package com.elsavia.cloudmeetingsdk.entity;

/**
 * 截至到当前的服务试用时长
 */
public class RemainTransDurationEntity extends BaseEntity{

    /**
     * 试用时长总和
     */
    private long totalQutas;

    public long getTotalQutas() {
        return totalQutas;
    }

    public void setTotalQutas(long totalQutas) {
        this.totalQutas = totalQutas;
    }
}
