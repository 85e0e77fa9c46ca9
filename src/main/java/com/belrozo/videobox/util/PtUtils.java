/*
 * Helpers for the signed-in app session: they pick audio join types from profile and meeting
 * flags, merge the meeting list with synced calendar events, map join-failure codes to messages,
 * join meetings, report call errors and handle push notifications. Nearly every method reads
 * shared state through the PTApp singleton and its current user profile, and returns null, 0 or an
 * empty value when that state is missing. getMeetingsStartingSoon drives the calendar path: it
 * fills a map of local meetings and then passes it to mergeCalendarEvents, which in turn calls
 * convertGoogCalendarEvent for each event. Recurring meetings get their next occurrence from
 * getNextRepeatStartTime.
 */
package com.belrozo.videobox.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.RemoteException;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.ConfService;
import com.belrozo.videobox.ConfSessionManager;
import com.belrozo.videobox.FingerprintHelper;
import com.belrozo.videobox.fragment.ErrorDialogFragment;
import com.belrozo.videobox.fragment.SelectCountryCodeFragment;
import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.ptapp.ABContactsCache;
import com.belrozo.videobox.ptapp.MeetingHelper;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.PTUserProfile;
import com.belrozo.videobox.ptapp.UrlActionInfo;
import com.belrozo.videobox.ptapp.ZoomProductHelper;
import com.belrozo.videobox.ptapp.mm.BuddyNameUtil;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.MeetingInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.FingerprintUtil;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.CollectionsUtil;
import us.zoom.androidlib.utils.CountryCodeUtil;
import us.zoom.androidlib.utils.NetworkUtil;
import us.zoom.androidlib.utils.OsUtil;
import us.zoom.androidlib.utils.RegionUtil;
import us.zoom.androidlib.utils.StringUtil;
import us.zoom.androidlib.utils.TimeUtil;
import us.zoom.androidlib.widget.SpannableText;
import us.zoom.videomeetings.R;

/**
 * PTApp related utilities
 */
public final class PtUtils {

  /**
   * Tag passed to every ZMLog call in this class.
   */
  private final static String LOG_TAG = "ZmPtUtils";

  /**
   * Returns 100 unless the protocol string parses, and then 1 or 0 only when the parsed meeting's
   * isCnMeeting flag differs from isCurrHostCnMeeting. If the two flags agree, or parsing fails,
   * the 100 stays, and switchVendor ignores it.
   */
  private static int getVendorForProtocol(String str) {
    int vendor = 100;
    UrlActionInfo info = new UrlActionInfo();
    if (PTApp.getInstance().parseAppProtocol(info, str, false)) {
      if (info.isCnMeeting() && !info.isCurrHostCnMeeting()) {
        vendor = 1;
      } else if (!info.isCnMeeting() && info.isCurrHostCnMeeting()) {
        vendor = 0;
      }
    }
    return vendor;
  }

  /**
   * Acts only for vendor 0 or 1 and only while no call is active. Any web sign-on is logged out
   * before the product helper switches, and the switch is skipped without logging if the helper is
   * null.
   */
  private static void switchVendor(int vendor) {
    if (vendor == 1 || vendor == 0) {
      PTApp ptApp = PTApp.getInstance();
      boolean isCn = vendor == 1;
      if (!ptApp.hasActiveCall()) {
        if (ptApp.isWebSignedOn()) {
          ptApp.logout(0, !isCn);
        }
        ZoomProductHelper brandHelper = ptApp.getZoomProductHelper();
        if (brandHelper != null) {
          ZMLog.debug(LOG_TAG, "vendor="+vendor);
          brandHelper.vendorSwitchTo(vendor);
          // The stored flag is the inverse of the target: switching to vendor 0 sets it true, and
          // switching to vendor 1 sets it false.
          ptApp.setmNeedSwitchVendor(!isCn);
        }
      }
    }
  }

  //获取默认的音频接入方式，返回值为 0 1 2 3
  public static int getDefaultAudioType(@NonNull PTUserProfile userProfile) {

    // The profile's preferences are checked in a fixed order, so the first one that matches wins.
    // For example, a profile with PSTN disabled returns 0 even if it also prefers telephony.
    int audioType = 0;
    if (userProfile.isDisablePSTN() || userProfile.alwaysUseVoipOnlyAsDefaultAudio()) {
      audioType = 0;
    } else if (userProfile.alwaysUseTelephonyAsDefaultAudio()) {
      audioType = 1;
    } else if (userProfile.alwaysUseBothAsDefaultAudio()) {
      audioType = 2;
    } else if (userProfile.alwaysUse3rdPartyAsDefaultAudio()) {
      audioType = 3;
    } else {
      // When no preference is set, the value comes from config, and 2 is used when the key is
      // absent.
      audioType = ConfigHelper.readInt("schedule_opt.audio_option", 2);
    }

    // Values that the profile cannot support are downgraded. For example, 3 without self telephony
    // becomes 2, or 0 when PSTN is disabled. A 1 that reached here from config with PSTN disabled
    // becomes 0.
    if (audioType == 3 && !userProfile.hasSelfTelephony()) {
      audioType = userProfile.isDisablePSTN() ? 0 : 2;
      //PSTN被禁用时不允许仅电话接入
    } else if (audioType == 1 && userProfile.isDisablePSTN()) {
      audioType = 0;
    }

    return audioType;
  }

