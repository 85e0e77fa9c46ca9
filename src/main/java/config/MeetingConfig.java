package config;

import g5.AccountInfo;

/**
 * The meeting as the waiting room and the screens it opens know it: the same values as
 * g5.MeetingConfig (the screens read one set), filled in WaitingRoomActivity.startWaitingRoom's order;
 * what the call does not give (the title, the password) is not the last meeting's.
 */
public class MeetingConfig extends g5.MeetingConfig {

    public static void init(String url, String meetingId, String meetingShowId, String meetingNumber, String userId,
                            String userName, String appId, String sessionId, boolean isMuted, boolean isVideo,
                            int interactive, String longToken, String thirdLongToken, String thirdToken, String hash) {
        clear();
        password = "";
        serverUrl = wsUrl = url;
        MeetingConfig.meetingId = meetingId;
        pmi = meetingShowId;
        MeetingConfig.meetingNumber = meetingNumber;
        MeetingConfig.userId = accountId = userId;
        MeetingConfig.userName = userName;
        MeetingConfig.appId = appId;
        AccountInfo.sessionId = sessionId;
        micOn = !isMuted;
        videoOn = isVideo;
        role = interactive;
        token = longToken;
    }
}
