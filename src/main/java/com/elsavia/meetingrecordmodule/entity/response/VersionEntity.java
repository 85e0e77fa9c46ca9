/*
 * Holds the contact book's version as a string, null until set; nothing here compares or parses
 * it.
 */
package com.elsavia.meetingrecordmodule.entity.response;

import com.elsavia.cloudmeetingsdk.entity.BaseEntity;

/**
 * Version of the enterprise contact book.
 */
public class VersionEntity extends BaseEntity {
    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
