/*
 * Fieldless marker type with a no-argument constructor; not Serializable, unlike BaseEntity
 * subclasses.
 */
package com.elsavia.cloudmeetingsdk.entity;

/**
 * 清除红点事件
 */
public class CleanRedPoint {
    public CleanRedPoint() {
    }
}
