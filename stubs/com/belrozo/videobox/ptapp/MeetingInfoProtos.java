// Stand-in for the native PT engine's meeting messages (MeetingInfoProtos); see the class comment.
package com.belrozo.videobox.ptapp;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native PT engine's meeting messages (MeetingInfoProtos): a meeting scheduled
 * on the signed-in account and its meeting templates, as plain values.
 */
public final class MeetingInfoProtos {

    private MeetingInfoProtos() {
    }

    public static final class AlterHost {
        private final String email;

        public AlterHost(String email) {
            this.email = email;
        }

        public String getEmail() {
            return email;
        }
    }

    public static final class MeetingInfoProto {

        public enum MeetingType {
            SCHEDULE, REPEAT, PMI
        }

        final long meetingNumber;
        final String topic;
        final long startTime;
        final int duration;
        final MeetingType type;
        final List<AlterHost> alterHosts = new ArrayList<>();

        public MeetingInfoProto(long meetingNumber, String topic, long startTime, int duration, MeetingType type) {
            this.meetingNumber = meetingNumber;
            this.topic = topic;
            this.startTime = startTime;
            this.duration = duration;
            this.type = type;
        }

        public long getMeetingNumber() {
            return meetingNumber;
        }

        public String getTopic() {
            return topic;
        }

        public long getStartTime() {
            return startTime;
        }

        public int getDuration() {
            return duration;
        }

        public MeetingType getType() {
            return type;
        }

        public List<AlterHost> getAlterHostList() {
            return alterHosts;
        }

        public String getTimeZoneId() {
            return java.util.TimeZone.getDefault().getID();
        }

        public boolean getCanJoinBeforeHost() {
            return true;
        }

        public boolean getUsePmiAsMeetingID() {
            return type == MeetingType.PMI;
        }

        public boolean getHostVideoOff() {
            return false;
        }

        public boolean getAttendeeVideoOff() {
            return false;
        }

        /** Meetings of the stand-in account use internet audio only. */
        public boolean getVoipOff() {
            return false;
        }

        public boolean getTelephonyOff() {
            return true;
        }

        public boolean getIsSelfTelephonyOn() {
            return false;
        }
    }

    /** A meeting template the account's admin set up on the web portal. */
    public static final class MeetingTemplate {
        private final String id;
        private final String name;
        private final int type;

        public MeetingTemplate(String id, String name, int type) {
            this.id = id;
            this.name = name;
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }
    }
}
