// Stand-in for the native messenger (ZoomMessenger); see the class comment.
package com.belrozo.videobox.ptapp.mm;

import android.os.Handler;
import android.os.Looper;

import com.belrozo.videobox.ptapp.IMCallbackUI;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the native messenger (ZoomMessenger) of the signed-in account: its directory of
 * buddies (the account itself first), its groups and conversations, kept in memory. A buddy
 * search answers through ZoomMessengerUI and IMCallbackUI on the main thread.
 */
public class ZoomMessenger {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedHashMap<String, ZoomBuddy> buddies = new LinkedHashMap<>();
    private final LinkedHashMap<String, ZoomGroup> groups = new LinkedHashMap<>();
    private final LinkedHashMap<String, ZoomChatSession> sessions = new LinkedHashMap<>();
    private final List<String> starredSessions = new ArrayList<>();
    private final ZoomBuddy myself;

    public ZoomMessenger(String myEmail) {
        myself = new ZoomBuddy(myEmail, myEmail.split("@")[0], myEmail, null);
        buddies.put(myself.getJid(), myself);
    }

    public ZoomBuddy getMyself() {
        return myself;
    }

    public synchronized void addBuddy(ZoomBuddy buddy) {
        buddies.put(buddy.getJid(), buddy);
        sessions.put(buddy.getJid(), new ZoomChatSession(buddy.getJid(), null));
    }

    public synchronized ZoomGroup createGroup(String groupId, String name, List<String> memberJids, boolean room) {
        ZoomGroup group = new ZoomGroup(groupId, name, null, room);
        group.memberJids.addAll(memberJids);
        groups.put(groupId, group);
        sessions.put(groupId, new ZoomChatSession(groupId, group));
        return group;
    }

    public synchronized ZoomBuddy getBuddyWithJID(String jid) {
        return jid == null ? null : buddies.get(jid);
    }

    public synchronized ZoomBuddy getBuddyWithPhoneNumber(String phoneNumber) {
        for (ZoomBuddy b : buddies.values()) {
            if (phoneNumber != null && phoneNumber.equals(b.getPhoneNumber())) {
                return b;
            }
        }
        return null;
    }

    public synchronized ZoomGroup getGroupById(String groupId) {
        return groupId == null ? null : groups.get(groupId);
    }

    public synchronized ZoomChatSession getSessionById(String sessionId) {
        return sessionId == null ? null : sessions.get(sessionId);
    }

    public synchronized List<String> starSessionGetAll() {
        return new ArrayList<>(starredSessions);
    }

    /**
     * Changes a group's name, description and settings; the change is confirmed to the listeners
     * as group action 4 (modified). False for an unknown group.
     */
    public boolean modifyGroupProperty(String groupId, String name, String desc, boolean isPublic, boolean isRestrictSameOrg,
                                       boolean isNewMemberCanSeeMessageHistory, boolean isMuc,
                                       boolean isExternalUsersCanAddExternalUsers, int announceType, List<String> announcers) {
        ZoomGroup group = getGroupById(groupId);
        if (group == null) {
            return false;
        }
        group.update(name, desc, new IMProtos.zGroupProperty(isPublic, isRestrictSameOrg, isNewMemberCanSeeMessageHistory,
                isMuc, isExternalUsersCanAddExternalUsers, announceType), announcers);
        final GroupAction action = new GroupAction(4, groupId);
        handler.post(() -> {
            for (ZoomMessengerUI.IZoomMessengerUIListener l : ZoomMessengerUI.getInstance().getListeners()) {
                l.onGroupAction(0, action, myself.getJid());
            }
        });
        return true;
    }

    /** Most members a group may have: 500, a channel (room) 5000. */
    public int getGroupLimitCount(boolean room) {
        return room ? 5000 : 500;
    }

    /** Messages are kept on the device without limit. */
    public IMProtos.LocalStorageTimeInterval getLocalStorageTimeInterval() {
        return new IMProtos.LocalStorageTimeInterval(0, 0, 0);
    }

    /** 0 chat with everyone, 1 with the same organisation, 2 chat off. */
    public int imChatGetOption() {
        return 0;
    }

    public boolean isIMChatOptionChanged() {
        return false;
    }

    /**
     * Searches the directory by name or email; the matches' JIDs arrive through IMCallbackUI and
     * their count through ZoomMessengerUI.onSearchBuddyByKey. False for an empty key.
     */
    public boolean searchBuddyByKey(String key) {
        if (key == null || key.trim().isEmpty()) {
            return false;
        }
        final String k = key.trim().toLowerCase(Locale.ROOT);
        final List<String> found = new ArrayList<>();
        synchronized (this) {
            for (ZoomBuddy b : buddies.values()) {
                if (b != myself && ((b.getScreenName() != null && b.getScreenName().toLowerCase(Locale.ROOT).contains(k))
                        || (b.getEmail() != null && b.getEmail().toLowerCase(Locale.ROOT).contains(k)))) {
                    found.add(b.getJid());
                }
            }
        }
        handler.post(() -> {
            IMCallbackUI.getInstance().localSearchContactResponse(key, found);
            for (ZoomMessengerUI.IZoomMessengerUIListener l : ZoomMessengerUI.getInstance().getListeners()) {
                l.onSearchBuddyByKey(key, found.size());
            }
        });
        return true;
    }

    /** My conversations (one per buddy and per group), in the order they began. */
    public synchronized List<ZoomChatSession> getAllSessions() {
        return new ArrayList<>(sessions.values());
    }

    /** Every group and channel I am in, in the order they were made. */
    public synchronized List<ZoomGroup> getAllGroups() {
        return new ArrayList<>(groups.values());
    }

    /**
     * Every buddy of my contact list (me excluded), in the order they were added.
     */
    public synchronized java.util.List<ZoomBuddy> getAllBuddies() {
        java.util.List<ZoomBuddy> list = new java.util.ArrayList<>();
        for (ZoomBuddy b : buddies.values()) {
            if (b != getMyself()) {
                list.add(b);
            }
        }
        return list;
    }
}
