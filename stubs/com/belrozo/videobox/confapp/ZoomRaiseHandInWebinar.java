// Stand-in for the native conference engine's webinar raise-hand list (ZoomRaiseHandInWebinar); see the class comment.
package com.belrozo.videobox.confapp;

import java.util.HashSet;

/**
 * Stand-in for the native conference engine's webinar raise-hand list (ZoomRaiseHandInWebinar),
 * keyed by attendee JID.
 */
public class ZoomRaiseHandInWebinar {

    private final HashSet<String> raised = new HashSet<>();

    public boolean raiseHand() {
        return false;
    }

    public boolean lowerHand(String jid) {
        return raised.remove(jid);
    }

    public boolean lowerAllHand() {
        raised.clear();
        return true;
    }

    public boolean getRaisedHandStatus(String jid) {
        return raised.contains(jid);
    }
}