  //获取会议对本入会用户设置的音频接入方式限制，返回值为audioType
  public static int getAudioTypeForMeeting(@NonNull PTUserProfile userProfile,
                                           @NonNull MeetingInfo meetingInfo) {
    // A locked audio type ignores every meeting flag and uses the profile default.
    if (userProfile.isLockAudioType()) {
      return getDefaultAudioType(userProfile);
    } else {
      // Self telephony on the meeting outranks the telephony and VoIP flags checked after it.
      if (meetingInfo.isSelfTelephoneOn()) {
        if (userProfile.hasSelfTelephony()) {
          return 3;
        } else {
          return userProfile.isDisablePSTN() ? 0 : 2;
        }
      } else if (meetingInfo.isTelephonyOff() || userProfile.isDisablePSTN()) {
        return 0;
      } else {
        // Telephony is allowed at this point, so a meeting with VoIP off gives 1 and any other
        // meeting gives 2.
        return meetingInfo.isVoipOff() ? 1 : 2;
      }
    }
  }

  //输入proto参数，获取会议对本入会用户设置的音频接入方式
  public static int getAudioTypeForMeetingInfo(@NonNull PTUserProfile userProfile,
                                               MeetingInfoProtos.MeetingInfoProto meetingInfoProto) {
    // Uses the same branch order as the unlocked path of getAudioTypeForMeeting, but reads the
    // proto fields and does not consult isLockAudioType.
    if (meetingInfoProto.getIsSelfTelephonyOn()) {
      if (userProfile.hasSelfTelephony()) {
        return 3;
      } else {
        return userProfile.isDisablePSTN() ? 0 : 2;
      }
    } else if (meetingInfoProto.getTelephonyOff() || userProfile.isDisablePSTN()) {
      return 0;
    } else {
      return meetingInfoProto.getVoipOff() ? 1 : 2;
    }
  }

  //是否指纹登陆打开
  private static boolean isFingerprintLoginEnabled(@NonNull ZMActivity activity) {
    // Each gate returns false early: below Android N, with no fingerprint support, or with no
    // helper instance. Only after all of them does the login flag decide.
    if (!OsUtil.isAtLeastN())
      return false;
    if (!new FingerprintUtil(activity).isSupportFingerprint())
      return false;
    FingerprintHelper fpHelper = FingerprintHelper.getInstance();
    return fpHelper != null && fpHelper.isLoginEnabled();
  }

  //是否指纹授权打开
  private static boolean isFingerprintUnlockEnabled(@NonNull ZMActivity activity) {
    // Applies the same three gates as the login check, then reads the unlock flag.
    if (!OsUtil.isAtLeastN())
      return false;
    if (!new FingerprintUtil(activity).isSupportFingerprint())
      return false;
    FingerprintHelper fpHelper = FingerprintHelper.getInstance();
    return fpHelper != null && fpHelper.isUnlockEnabled();
  }

  //日程同步功能是否有效
  public static boolean isCalendarSyncEnabled() {
    PTApp ptApp = PTApp.getInstance();
    PTUserProfile userProfile = ptApp.getCurrentUserProfile();
    // Needs a profile, the calendar feature enabled and an account configured.
    // getMeetingsStartingSoon uses this to decide whether to merge calendar events.
    return userProfile != null && userProfile.isEnableZoomCalendar() && userProfile.hasCalendarAccountConfigured();
  }

  //日程帐号是否有效
  public static boolean isCalendarAccountUsable() {

    PTApp ptApp = PTApp.getInstance();
    PTUserProfile userProfile = ptApp.getCurrentUserProfile();

    // True when the calendar feature is off, because no account is needed then, or when an account
    // is configured. False only without a profile, or with the feature on and no account.
    return userProfile != null && (!userProfile.isEnableZoomCalendar() || userProfile.hasCalendarAccountConfigured());
  }

