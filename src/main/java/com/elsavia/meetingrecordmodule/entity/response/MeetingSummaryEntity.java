/*
 * Response payload with three URL strings, recordUrl, summaryUrl and a general url, each with a
 * getter and setter, added to the BaseEntity fields.
 */
package com.elsavia.meetingrecordmodule.entity.response;

import com.elsavia.cloudmeetingsdk.entity.BaseEntity;

public class MeetingSummaryEntity extends BaseEntity{
    private String recordUrl;
    private String summaryUrl;

    public String getRecordUrl() {
        return recordUrl;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }

    public String getSummaryUrl() {
        return summaryUrl;
    }

    public void setSummaryUrl(String summaryUrl) {
        this.summaryUrl = summaryUrl;
    }

    /**
     * Declared after the other accessors, but it belongs to the same payload, and field order does
     * not affect how it is set or read.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
