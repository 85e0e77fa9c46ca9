/*
 * Builds a day-by-day list covering about five years either side of now. Each entry holds three
 * differently formatted labels for the same day, and the middle entry's no-year label is replaced
 * with today.
 */
package com.elsavia.meetingrecordmodule.util;

import com.elsavia.meetingrecordmodule.entity.response.BookMeetingTimeBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 适配会议预约日期显示
 */
public class BookingDateUtils {

    public static List<BookMeetingTimeBean> buildBookingDays() {
        /**
         * 前后5年
         */
        long minTime = System.currentTimeMillis() - 157680000000L;
        // 157680000000 ms is 1825 days of 86400000 ms.
        long maxTime = System.currentTimeMillis() + 157680000000L;

        SimpleDateFormat simpleDateFormatTitle = new SimpleDateFormat("MM月dd日/EEE", Locale.getDefault());
        SimpleDateFormat simpleDateFormatTitleYear = new SimpleDateFormat("yyyy-MM-dd\nEEE", Locale.getDefault());
        SimpleDateFormat simpleDateFormatTitleNew = new SimpleDateFormat("MM-dd EEE", Locale.getDefault());

        List<BookMeetingTimeBean> bookMeetingTimeBeanList = new ArrayList<>();
        while (minTime < maxTime) {
            BookMeetingTimeBean bookMeetingTimeBean = new BookMeetingTimeBean();
            bookMeetingTimeBean.setDisplayTimeYear(simpleDateFormatTitleYear.format(minTime));
            bookMeetingTimeBean.setDisplayTimeNew(simpleDateFormatTitleNew.format(minTime));
            bookMeetingTimeBean.setDisplayTimeNoYear(simpleDateFormatTitle.format(minTime));
            bookMeetingTimeBeanList.add(bookMeetingTimeBean);
            minTime = minTime + 86400000L;
        }

        // The span is 3650 days, giving 3650 entries, or 3651 if the clock ticks between the two
        // currentTimeMillis reads. Either way size/2 is 1825, which is the entry formatted from
        // the current time.
        bookMeetingTimeBeanList.get(bookMeetingTimeBeanList.size() / 2).setDisplayTimeNoYear("今天");
        return bookMeetingTimeBeanList;
    }
}