  /**
   * 将日程表事件转换为会议信息
   */
  @Nullable
  private static MeetingInfo convertGoogCalendarEvent(@Nullable PTAppProtos.GoogCalendarEvent event,
                                                      String myEmail) {
    // Returns null for events that should not be shown, so callers must skip null results.
    if (event == null) {
      return null;
    }
    // An event with meeting number 0 and no personal link is still shown, through the non-meeting
    // conversion, so it needs no start or end time.
    if (event.getMeetNo() == 0 && StringUtil.isEmptyOrNull(event.getPersonalLink())) {
      return MeetingInfo.fromGoogCalendarEventForNotZoomMeeting(event);
    } else if (StringUtil.isEmptyOrNull(event.getStartTime()) || StringUtil.isEmptyOrNull(event.getEndTime())) {
      return null;
    } else {
      MeetingHelper meetingHelper = PTApp.getInstance().getMeetingHelper();
      // The meeting number is looked up in the helper's meeting items. With no helper, or no
      // match, the event is treated as unknown locally and is always converted.
      MeetingInfoProtos.MeetingInfoProto meetingInfo = meetingHelper != null ? meetingHelper.getMeetingItemByNumber(event.getMeetNo()) : null;
      boolean isAltHost = false;
      List<MeetingInfoProtos.AlterHost> altHosts;
      if (meetingInfo != null && !CollectionsUtil.isListEmpty(altHosts = meetingInfo.getAlterHostList())) {
        //判断日程创建者是否是替代主持人
        for (MeetingInfoProtos.AlterHost alterHost : altHosts) {
          // The loop stops at the first alternative host whose email matches the event creator's,
          // so isAltHost stays true.
          isAltHost = StringUtil.isSameString(event.getCreatorEmail(), alterHost.getEmail());
          if (isAltHost) {
            break;
          }
        }
      }
      // Both null emails compare through StringUtil.isSameString. A caller that passes an empty
      // myEmail never reaches here from mergeCalendarEvents.
      boolean isJoinFromIosCalendar = StringUtil.isSameString(myEmail, event.getCreatorEmail())
              || isAltHost;
      if (meetingInfo != null && isJoinFromIosCalendar && meetingInfo.getType() != MeetingInfoProtos.MeetingInfoProto.MeetingType.REPEAT) {
        // 本人创建或担任替代主持人的非周期会议已在会议列表中，不重复显示
        return null;
      } else {
        return MeetingInfo.fromGoogCalendarEvent(event, isAltHost);
      }
    }
  }

  /**
   * Returns null, not an empty list, for no events, no profile or an empty profile email.
   * Otherwise the list keeps event order and holds only events that survive conversion and the
   * local-duplicate check.
   */
  @Nullable
  public static List<MeetingInfo> mergeCalendarEvents(@Nullable PTAppProtos.GoogCalendarEventList events,
                                                      @NonNull LongSparseArray<MeetingInfo> localMeetings) {
    if (events == null || events.getGoogCalendarEventCount() == 0) {
      return null;
    }
    PTApp ptApp = PTApp.getInstance();
    PTUserProfile userProfile = ptApp.getCurrentUserProfile();
    if (userProfile == null) {
      return null;
    }
    //获取本机用户的email，用于和日程创建者的email做对比
    String myEmail = userProfile.getEmail();
    // The email is required because convertGoogCalendarEvent compares it with each event's
    // creator.
    if (StringUtil.isEmptyOrNull(myEmail)) {
      return null;
    }
    List<MeetingInfo> meetings = new ArrayList<>();

    int eventcount = events.getGoogCalendarEventCount();
    // Computed once, because localMeetings is not changed inside the loop.
    boolean isLocalMeetingsEmpty = localMeetings.size() == 0;
    MeetingInfo info;
    for (int i = 0; i < eventcount; ++i) {
      PTAppProtos.GoogCalendarEvent event = events.getGoogCalendarEvent(i);
      info = convertGoogCalendarEvent(event, myEmail);
      if (info == null) {
        continue;
      }
      // For an event with no local meeting of the same number, localMeeting is null and indexOfKey
      // is negative, so the event is added as converted.
      MeetingInfo localMeeting = localMeetings.get(info.getMeetingNo());
      //本地的周期会议且扩展类型为2时，用其副本替代日程事件
      boolean canOverwriteLocalMeeting = localMeeting != null
              && localMeeting.isRecurring()
              && localMeeting.getExtendMeetingType() == 2;
      int indexOfKey = localMeetings.indexOfKey(info.getMeetingNo());
      // An event whose number is already among the local meetings is dropped. The exception is a
      // local recurring meeting with extend type 2: a copy of it, stamped with the event's start
      // time, replaces the event.
      if (isLocalMeetingsEmpty || indexOfKey < 0 || canOverwriteLocalMeeting) {
        if (canOverwriteLocalMeeting) {
          // A fresh copy is built so that setting the copy fields does not change the entry held
          // in localMeetings.
          MeetingInfo copy = MeetingInfo.fromMeetingItem(localMeeting);
          copy.setmIsRecCopy(true);
          copy.setmRecCopyStartTime(info.getStartTime());
          meetings.add(copy);
        } else {
          meetings.add(info);
        }
      }
    }

    return meetings;
  }

