/*
 * Describes one meeting room: its type, capacity, usage state, a time value and two flags. It also
 * defines int constants for three room types and two usage states, but the fields accept any int,
 * with no check against those constants.
 */
package com.elsavia.meetingrecordmodule.entity.response;

import com.elsavia.cloudmeetingsdk.entity.BaseEntity;

public class MeetingRoomEntity extends BaseEntity {

    public static final int MEETING_ROOM_TYPE_ENTERPRISE_EXCLUSIVE = 0;//企业专属会议室
    public static final int MEETING_ROOM_TYPE_ENTERPRISE_SHARING = 1;//企业共享会议室
    public static final int MEETING_ROOM_TYPE_PERSONAL = 2;//个人会议室

    public static final int MEETING_ROOM_USED_STATED_IDLE = 0;//会议室闲置状态
    public static final int MEETING_ROOM_USED_STATED_USING = 1;//会议室已使用状态

    /**
     * Defaults to 0, which equals MEETING_ROOM_TYPE_ENTERPRISE_EXCLUSIVE.
     */
    private int type;//会议室类型 0/1/2
    private int capacity;//会议室容量
    /**
     * 0 equals MEETING_ROOM_USED_STATED_IDLE, so a new room reads as idle.
     */
    private int usedState = 0;//会议室使用状态 0/1

    private int meetingRoomTime;
    /**
     * Both flags start false.
     */
    private boolean isEffective;
    private boolean isChecked;

    public MeetingRoomEntity(){
    }

    /**
     * Sets only capacity. Type and usedState keep their 0 defaults.
     */
    public MeetingRoomEntity(int capacity){
        this.capacity = capacity;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public int getUsedState() {
        return usedState;
    }

    public void setUsedState(int usedState) {
        this.usedState = usedState;
    }

    public int getMeetingRoomTime() {
        return meetingRoomTime;
    }

    public void setMeetingRoomTime(int meetingRoomTime) {
        this.meetingRoomTime = meetingRoomTime;
    }

    public boolean isEffective() {
        return isEffective;
    }

    public void setEffective(boolean aEffective) {
        isEffective = aEffective;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean aChecked) {
        isChecked = aChecked;
    }
}
