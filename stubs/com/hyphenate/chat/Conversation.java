/*
 * Stand-in for the helpdesk chat SDK (com.hyphenate, Easemob Kefu; not served by the registry).
 * No chat server is reachable here: the client keeps its session and conversations in memory.
 * Only the members the app calls.
 */
package com.hyphenate.chat;

public class Conversation {
    private final String id;

    Conversation(String id) {
        this.id = id;
    }

    /** No official account is configured for any conversation here. */
    public OfficialAccount officialAccount() {
        return null;
    }

    public static class OfficialAccount {
        private String name;

        public String getName() {
            return name;
        }
    }
}
