// Stand-in for the native conference engine's webinar Q&A component (ZoomQAComponent); see the class comment.
package com.belrozo.videobox.confapp.qa;

import java.util.HashMap;

/**
 * Stand-in for the native conference engine's webinar Q&A component (ZoomQAComponent): the
 * webinar attendees by JID and node id.
 */
public class ZoomQAComponent {

    private final HashMap<String, ZoomQABuddy> buddies = new HashMap<>();
    private String myJid;

    public String getMyJID() {
        return myJid;
    }

    public boolean isWebinarAttendee() {
        return myJid != null;
    }

    public ZoomQABuddy getBuddyByID(String jid) {
        return jid == null ? null : buddies.get(jid);
    }

    public ZoomQABuddy getBuddyByNodeID(long nodeId) {
        for (ZoomQABuddy b : buddies.values()) {
            if (b.getNodeID() == nodeId) {
                return b;
            }
        }
        return null;
    }

    public String getUserJIDByNodeID(long nodeId) {
        ZoomQABuddy b = getBuddyByNodeID(nodeId);
        return b == null ? null : b.getJID();
    }

    public long getUserNodeIDByJID(String jid) {
        ZoomQABuddy b = getBuddyByID(jid);
        return b == null ? 0 : b.getNodeID();
    }
}
