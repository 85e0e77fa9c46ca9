/*
 * Turns each meeting action into one JSON command and sends it through the MeetingManager
 * singleton. Every wrapper goes through command, except sendChatMessage, which builds the same
 * shape itself and sends through the manager it is given. Some wrappers first update local state
 * (SubtitleConfig, the quality count), so that state changes even when the send fails. Several
 * methods are aliases that send exactly the same command as another one.
 */
package api;

import com.elsavia.common.entity.OperationEntity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

import g5.MeetingConfig;
import meeting.SubtitleConfig;
import service.MeetingManager;

/**
 * The commands the meeting screens send to the meeting server over the signalling socket: each is
 * one JSON message {"command": ..., "data": {...}}; the answers come back as socket messages.
 */
public class MeetingApi {
    /**
     * Shared Gson that turns each value (number, boolean, string, list, entity) into a JSON tree.
     */
    private static final Gson GSON = new Gson();

    /** Sends one command; the key/value pairs become its data. False when not connected. */
    public static boolean command(String command, Object... keyValues) {
        JsonObject data = new JsonObject();
        // Reads arguments as key/value pairs and ignores a trailing key that has no value. For
        // example, command("KICK", "userId", "u1", "blackList", true) gives
        // {"command":"KICK","data":{"userId":"u1","blackList":true}}. A key that is not a String
        // throws ClassCastException.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // A null value becomes JSON null. A List becomes a JSON array, and an entity becomes
            // an object built from its fields.
            data.add((String) keyValues[i], GSON.toJsonTree(keyValues[i + 1]));
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("command", command);
        msg.add("data", data);
        // The result comes from the manager's send. Every wrapper below ignores it, so their
        // failures go unnoticed.
        return MeetingManager.getInstance().send(msg.toString());
    }

    public static void leave(String status) { command("LEAVE", "status", status); }
    /**
     * Sends the same UPDATE_STATE command as updateState.
     */
    public static void send(int state) { command("UPDATE_STATE", "state", state); }
    public static void updateState(int state) { command("UPDATE_STATE", "state", state); }

    // members
    public static void refreshAttendees(int type) { command("ATTENDEE_LIST", "type", type); }
    public static void changeRole(String userId, int role) { command("CHANGE_ROLE", "userId", userId, "role", role); }
    public static void notifyBecameHost() { command("CHANGE_HOST_ACK"); }
    /**
     * Sends both the old and the new name so the server can match the change.
     */
    public static void modifyName(String accountId, String oldName, String name) { command("CHANGENAME", "accountId", accountId, "oldName", oldName, "name", name); }
    public static void kickUser(String userId, boolean stayBlackList) { command("KICK", "userId", userId, "blackList", stayBlackList); }
    /**
     * all is passed through as a string, next to the explicit id list.
     */
    public static void removeUsers(boolean isBreak, List<String> userIds, String all) { command("REMOVE_INVITED", "break", isBreak, "userIds", userIds, "all", all); }
    public static void callUsers(List<String> userIds, String all) { command("CALL_USERS", "userIds", userIds, "all", all); }
    public static void queryInvitedUsers() { command("QUERY_INVITED_USERS"); }
    /**
     * Sends the same QUERY_INVITED_USERS command as queryInvitedUsers.
     */
    public static void handleInviteRemoved() { command("QUERY_INVITED_USERS"); }
    public static void handleKick() { command("KICK_ACK"); }
    public static void setFocusMember(boolean isSub, String userId) { command("FOCUS_VIDEO", "sub", isSub, "userId", userId); }
    public static void sendOperation(OperationEntity operation) { command("OPERATION", "operation", operation); }
    public static void sendUserOperation(List<String> userIds, String type) { command("USER_OPERATION", "userIds", userIds, "type", type); }
    public static void updateCloudRecordSpeaker(OperationEntity operation) { command("CLOUD_RECORD_SPEAKER", "operation", operation); }

    // audio and video
    public static void setUserAudio(String userId, boolean on) { command("SOUND_SWITCH", "userId", userId, "open", on); }
    public static void setUserVideo(String userId, boolean on) { command("SWITCH_CAMERA", "userId", userId, "open", on); }
    /**
     * This and the next two target this user, through the static MeetingConfig.userId.
     */
    public static void enableLocalAudio(boolean on) { command("SOUND_SWITCH", "userId", MeetingConfig.userId, "open", on); }
    public static void syncMicState(boolean on) { command("SOUND_SWITCH", "userId", MeetingConfig.userId, "open", on); }
    public static void setVideoEnabled(boolean on) { command("SWITCH_CAMERA", "userId", MeetingConfig.userId, "open", on); }
    public static void reportAudioState(boolean available) { command("AUDIO_STATE", "available", available); }
    public static void reportVideoState(boolean available) { command("VIDEO_STATE", "available", available); }
    /**
     * By default, attendees may unmute themselves after the mute.
     */
    public static void muteAll() { muteAll(true); }
    /**
     * cancel false means mute. cancelAllMute and unmuteAll send the same command with cancel true,
     * and only unmuteAll adds a type.
     */
    public static void muteAll(boolean allowSelfRelieve) { command("ALL_SOUND_OFF", "cancel", false, "allowSelfRelieve", allowSelfRelieve); }
    public static void cancelAllMute() { command("ALL_SOUND_OFF", "cancel", true); }
    public static void unmuteAll(int type) { command("ALL_SOUND_OFF", "cancel", true, "type", type); }
    public static void setJoinMute(boolean mute) { command("MUTE_WHEN_JOIN", "mute", mute); }
    /**
     * The quality is counted locally before the send, so it is counted even when not connected.
     */
    public static void reportNetworkQuality(int quality) { MeetingManager.getInstance().countQuality(quality); command("NETWORK_QUALITY", "quality", quality); }
    public static void reportRecovery() { command("RECOVERY"); }

