/*
 * Supplies ChooseUserAdapter with the filter and item type for picking a participant to report.
 * The base class's refresh calls accept for each engine user and createItem for each user that
 * passes.
 */
package com.belrozo.videobox.view;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.meeting.report.ChooseReportParticipantItem;

/**
 * Participants I may report: everyone but me.
 */
public class ChooseReportParticipantAdapter extends ChooseUserAdapter<ChooseReportParticipantItem> {

    public ChooseReportParticipantAdapter(@Nullable Context context) {
        super(context);
    }

    @Override
    protected boolean accept(@NonNull CmmUser user, @Nullable CmmUser myself) {
        // The comparison is by reference against the engine's myself object; if myself is null,
        // every user is accepted.
        return user != myself;
    }

    @NonNull
    @Override
    protected ChooseReportParticipantItem createItem(@NonNull CmmUser user) {
        return new ChooseReportParticipantItem(user);
    }
}
