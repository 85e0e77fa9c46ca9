/*
 * Holds the form data for editing a booked meeting and works as a data-binding observable. Getters
 * marked @Bindable generate BR ids, and their setters call notifyPropertyChanged with that id so
 * bound views refresh. Setters without that call change only the field, so a bound view keeps its
 * old value. Every setter writes its own field and nothing else.
 */
package com.elsavia.meetingrecordmodule.entity.response;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.elsavia.meetingrecordmodule.BR;

import java.io.Serializable;

/**
 * BaseObservable is not Serializable, so its registered callbacks are not written. After
 * deserialization, its no-arg constructor gives an empty registry, and views must bind again.
 */
public class UpdateBookMeetingInfoBean extends BaseObservable implements Serializable {

    private String pd;
    private String id;

    private String startTime;
    private String endTime;

    /**
     * Stored and returned exactly as given, without the decryption that RowsBean.getPassword
     * applies.
     */
    private String password;//房间密码
    private String roleName;
    private String title;
    private String pdDescription;
    private int meetingRoomCapacity;//会议室容量
    private int meetingRoomType;//会议室类型 0/1/2
    private int attendeeCtrl;//是否开启权限控制
    private String meetingRoomEnterpriseId;//会议室所属企业
    private String meetingRoomEnterpriseName;//会议室所属企业名称
    private int saveSummary;//是否保存总结
    private String switchTranscription;
    /**
     * The hour and date parts are kept apart from startTime and endTime. Setting one never updates
     * the others, so a caller that changes a time must set each related field.
     */
    private String startTimeHour;
    private String endTimeHour;
    private String startTimeDate;
    private String endTimeDate;
    private int screenWatermark;

    public String getPd() {
        return pd;
    }

    public void setPd(String pd) {
        this.pd = pd;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Bindable
    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
        notifyPropertyChanged(BR.endTime);
    }

    @Bindable
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;

        // The notify after the write means bound views read the new password.
        notifyPropertyChanged(BR.password);
    }

    @Bindable
    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
        notifyPropertyChanged(BR.roleName);
    }

    @Bindable
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
        notifyPropertyChanged(BR.startTime);
    }

    public String getSwitchTranscription() {
        return switchTranscription;
    }

    public void setSwitchTranscription(String switchTranscription) {
        this.switchTranscription = switchTranscription;
    }

    @Bindable
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(BR.title);
    }

    @Bindable
    public String getStartTimeHour() {
        return startTimeHour;
    }

    public void setStartTimeHour(String startTimeHour) {
        this.startTimeHour = startTimeHour;
        notifyPropertyChanged(BR.startTimeHour);
    }

    @Bindable
    public String getEndTimeHour() {
        return endTimeHour;
    }

    public void setEndTimeHour(String endTimeHour) {
        this.endTimeHour = endTimeHour;
        notifyPropertyChanged(BR.endTimeHour);
    }

    @Bindable
    public String getStartTimeDate() {
        return startTimeDate;
    }

    public void setStartTimeDate(String startTimeDate) {
        this.startTimeDate = startTimeDate;
        notifyPropertyChanged(BR.startTimeDate);
    }

    @Bindable
    public String getEndTimeDate() {
        return endTimeDate;
    }

    public void setEndTimeDate(String endTimeDate) {
        this.endTimeDate = endTimeDate;
        notifyPropertyChanged(BR.endTimeDate);
    }

    /**
     * From here to the end, the int and enterprise fields have no notify call. They are plain
     * storage, and bound views are not refreshed when they change.
     */
    public int getMeetingRoomCapacity() {
        return meetingRoomCapacity;
    }

    public void setMeetingRoomCapacity(int meetingRoomCapacity) {
        this.meetingRoomCapacity = meetingRoomCapacity;
    }

    public int getMeetingRoomType() {
        return meetingRoomType;
    }

    public void setMeetingRoomType(int meetingRoomType) {
        this.meetingRoomType = meetingRoomType;
    }

    public int getAttendeeCtrl() {
        return attendeeCtrl;
    }

    public void setAttendeeCtrl(int attendeeCtrl) {
        this.attendeeCtrl = attendeeCtrl;
    }

    public int getSaveSummary() {
        return saveSummary;
    }

    public void setSaveSummary(int saveSummary) {
        this.saveSummary = saveSummary;
    }

    public String getPdDescription() {
        return pdDescription;
    }

    public void setPdDescription(String pdDescription) {
        this.pdDescription = pdDescription;
    }

    public String getMeetingRoomEnterpriseId() {
        return meetingRoomEnterpriseId;
    }

    public void setMeetingRoomEnterpriseId(String meetingRoomEnterpriseId) {
        this.meetingRoomEnterpriseId = meetingRoomEnterpriseId;
    }

    public String getMeetingRoomEnterpriseName() {
        return meetingRoomEnterpriseName;
    }

    public void setMeetingRoomEnterpriseName(String meetingRoomEnterpriseName) {
        this.meetingRoomEnterpriseName = meetingRoomEnterpriseName;
    }

    public int getScreenWatermark() {
        return screenWatermark;
    }

    public void setScreenWatermark(int screenWatermark) {
        this.screenWatermark = screenWatermark;
    }

}
