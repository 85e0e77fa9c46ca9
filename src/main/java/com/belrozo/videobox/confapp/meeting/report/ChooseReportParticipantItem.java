/*
 * Wraps a CmmUser as a choose-list row for the report screen, adding nothing to the ChooseUserItem
 * it builds on.
 */
package com.belrozo.videobox.confapp.meeting.report;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.view.ChooseUserItem;

/**
 * A participant that may be reported.
 */
public class ChooseReportParticipantItem extends ChooseUserItem {

    public ChooseReportParticipantItem(@NonNull CmmUser user) {
        super(user);
    }
}
