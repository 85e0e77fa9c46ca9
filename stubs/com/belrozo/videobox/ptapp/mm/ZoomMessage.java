// Stand-in for the native messenger's message (ZoomMessage); see the class comment.
package com.belrozo.videobox.ptapp.mm;

/**
 * Stand-in for the native messenger's message (ZoomMessage): its id, sender, text, and the link
 * or local file it carries.
 */
public class ZoomMessage {

    private final String messageId;
    private final String senderJid;
    private final String body;
    private final String linkUrl;
    private final String localFilePath;

    public ZoomMessage(String messageId, String senderJid, String body, String linkUrl, String localFilePath) {
        this.messageId = messageId;
        this.senderJid = senderJid;
        this.body = body;
        this.linkUrl = linkUrl;
        this.localFilePath = localFilePath;
    }

    public String getMessageID() {
        return messageId;
    }

    public String getSenderID() {
        return senderJid;
    }

    public String getBody() {
        return body;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    /** The file of the message's attachment at the index; one attachment here. */
    public String getLocalFilePath(int index) {
        return index == 0 ? localFilePath : null;
    }
}
