/*
 * Response payload holding a list of transcription status rows, each with a meeting number, finish
 * time, status and percentage, all kept as strings.
 */
package com.elsavia.meetingrecordmodule.entity.response;

import com.elsavia.cloudmeetingsdk.entity.BaseEntity;

import java.util.List;

public class OfflineTransEntity extends BaseEntity {

    private List<TransData> data;

    public List<TransData> getData() {
        return data;
    }

    public void setData(List<TransData> data) {
        this.data = data;
    }


    /**
     * TransData is a non-static inner class, so each instance is tied to an enclosing
     * OfflineTransEntity and cannot be created with a plain new from outside one.
     */
    public class TransData {
        private String meetingId;                   //会议号
        private String finishTime;                  //完成时间
        private String transStatus;                //转写状态
        /**
         * Percent is a string, so callers must parse it before doing arithmetic, and a malformed
         * value fails only at that point.
         */
        private String percent;                     //转写百分比

        public String getMeetingId() {
            return meetingId;
        }

        public void setMeetingId(String meetingId) {
            this.meetingId = meetingId;
        }

        public String getFinishTime() {
            return finishTime;
        }

        public void setFinishTime(String finishTime) {
            this.finishTime = finishTime;
        }

        public String getTransStatus() {
            return transStatus;
        }

        public void setTransStatus(String transStatus) {
            this.transStatus = transStatus;
        }

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }
    }
}