  /**
   * 获取前后10分钟内开始的会议列表，包括会议列表中的会议和日程表会议
   */
  @Nullable
  public static List<MeetingInfo> getMeetingsStartingSoon() {
    // Collects meetings whose start falls on today and within 10 minutes (600000 ms) either side
    // of now. It draws first from the filtered meeting list and then, if calendar sync is enabled,
    // from calendar events. Returns null only when there is no meeting helper.
    PTApp ptApp = PTApp.getInstance();
    MeetingHelper meetingHelper = ptApp.getMeetingHelper();
    if (meetingHelper == null) {
      return null;
    }
    int filteredCount = meetingHelper.getFilteredMeetingCount();

    long currentTime = System.currentTimeMillis();
    LongSparseArray<MeetingInfo> meetingMap = new LongSparseArray<>();

    //按与当前时间的差值升序排列
    SortedMap<Long, List<MeetingInfo>> sortedMap = new TreeMap<Long, List<MeetingInfo>>();
    if (filteredCount > 0) {
      int i, count;
      // 先遍历会议列表中的会议，包括周期会议和非周期会议
      for (i = 0, count = filteredCount; i < count; i++) {
        MeetingInfoProtos.MeetingInfoProto item = meetingHelper.getFilteredMeetingItemByIndex(i);
        if (item == null) {
          continue;
        }
        MeetingInfo meetingInfo = MeetingInfo.fromMeetingInfo(item);
        // PMI-disabled meetings and extend type 1 are left out of both the result and meetingMap,
        // so calendar events with their numbers are not suppressed by them.
        if (meetingInfo.isDisablePMIMeeting() || meetingInfo.getExtendMeetingType() == 1) {
          continue;
        }

        // The meeting is stored before the time checks, so a meeting outside the window still
        // stops a calendar event with the same number from being added later.
        meetingMap.put(meetingInfo.getMeetingNo(), meetingInfo);
        ZMLog.debug(LOG_TAG, "topic=%s starttime=%s meetingId=%s", meetingInfo.getTopic(),
                TimeUtil.formatDateTime(ConfSessionManager.getInstance(), meetingInfo.getStartTime()),
                String.valueOf(meetingInfo.getMeetingNo()));

        //跳过不重复或结束已超过10分钟的周期会议
        if (meetingInfo.isRecurring()
                && !(meetingInfo.getRepeatType() != 0
                && (meetingInfo.getRepeatEndTime() <= 0 || meetingInfo.getRepeatEndTime() - currentTime >= -10L * 60L * 1000L))) {
          // A recurring meeting is skipped when its repeat type is 0, or when its repeat end is
          // positive and more than 10 minutes past. For example, an end 11 minutes ago gives
          // -660000, which is below -600000, so it is skipped, while an end 9 minutes ago is kept.
          continue;
        }
        long startTime = meetingInfo.getStartTime();
        if (meetingInfo.isRecurring()) {
          // Recurring meetings are judged by their next occurrence rather than their first start.
          // The copy fields are set only for an occurrence on today's date.
          startTime = getNextRepeatStartTime(currentTime, meetingInfo);
          if (TimeUtil.isSameDay(startTime, currentTime)) {
            meetingInfo.setmIsRecCopy(true);
            meetingInfo.setmRecCopyStartTime(startTime);
          }
        }
        if (TimeUtil.isSameDay(startTime, currentTime)) {
          long gap = startTime - currentTime;
          // Example: now 14:00 and a start at 14:05 gives a gap of +300000, which is kept. A start
          // at 13:45 gives -900000, whose absolute value exceeds 600000, so it is dropped.
          if (Math.abs(gap) > 10L * 60L * 1000L) {
            continue;
          }
          // Meetings with an identical signed gap share one list. The TreeMap orders keys by
          // signed value, so meetings that have already started (negative gap) come before
          // upcoming ones.
          List<MeetingInfo> group = sortedMap.get(gap);
          if(group == null){
            group = new ArrayList<>();
            sortedMap.put(gap, group);
          }
          group.add(meetingInfo);
        }
      }
    }

    //获取日程表会议
    if (isCalendarSyncEnabled()) {
      // Must run after the loop above, because meetingMap holds the local meetings used to drop or
      // replace duplicate events.
      List<MeetingInfo> calendarMeetings = mergeCalendarEvents(
              meetingHelper.getCalendarEvents(),
              meetingMap
      );
      if (!CollectionsUtil.isListEmpty(calendarMeetings)) {
        for (MeetingInfo meetingInfo : calendarMeetings) {
          if (meetingInfo == null) {
            continue;
          }

          // The real start time is used for calendar entries, because recurring copies carry their
          // occurrence start separately from the stored start.
          long startTime = meetingInfo.getRealStartTime();
          if (TimeUtil.isSameDay(startTime, currentTime)) {
            long gap = startTime - currentTime;
            if (Math.abs(gap) > 10L * 60L * 1000L) {
              continue;
            }
            List<MeetingInfo> group = sortedMap.get(gap);
            if(group == null){
              group = new ArrayList<>();
              sortedMap.put(gap, group);
            }
            group.add(meetingInfo);
          }

        }
      }
    }

    // Lists are flattened in ascending gap order. An empty list, not null, is returned when
    // nothing is in the window.
    List<MeetingInfo> meetingsStartingSoon = new ArrayList<MeetingInfo>();
    Iterator<Map.Entry<Long, List<MeetingInfo>>> mIterator = sortedMap.entrySet().iterator();
    Map.Entry<Long, List<MeetingInfo>> mapEntry;
    List<MeetingInfo> value;
    while (mIterator.hasNext()) {
      mapEntry = mIterator.next();
      value = mapEntry.getValue();
      meetingsStartingSoon.addAll(value);
    }

    return meetingsStartingSoon;
  }

