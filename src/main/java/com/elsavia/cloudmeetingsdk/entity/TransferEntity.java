package com.elsavia.cloudmeetingsdk.entity;

/**
 * data of SWITCH_TRANSCRIBE / SWITCH_TRANSLATE: "off" turns the service off, "" on; switchType is
 * the translation language.
 */
public class TransferEntity {
    private String switchScribe;
    private String switchType;

    public String getSwitchScribe() {
        return switchScribe;
    }

    public void setSwitchScribe(String switchScribe) {
        this.switchScribe = switchScribe;
    }

    public String getSwitchType() {
        return switchType;
    }

    public void setSwitchType(String switchType) {
        this.switchType = switchType;
    }
}
