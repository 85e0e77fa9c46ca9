/*
 * Holds the set of filter choices for a message or file search and turns them into a count of
 * active filters and a localized title. Setters store values without checks. getFiltersCount reads
 * them to decide which filters differ from their defaults, and getFiltersCountText wraps that
 * count in a string resource. Equality and hashing compare every field, so two instances with the
 * same choices count as the same filter state.
 */
package com.belrozo.videobox.view.mm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

import com.belrozo.videobox.ZmAppContext;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.StringUtil;
import us.zoom.videomeetings.R;

/**
 * The class is Serializable, so all of its non-transient fields, including the ignore flags, are
 * part of its serialized form.
 */
public class MMSearchFilterParams implements Serializable {
    private static final String TAG = "MMSearchFilterParams";

    private int fileType;

    /**
     * Starts at a sentinel string rather than null; getFiltersCount treats this sentinel, null and
     * empty all as no session filter.
     */
    @Nullable private String searchInSelectedSessionId =
            "filter_selected_type_all_session_id";

    /**
     * Starts at a sentinel string rather than null; getFiltersCount treats this sentinel, null and
     * empty all as no sender filter.
     */
    @Nullable private String sentBySelectedJid =
            "search_member_selected_type_anyone_jid";

    /**
     * Any value other than 0 counts as an active filter in getFiltersCount; startTime and endTime
     * are stored but never read by the counting.
     */
    private int whenType;
    private long startTime;
    private long endTime;
    private boolean isAtMeOnly;
    /**
     * The value 3 changes counting: it drops the file type from the count and lets isAtMeOnly add
     * one.
     */
    private int filtersType;

    // flags of whether ignore areas or not
    private boolean ignoreFileType;
    /**
     * When set, the session selection is left out of the count whatever its value.
     */
    private boolean ignoreSelectedSession;
    /**
     * When set, the sender selection is left out of the count whatever its value.
     */
    private boolean ignoreSentBy;

    public int getFiltersType() {
        return filtersType;
    }

    public void setFiltersType(int filtersType) {
        this.filtersType = filtersType;
    }

    public boolean isIgnoreFileType() {
        return ignoreFileType;
    }

    public void setIgnoreFileType(boolean ignoreFileType) {
        this.ignoreFileType = ignoreFileType;
    }

    public boolean isIgnoreSelectedSession() {
        return ignoreSelectedSession;
    }

    public void setIgnoreSelectedSession(boolean ignoreSelectedSession) {
        this.ignoreSelectedSession = ignoreSelectedSession;
    }

    public boolean isIgnoreSentBy() {
        return ignoreSentBy;
    }

