/*
 * Builds monitoring events with TrackingEvent.EventBuilder and hands each one to
 * MonitorLogService.eventTrack, with one static method per event kind. Each method sets a header,
 * either a single code through withCode or a sub id, value code and extra through withRange. It
 * then adds keyed booleans, ints, longs and strings. The in-meeting toggles share one shape: the
 * value code picks the feature, the extra is 51 when the argument is true and 52 otherwise, and
 * string keys 62 and 11 carry a webinar flag and the meeting id from the current conference
 * context. No state is kept between calls.
 */
package com.belrozo.videobox.tracking;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;
import com.belrozo.videobox.ptapp.MonitorLogService;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.tracking.TrackingEvent.EventBuilder;
import com.belrozo.videobox.util.PtUtils;
import com.belrozo.videobox.view.MeetingInfo;
import com.belrozo.videobox.view.video.VideoItem;
import com.belrozo.videobox.view.video.VideoItemSubtypeB;
import com.belrozo.videobox.view.video.VideoItemSubtypeA;
import com.belrozo.videobox.meeting.options.MeetingFlagsHelper;

import us.zoom.androidlib.utils.StringUtil;

public final class MonitorEvents {
    public static void trackMeetingJoin() {
        // Sends code 2 with boolean key 12 set true. Because withCode is used, the extra becomes
        // -1.
        MonitorLogService.eventTrack(new EventBuilder().withCode(2).putBoolean(12, true).build());
    }

    public static void trackMeetingInfo(@NonNull MeetingInfo meetingInfo) {
        EventBuilder eventBuilder = new EventBuilder();
        // Sets sub id 0, value code 0 and extra 3.
        eventBuilder.withRange(0, 0, 3);
        eventBuilder.putBoolean(12, false);
        eventBuilder.putBoolean(18, meetingInfo.isRecurring());
        // Here true ^ x acts as logical NOT. A meeting with host video off records false under key
        // 19, and one with host video on records true; key 20 does the same for attendees.
        eventBuilder.putBoolean(19, true ^ meetingInfo.isHostVideoOff());
        eventBuilder.putBoolean(20, true ^ meetingInfo.isAttendeeVideoOff());
        eventBuilder.putBoolean(25, meetingInfo.getCanJoinBeforeHost());
        eventBuilder.putBoolean(27, meetingInfo.isUsePmiAsMeetingID());
        eventBuilder.putBoolean(22, MeetingFlagsHelper.combineJoinFlags(meetingInfo.getCanJoinBeforeHost(), meetingInfo.isUsePmiAsMeetingID()));
        // The audio type comes from the current user's profile and the meeting. It lands under int
        // key 21, the only int key the builder ever writes.
        eventBuilder.putInt(PtUtils.getAudioTypeForMeeting(PTApp.getInstance().getCurrentUserProfile(), meetingInfo));
        eventBuilder.putLong(15, meetingInfo.getStartTime());
        eventBuilder.putLong(16, meetingInfo.getDuration());
        eventBuilder.putString(1, meetingInfo.getTimeZoneId());
        MonitorLogService.eventTrack(eventBuilder.build());
    }

    public static void trackMeetingMode(boolean z, boolean z2) {
        // The extra is 0 when z is true and 1 when it is false. z is also stored under boolean key
        // 14 and z2 under key 27.
        MonitorLogService.eventTrack(new EventBuilder().withRange(0, 0, !z ? 1 : 0).putBoolean(12, false).putBoolean(14, z).putBoolean(27, z2).build());
    }

    public static void trackScheduledMeeting(@NonNull MeetingInfoProtos.MeetingInfoProto meetingInfoProto, String str) {
        EventBuilder eventBuilder = new EventBuilder().withCode(1).putBoolean(12, false);
        // z stays true only for a REPEAT-type meeting, so every other meeting type records false
        // under key 18.
        boolean z = true;
        if (meetingInfoProto.getType() != MeetingInfoProtos.MeetingInfoProto.MeetingType.REPEAT) {
            z = false;
        }
        // This uses the same boolean, long and string keys as trackMeetingInfo, but reads them
        // from the proto. It sends code 1 instead of a range header and takes the audio type from
        // getAudioTypeForMeetingInfo.
        eventBuilder.putBoolean(18, z).putBoolean(19, true ^ meetingInfoProto.getHostVideoOff()).putBoolean(20, true ^ meetingInfoProto.getAttendeeVideoOff()).putBoolean(25, meetingInfoProto.getCanJoinBeforeHost()).putBoolean(27, meetingInfoProto.getUsePmiAsMeetingID()).putBoolean(22, MeetingFlagsHelper.combineJoinFlags(meetingInfoProto.getCanJoinBeforeHost(), meetingInfoProto.getUsePmiAsMeetingID())).putInt(PtUtils.getAudioTypeForMeetingInfo(PTApp.getInstance().getCurrentUserProfile(), meetingInfoProto)).putLong(15, meetingInfoProto.getStartTime()).putLong(16, meetingInfoProto.getDuration()).putString(1, meetingInfoProto.getTimeZoneId());
        // Key 26 is added only for a non-empty string. A null or empty string leaves that key out
        // of the event.
        if (!StringUtil.isEmptyOrNull(str)) {
            eventBuilder.putString(26, str);
        }
        MonitorLogService.eventTrack(eventBuilder.build());
    }

    public static void trackJoinOption(boolean z) {
        // Sends sub id 1 and value code 4, with extra 6 for true and 7 for false.
        MonitorLogService.eventTrack(new EventBuilder().withRange(1, 4, z ? 6 : 7).putBoolean(12, true).build());
    }

