// Stand-in for the native PT engine's account profile (PTUserProfile); see the class comment.
package com.belrozo.videobox.ptapp;

/**
 * Stand-in for the native PT engine's account profile (PTUserProfile) of the signed-in user: the
 * email it signed in with and the account's audio options. The stand-in account joins meeting
 * audio over the internet only: no phone dial-in (PSTN), no calendar, no Kubi.
 */
public class PTUserProfile {

    private final String email;

    PTUserProfile(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public String getUserName() {
        int at = email.indexOf('@');
        return at > 0 ? email.substring(0, at) : email;
    }

    public String getUserID() {
        return Integer.toHexString(email.toLowerCase().hashCode());
    }

    public boolean alwaysUseVoipOnlyAsDefaultAudio() {
        return true;
    }

    public boolean alwaysUseTelephonyAsDefaultAudio() {
        return false;
    }

    public boolean alwaysUseBothAsDefaultAudio() {
        return false;
    }

    public boolean alwaysUse3rdPartyAsDefaultAudio() {
        return false;
    }

    public boolean isLockAudioType() {
        return false;
    }

    public boolean isDisablePSTN() {
        return true;
    }

    public boolean hasSelfTelephony() {
        return false;
    }

    public PTAppProtos.CountryCodelistProto getCallinCountryCodes() {
        return new PTAppProtos.CountryCodelistProto();
    }

    public boolean isEnableZoomCalendar() {
        return false;
    }

    public boolean hasCalendarAccountConfigured() {
        return false;
    }

    public boolean isKubiEnabled() {
        return false;
    }

    /** A meeting template's page on the web portal of the signed-in account (the configured domain). */
    public String getMeetingTemplateLink(String templateId, String userId) {
        String domain = PTApp.getInstance().getZoomDomain();
        return domain == null ? null : domain + "/meeting/template/" + templateId + "?user=" + userId;
    }

    /** The account's meeting templates, kept with its meetings. */
    public java.util.List<MeetingInfoProtos.MeetingTemplate> getMeetingTemplates() {
        return PTApp.getInstance().getMeetingHelper().getMeetingTemplates();
    }

    public boolean isMeetingTemplateLocked() {
        return PTApp.getInstance().getMeetingHelper().isMeetingTemplatesLocked();
    }
}
