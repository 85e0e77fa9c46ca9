/*
 * Plain Serializable snapshot of a meeting for a node change: flags for node change, started and
 * ending, numeric IDs, password, title, start time, node URL and index, and an int meeting type.
 * Accessors only store and return values, with nothing validated or derived, so unset booleans
 * read false, numbers 0 and strings null.
 */
package com.elsavia.cloudmeetingsdk.entity;

public class ChangeNodeInfo extends BaseEntity {

    private boolean changeNode;
    private boolean started;
    /**
     * deviceId, meetingId, initiator and localPmi are longs, while pmi and node_index are Strings,
     * so callers comparing them must convert.
     */
    private long deviceId;
    private long meetingId;
    private long initiator;
    private String password;
    private long localPmi;
    /**
     * The start time is kept as an unparsed String, in whatever format the setter was given.
     */
    private String startTime;
    private String meeting_node_url;
    private String pmi;
    private String title;
    private String node_index;
    private int meetingType;
    private boolean isEnding;

    /**
     * Accessor names keep the underscore, giving the bean property meeting_node_url.
     */
    public String getMeeting_node_url() {
        return meeting_node_url;
    }

    public void setMeeting_node_url(String meeting_node_url) {
        this.meeting_node_url = meeting_node_url;
    }

    public long getInitiator() {
        return initiator;
    }

    public void setInitiator(long initiator) {
        this.initiator = initiator;
    }

    public String getNode_index() {
        return node_index;
    }

    public void setNode_index(String node_index) {
        this.node_index = node_index;
    }

    public long getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(long meetingId) {
        this.meetingId = meetingId;
    }

    public long getLocalPmi() {
        return localPmi;
    }

    public void setLocalPmi(long localPmi) {
        this.localPmi = localPmi;
    }

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public String getPmi() {
        return pmi;
    }

    public void setPmi(String pmi) {
        this.pmi = pmi;
    }

    public int getMeetingType() {
        return meetingType;
    }

    public void setMeetingType(int meetingType) {
        this.meetingType = meetingType;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Named isIsEnding and setIsEnding, so by JavaBeans naming the property is isEnding rather
     * than ending.
     */
    public boolean isIsEnding() {
        return isEnding;
    }

    public void setIsEnding(boolean isEnding) {
        this.isEnding = isEnding;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public boolean isChangeNode() {
        return changeNode;
    }

    public void setChangeNode(boolean changeNode) {
        this.changeNode = changeNode;
    }
}
