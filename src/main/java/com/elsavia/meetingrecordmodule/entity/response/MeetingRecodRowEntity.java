/*
 * Holds one page of meeting records: two lists of RowsBean (rows and unread), an int total and two
 * URL strings, all plain mutable fields with no checks. RowsBean carries one record's fields. Most
 * of its getters return the field as stored, but three compute their result: getYear passes time
 * to DateUtils2, getPassword decrypts the stored text with AesCrypto, and getStartDate formats
 * time in the device's default locale and compares it with today. Fields stay null or zero until
 * their setters run.
 */
package com.elsavia.meetingrecordmodule.entity.response;

import com.elsavia.cloudmeetingsdk.entity.BaseEntity;

import android.text.TextUtils;

import com.elsavia.basemodule.util.DateUtils2;
import com.elsavia.cloudmeetingsdk.helper.AesCrypto;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public class MeetingRecodRowEntity extends BaseEntity {

    /**
     * Null until setUnread runs, and separate from rows. The getter returns the same list object,
     * so a caller that edits it changes this entity.
     */
    private List<RowsBean> unread;

    private String deviceUrl;
    private String h5url;
    /**
     * Stored as given. Nothing here keeps it equal to rows.size().
     */
    private int total;

    private List<RowsBean> rows;

    public List<RowsBean> getUnread() {
        return unread;
    }

    public void setUnread(List<RowsBean> unread) {
        this.unread = unread;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getDeviceUrl() {
        return deviceUrl;
    }

    public void setDeviceUrl(String deviceUrl) {
        this.deviceUrl = deviceUrl;
    }

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Each field is written only by its own setter. getYear, getPassword and getStartDate build
     * their result on every call instead of returning a field.
     */
    public static class RowsBean {

        private long mid;
        private String meetingName;
        private String retransStatus;
        private String transStattus;

        private long size;
        private String sizeStr;
        // 会议时间
        private String timeStr;
        // 会议时间 long
        private long time;
        // 会议时间 YYYY
        public String getYear(){
            // Passes time as its decimal text, so a time of 0 is passed as "0". The year text
            // comes entirely from DateUtils2.formatYear.
            return DateUtils2.formatYear(String.valueOf(getTime()));
        }

        private String key;
        private String password;
        private int needPsw;

        private int type;
        private String  procced;

        private boolean host;
        /**
         * Starts as true, so a record reads as new until setNew(false) is called.
         */
        private boolean isNew = true;
        // VIP 会议状态
        private int vipMeetingStatus;
        // 是否保存总结
        private int saveSummary;

        public String getTransStattus() {
            return transStattus;
        }

        public void setTransStattus(String transStattus) {
            this.transStattus = transStattus;
        }

        public boolean isHost() {
            return host;
        }

        public void setHost(boolean host) {
            this.host = host;
        }

        public boolean isNew() {
            return isNew;
        }

        public void setNew(boolean aNew) {
            isNew = aNew;
        }

        public String getRetransStatus() {
            return retransStatus;
        }

        public void setRetransStatus(String retransStatus) {
            this.retransStatus = retransStatus;
        }

        public long getMid() {
            return mid;
        }

        public void setMid(long mid) {
            this.mid = mid;
        }

        public String getMeetingName() {
            return meetingName;
        }

        public void setMeetingName(String meetingName) {
            this.meetingName = meetingName;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public String getSizeStr() {
            return sizeStr;
        }

        public void setSizeStr(String sizeStr) {
            this.sizeStr = sizeStr;
        }

        public String getTimeStr() {
            return timeStr;
        }

        public void setTimeStr(String timeStr) {
            this.timeStr = timeStr;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getPassword() {
            // TextUtils.isEmpty covers both null and "", and either one comes back unchanged
            // without any decrypt attempt.
            if (TextUtils.isEmpty(password)){
                return password;
            }
            try {
                // The field holds whatever setPassword stored and is decrypted on every call, so
                // storing the result of getPassword back through setPassword would keep the
                // decrypted text.
                return AesCrypto.decrypt(password);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If decryption fails, the stored text is returned as is, and the caller cannot tell
            // this apart from a successful decrypt.
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public int getNeedPsw() {
            return needPsw;
        }

        public void setNeedPsw(int needPsw) {
            this.needPsw = needPsw;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getProcced() {
            return procced;
        }

        public void setProcced(String procced) {
            this.procced = procced;
        }

        /**
         * 当天显示 日期 + 今日，其他日期把 星期 换成 周
         */
        public String getStartDate(){
            // Uses FULL style in the device's default locale, so whether "星" and "星期" appear at
            // all depends on that locale.
            DateFormat dateInstance = DateFormat.getDateInstance(DateFormat.FULL);
            String formatDate = dateInstance.format(new Date(getTime()));
            String today = dateInstance.format(new Date());
            // The today branch cuts at "星" when the formatted text has it, as in a Chinese full date.
            int index = formatDate.indexOf("星");
            // Equal strings mean the same calendar day in the default time zone. For example,
            // "…日星期一" on today's date is cut at "星" and becomes "…日 今日".
            if (formatDate.equals(today)){
                formatDate = (index >= 0 ? formatDate.substring(0,index) : formatDate)+" 今日";
            }else{
                // For any other day, "星期一" becomes " 周一" with a leading space. In a locale without
                // "星期" the string is returned unchanged.
                formatDate = formatDate.replace("星期"," 周");
            }
            return formatDate;
        }

        public int getVipMeetingStatus() {
            return vipMeetingStatus;
        }

        public void setVipMeetingStatus(int vipMeetingStatus) {
            this.vipMeetingStatus = vipMeetingStatus;
        }

        public int getSaveSummary() {
            return saveSummary;
        }

        public void setSaveSummary(int saveSummary) {
            this.saveSummary = saveSummary;
        }
    }
}
