/*
 * Data holder, extending BaseEntity, for a meeting room's AI service permission, room type, screen
 * watermark text and watermark switch. All four are strings, and the setters store them without
 * any checks.
 */
package com.elsavia.cloudmeetingsdk.entity;

public class MeeetingRoomInfoEntity extends BaseEntity {
    private String aiServicePermission; //ai权限
    private String meetingRoomType; //会议类型
    private String screenWatermark;//水印
    private String screenWatermarkSwitch;//水印开关
    //屏幕水印
    public String getScreenWatermark() {
        return screenWatermark;
    }

    public void setScreenWatermark(String screenWatermark) {
        this.screenWatermark = screenWatermark;
    }
    //屏幕水印开关
    public String getScreenWatermarkSwitch() {
        return screenWatermarkSwitch;
    }

    public void setScreenWatermarkSwitch(String screenWatermarkSwitch) {
        this.screenWatermarkSwitch = screenWatermarkSwitch;
    }

    public String getAiServicePermission() {
        return aiServicePermission;
    }

    public void setAiServicePermission(String aiServicePermission) {
        this.aiServicePermission = aiServicePermission;
    }

    public String getMeetingRoomType() {
        return meetingRoomType;
    }

    public void setMeetingRoomType(String meetingRoomType) {
        this.meetingRoomType = meetingRoomType;
    }

    /**
     * Only aiServicePermission and meetingRoomType appear in the result; the two watermark fields
     * are left out.
     */
    @Override
    public String toString() {
        return "MeeetingRoomInfoEntity{" +
                "aiServicePermission='" + aiServicePermission + '\'' +
                ", meetingRoomType='" + meetingRoomType + '\'' +
                '}';
    }

}
