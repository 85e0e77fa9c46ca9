/*
 * Answers whether a chat privilege level is allowed, and defines receiver scopes and privilege
 * levels, each listed from no one up to the widest audience.
 */
package us.zoom.sdk;

public interface ChatPermissionChecker {
    boolean isAllowed(ChatPrivilegeLevel level);

    public static enum ChatReceiverScope {
        No_One,
        All_Panelists,
        All_Panelists_And_Attendees;

    }

    public static enum ChatPrivilegeLevel {
        No_One,
        Host_Only,
        Everyone_Publicly,
        Everyone_Publicly_And_Privately;

    }
}
