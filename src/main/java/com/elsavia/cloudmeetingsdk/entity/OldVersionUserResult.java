/*
 * Data holder for a list of attendee entries, each pairing a tmpuserid with a kick value. The
 * setter stores the list reference itself without copying it, and the getter returns null until a
 * list is set.
 */
package com.elsavia.cloudmeetingsdk.entity;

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
     * Static nested class, so instances need no enclosing OldVersionUserResult; tmpuserid and kick
     * are 0 until set.
     */
    public static class OldVersionAttendeesBean {

        private long tmpuserid;
        private int kick;

        public long getTmpuserid() {
            return tmpuserid;
        }

        public void setTmpuserid(long tmpuserid) {
            this.tmpuserid = tmpuserid;
        }

        public int getKick() {
            return kick;
        }

        public void setKick(int kick) {
            this.kick = kick;
        }
    }
}
