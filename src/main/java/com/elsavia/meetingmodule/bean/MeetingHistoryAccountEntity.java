package com.elsavia.meetingmodule.bean;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * One joined meeting kept in the join history; the picker shows its meeting id.
 */
public class MeetingHistoryAccountEntity implements IPickerViewData {

    private String meetingId;
    private String meetingPassword;

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public String getMeetingPassword() {
        return meetingPassword;
    }

    public void setMeetingPassword(String meetingPassword) {
        this.meetingPassword = meetingPassword;
    }

    @Override
    public String getPickerViewText() {
        return meetingId;
    }
}