  /**
   * Chat counts as enabled when the messenger exists and its IM chat option is anything other than
   * 2.
   */
  public static boolean isChatEnabled() {
    ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
    return PTApp.getInstance().hasZoomMessenger()
        && zoomMessenger != null
        && zoomMessenger.imChatGetOption() != 2;
  }

  /**
   * Reports the messenger's changed flag, and false when there is no messenger.
   */
  private static boolean hasChatOptionChanged() {
    ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
    return PTApp.getInstance().hasZoomMessenger()
        && zoomMessenger != null
        && zoomMessenger.isIMChatOptionChanged();
  }

  /**
   * A start at or after currentTime is returned unchanged. Otherwise the shift is chosen by repeat
   * type: 1 steps by days, 2 by 7-day weeks, 3 by 14-day periods, 4 by calendar months, and any
   * other value by calendar years.
   */
  public static long getNextRepeatStartTime(long currentTime, @NonNull MeetingInfo meetingInfo) {
    ZMLog.debug(LOG_TAG, "getRepeatEndTime="+meetingInfo.getRepeatEndTime());


    // 如果开始时间大于当前时间，则不需要计算直接用开始时间
    // 毫秒数
    long startTime = meetingInfo.getStartTime();
    if (startTime >= currentTime) {
      return startTime;
    }

    // 毫秒数，差一天的毫秒数
    int repeatType = meetingInfo.getRepeatType();
    if (repeatType == 1) {  //每天
      // Adds as many whole 24-hour days as TimeUtil.daysBetween reports.
      int intervalDays = TimeUtil.daysBetween(currentTime, startTime);
      return startTime + 1000L * 3600 * 24 * intervalDays;

    } else if (repeatType == 2) {       //每周
      // 间隔的天数
      int intervalDays = TimeUtil.daysBetween(currentTime, startTime);
      // mod 7=0
      if ((intervalDays % 7) == 0) {
        // A day count that is a multiple of 7 lands on the same weekday. Otherwise the count
        // rounds up to the next whole week. For example, 10 days gives (10 / 7 + 1) * 7 = 14 days
        // added.
        return startTime + intervalDays * 1000L * 3600 * 24;
      } else {
        // 此处要算上原来的那周，故再加1
        return startTime + ((int) (intervalDays / 7) + 1) * 7 * 1000L * 3600 * 24;
      }

    } else if (repeatType == 3) { //每两周
      // Works like the weekly case with a 14-day period. For example, 20 days gives (20 / 14 + 1)
      // * 14 = 28 days added.
      int intervalDays = TimeUtil.daysBetween(currentTime, startTime);
      if ((intervalDays % 14) == 0) {
        return startTime + intervalDays * 1000L * 3600 * 24;
      } else {
        // 此处要算上原来的那两周，故再加1
        return startTime + ((int) (intervalDays / 14) + 1) * 14 * 1000L * 3600 * 24;
      }

    } else if (repeatType == 4) { // 每月
      // Calendar.add keeps the time of day and clamps the day of month. For example, a start on
      // the 31st shifted into a 30-day month lands on the 30th.
      int months = TimeUtil.monthsBetween(startTime, currentTime);
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(startTime);
      calendar.add(Calendar.MONTH, months);
      return calendar.getTimeInMillis();
    }


    // 每年
    int years = TimeUtil.yearsBetween(startTime, currentTime);
    // Any repeat type not handled above falls through to yearly stepping with the same Calendar
    // arithmetic.
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(startTime);
    calendar.add(Calendar.YEAR, years);
    return calendar.getTimeInMillis();

  }

