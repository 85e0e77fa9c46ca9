package com.elsavia.meetingrecordmodule.entity;

/**
 * Message the record page posts through the JS bridge: its type (SHARE_SUMMAY_TITLE, SAVE_RECORD)
 * and the record it names.
 */
public class ScanRecordWebEntity {
    private String type;
    private PayloadBean payload;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public static class PayloadBean {
        private String id;
        private String key;
        private String title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
