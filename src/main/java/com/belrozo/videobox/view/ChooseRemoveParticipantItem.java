package com.belrozo.videobox.view;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.CmmUser;

/**
 * A participant that may be removed from the meeting.
 */
public class ChooseRemoveParticipantItem extends ChooseUserItem {

    public ChooseRemoveParticipantItem(@NonNull CmmUser user) {
        super(user);
    }
}