  /**
   * Picks the country for call-me dialing. The saved preference wins, then the device's ISO
   * country, and the result must appear in the profile's call-in list, or else the list's first
   * entry is used. Returns null when there is no profile, no country can be derived, or the list
   * is missing or empty.
   */
  @Nullable
  private static SelectCountryCodeFragment.CountryCode getCallMeCountryCode(@Nullable Context ctx) {
    PTApp ptApp = PTApp.getInstance();
    PTUserProfile userProfile = ptApp.getCurrentUserProfile();
    if (userProfile == null) {
      return null;
    }

    SelectCountryCodeFragment.CountryCode selectCode = SelectCountryCodeFragment.CountryCode.readFromPreference("callme.select_country");
    // A stored code without an ISO country is treated as if nothing was saved.
    if (selectCode == null || StringUtil.isEmptyOrNull(selectCode.isoCountryCode)) {
      String userCountryCode = CountryCodeUtil.getUserIsoCountryCode(ctx);
      if (userCountryCode == null) {
        return null;
      }
      String countryCodeShortString = CountryCodeUtil.getCallingCode(userCountryCode);
      // The display name comes from a Locale built with only the lowercased ISO country, so it
      // appears in the default locale's language.
      String userCountryName = new Locale("", userCountryCode.toLowerCase(Locale.US)).getDisplayCountry();
      selectCode = new SelectCountryCodeFragment.CountryCode(countryCodeShortString, userCountryCode, userCountryName);
    }

    PTAppProtos.CountryCodelistProto callinCountryCodes = userProfile.getCallinCountryCodes();
    if (callinCountryCodes == null) {
      return null;
    }

    List<PTAppProtos.CountryCodePT> items = callinCountryCodes.getCallinCountryCodesList();
    if (CollectionsUtil.isListEmpty(items)) {
      return null;
    }

    boolean bExistsCurrentCountry = false;
    for (PTAppProtos.CountryCodePT country : items) {
      // The ISO code is matched against each entry's id ignoring case.
      if (selectCode.isoCountryCode.equalsIgnoreCase(country.getId())) {
        bExistsCurrentCountry = true;
        break;
      }
    }

    if (!bExistsCurrentCountry) {
      // Falls back to the first call-in entry, which the emptiness check above guarantees exists.
      PTAppProtos.CountryCodePT defaultCountry = items.get(0);
      String countryCode = defaultCountry.getCode();
      // A leading plus sign is stripped, so "+44" becomes "44", matching the bare calling-code
      // form used in the derived branch.
      if (countryCode.startsWith("+")) {
        countryCode = countryCode.substring(1);
      }

      selectCode = new SelectCountryCodeFragment.CountryCode(countryCode,
          defaultCountry.getId(),
          defaultCountry.getName(),
          defaultCountry.getNumber(),
          defaultCountry.getDisplaynumber(),
          defaultCountry.getCalltype());
    }

    return selectCode;
  }

  /**
   * Join a meeting by its number (0 without one), passing the given password on.
   */

  public static void joinMeeting(@NonNull Context ctx, long tryMeetingId, @Nullable String pwd,
      @Nullable String notificationTopic) {
    PTApp ptApp = PTApp.getInstance();
    PTUserProfile userProfile = ptApp.getCurrentUserProfile();

    // The display name stays empty when no user profile is signed in.
    String displayName = "";
    if (userProfile != null) {
      displayName = userProfile.getUserName();
    }


    // With a meeting number the given pwd is passed along with it.
    // Without one the given pwd goes through with number 0.
    if (tryMeetingId != 0L) {
      // Both join calls pass false for the two trailing flags.
      ConfActivity.joinById(ctx, tryMeetingId, displayName, pwd, notificationTopic, false, false);
    } else {
      ConfActivity.joinById(ctx, 0L, displayName, pwd,
              notificationTopic, false, false);
    }
  }

  /**
   * report the call error to the conf service
   */
  public static void onCallError(long nConfMonitorId) {
    // Sends error kind 1 with the given id to the conference service. Nothing is sent when the
    // service is not bound.
    ZMLog.info(LOG_TAG, "onCallError meetingNo=" + nConfMonitorId);
    ConfService service = ConfSessionManager.getInstance().getConfService();
    if (service != null) {
      try {
        // This is a cross-process call. A RemoteException is logged and swallowed, so callers
        // never see the failure.
        service.reportError(1, nConfMonitorId);
      } catch (RemoteException e) {
        ZMLog.error(LOG_TAG, e, "onCallError failure.");
      }
    }
  }

