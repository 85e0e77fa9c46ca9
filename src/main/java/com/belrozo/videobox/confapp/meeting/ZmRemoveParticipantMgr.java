/*
 * Singleton that keeps the user ids picked for removal, apart from any screen. startRemove empties
 * the set and opens the choose screen. That screen passes its adapter to setAdapter, which gives
 * the adapter this same set; each click then toggles an id and refreshes the adapter.
 * removeChoosenUsers sends user command 32 for every chosen id, but only when the local user is
 * host or co-host.
 */
package com.belrozo.videobox.confapp.meeting;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.fragment.ChooseRemoveParticipantFragment;
import com.belrozo.videobox.view.ChooseRemoveParticipantAdapter;
import com.belrozo.videobox.view.ChooseRemoveParticipantItem;

import java.util.HashSet;
import java.util.Set;

/**
 * Removing participants: the host picks several on the choose screen, then they are all removed.
 * The chosen set outlives the screen's view.
 */
public final class ZmRemoveParticipantMgr {
    private static final ZmRemoveParticipantMgr instance = new ZmRemoveParticipantMgr();
    private final HashSet<Long> chosenUsers = new HashSet<>();
    @Nullable
    private ChooseRemoveParticipantAdapter adapter;

    private ZmRemoveParticipantMgr() {
    }

    public static ZmRemoveParticipantMgr getInstance() {
        return instance;
    }

    public void startRemove(@Nullable Activity activity) {
        cleanUp();
        ChooseRemoveParticipantFragment.start(activity);
    }

    public void setAdapter(@Nullable ChooseRemoveParticipantAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setChosenUsers(chosenUsers);
        }
    }

    @NonNull
    public Set<Long> getChosenUsersSet() {
        return chosenUsers;
    }

    /**
     * Toggles the user; returns how many are chosen now.
     */
    public int onClickUser(@NonNull ChooseRemoveParticipantItem item) {
        // remove returns false when the id was absent, so one call either unselects or selects.
        // Clicking user 7 twice leaves the set as it was.
        if (!chosenUsers.remove(item.getUserId())) {
            chosenUsers.add(item.getUserId());
        }
        if (adapter != null) {
            adapter.refresh();
        }
        return chosenUsers.size();
    }

    public boolean canRemoveUser() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me != null && me.isHostCoHost();
    }

    public void removeChoosenUsers() {
        if (!canRemoveUser()) {
            return;
        }
        // Looping over a copy keeps the iteration valid even if the chosen set changes while the
        // commands go out.
        for (Long userId : new HashSet<>(chosenUsers)) {
            ConfMgr.getInstance().handleUserCmd(32, userId);
        }
    }

    public void cleanUp() {
        // Refreshing the adapter lets an open choose screen drop its marks along with the set.
        chosenUsers.clear();
        if (adapter != null) {
            adapter.refresh();
        }
    }
}
