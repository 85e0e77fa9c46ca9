// Stand-in for the native PT engine's protobuf messages (PTAppProtos); see the class comment.
package com.belrozo.videobox.ptapp;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native PT engine's protobuf messages (PTAppProtos) that the meeting screens
 * read: the dial-in country codes of the signed-in account, its calendar events and meeting
 * invitations, as plain values.
 */
public final class PTAppProtos {

    private PTAppProtos() {
    }

    public static final class CountryCodePT {
        private final String id;
        private final String name;
        private final String code;
        private final String number;
        private final String displaynumber;
        private final int calltype;

        public CountryCodePT(String id, String name, String code, String number, String displaynumber, int calltype) {
            this.id = id;
            this.name = name;
            this.code = code;
            this.number = number;
            this.displaynumber = displaynumber;
            this.calltype = calltype;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getNumber() {
            return number;
        }

        public String getDisplaynumber() {
            return displaynumber;
        }

        public int getCalltype() {
            return calltype;
        }
    }

    public static final class CountryCodelistProto {
        private final List<CountryCodePT> callinCountryCodes = new ArrayList<>();

        public List<CountryCodePT> getCallinCountryCodesList() {
            return callinCountryCodes;
        }

        public int getCallinCountryCodesCount() {
            return callinCountryCodes.size();
        }
    }

    public static final class GoogCalendarEvent {
        private final long meetNo;
        private final String personalLink;
        private final String startTime;
        private final String endTime;
        private final String creatorEmail;

        public GoogCalendarEvent(long meetNo, String personalLink, String startTime, String endTime, String creatorEmail) {
            this.meetNo = meetNo;
            this.personalLink = personalLink;
            this.startTime = startTime;
            this.endTime = endTime;
            this.creatorEmail = creatorEmail;
        }

        public long getMeetNo() {
            return meetNo;
        }

        public String getPersonalLink() {
            return personalLink;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getCreatorEmail() {
            return creatorEmail;
        }
    }

    public static final class GoogCalendarEventList {
        private final List<GoogCalendarEvent> events = new ArrayList<>();

        public int getGoogCalendarEventCount() {
            return events.size();
        }

        public GoogCalendarEvent getGoogCalendarEvent(int index) {
            return events.get(index);
        }
    }

    /** An invitation to a meeting received by the signed-in account. */
    public static final class InvitationItem {
        private final String senderJID;
        private final String fromUserScreenName;
        private final String callerPhoneNumber;

        public InvitationItem(String senderJID, String fromUserScreenName, String callerPhoneNumber) {
            this.senderJID = senderJID;
            this.fromUserScreenName = fromUserScreenName;
            this.callerPhoneNumber = callerPhoneNumber;
        }

        public String getSenderJID() {
            return senderJID;
        }

        public String getFromUserScreenName() {
            return fromUserScreenName;
        }

        public String getCallerPhoneNumber() {
            return callerPhoneNumber;
        }

        public static Builder newBuilder(InvitationItem prototype) {
            return new Builder(prototype);
        }

        public static final class Builder {
            private String senderJID;
            private String fromUserScreenName;
            private String callerPhoneNumber;

            Builder(InvitationItem prototype) {
                senderJID = prototype.senderJID;
                fromUserScreenName = prototype.fromUserScreenName;
                callerPhoneNumber = prototype.callerPhoneNumber;
            }

            public Builder setFromUserScreenName(String name) {
                fromUserScreenName = name;
                return this;
            }

            public InvitationItem build() {
                return new InvitationItem(senderJID, fromUserScreenName, callerPhoneNumber);
            }
        }
    }
}
