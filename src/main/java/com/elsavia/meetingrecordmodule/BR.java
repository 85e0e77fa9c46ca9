/*
 * Declares fixed int ids for bindable property names, one per field, each value unique within the
 * class.
 */
package com.elsavia.meetingrecordmodule;

public class BR {
  /**
   * _all is 0, the id data binding uses to mean every property at once.
   */
  public static final int _all = 0;

  public static final int bookMeetingDetailEntity = 15;

  public static final int endTime = 17;

  public static final int endTimeDate = 11;

  public static final int endTimeHour = 5;

  public static final int endWeekName = 14;

  public static final int localPmi = 3;

  public static final int meetingDur = 18;

  public static final int meetingHost = 9;

  public static final int meetingId = 4;

  public static final int password = 10;

  public static final int roleName = 13;

  public static final int startTime = 16;

  public static final int startTimeDate = 2;

  public static final int startTimeHour = 8;

  public static final int startWeekName = 12;

  public static final int title = 6;

  public static final int updateBookMeetingInfo = 7;
}
