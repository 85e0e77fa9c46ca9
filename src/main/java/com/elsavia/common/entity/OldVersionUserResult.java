/*
 * Wraps a list of old-version attendee records, each pairing an int kick value with a long
 * tmpuserid. The list is returned exactly as stored, so it is null until set and callers must
 * check it before iterating.
 */
package com.elsavia.common.entity;

import java.util.List;

public class OldVersionUserResult {

    private List<OldVersionAttendeesBean> oldVersionAttendees;

    public List<OldVersionAttendeesBean> getOldVersionAttendees() {
        return oldVersionAttendees;
    }

    public void setOldVersionAttendees(List<OldVersionAttendeesBean> oldVersionAttendees) {
        this.oldVersionAttendees = oldVersionAttendees;
    }

    /**
     * A static nested type, so it can be built without an outer instance, and both of its fields
     * default to 0.
     */
    public static class OldVersionAttendeesBean {
        /**
         * kick : 1
         * tmpuserid : 2333
         */

        private int kick;
        private long tmpuserid;


        public int getKick() {
            return kick;
        }

        public long getTmpuserid() {
            return tmpuserid;
        }

        public void setKick(int kick) {
            this.kick = kick;
        }

        public void setTmpuserid(long tmpuserid) {
            this.tmpuserid = tmpuserid;
        }
    }
}