    // meeting
    /** The host ends the meeting for everyone. */
    public static void endMeeting() { command("OVER"); }
    public static void lockMeeting(boolean lock) { command("LOCK_MEETING", "lock", lock); }
    public static void setLocked(boolean lock) { lockMeeting(lock); }
    public static void queryMeetingRoomInfo() { command("QUERY_MEETING_ROOM_INFO"); }
    public static void queryTransDuration() { command("QUERY_TRANS_DURATION"); }
    public static void setShowTitle(boolean show) { command("SHOW_TITLE", "show", show); }
    public static void setWatermarkEnabled(boolean on) { command("SWITCH_SCREEN_WATERMARK_STATUS", "open", on); }
    public static void openWatermark() { setWatermarkEnabled(true); }
    public static void enableScreenWatermark() { setWatermarkEnabled(true); }
    /**
     * The meaning is inverted: closeWatermark(true) sends open=false.
     */
    public static void closeWatermark(boolean close) { setWatermarkEnabled(!close); }
    public static void setScreenWatermark(boolean on) { setWatermarkEnabled(on); }
    public static void setWhiteBoardEnabled(boolean on) { command("SWITCH_WHITEBOARD", "open", on); }
    public static void replyShareRequest(boolean agree) { command("SHARE_REQUEST_REPLY", "agree", agree); }
    public static void stopRecording(String meetingId) { command("STOP_RECORD", "meetingId", meetingId); }
    public static void reportRecordingState(boolean isSub, String userId) { command("RECORD_STATE", "sub", isSub, "userId", userId); }

    // waiting room
    public static void openWaitingRoom() { command("SWITCH_WAITING_ROOM", "open", true); }
    public static void updateWaitingRoom(int type) { command("UPDATE_WAITING_ROOM", "type", type); }
    /**
     * The account id is a long here, so it goes out as a JSON number, unlike the string ids
     * elsewhere.
     */
    public static void admitUser(long accountId) { command("ADMIT_WAITING", "accountId", accountId); }
    public static void admitAllUsers() { command("ADMIT_WAITING", "all", true); }
    public static void removeWaitingUser(boolean blackList, long accountId) { command("REMOVE_WAITING", "accountId", accountId, "blackList", blackList); }
    /**
     * Uses "all": true instead of an account id, and keeps the blackList choice.
     */
    public static void removeAllWaitingUsers(boolean blackList) { command("REMOVE_WAITING", "all", true, "blackList", blackList); }
    public static void reportEmptyWaitingRoom() { command("WAITING_ROOM_EMPTY"); }

    // chat
    public static void sendChatMessage(MeetingManager manager, String text, String toUserId) {
        // Builds the same {"command","data"} shape as command, but sends through the given manager
        // and drops the send result.
        JsonObject data = new JsonObject();
        data.addProperty("message", text);
        data.addProperty("targetAccountId", toUserId);
        // The sender's id and name come from the static MeetingConfig.
        data.addProperty("sourceAccountId", MeetingConfig.accountId);
        data.addProperty("sourceName", MeetingConfig.userName);
        JsonObject msg = new JsonObject();
        msg.addProperty("command", "CHAT");
        msg.add("data", data);
        manager.send(msg.toString());
    }
    public static void setChatRange(int range) { command("CHAT_RANGE", "range", range); }
    /**
     * Asks for the chat rows between the two row ids.
     */
    public static void requestChatHistory(long fromRowId, long toRowId) { command("CHAT_HISTORY", "from", fromRowId, "to", toRowId); }

    // subtitles
    public static void setSubtitleEnabled(boolean on, long trialRemainingMillis) { command("SWITCH_SUBTITLE", "open", on, "trialRemain", trialRemainingMillis); }
    public static void setSubtitle(boolean on, long trialRemainingMillis) { setSubtitleEnabled(on, trialRemainingMillis); }
    public static void confirmSubtitleOpen(boolean open) { command("CONFIRM_SUBTITLE", "open", open); }
    public static void finishSubtitle() { command("FINISH_SUBTITLE"); }
    public static void reportSubtitleState(boolean on) { command("SUBTITLE_STATE", "open", on); }
    public static void setAttendeeSubtitleOpened(boolean open) { command("SWITCH_ATTENDEE_SUBTITLE", "open", open); }
    public static void setTransferLanguage(String lang) {
        // The language is stored locally before sending, so it changes even when the command is
        // not sent.
        SubtitleConfig.transferLanguage = lang;
        // type 0 marks the transcription language, while setTransLanguage sends type 1 for the
        // translation language along with its flag.
        command("CHANGELANG", "type", 0, "lang", lang);
    }
    public static void setTransLanguage(String lang, boolean translate) { command("CHANGELANG", "type", 1, "lang", lang, "translate", translate); }
    /**
     * The server expects the strings "start" and "stop" here, not a boolean.
     */
    public static void switchTranscription(boolean on) { command("SWITCH_TRANSCRIBE", "switchStatus", on ? "start" : "stop"); }
    public static void switchTranslation(boolean on, String lang) { command("SWITCH_TRANSLATE", "switchStatus", on ? "start" : "stop", "lang", lang); }
}
