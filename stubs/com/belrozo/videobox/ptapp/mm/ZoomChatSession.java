// Stand-in for the native messenger's conversation (ZoomChatSession); see the class comment.
package com.belrozo.videobox.ptapp.mm;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native messenger's conversation (ZoomChatSession): one-to-one with a buddy or
 * with a group, and its messages.
 */
public class ZoomChatSession {

    private final String sessionId;
    private final ZoomGroup group;
    final List<ZoomMessage> messages = new ArrayList<>();

    public ZoomChatSession(String sessionId, ZoomGroup group) {
        this.sessionId = sessionId;
        this.group = group;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isGroup() {
        return group != null;
    }

    public ZoomGroup getSessionGroup() {
        return group;
    }

    public ZoomMessage getMessageById(String messageId) {
        for (ZoomMessage m : messages) {
            if (m.getMessageID().equals(messageId)) {
                return m;
            }
        }
        return null;
    }

    /** The XMPP guid of a message is its id here. */
    public ZoomMessage getMessageByXMPPGuid(String guid) {
        return getMessageById(guid);
    }

    /** A message arrives in the conversation. */
    public synchronized void receiveMessage(ZoomMessage message) {
        messages.add(message);
    }
}
