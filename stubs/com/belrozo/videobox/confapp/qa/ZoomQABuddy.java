// Stand-in for the native conference engine's webinar attendee (ZoomQABuddy); see the class comment.
package com.belrozo.videobox.confapp.qa;

/**
 * Stand-in for the native conference engine's webinar attendee (ZoomQABuddy). Only webinars
 * have them; the stand-in meeting is not one.
 */
public class ZoomQABuddy {

    private final String jid;
    private final String name;
    private final long nodeId;

    public ZoomQABuddy(String jid, String name, long nodeId) {
        this.jid = jid;
        this.name = name;
        this.nodeId = nodeId;
    }

    public String getJID() {
        return jid;
    }

    public String getName() {
        return name;
    }

    public long getNodeID() {
        return nodeId;
    }

    /** 0 attendee, 1 panelist. */
    public int getRole() {
        return 0;
    }

    public boolean getRaiseHandStatus() {
        return false;
    }

    public boolean isAttendeeCanTalk() {
        return false;
    }
}
