// Stand-in for the native messenger's group event (GroupAction); see the class comment.
package com.belrozo.videobox.ptapp.mm;

/**
 * Stand-in for the native messenger's group event (GroupAction): which group an action (create,
 * rename, add or remove members, delete) was on.
 */
public class GroupAction {

    private final int actionType;
    private final String groupId;

    public GroupAction(int actionType, String groupId) {
        this.actionType = actionType;
        this.groupId = groupId;
    }

    public int getActionType() {
        return actionType;
    }

    public String getGroupId() {
        return groupId;
    }
}
