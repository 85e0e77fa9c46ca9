/*
 * Carries a total count and a list of booked meetings, one RowsBean per row, with plain accessors.
 * Two row values are derived lazily from startTime: getStartDate and getStartYear build their text
 * on the first call and store it in the field, and later calls return that stored text. The row
 * password getter decrypts through AesCrypto.decrypt and falls back to the stored text when that
 * text is empty or decryption fails.
 */
package com.elsavia.meetingrecordmodule.entity.response;

import com.elsavia.cloudmeetingsdk.entity.BaseEntity;

import android.text.TextUtils;

import com.elsavia.cloudmeetingsdk.helper.AesCrypto;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 已预约的会议
 */
public class MeetingAppointmentRowEntity extends BaseEntity {
    /**
     * total is kept as given and is not checked against the size of rows.
     */
    private int total;

    /**
     * rows stays null until setRows is called, and getRows hands back this same list, so changes
     * made through it change this object.
     */
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        private String roleName;
        private String startTime;
        private String endTime;
        private String title;
        private String id;
        private String status;//会议状态
        private String localPmi;
        private String password;
        private String recordStatus;//会议记录状态
        /**
         * 是否开启实时转写
         */
        private int switchTranscription;
        /**
         * startDate and startYear double as caches for their getters: null means not yet computed.
         */
        private String startDate;//开始日期
        private String startYear;//开始年
        private boolean isOpen;
        private String startWeekName;

        private String endWeekName;

        private int meetingSummaryViewPermission;//查看摘要权限
        private int saveSummary;//存储会议摘要数据
        private String meetingId;
        /**
         * meetingHost and type are ints here, while BookMeetingDetailEntity stores meetingHost as
         * text, so copying between them needs a conversion.
         */
        private int meetingHost;//是否为会议主持人
        private int type;//哪种会议类型
        private String pd;
        private String pdDescription;
        private String joinUrl;

        private int meetingType;

        //会议模式
        private int meetingRoomType;

        public int getMeetingRoomType() {
            return meetingRoomType;
        }

        public void setMeetingRoomType(int meetingRoomType) {
            this.meetingRoomType = meetingRoomType;
        }

        public int getMeetingType() {
            return meetingType;
        }

        public void setMeetingType(int meetingType) {
            this.meetingType = meetingType;
        }

        public String getId() {
            return id;
        }

        public int getMeetingSummaryViewPermission() {
            return meetingSummaryViewPermission;
        }

        public void setMeetingSummaryViewPermission(int meetingSummaryViewPermission) {
            this.meetingSummaryViewPermission = meetingSummaryViewPermission;
        }

        public String getPdDescription() {
            return pdDescription;
        }

        public void setPdDescription(String pdDescription) {
            this.pdDescription = pdDescription;
        }

        public String getJoinUrl() {
            return joinUrl;
        }

        public void setJoinUrl(String joinUrl) {
            this.joinUrl = joinUrl;
        }

        public void setStartYear(String startYear) {
            this.startYear = startYear;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMeetingId() {
            return meetingId;
        }

        public void setMeetingId(String meetingId) {
            this.meetingId = meetingId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * If startDate is null, it is built from startTime and stored. An empty or unparseable
         * startTime stores "", which is not null, so the getter does not try again; call
         * setStartDate(null) to force a rebuild after changing startTime or startWeekName.
         */
        public String getStartDate() {
            if (startDate == null) {
                startDate = getDate(startTime);
            }
            return startDate;
        }

        /**
         * Uses the same caching as getStartDate: the first call stores the year text, or "" when
         * startTime is empty or cannot be parsed.
         */
        public String getStartYear() {
            if (startYear == null) {
                startYear = getYear(startTime);
            }
            return startYear;
        }

        /**
         * Parses startTime with the pattern yyyy-MM-dd hh:mm:ss and formats only the year, as four
         * digits followed by the year character. New formatters are created on each call, so no
         * formatter is shared. A parse failure is printed and gives "".
         */
        private String getYear(String startTime) {
            if (TextUtils.isEmpty(startTime)) return "";
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            try {
                Date parse = format.parse(startTime);
                return new SimpleDateFormat("yyyy年").format(parse);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return "";
        }


        /**
         * Formats the parsed day as year, month and day without leading zeros, then appends the
         * today marker for the current date or else a space and startWeekName. Because the result
         * is cached, set startWeekName before the first call; a null startWeekName is appended as
         * the text null.
         */
        private String getDate(String startTime) {
            if (TextUtils.isEmpty(startTime)) return "";
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            try {
                Date parse = format.parse(startTime);

                // Since getStartDate caches this text, a row first read as today keeps the today
                // marker after the calendar day changes.
                if (isNow(parse)) {
                    return new SimpleDateFormat("yyyy年M月d日").format(parse) + " 今日";
                } else {
                    return new SimpleDateFormat("yyyy年M月d日").format(parse) + " " + startWeekName;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return "";
        }

        /**
         * Compares both dates as yyyyMMdd text in the device's default time zone, so any two times
         * on the same calendar day match, whatever their hour.
         */
        private boolean isNow(Date startTime) {
            Date now = new Date();
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            String format1 = format.format(now);
            return format.format(startTime).equals(format1);

        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getLocalPmi() {
            return localPmi;
        }

        public void setLocalPmi(String localPmi) {
            this.localPmi = localPmi;
        }

        /**
         * getid and setid read and write the same id field as getId and setId.
         */
        public String getid() {
            return id;
        }

        public void setid(String id) {
            this.id = id;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getSwitchTranscription() {
            return switchTranscription;
        }

        public void setSwitchTranscription(int switchTranscription) {
            this.switchTranscription = switchTranscription;
        }

        /**
         * 返回解密后的密码，解密失败时返回原值
         */
        public String getPassword() {
            // Null or empty passwords skip decryption. Every other call decrypts again, and if
            // decrypt throws, the stack trace is printed and the stored text is returned.
            if (TextUtils.isEmpty(password)) {
                return password;
            }
            try {
                return AesCrypto.decrypt(this.password);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public boolean isOpen() {
            return isOpen;
        }

        public void setOpen(boolean open) {
            isOpen = open;
        }

        public String getStartWeekName() {
            return startWeekName;
        }

        public void setStartWeekName(String startWeekName) {
            this.startWeekName = startWeekName;
        }

        public String getEndWeekName() {
            return endWeekName;
        }

        public void setEndWeekName(String endWeekName) {
            this.endWeekName = endWeekName;
        }

        public int getMeetingHost() {
            return meetingHost;
        }

        public void setMeetingHost(int meetingHost) {
            this.meetingHost = meetingHost;
        }

        public String getPd() {
            return pd;
        }

        public void setPd(String pd) {
            this.pd = pd;
        }

        public String getRecordStatus() {
            return recordStatus;
        }

        public void setRecordStatus(String recordStatus) {
            this.recordStatus = recordStatus;
        }

        public int getSaveSummary() {
            return saveSummary;
        }

        public void setSaveSummary(int saveSummary) {
            this.saveSummary = saveSummary;
        }
    }
}
