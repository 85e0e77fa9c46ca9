// Stand-in for the native PT engine's meeting list (MeetingHelper); see the class comment.
package com.belrozo.videobox.ptapp;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native PT engine's meeting list (MeetingHelper): the meetings scheduled on the
 * signed-in account, its meeting templates and its calendar events. The app books its meetings through its own backend,
 * so the engine's list holds only what was added to it, and no calendar is connected.
 */
public class MeetingHelper {

    private final List<MeetingInfoProtos.MeetingInfoProto> meetings = new ArrayList<>();
    private final List<MeetingInfoProtos.MeetingTemplate> templates = new ArrayList<>();
    private boolean templatesLocked;

    public synchronized void addMeeting(MeetingInfoProtos.MeetingInfoProto meeting) {
        meetings.add(meeting);
    }

    public synchronized int getFilteredMeetingCount() {
        return meetings.size();
    }

    public synchronized MeetingInfoProtos.MeetingInfoProto getFilteredMeetingItemByIndex(int index) {
        return index >= 0 && index < meetings.size() ? meetings.get(index) : null;
    }

    public synchronized MeetingInfoProtos.MeetingInfoProto getMeetingItemByNumber(long meetingNumber) {
        for (MeetingInfoProtos.MeetingInfoProto m : meetings) {
            if (m.getMeetingNumber() == meetingNumber) {
                return m;
            }
        }
        return null;
    }

    public PTAppProtos.GoogCalendarEventList getCalendarEvents() {
        return new PTAppProtos.GoogCalendarEventList();
    }

    /** The portal's side: the account's admin adds a meeting template. */
    public synchronized void addMeetingTemplate(MeetingInfoProtos.MeetingTemplate template) {
        templates.add(template);
    }

    public synchronized List<MeetingInfoProtos.MeetingTemplate> getMeetingTemplates() {
        return new ArrayList<>(templates);
    }

    /** The portal's side: the admin locks the options the templates set. */
    public synchronized void setMeetingTemplatesLocked(boolean locked) {
        templatesLocked = locked;
    }

    public synchronized boolean isMeetingTemplatesLocked() {
        return templatesLocked;
    }
}
