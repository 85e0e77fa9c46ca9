package g5;

import android.text.TextUtils;

/**
 * Meeting roles: 2 host, 4 co-host, 8 attendee; the low bit (3, 5, 9) marks the meeting's owner,
 * who keeps it when the host role moves on (a host that loses the role becomes 8, or 9 with the bit).
 */
public class RoleUtils {

    public static boolean isHost(int role) {
        return role == 2 || role == 3;
    }

    public static boolean isCoHost(int role) {
        return role == 4 || role == 5;
    }

    public static boolean isAttendee(int role) {
        return role == 8 || role == 9;
    }

    public static boolean isNotHost(int role) {
        return !isHost(role);
    }

    public static boolean isHostOrCoHost(int role) {
        return isHost(role) || isCoHost(role);
    }

    public static boolean hasRoleFlag(int role) {
        return (role & 1) != 0;
    }

    public static boolean isCreator(String creatorId) {
        return !TextUtils.isEmpty(creatorId) && creatorId.equals(MeetingConfig.accountId);
    }

    public static String getRoleName(int role) {
        return isHost(role) ? "主持人" : isCoHost(role) ? "联席主持人" : "";
    }
}
