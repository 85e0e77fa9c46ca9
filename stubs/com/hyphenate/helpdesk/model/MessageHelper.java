/*
 * Stand-in for the helpdesk chat SDK (com.hyphenate, Easemob Kefu; not served by the registry).
 * No chat server is reachable here: the client keeps its session and conversations in memory.
 * Only the members the app calls.
 */
package com.hyphenate.helpdesk.model;

import com.hyphenate.chat.Message;

/** Reads the agent and track attributes a message carries ("agent", "track"), or null. */
public final class MessageHelper {
    private MessageHelper() {
    }

    public static AgentInfo getAgentInfo(Message message) {
        Object value = message.getAttribute("agent");
        return value instanceof AgentInfo ? (AgentInfo) value : null;
    }

    public static VisitorTrack getVisitorTrack(Message message) {
        Object value = message.getAttribute("track");
        return value instanceof VisitorTrack ? (VisitorTrack) value : null;
    }
}
