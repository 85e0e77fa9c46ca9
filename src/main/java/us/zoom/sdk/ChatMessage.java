/*
 * Holds one chat message's sender, thread, text, id, timestamp and its deleted, edited and pinned
 * flags. Most setters have package access, so only us.zoom.sdk code fills in a message, while
 * deleted, edited and pinned can be set from anywhere.
 */
package us.zoom.sdk;

public class ChatMessage {
    private long senderId;
    private String senderName;
    private long threadId;
    private String threadName;
    private String content;
    private String msgId;
    private boolean deleted;
    private long time;
    private boolean edited;
    private boolean pinned;
    /**
     * Typed ChatMessageType and kept apart from the senderId and senderName fields.
     */
    private ChatMessageType sender;

    void setSender(ChatMessageType sender) {
        this.sender = sender;
    }

    void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    void setThreadId(long threadId) {
        this.threadId = threadId;
    }

    void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    void setContent(String content) {
        this.content = content;
    }

    void setTime(long time) {
        this.time = time;
    }

    /**
     * Unlike the package-access setters above, this one is public, so code outside the package can
     * mark a message deleted after it is built.
     */
    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setEdited(boolean edited) {
            this.edited = edited;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

}
