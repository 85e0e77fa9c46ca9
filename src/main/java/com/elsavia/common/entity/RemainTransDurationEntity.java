/*
 * Holds a single long total of quota units, 0 until set, with a getter and setter, and is
 * Serializable.
 */
package com.elsavia.common.entity;

import java.io.Serializable;

/**
 * 会中最大转写时长
 */
public class RemainTransDurationEntity implements Serializable {

    /**
     * totalQutas : 13108
     */

    private long totalQutas;

    public long getTotalQutas() {
        return totalQutas;
    }

    public void setTotalQutas(long totalQutas) {
        this.totalQutas = totalQutas;
    }
}
