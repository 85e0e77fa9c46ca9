/*
 * Holds two integer visibility flags, one general and one for admins, each read and written
 * through bean accessors, with toString printing both values.
 */
package com.elsavia.meetingrecordmodule.entity;

public class MemberIsVisibleEntity {

    public int isVisible;
    public int adminIsVisible;

    public int getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(int isVisible) {
        this.isVisible = isVisible;
    }

    public int getAdminIsVisible() {
        return adminIsVisible;
    }

    public void setAdminIsVisible(int adminIsVisible) {
        this.adminIsVisible = adminIsVisible;
    }

    /**
     * For flags 1 and 0 the output is MemberIsVisibleEntity{isVisible=1, adminIsVisible=0}.
     */
    @Override
    public String toString() {
        return "MemberIsVisibleEntity{" +
                "isVisible=" + isVisible +
                ", adminIsVisible=" + adminIsVisible +
                '}';
    }
}
