/*
 * Both lookups go through the Q&A component of ConfMgr's meeting and return null when it has none.
 */
package com.belrozo.videobox.util;

import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.qa.ZoomQABuddy;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;

/**
 * Looks up webinar attendees (Q&A buddies) of the running meeting; null outside webinars.
 */
public final class ZoomQABuddyUtil {

    private ZoomQABuddyUtil() {
    }

    @Nullable
    public static ZoomQABuddy getBuddyByNodeId(long nodeId) {
        ZoomQAComponent qa = ConfMgr.getInstance().getQAComponent();
        return qa == null ? null : qa.getBuddyByNodeID(nodeId);
    }

    @Nullable
    public static ZoomQABuddy getBuddyByJid(@Nullable String jid) {
        ZoomQAComponent qa = ConfMgr.getInstance().getQAComponent();
        // A null jid returns null before any lookup is made.
        return qa == null || jid == null ? null : qa.getBuddyByID(jid);
    }
}