  /**
   * 根据入会失败的错误码获取提示信息，未知错误码返回空字符串
   */
  @NonNull
  public static String getConfFailMessage(@NonNull Resources res,
      int err, int meetingCount) {
    // Callers get an empty string for any code not listed, and can test for it to fall back to
    // their own text.
    String message = "";
    switch (err) {
      case 1:
        message = res.getString(R.string.zm_msg_conffail_neterror_confirm, meetingCount);
        break;
      case 3:
        message = res.getString(R.string.zm_msg_conffail_retry_confirm);
        break;
      case 9:
        // Code 9 has a specific message only when a positive meeting count can fill it. Otherwise
        // it uses the generic unknown-error text with the code inserted.
        if (meetingCount > 0) {
          message = res.getString(R.string.zm_msg_conffail_userfull_confirm, meetingCount);
        } else {
          message = res.getString(R.string.zm_msg_conffail_unknownerror_confirm, err);
        }
        break;
      case 6:
        message = res.getString(R.string.zm_msg_conffail_callover_confirm);
        break;
      case 10:
        message = res.getString(R.string.zm_msg_conffail_needupdate_confirm);
        break;
      case 11:
        message = res.getString(R.string.zm_msg_conffail_no_mmr_confirm);
        break;
      case 12:
        message = res.getString(R.string.zm_msg_conffail_locked_confirm);
        break;
      case 8:
        message = res.getString(R.string.zm_msg_conffail_callnotthere_confirm_167974);
        break;
      case 13:
        message = res.getString(R.string.zm_msg_conffail_single_meeting_restricted_confirm);
        break;
      case 14:
        message = res.getString(R.string.zm_msg_conffail_single_meeting_restricted_jbh_confirm);
        break;
      // Fills the app name and a support URL read from resources into the message.
      case 24:
        message = res.getString(R.string.zm_msg_conffail_certificate_changed,
            AppInfoHelper.getAppName(), res.getString(R.string.zm_firewall_support_url));
        break;
      case 19:
        message = res.getString(R.string.zm_msg_conffail_webinar_register_full);
        break;
      case 20:
        message = res.getString(R.string.zm_msg_conffail_webinar_register_with_host_email);
        break;
      case 21:
        message = res.getString(R.string.zm_msg_conffail_webinar_register_with_panelist_email);
        break;
      case 22:
        message = res.getString(R.string.zm_msg_conffail_webinar_register_denied);
        break;
      case 23:
        message = res.getString(R.string.zm_msg_conffail_webinar_register_enforce_login);
        break;
      case 3105:
        message = res.getString(R.string.zm_alert_pmi_disabled_153610);
        break;
      case 27:
        message = res.getString(R.string.zm_msg_conffail_meeting_name_unvalid);
        break;
      case 61:
        message = res.getString(R.string.zm_msg_conffail_cannot_rejoin_by_removed_44379);
        break;
      case 28:
        message = res.getString(R.string.zm_msg_conffail_join_webinar_withsameemail);
        break;
      case 67:
        message = res.getString(R.string.zm_unable_to_join_meeting_msg_multiple_devices_155685);
        break;
      // These codes share one message that shows the raw error number.
      case 5003:
      case 5004:
      case 10107000:
      case 100006000:
      case 1006007000:
        message = res.getString(R.string.zm_msg_unable_to_connect_50129, err);
        break;
      default:
        break;
    }
    return message;
  }

  //发送者名称为空时，根据联系人信息补全
  private static PTAppProtos.InvitationItem resolveInvitationSenderName(PTAppProtos.InvitationItem item) {
    // An item that already has a sender screen name is returned as is. Otherwise a name is looked
    // up and a rebuilt copy is returned, or the original when no name is found or there is no
    // messenger.
    if (!StringUtil.isEmptyOrNull(item.getFromUserScreenName())) {
      return item;
    } else {
      String senderJID = item.getSenderJID();
      String callInPhoneNumberString = item.getCallerPhoneNumber();
      String screenName = null;
      ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
      if (zoomMessenger != null) {
        ZoomBuddy buddy = null;
        // A JID containing the character code 64 ('@') after its first position is looked up as a
        // buddy JID. Anything else is tried as a phone number.
        if (senderJID.indexOf(64) > 0) {
          buddy = zoomMessenger.getBuddyWithJID(senderJID);
        } else {
          buddy = zoomMessenger.getBuddyWithPhoneNumber(senderJID);
        }

        if (buddy != null) {
          screenName = BuddyNameUtil.getBuddyDisplayName(buddy, null);
          // When the buddy has no display name, the caller's phone number is tried against the
          // address-book cache. If there is no contact match, the raw number itself becomes the
          // name.
          if (StringUtil.isEmptyOrNull(screenName) && !StringUtil.isEmptyOrNull(callInPhoneNumberString)) {
            ABContactsCache.Contact ct = ABContactsCache.getInstance().getFirstContactByPhoneNumber(callInPhoneNumberString);
            if (ct != null) {
              screenName = ct.displayName;
            } else {
              screenName = callInPhoneNumberString;
            }
          }

          if (!StringUtil.isEmptyOrNull(screenName)) {
          // Proto messages cannot be changed in place, so a new item is built from the old one
          // with the resolved name.
          return PTAppProtos.InvitationItem.newBuilder(item).setFromUserScreenName(screenName).build();
          }
        }
      }
      return item;
    }
  }


