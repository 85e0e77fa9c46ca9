/*
 * A time option for a picker wheel: it keeps three display strings, shows the no-year one as the
 * item text, and bases equality on the with-year string alone.
 */
package com.elsavia.meetingrecordmodule.entity.response;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.Objects;

public class BookMeetingTimeBean implements IPickerViewData {

    private String displayTimeNoYear;
    private String displayTimeYear;
    private String displayTimeNew;

    public String getDisplayTimeNoYear() {
        return displayTimeNoYear;
    }

    public void setDisplayTimeNoYear(String displayTimeNoYear) {
        this.displayTimeNoYear = displayTimeNoYear;
    }

    public String getDisplayTimeYear() {
        return displayTimeYear;
    }

    public void setDisplayTimeYear(String displayTimeYear) {
        this.displayTimeYear = displayTimeYear;
    }

    public String getDisplayTimeNew() {
        return displayTimeNew;
    }

    public void setDisplayTimeNew(String displayTimeNew) {
        this.displayTimeNew = displayTimeNew;
    }

    /**
     * The picker shows the no-year text, so two items can look identical while differing in year.
     */
    @Override
    public String getPickerViewText() {
        return displayTimeNoYear;
    }

    /**
     * Two beans with the same year string are equal even if their other strings differ, and two
     * null year strings also count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BookMeetingTimeBean that = (BookMeetingTimeBean) o;
        return Objects.equals(displayTimeYear, that.displayTimeYear);
    }

    /**
     * Hashes the same single field that equals compares, so equal beans always share a hash code.
     */
    @Override
    public int hashCode() {
        return Objects.hash(displayTimeYear);
    }
}
