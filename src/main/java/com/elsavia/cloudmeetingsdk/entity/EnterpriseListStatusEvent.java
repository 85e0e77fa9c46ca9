package com.elsavia.cloudmeetingsdk.entity;

public class EnterpriseListStatusEvent {

    /**
     * Field-less event, where only its type carries meaning.
     */
    public EnterpriseListStatusEvent() {
    }
}
