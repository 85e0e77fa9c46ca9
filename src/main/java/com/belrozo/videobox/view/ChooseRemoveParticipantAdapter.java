/*
 * Lists the meeting's participants that can be picked for removal. It subclasses ChooseUserAdapter
 * and supplies only the filter and the item type.
 */
package com.belrozo.videobox.view;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.CmmUser;

/**
 * Participants the host may remove: everyone but me and the host.
 */
public class ChooseRemoveParticipantAdapter extends ChooseUserAdapter<ChooseRemoveParticipantItem> {

    public ChooseRemoveParticipantAdapter(@Nullable Context context) {
        super(context);
    }

    @Override
    protected boolean accept(@NonNull CmmUser user, @Nullable CmmUser myself) {
        // The user is compared by reference with the engine's myself object; when myself is null,
        // every non-host user passes.
        return user != myself && !user.isHost();
    }

    @NonNull
    @Override
    protected ChooseRemoveParticipantItem createItem(@NonNull CmmUser user) {
        return new ChooseRemoveParticipantItem(user);
    }
}
