// Stand-in for the native messenger's group chat (ZoomGroup); see the class comment.
package com.belrozo.videobox.ptapp.mm;

import android.content.Context;

import com.belrozo.videobox.ptapp.IMProtos;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native messenger's group chat (ZoomGroup): name, description, members and
 * whether it is a channel (room).
 */
public class ZoomGroup {

    private final String groupId;
    private String groupName;
    private String groupDesc;
    private final boolean room;
    final List<String> memberJids = new ArrayList<>();
    final List<String> announcerJids = new ArrayList<>();
    IMProtos.zGroupProperty property;

    public ZoomGroup(String groupId, String groupName, String groupDesc, boolean room) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupDesc = groupDesc;
        this.room = room;
        this.property = new IMProtos.zGroupProperty(false, false, true, true, false, 0);
    }

    void update(String name, String desc, IMProtos.zGroupProperty property, List<String> announcers) {
        this.groupName = name;
        this.groupDesc = desc;
        this.property = property;
        announcerJids.clear();
        if (announcers != null) {
            announcerJids.addAll(announcers);
        }
    }

    public IMProtos.zGroupProperty getGroupProperty() {
        return property;
    }

    public List<String> getAnnouncerJids() {
        return new ArrayList<>(announcerJids);
    }

    public String getGroupID() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    /** The name, or the members' JIDs when the group has no name. */
    public String getGroupDisplayName(Context context) {
        return groupName != null && !groupName.isEmpty() ? groupName : String.join(", ", memberJids);
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public boolean isRoom() {
        return room;
    }

    public List<String> getMemberJids() {
        return new ArrayList<>(memberJids);
    }
}
