/*
 * Plain record of one attendee's client details: camera, microphone and speaker device names, an
 * IP string, integer codes for network and client type, and a version string. Unlike the other
 * entity classes in this package, it implements neither Serializable nor Parcelable, so it cannot
 * be put into an Intent or Bundle as either.
 */
package com.elsavia.common.entity;

public class AttendeeInfoEntity {

    private String cameraName;
    /**
     * clientType and network are raw integer codes, and no mapping for them is defined here.
     */
    private int clientType;
    private  String ip;
    private String microphoneName;
    private int network;
    private String speakerName;
    private String versionNum;

    public String getCameraName() {
        return cameraName;
    }

    public int getClientType() {
        return clientType;
    }

    public String getIp() {
        return ip;
    }

    public String getMicrophoneName() {
        return microphoneName;
    }

    public int getNetwork() {
        return network;
    }

    public String getSpeakerName() {
        return speakerName;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMicrophoneName(String microphoneName) {
        this.microphoneName = microphoneName;
    }

    public void setNetwork(int network) {
        this.network = network;
    }

    public void setSpeakerName(String speakerName) {
        this.speakerName = speakerName;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }
}
