/*
 * Holds the current meeting as mutable static fields that every screen reads and writes directly,
 * with no instance and no synchronization. init copies the launch parameters and fans several of
 * them out into the room fields. The server URL also becomes wsUrl, the account id also becomes
 * userId, and the meeting id also becomes pmi and meetingNumber. The token is also stored as
 * AccountInfo.sessionId. clear resets the launch values through init, then resets some room flags
 * and empties the lists. Fields that neither method touches keep their values from one meeting to
 * the next.
 */
package g5;

import com.elsavia.meetingsdk.entity.MemberEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The meeting the screens show: filled by BaseMeetingActivity.launchMeeting before the meeting page
 * opens, updated by the meeting's signalling, cleared when the page closes.
 */
public class MeetingConfig {
    // what launchMeeting passes
    public static String serverUrl, appId, appKey, accountId, userName, meetingId, password, meetingName;
    public static String token, confSchedule, hostUserId, cusInfo;
    public static boolean micOn, videoOn;
    public static int role;

    // the local user in the room and the room itself
    public static String userId = "";
    public static String wsUrl, pmi, meetingNumber, creatorId, creatorName, hostName;
    public static String h323Host, h323Number, h323Port;
    public static long startTime;
    public static boolean inMeeting, isLocked, isAllMute, allowSelfRelieve = true, muteWhenJoin;
    public static boolean audioAvailable = true, videoAvailable = true, isCameraPreviewing, isRemote, isPad;
    public static boolean waitingRoomOn, waitingRoomAuto, showWaitingRoomRedPoint, showInvitedTab = true;
    public static boolean isGalleryMode, isNetworkRecovering, isMutedEnabled, screenWatermarkOn;
    public static boolean subtitleOn, subtitleSwitchStatus, isSubtitleShowing, attendeeSubtitleEnabled;
    public static boolean allowTranscribe, transcriptionOn, translateOn;
    public static boolean showSubtitle = true, showSpeakerName = true, showTitle = true, showVolume = true;
    public static boolean tipsEnabled = true, micTipsEnabled = true;
    public static int subtitleMode;
    public static Map<String, String> connectOptions = new HashMap<>();
    public static List<String> pendingUserIds = new ArrayList<>();
    public static List<MemberEntity> cachedMembers = new ArrayList<>();

    public static void init(String serverUrl, String appId, String appKey, String accountId, String nickName,
                            String meetingId, String password, String meetingName, boolean isAudio, boolean isVideo,
                            int role, String token, String confSchedule, String hostId, String cusInfo) {
        MeetingConfig.serverUrl = serverUrl;
        MeetingConfig.wsUrl = serverUrl;
        MeetingConfig.appId = appId;
        MeetingConfig.appKey = appKey;
        // The chained assignment makes the local room user the signed-in account until something
        // else writes userId.
        MeetingConfig.accountId = userId = accountId;
        MeetingConfig.userName = nickName;
        // One meeting id fills three fields, so pmi and meetingNumber start equal to meetingId
        // until signalling changes them.
        MeetingConfig.meetingId = pmi = meetingNumber = meetingId;
        MeetingConfig.password = password;
        MeetingConfig.meetingName = meetingName;
        MeetingConfig.micOn = isAudio;
        MeetingConfig.videoOn = isVideo;
        MeetingConfig.role = role;
        // Writes into AccountInfo too, so clear, which passes null here, also nulls the account's
        // session id.
        MeetingConfig.token = AccountInfo.sessionId = token;
        MeetingConfig.confSchedule = confSchedule;
        MeetingConfig.hostUserId = hostId;
        MeetingConfig.cusInfo = cusInfo;
    }

    public static void clear() {
        // Passing nulls through init sets userId to null by the chain above, so the next line puts
        // back the empty string the field starts with.
        init(null, null, null, null, null, null, null, null, false, false, 0, null, null, null, null);
        userId = "";
        // Only these seven flags are reset. Other room fields, such as isGalleryMode,
        // waitingRoomAuto or audioAvailable, keep their last values.
        inMeeting = isLocked = isAllMute = waitingRoomOn = subtitleOn = transcriptionOn = translateOn = false;
        pendingUserIds.clear();
        // Both lists are emptied in place rather than replaced, so any code holding these list
        // objects sees them empty.
        cachedMembers.clear();
    }
}
