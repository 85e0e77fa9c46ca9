/*
 * Builds one display entry per day, from five years of 365 days before now to the same span after
 * now. Each entry carries three formatted labels in the default locale, and the middle entry's
 * short label is replaced with the today text.
 */
package com.elsavia.meetingrecordmodule.common;

import com.elsavia.meetingrecordmodule.entity.response.BookMeetingTimeBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DisplayDateHelper {
    public static List<BookMeetingTimeBean> buildDateList() {
        final long dayTime = 86400000;
        // 5 × 365 days, so leap days are not counted and each side spans 1825 days.
        final long separateValue = dayTime * 365 * 5;
        long startTime = System.currentTimeMillis() - separateValue;
        final long endTime = System.currentTimeMillis() + separateValue;
        SimpleDateFormat displayNoYearFormat = new SimpleDateFormat("MM月dd日/EEE", Locale.getDefault());
        SimpleDateFormat displayDayLineFormat = new SimpleDateFormat("yyyy-MM-dd\nEEE", Locale.getDefault());
        SimpleDateFormat displayDayLineFormatNew = new SimpleDateFormat("MM-dd EEE", Locale.getDefault());
        List<BookMeetingTimeBean> dateList = new ArrayList<>();
        // The end time is read slightly after the start, so the span is 3650 days plus that gap.
        // The loop yields 3651 entries, or 3650 if the clock did not move.
        while (startTime < endTime) {
            BookMeetingTimeBean bookMeetingTimeBean = new BookMeetingTimeBean();
            bookMeetingTimeBean.setDisplayTimeYear(displayDayLineFormat.format(startTime));
            bookMeetingTimeBean.setDisplayTimeNew(displayDayLineFormatNew.format(startTime));
            bookMeetingTimeBean.setDisplayTimeNoYear(displayNoYearFormat.format(startTime));
            dateList.add(bookMeetingTimeBean);
            startTime += dayTime;
        }
        // Index size/2 is 1825 in either case, which is the start plus 1825 days, the current
        // moment. So only that entry's no-year label becomes the today text.
        dateList.get(dateList.size() / 2).setDisplayTimeNoYear("今天");
        return dateList;
    }


}
