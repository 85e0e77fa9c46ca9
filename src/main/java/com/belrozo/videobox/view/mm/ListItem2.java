package com.belrozo.videobox.view.mm;

/** A row of the contact pickers: its id, the buddy (or group) JID it stands for and the name shown. */
public class ListItem2 {

    private String itemId;
    private String buddyJid;
    private String screenName;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getBuddyJid() {
        return buddyJid;
    }

    public void setBuddyJid(String buddyJid) {
        this.buddyJid = buddyJid;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }
}
