/*
 * Holds two String attributes of a meeting room, the AI service permission and the room type, with
 * plain accessors and a toString that prints both values quoted.
 */
package com.elsavia.common.entity;

import java.io.Serializable;

public class MeeetingRoomInfoEntity implements Serializable {
    /**
     * Fixed serialization id; changing it makes instances serialized before the change fail to
     * deserialize.
     */
    private static final long serialVersionUID = 2380204049244840235L;
    private String aiServicePermission;
    private String meetingRoomType;

    public String getAiServicePermission() {
        return aiServicePermission;
    }

    public String getMeetingRoomType() {
        return meetingRoomType;
    }

    public void setAiServicePermission(String aiServicePermission) {
        this.aiServicePermission = aiServicePermission;
    }

    public void setMeetingRoomType(String meetingRoomType) {
        this.meetingRoomType = meetingRoomType;
    }

    @Override
    public String toString() {
        return "MeeetingRoomInfoEntity{" +
                "aiServicePermission='" + aiServicePermission + '\'' +
                ", meetingRoomType='" + meetingRoomType + '\'' +
                '}';
    }
}