    public static void trackMeetingVideoSetting(boolean z, boolean z2) {
        // Sends sub id 1 and value code 8, with extra 15 for true and 16 for false. z2 goes to
        // boolean key 35.
        MonitorLogService.eventTrack(new EventBuilder().withRange(1, 8, z ? 15 : 16).putBoolean(35, z2).build());
    }

    public static void trackSessionCode(int i) {
        // The caller's int is sent unchecked as the extra under sub id 1 and value code 5.
        MonitorLogService.eventTrack(new EventBuilder().withRange(1, 5, i).build());
    }

    public static void trackVideoView(VideoItem videoItem) {
        // Subtype A maps to 17 and is checked first, and subtype B maps to 18. Any other item
        // gives -1, and so does null because instanceof is false for null; then nothing is sent.
        int i = videoItem instanceof VideoItemSubtypeA ? 17 : videoItem instanceof VideoItemSubtypeB ? 18 : -1;
        if (i != -1) {
            MonitorLogService.eventTrack(new EventBuilder().withRange(1, 9, i).build());
        }
    }

    public static void trackOperation(int i) {
        // The caller's int is sent as the extra under sub id 1 and value code 50.
        MonitorLogService.eventTrack(new EventBuilder().withRange(1, 50, i).build());
    }

    private static String getMeetingId2() {
        // Returns an empty string when there is no conference context, so key 11 is never set to
        // null.
        return ConfMgr.getInstance().getConfContext() != null ? ConfMgr.getInstance().getConfContext().getMeetingId() : "";
    }

    private static String getWebinarFlag() {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        // Returns "1" only for a webinar context. A missing context and a non-webinar context both
        // give "0".
        return (confContext == null || !confContext.isWebinar()) ? "0" : "1";
    }

    public static void trackRecordingToggle(boolean z) {
        // Value code 51 selects this feature. For example, trackRecordingToggle(false) sends sub
        // id 11, value code 51 and extra 52.
        MonitorLogService.eventTrack(new EventBuilder().withRange(11, 51, z ? 51 : 52).putString(62, getWebinarFlag()).putString(11, getMeetingId2()).build());
    }

    public static void trackMuteToggle(boolean z) {
        MonitorLogService.eventTrack(new EventBuilder().withRange(11, 52, z ? 51 : 52).putString(62, getWebinarFlag()).putString(11, getMeetingId2()).build());
    }

    public static void trackHostToggle(boolean z) {
        MonitorLogService.eventTrack(new EventBuilder().withRange(11, 10, z ? 51 : 52).putString(62, getWebinarFlag()).putString(11, getMeetingId2()).build());
    }

    public static void trackShareToggle(boolean z) {
        MonitorLogService.eventTrack(new EventBuilder().withRange(11, 53, z ? 51 : 52).putString(62, getWebinarFlag()).putString(11, getMeetingId2()).build());
    }

    public static void trackLockToggle(boolean z) {
        MonitorLogService.eventTrack(new EventBuilder().withRange(11, 63, z ? 51 : 52).putString(62, getWebinarFlag()).putString(11, getMeetingId2()).build());
    }

    public static void trackCaptionToggle(boolean z) {
        MonitorLogService.eventTrack(new EventBuilder().withRange(11, 55, z ? 51 : 52).putString(62, getWebinarFlag()).putString(11, getMeetingId2()).build());
    }

    public static void trackPollToggle(boolean z) {
        MonitorLogService.eventTrack(new EventBuilder().withRange(11, 56, z ? 51 : 52).putString(62, getWebinarFlag()).putString(11, getMeetingId2()).build());
    }

    public static void trackCountEvent(int i) {
        // Uses the same sub id and strings as the toggles, with value code 29 and the caller's int
        // as the extra in place of 51 or 52.
        MonitorLogService.eventTrack(new EventBuilder().withRange(11, 29, i).putString(62, getWebinarFlag()).putString(11, getMeetingId2()).build());
    }

    public static void trackReactionToggle(boolean z) {
        MonitorLogService.eventTrack(new EventBuilder().withRange(11, 57, z ? 51 : 52).putString(62, getWebinarFlag()).putString(11, getMeetingId2()).build());
    }

    public static void trackNoteToggle(boolean z) {
        MonitorLogService.eventTrack(new EventBuilder().withRange(11, 58, z ? 51 : 52).putString(62, getWebinarFlag()).putString(11, getMeetingId2()).build());
    }

    public static void trackLeave() {
        // Sends sub id 13, value code 60 and extra 61. Only the meeting id is attached, with no
        // webinar flag.
        MonitorLogService.eventTrack(new EventBuilder().withRange(13, 60, 61).putString(11, getMeetingId2()).build());
    }

    public static void trackEnd() {
        // Sends sub id 14, value code 61 and extra 61, with the meeting id only.
        MonitorLogService.eventTrack(new EventBuilder().withRange(14, 61, 61).putString(11, getMeetingId2()).build());
    }

    public static void trackRaiseHand() {
        // Shares sub id 14 with trackEnd but uses value code 62, again with the meeting id only.
        MonitorLogService.eventTrack(new EventBuilder().withRange(14, 62, 61).putString(11, getMeetingId2()).build());
    }

    public static void trackCamera() {
        // Shares sub id 13 with trackLeave, but uses value code 5 and also attaches the webinar
        // flag.
        MonitorLogService.eventTrack(new EventBuilder().withRange(13, 5, 61).putString(62, getWebinarFlag()).putString(11, getMeetingId2()).build());
    }

    public static void trackReport() {
        // Sends sub id 12, value code 59 and extra 61, with both the webinar flag and the meeting
        // id.
        MonitorLogService.eventTrack(new EventBuilder().withRange(12, 59, 61).putString(62, getWebinarFlag()).putString(11, getMeetingId2()).build());
    }
}
