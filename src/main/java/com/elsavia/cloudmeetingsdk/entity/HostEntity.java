/*
 * Holds one host flag, false until setHost is called; not Serializable, unlike BaseEntity
 * subclasses.
 */
package com.elsavia.cloudmeetingsdk.entity;

public class HostEntity {

    private boolean isHost;

    public boolean isHost() {
        return isHost;
    }

    public void setHost(boolean host) {
        isHost = host;
    }
}
