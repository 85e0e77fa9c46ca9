// Stand-in for the native messenger's contact (ZoomBuddy); see the class comment.
package com.belrozo.videobox.ptapp.mm;

/**
 * Stand-in for the native messenger's contact (ZoomBuddy): a person of the signed-in account's
 * directory, known by JID.
 */
public class ZoomBuddy {

    private final String jid;
    private final String screenName;
    private final String email;
    private final String phoneNumber;

    public ZoomBuddy(String jid, String screenName, String email, String phoneNumber) {
        this.jid = jid;
        this.screenName = screenName;
        this.email = email;
        this.phoneNumber = phoneNumber;
    }

    public String getJid() {
        return jid;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