    public void setIgnoreSentBy(boolean ignoreSentBy) {
        this.ignoreSentBy = ignoreSentBy;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isAtMeOnly() {
        return isAtMeOnly;
    }

    public void setAtMeOnly(boolean atMeOnly) {
        isAtMeOnly = atMeOnly;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    @Nullable
    public String getSearchInSelectedSessionId() {
        return searchInSelectedSessionId;
    }

    public void setSearchInSelectedSessionId(@Nullable String searchInSelectedSessionId) {
        this.searchInSelectedSessionId = searchInSelectedSessionId;
    }

    @Nullable
    public String getSentBySelectedJid() {
        return sentBySelectedJid;
    }

    public void setSentBySelectedJid(@Nullable String sentBySelectedJid) {
        this.sentBySelectedJid = sentBySelectedJid;
    }

    public int getWhenType() {
        return whenType;
    }

    public void setWhenType(int whenType) {
        this.whenType = whenType;
    }

    @NonNull
    @Override
    public String toString() {
        // Null strings are printed as empty, so a null id and an empty id give the same text.
        return "MMFilterParams{" +
            "fileType=" + fileType +
            ",searchInSelectedSessionId=" + (searchInSelectedSessionId == null ? "" : searchInSelectedSessionId) +
            ",sentBySelectedJid=" + (sentBySelectedJid == null ? "" : sentBySelectedJid) +
            ",whenType=" + whenType +
            ", startTime=" + startTime +
            ",endTime=" + endTime +
            ",isAtMeOnly=" + isAtMeOnly +
            ",filtersType=" + filtersType +
            ",ignoreFileType=" + ignoreFileType +
            ",ignoreSelectedSession=" + ignoreSelectedSession +
            ",ignoreSentBy=" + ignoreSentBy +
            '}';
    }

    /**
     * Derived from toString, which includes every field compared by equals, so equal objects
     * always yield equal hash codes.
     */
    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    /**
     * getClass is compared rather than instanceof, so an instance of a subclass never equals an
     * instance of this class.
     */
    @Override
    public boolean equals(@Nullable Object o) {

        if (this == o) {
            return true;
        } else if (o != null && getClass() == o.getClass()) {
            MMSearchFilterParams filterParams = (MMSearchFilterParams) o;

            // The string fields are compared null-safely: two nulls match, but null never matches
            // a non-null value, even an empty one.
            boolean result = fileType == filterParams.getFileType()
                    && (searchInSelectedSessionId != null ?
                        searchInSelectedSessionId.equals(filterParams.getSearchInSelectedSessionId()) :
                            filterParams.getSearchInSelectedSessionId() == null)
                    && (sentBySelectedJid != null ? sentBySelectedJid.equals(filterParams.getSentBySelectedJid()) :
                                    filterParams.getSentBySelectedJid() == null)
                    && whenType == filterParams.getWhenType()
                    && startTime == filterParams.getStartTime()
                    && endTime == filterParams.getEndTime()
                    && isAtMeOnly == filterParams.isAtMeOnly()
                    && filtersType == filterParams.getFiltersType()
                    && ignoreFileType == filterParams.isIgnoreFileType()
                    && ignoreSelectedSession == filterParams.isIgnoreSelectedSession()
                    && ignoreSentBy == filterParams.isIgnoreSentBy();

            // Logs each comparison again on every call for two objects of the same class. This is
            // debug output only and does not affect the returned result.
            ZMLog.debug(TAG, "equals\n" +
                    "result:" + result + "\n"
                    +"fileType == filterParams.getFileType(): " + (fileType == filterParams.getFileType()) + "\n"
                    +"searchInSelectedSessionId: " +
                        (searchInSelectedSessionId != null ?
                        searchInSelectedSessionId.equals(filterParams.getSearchInSelectedSessionId()) :
                            filterParams.getSearchInSelectedSessionId() == null) + "\n"
                    +"sentBySelectedJid: " +
                            (sentBySelectedJid != null ? sentBySelectedJid.equals(filterParams.getSentBySelectedJid()) :
                                    filterParams.getSentBySelectedJid() == null) + "\n"
                    +"whenType: " + (whenType == filterParams.getWhenType()) + "\n"
                    +"startTime: " + (startTime == filterParams.getStartTime()) + "\n"
                    +"endTime: " + (endTime == filterParams.getEndTime()) + "\n"
                    +"isAtMeOnly: " + (isAtMeOnly == filterParams.isAtMeOnly()) + "\n"
                    +"filtersType: " + (filtersType == filterParams.getFiltersType()) + "\n"
                    +"ignoreFileType: " + (ignoreFileType == filterParams.isIgnoreFileType()) + "\n"
                    +"ignoreSelectedSession: " +
                            (ignoreSelectedSession == filterParams.isIgnoreSelectedSession()) + "\n"
                    +"ignoreSentBy: " + (ignoreSentBy == filterParams.isIgnoreSentBy()) + "\n"
            );
            return result;
        } else {
            return false;
        }
    }

    /**
     * For example, a count of 0 gives the plain title string, and a count of 2 passes 2 as the
     * format argument of the titled-with-count string.
     */
    @NonNull
    public String getFiltersCountText() {
        int count = getFiltersCount();
        return count == 0 ?
                ZmAppContext.getInstance().getString(R.string.zm_lbl_filters_title_212356) :
                ZmAppContext.getInstance().getString(R.string.zm_lbl_filters_title_with_count_212356, count);
    }

    /**
     * Example: filtersType 3, a real session id, the default sender sentinel, whenType 2 and
     * isAtMeOnly true. File type is skipped, session adds 1, sender adds 0, when adds 1 and at-me
     * adds 1, giving 3. The result ranges from 0 to 4, because the file type and at-me checks
     * cannot both add in the same call.
     */
    public int getFiltersCount() {
        int count = 0;
        // file type counts unless ignored, in filters type 3 or when it is type 1
        if (!ignoreFileType && filtersType != 3
                && getFileType() != 1) {
            count += 1;
        }

        // Counts only a session id that is not ignored, not null or empty, and not the
        // all-sessions sentinel set as the default.
        if (!ignoreSelectedSession
                && !StringUtil.isEmptyOrNull(searchInSelectedSessionId)
                && !StringUtil.isSameString(searchInSelectedSessionId,
                        "filter_selected_type_all_session_id")) {
            count += 1;
        }

        // Same rule as the session check, applied against the anyone sentinel.
        if (!ignoreSentBy
                && !StringUtil.isEmptyOrNull(sentBySelectedJid)
                && !StringUtil.isSameString(sentBySelectedJid,
                        "search_member_selected_type_anyone_jid")) {
            count += 1;
        }

        // There is no ignore flag for the time filter, so a non-zero whenType always counts.
        if (getWhenType() != 0) {
            count += 1;
        }

        // At-me is counted only under filtersType 3, the same case in which the file type is
        // excluded above.
        if (filtersType == 3 && isAtMeOnly()) {
            count += 1;
        }
        return count;
    }
}
