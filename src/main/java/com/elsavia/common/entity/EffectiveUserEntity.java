/*
 * Wraps a list of attendee records, each carrying two long ids, a device type, a name and an int
 * kick value, all stored and returned as set.
 */
package com.elsavia.common.entity;

import java.util.List;

public class EffectiveUserEntity {

    /**
     * Null until set; the setter keeps the caller's list itself, so changes later made to that
     * list show through the getter.
     */
    private List<OldVersionAttendeesBean> oldVersionAttendees;

    public List<OldVersionAttendeesBean> getOldVersionAttendees() {
        return oldVersionAttendees;
    }

    public void setOldVersionAttendees(List<OldVersionAttendeesBean> oldVersionAttendees) {
        this.oldVersionAttendees = oldVersionAttendees;
    }

    /**
     * Static nested, so records can be created without a wrapper instance.
     */
    public static class OldVersionAttendeesBean {

        private long aid;
        private String deviceType;
        private String name;
        private long tmpuserid;
        /**
         * An int rather than a boolean; 0 when unset, and nothing here limits its range.
         */
        private int kick;

        public long getAid() {
            return aid;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public int getKick() {
            return kick;
        }

        public String getName() {
            return name;
        }

        public long getTmpuserid() {
            return tmpuserid;
        }

        public void setAid(long aid) {
            this.aid = aid;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public void setKick(int kick) {
            this.kick = kick;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTmpuserid(long tmpuserid) {
            this.tmpuserid = tmpuserid;
        }
    }
}
