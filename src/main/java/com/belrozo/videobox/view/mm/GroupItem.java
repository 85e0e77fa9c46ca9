package com.belrozo.videobox.view.mm;

import androidx.annotation.NonNull;

import com.belrozo.videobox.ptapp.mm.ZoomGroup;

/** One group of the chat lists: its id and name, and how its messages notify (0 the general setting). */
public class GroupItem {

    @NonNull
    private final String groupId;
    private final String groupName;
    private int notifyType;

    public GroupItem(@NonNull String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    @NonNull
    public static GroupItem fromZoomGroup(@NonNull ZoomGroup group) {
        return new GroupItem(group.getGroupID(), group.getGroupName());
    }

    @NonNull
    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    /** 1 all messages, 2 nothing, 3 mentions only; 0 follows the general setting. */
    public int getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }
}
