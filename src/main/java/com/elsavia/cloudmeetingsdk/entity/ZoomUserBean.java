/*
 * Data holder for one tmpuserid value, which is 0 until set.
 */
package com.elsavia.cloudmeetingsdk.entity;

public class ZoomUserBean {
    private long tmpuserid;

    public long getTmpuserid() {
        return tmpuserid;
    }

    public void setTmpuserid(long tmpuserid) {
        this.tmpuserid = tmpuserid;
    }
}
