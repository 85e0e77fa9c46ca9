/*
 * An immutable, serializable value naming a chat recipient. It is built either from explicit
 * fields or from a Q&A buddy, and toString yields the name for display.
 */
package com.belrozo.videobox.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.qa.ZoomQABuddy;

import java.io.Serializable;

/**
 * Whom in-meeting chat messages go to: a participant (node id, JID) or a group target (node 0
 * everyone, node 1 all panelists).
 */
public final class ConfChatAttendeeItem implements Serializable {
    /**
     * An explicit id keeps the serialized form's version fixed, instead of letting it be derived
     * from the class shape.
     */
    private static final long serialVersionUID = 1L;

    public final String name;
    @Nullable
    public final String email;
    public final long nodeID;
    @Nullable
    public final String jid;
    public final int role;

    public ConfChatAttendeeItem(String name, @Nullable String email, long nodeID, @Nullable String jid, int role) {
        this.name = name;
        this.email = email;
        this.nodeID = nodeID;
        this.jid = jid;
        this.role = role;
    }

    public ConfChatAttendeeItem(@NonNull ZoomQABuddy buddy) {
        // A buddy carries no email, so null is passed for it.
        this(buddy.getName(), null, buddy.getNodeID(), buddy.getJID(), buddy.getRole());
    }

    @NonNull
    @Override
    public String toString() {
        return name;
    }
}
