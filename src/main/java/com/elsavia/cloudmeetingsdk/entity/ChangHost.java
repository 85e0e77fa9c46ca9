/*
 * Serializable holder for one boolean, initactive, which stays false until its setter is called.
 */
package com.elsavia.cloudmeetingsdk.entity;

public class ChangHost extends BaseEntity {

    private boolean initactive;

    public boolean isInitactive() {
        return initactive;
    }

    public void setInitactive(boolean initactive) {
        this.initactive = initactive;
    }
}
