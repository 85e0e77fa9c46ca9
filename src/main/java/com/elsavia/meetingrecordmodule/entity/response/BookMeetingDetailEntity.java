/*
 * Holds the details of one booked meeting as a data-binding model that can also be serialized.
 * Setters of @Bindable properties store the value and then call notifyPropertyChanged for that
 * property, so any layout bound to the getter reads the value again. The remaining properties are
 * plain fields whose changes notify nobody. The password is kept in the form it was set in and
 * becomes readable text only when read, through AesCrypto.decrypt. When that text is empty or
 * decryption fails, the stored text is returned instead.
 */
package com.elsavia.meetingrecordmodule.entity.response;

import android.text.TextUtils;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.elsavia.cloudmeetingsdk.helper.AesCrypto;
import com.elsavia.meetingrecordmodule.BR;

import java.io.Serializable;

public class BookMeetingDetailEntity extends BaseObservable implements Serializable {
    private String startWeekName;
    private String endWeekName;

    private String meetingHost;//会议主持
    /**
     * meetingDur is kept as given; nothing in this class computes it from the start and end
     * values.
     */
    private String meetingDur;//预约会议时长

    private String startTimeHour;//预约开始-时
    private String endTimeHour;//预约结束-时
    private String startTimeDate;//预约开始-天
    private String endTimeDate;//预约结束-天

    /**
     * localPmi and meetingId are bindable, while id, joinUrl and meetingType are plain, so
     * changing those three after binding leaves bound views showing the old value.
     */
    private String localPmi;
    private String meetingId;
    private String id;
    private String joinUrl;
    private String meetingType;

    private String pdDescription;
    private String password;

    public String getPdDescription() {
        return pdDescription;
    }

    public void setPdDescription(String pdDescription) {
        this.pdDescription = pdDescription;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJoinUrl() {
        return joinUrl;
    }

    public void setJoinUrl(String joinUrl) {
        this.joinUrl = joinUrl;
    }

    @Bindable
    public String getStartWeekName() {
        return startWeekName;
    }

    public void setStartWeekName(String startWeekName) {
        this.startWeekName = startWeekName;
        // The field is assigned before the notification so that any observer reading the getter in
        // response already sees the new value.
        notifyPropertyChanged(BR.startWeekName);
    }

    @Bindable
    public String getEndWeekName() {
        return endWeekName;
    }

    public void setEndWeekName(String endWeekName) {
        this.endWeekName = endWeekName;
        notifyPropertyChanged(BR.endWeekName);
    }

    @Bindable
    public String getMeetingHost() {
        return meetingHost;
    }

    public void setMeetingHost(String meetingHost) {
        this.meetingHost = meetingHost;
        notifyPropertyChanged(BR.meetingHost);
    }

    @Bindable
    public String getMeetingDur() {
        return meetingDur;
    }

    public void setMeetingDur(String meetingDur) {
        this.meetingDur = meetingDur;
        notifyPropertyChanged(BR.meetingDur);
    }

    /**
     * 预约开始--时
     */
    @Bindable
    public String getStartTimeHour() {
        return startTimeHour;
    }

    public void setStartTimeHour(String startTimeHour) {
        this.startTimeHour = startTimeHour;
        notifyPropertyChanged(BR.startTimeHour);
    }

    /**
     * 预约结束--时
     */
    @Bindable
    public String getEndTimeHour() {
        return endTimeHour;
    }

    public void setEndTimeHour(String endTimeHour) {
        this.endTimeHour = endTimeHour;
        notifyPropertyChanged(BR.endTimeHour);
    }

    /**
     * 预约开始--日
     */
    @Bindable
    public String getStartTimeDate() {
        return startTimeDate;
    }

    public void setStartTimeDate(String startTimeDate) {
        this.startTimeDate = startTimeDate;
        notifyPropertyChanged(BR.startTimeDate);
    }

    /**
     * 预约结束--日
     */
    @Bindable
    public String getEndTimeDate() {
        return endTimeDate;
    }

    public void setEndTimeDate(String endTimeDate) {
        this.endTimeDate = endTimeDate;
        notifyPropertyChanged(BR.endTimeDate);
    }

    /**
     * 返回解密后的密码，解密失败时返回原值
     */
    @Bindable
    public String getPassword() {
        // Null and empty passwords are returned unchanged without calling decrypt, so a meeting
        // with no password reads as null or empty instead of failing.
        if (TextUtils.isEmpty(password)) {
            return password;
        }
        // Decryption runs again on every read and nothing is cached, so a value passed to
        // setPassword is used from the next read on.
        try {
            return AesCrypto.decrypt(this.password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after decrypt threw: the stack trace has been printed and the stored text
        // is returned, so callers cannot tell a decrypted password from one that failed to
        // decrypt.
        return password;
    }

    public void setPassword(String password) {
        // The stored text is kept undecrypted; the notification makes bound views call
        // getPassword, which does the decryption.
        this.password = password;
        notifyPropertyChanged(BR.password);
    }


    /**
     * 是否开启实时转写
     */
    private String switchTranscription;
    /**
     * roleName and title are bindable, while startTime, endTime, status and pd are plain;
     * startTime and endTime are kept apart from the hour and date strings above, and this class
     * never derives one set from the other.
     */
    private String roleName;
    private String startTime;
    private String endTime;
    private String title;
    private String status;//会议状态
    private String pd;

    public String getSwitchTranscription() {
        return switchTranscription;
    }

    public void setSwitchTranscription(String switchTranscription) {
        this.switchTranscription = switchTranscription;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Bindable
    public String getLocalPmi() {
        return localPmi;
    }

    public void setLocalPmi(String localPmi) {
        this.localPmi = localPmi;
        notifyPropertyChanged(BR.localPmi);
    }

    @Bindable
    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
        notifyPropertyChanged(BR.meetingId);
    }

    @Bindable
    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
        notifyPropertyChanged(BR.roleName);
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Bindable
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(BR.title);
    }


    public String getPd() {
        return pd;
    }

    public void setPd(String pd) {
        this.pd = pd;
    }

    public String getMeetingType() {
        return meetingType;
    }

    public void setMeetingType(String meetingType) {
        this.meetingType = meetingType;
    }

    public String getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(String recordStatus) {
        this.recordStatus = recordStatus;
    }

    //会议容量
    private int meetingRoomCapacity;
    //会议模式
    private int meetingRoomType;
    //参会人屏幕共享权限
    private int attendeeCtrl;

    //存储纪要权限
    private int saveSummary;

    //纪要查看权限
    private int meetingSummaryViewPermission;

    //当前所在的企业id
    private String meetingRoomEnterpriseId;

    //当前所在的企业名称
    private String meetingRoomEnterpriseName;
    //会议记录状态
    private String recordStatus;

    //水印信息
    private int screenWatermark;

    /**
     * meetingRoomCapacity and the other int properties below start at 0 until their setters run,
     * so 0 also means never set; none of them notify observers.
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

    public int getMeetingSummaryViewPermission() {
        return meetingSummaryViewPermission;
    }

    public void setMeetingSummaryViewPermission(int meetingSummaryViewPermission) {
        this.meetingSummaryViewPermission = meetingSummaryViewPermission;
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
