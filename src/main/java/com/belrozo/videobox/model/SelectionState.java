/*
 * Mutable holder for a selection status code and a selected-item count. Both start at zero and
 * change only through their setters, and toString appends both to the default object text.
 */
package com.belrozo.videobox.model;

import androidx.annotation.NonNull;

public final class SelectionState {
    private int mSelectStatus;
    private int mSelectedCount;

    public final int getSelectedCount() {
        return this.mSelectedCount;
    }

    public final void setSelectedCount(int i) {
        this.mSelectedCount = i;
    }

    public final int getSelectStatus() {
        return this.mSelectStatus;
    }

    public final void setSelectStatus(int i) {
        this.mSelectStatus = i;
    }

    @Override
    @NonNull
    public final String toString() {
        // The result starts from Object.toString, which is the class name and hash. Then come a
        // semicolon, a CRLF and the two fields, giving for example "...;\r\nmSelectStatus=2,
        // mSelectedCount=5".
        StringBuilder stringBuilder = new StringBuilder(super.toString());
        stringBuilder.append(";\r\nmSelectStatus=");
        stringBuilder.append(this.mSelectStatus);
        stringBuilder.append(", mSelectedCount=");
        stringBuilder.append(this.mSelectedCount);
        return stringBuilder.toString();
    }
}