  /**
   * Makes sure the session and mainboard exist, and starts auto sign-in when the mainboard is not
   * yet initialized, before handing the notification to PTApp.
   */
  public static void onNotificationReceived(String notificationId, String code) {
    //未初始化时先启动并自动登录
    Mainboard mb = Mainboard.getMainboard();
    if (mb == null || !mb.isInitialized()) {
      if(ConfSessionManager.getInstance() == null){
        // The session manager has to exist before initMainboard can be called on it.
        ConfSessionManager.createInstance(ConfSessionManager.getAppContext(), false, 0);
      }
      ConfSessionManager.getInstance().initMainboard();
      PTApp.getInstance().autoSignin();
    }

    // The arguments go to PTApp in the order code, then notification id.
    PTApp.getInstance().nos_NotificationReceived(code, notificationId);
  }

  public static boolean checkNetworkConnected(@NonNull Fragment fragment) {
    // When no network is available, an error dialog is shown on the fragment's manager and false
    // is returned, so callers can stop there.
    if (!NetworkUtil.isNetworkAvailable(ConfSessionManager.getInstance())) {
      ErrorDialogFragment.newInstance(R.string.zm_alert_network_disconnected).show(fragment.getFragmentManager(), ErrorDialogFragment.class.getName());
      return false;
    }
    return true;
  }

  public static void setPrivacyPolicyText(@NonNull final ZMActivity activity, @NonNull TextView txtView) {

    String termsOfService = activity.getString(R.string.zm_msg_terms_service_137212);
    final String privacyStatementTitle = activity.getString(R.string.zm_title_privacy_policy);
    // Both titles are embedded in one formatted string, and the spans below are found by searching
    // for those same substrings in it.
    String privacyStatement = activity.getString(R.string.zm_lbl_cn_login_privacy_137212,
            //参数: 隐私声明"、"条款"
            privacyStatementTitle, termsOfService);
    SpannableText builder = new SpannableText(privacyStatement);
      // The privacy title is made bold, blue and clickable. A tap opens the URL from
      // AppInfoHelper, and nothing happens when that URL is empty.
      builder.setSpans(privacyStatementTitle, new StyleSpan(Typeface.BOLD), new ForegroundColorSpan(activity.getResources().getColor(R.color.zm_ui_kit_color_blue_0E71EB)), new ClickableSpan() {
        @Override
        public void onClick(@NonNull View view) {
          String privacyStatementUrl = AppInfoHelper.getPrivacyUrl();
          if (!StringUtil.isEmptyOrNull(privacyStatementUrl)) {
            UrlOpener.openUrl(activity, privacyStatementUrl, privacyStatementTitle);
          }
        }
      });
    // Final copy of the terms text for the anonymous click handler to capture.
    final String finalAlertDesc = termsOfService;
    builder.setSpans(termsOfService, new StyleSpan(Typeface.BOLD), new ForegroundColorSpan(activity.getResources().getColor(R.color.zm_ui_kit_color_blue_0E71EB)), new ClickableSpan() {
        @Override
        public void onClick(@NonNull View view) {
          // The terms URL type depends on region: 22 for a CN region and 23 otherwise. An empty
          // URL makes the tap do nothing.
          String url = PTApp.getInstance().getURLByType(RegionUtil.isCnRegion() ? 22 : 23);
          if (!StringUtil.isEmptyOrNull(url)) {
            UrlOpener.openUrl(activity, url, finalAlertDesc);
          }
        }
      });


    txtView.setText(builder);
    // Without LinkMovementMethod the TextView would not dispatch taps to the ClickableSpans.
    txtView.setMovementMethod(LinkMovementMethod.getInstance());

  }

  // 特殊会议类型
  public static boolean isSpecialMeetingType(int type) {
      // Returns true only for types 1, 4 and 5, and false for every other value.
      return type == 1 ||
              type == 5 ||
              type == 1 ||
              type == 4;
  }

}
