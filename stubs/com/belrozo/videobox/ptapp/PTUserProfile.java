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

    /** Meeting templates live on the web portal of the signed-in account. */
    public String getMeetingTemplateLink(String domain, String templateId) {
        return domain == null ? null : domain + "/meeting/template/" + templateId;
    }
}
