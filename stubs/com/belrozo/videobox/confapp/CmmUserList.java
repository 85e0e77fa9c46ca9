// Stand-in for the native conference engine (CmmUserList); see the class comment.
package com.belrozo.videobox.confapp;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the engine's user list of the running meeting (JNI peer CmmUserList).
 */
public class CmmUserList {
    private final List<CmmUser> users = new ArrayList<>();
    @Nullable
    private CmmUser myself;

    void add(CmmUser user) {
        users.add(user);
    }

    void clear() {
        users.clear();
        myself = null;
    }

    void setMyself(CmmUser user) {
        myself = user;
    }

    @Nullable
    public CmmUser getMyself() {
        return myself;
    }

    public boolean remove(long userId) {
        CmmUser user = getUserById(userId);
        return user != null && user != myself && users.remove(user);
    }

    public int getUserCount() {
        return users.size();
    }

    @Nullable
    public CmmUser getUserAt(int index) {
        return index >= 0 && index < users.size() ? users.get(index) : null;
    }

    @Nullable
    public CmmUser getUserById(long userId) {
        for (CmmUser user : users) {
            if (user.getNodeId() == userId) {
                return user;
            }
        }
        return null;
    }

    @Nullable
    public CmmUser getHostUser() {
        for (CmmUser user : users) {
            if (user.isHost()) {
                return user;
            }
        }
        return null;
    }

    /**
     * The first other participant; with includeSilent false, users in the waiting room are skipped.
     */
    @Nullable
    public CmmUser getPeerUser(boolean includeSilent, boolean includeViewOnly) {
        for (CmmUser user : users) {
            if (user != myself && (includeSilent || !user.inSilentMode())) {
                return user;
            }
        }
        return null;
    }

    public List<CmmUser> getAllUsers() {
        return new ArrayList<>(users);
    }
}
