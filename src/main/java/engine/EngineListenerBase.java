/*
 * Declares one overridable method per signalling event, each with an empty body. On its own the
 * class ignores every event, and a subclass overrides only the ones it handles. It holds no state
 * and imposes no call order; when and on which thread each method runs depends on whoever calls
 * it. Nothing is abstract, so a misspelt or wrongly typed override compiles as a new method that
 * is never called; marking overrides with @Override catches this.
 */
package engine;

import com.elsavia.common.entity.AskCameraOrSoundEntity;
import com.elsavia.common.entity.ChangeName;
import com.elsavia.common.entity.ChatHistoryEntity;
import com.elsavia.common.entity.ChatMessageEntity;
import com.elsavia.common.entity.ChatRangeEntity;
import com.elsavia.common.entity.ChatSwitchEntity;
import com.elsavia.common.entity.EffectiveUserEntity;
import com.elsavia.common.entity.FocusVideoEntity;
import com.elsavia.common.entity.GlobalPerspectiveLayout;
import com.elsavia.common.entity.HearMscResponseEntity;
import com.elsavia.common.entity.InvitedUserEntity;
import com.elsavia.common.entity.MeeetingRoomInfoEntity;
import com.elsavia.common.entity.MeetingCustomLayoutEntity;
import com.elsavia.common.entity.MeetingStartInfo;
import com.elsavia.common.entity.MeetinginfoEntity;
import com.elsavia.common.entity.MemberOpreationResultEntity;
import com.elsavia.common.entity.NotifyAllSoundMuteEntity;
import com.elsavia.common.entity.NotifyEndRecordEntity;
import com.elsavia.common.entity.NotifyEnterMeetingEntity;
import com.elsavia.common.entity.NotifyKickEntity;
import com.elsavia.common.entity.NotifyWaitingAttendeeJoin;
import com.elsavia.common.entity.QueryWaitingRoomEntity;
import com.elsavia.common.entity.RespStartRecordEntity;
import com.elsavia.common.entity.RoleChangeEntity;
import com.elsavia.common.entity.SaveSummaryInfoEntity;
import com.elsavia.common.entity.ScreenWatermarkSwitch;
import com.elsavia.common.entity.SetLangResultBean;
import com.elsavia.common.entity.ShareRangeEntity;
import com.elsavia.common.entity.SingleGlobalPerspectiveLayout;
import com.elsavia.common.entity.SpecifyMemberPerspectiveLayout;
import com.elsavia.common.entity.SwitchResultEntity;
import com.elsavia.common.entity.SwitchSubtitleBean;
import com.elsavia.common.entity.SwitchTResultEntity;
import com.elsavia.common.entity.SwitchWbCollaborationEntity;
import com.elsavia.common.entity.SwitchWhiteBoardEntity;
import com.elsavia.common.entity.TransDurationEntity;
import com.elsavia.common.entity.TransNumDefectEntity;
import com.elsavia.common.entity.WarnMessageInfo;
import com.elsavia.common.entity.WsResultEntity;

import java.util.List;

/**
 * Receives the meeting server's signalling (service.MeetingManager): the connection's state and
 * each message, and the meeting events the messages carry. Subclasses override what they need.
 */
public class EngineListenerBase {
    /**
     * There is also a boolean overload further down. The two are separate methods, so overriding
     * one does not receive calls made to the other.
     */
    public void onConnected() {
    }

    public void onConnectFailed() {
    }

    /**
     * code and reason arrive as given; this class attaches no meaning to particular codes.
     */
    public void onDisconnected(int code, String reason) {
    }

    /**
     * Carries the raw message text. This class does not link it to the typed callbacks, and
     * whether a message also reaches one of them depends on the caller.
     */
    public void onMessage(String message) {
    }

    /**
     * Shares SwitchResultEntity with onSwitchResult. The parameter type alone does not tell the
     * events apart, so a handler must override the method for the event it wants.
     */
    public void onTransSwitchResult(SwitchResultEntity switchEntity) {}

    public void onWaitingAttendeeJoin(NotifyWaitingAttendeeJoin notifyWaitingAttendeeJoin) {}

    public void onEngineOpen(boolean isChangeLan) {}

    public void onRemainTime(long totalTime, String role) {}

    public void onTransSwitchChanged(boolean transOn, boolean translateOn) {}

    public void onRespQueryTime(long remainTimeMs) {}

    public void onTransDuration(TransDurationEntity entity) {}

    /**
     * Many callbacks here take a plain WsResultEntity. Which method is invoked, not the entity
     * type, identifies the request a result answers.
     */
    public void onWaitingRoomResult(WsResultEntity entity) {}

    public void onCloseWaitingRoomResult(WsResultEntity entity) {}

    /**
     * Mute and unmute (onNotifyAllSoundUnmute) arrive through two methods with the same entity
     * type, so a handler tracking the mute state must override both.
     */
    public void onNotifyAllSoundMute(NotifyAllSoundMuteEntity entity) {}

    public void onEffectiveUser(EffectiveUserEntity entity) {}

    public void onAskCamera(AskCameraOrSoundEntity entity) {}

    public void onWaitingListResult(WsResultEntity entity) {}

    public void onAskSound(AskCameraOrSoundEntity entity) {}

    public void onMemberOperationResult(MemberOpreationResultEntity entity) {}

    public void onMeetingRoomInfo(MeeetingRoomInfoEntity entity) {}

    public void onResponseWsResult(WsResultEntity result) {}

    public void onResponseSwitchAttendeeSubtitle(SwitchSubtitleBean subtitle) {}

    public void onResponseSwitchSubtitle(SwitchSubtitleBean subtitle) {}

    public void onChatHistory(ChatHistoryEntity ch) {}

    public void onResponseQueryWaitingRoom(QueryWaitingRoomEntity item) {}

    public void onChatRange(ChatRangeEntity range) {}

    public void onChatSwitch(ChatSwitchEntity chatSwitch) {}

    public void onChatMessageReceive(ChatMessageEntity msg) {}

    /**
     * onChangeName and onNameChanged both take a ChangeName and are independent, so overriding
     * only one misses calls made to the other.
     */
    public void onChangeName(ChangeName name) {}

    public void onResponseSetLang(SetLangResultBean lang) {}

    public void onResponseSetSubtitleLang(SetLangResultBean lang) {}

    public void onResponseOpenWaitingRoom(WsResultEntity result) {}

    public void onResponseScreenWatermarkSwitch(ScreenWatermarkSwitch screenWatermarkSwitch) {}

    public void onNotifyAllSoundUnmute(NotifyAllSoundMuteEntity muted) {}

    public void onConnectionRecovered() {}

    public void onConnectionLost(int statusCode, String status) {}

    public void onExtendMeetingResult(int event) {}

    public void onNotifyEndRecord(NotifyEndRecordEntity endRecordEntity) {}

    public void onSaveSummaryInfo(SaveSummaryInfoEntity summaryInfoEntity) {}

    /**
     * onLockMeetingSwitch, onMuteAllSwitch and onTranslationSwitch all take SwitchTResultEntity,
     * and each is a separate entry point.
     */
    public void onLockMeetingSwitch(SwitchTResultEntity switchTResultEntity) {}

    /**
     * Has a counterpart, onNtyWarnMessage, with the same parameter type. The same holds for
     * onReconnectError and onNtyReconnectError, and for onNotifyEnterMeeting and
     * onNtyEnterMeeting. Each pair consists of two unrelated methods here.
     */
    public void onWarnMessage(WarnMessageInfo data) {}

    public void onMuteAllSwitch(SwitchTResultEntity switchTResultEntity) {}

    public void onShareRange(ShareRangeEntity shareRangeEntity) {}

    public void onSwitchResult(SwitchResultEntity switchResultEntity) {}

    public void onStartRecord(WsResultEntity websResultEntity) {}

    public void onSentenceEnd(HearMscResponseEntity hearMscResponseEntity) {}

    public void onNotifyKick(NotifyKickEntity kickEntity) {}

    public void onSentenceResult(HearMscResponseEntity hearMscResponseEntity) {}

    public void onGlobalPerspectiveLayout(GlobalPerspectiveLayout globalPerspectiveLayout) {}

    public void onTranslationSwitch(SwitchTResultEntity data) {}

    public void onGlobalPerspectiveChanged(SingleGlobalPerspectiveLayout globalPerspectiveLayoutStatus) {}

    public void onTranscriptionSwitch(boolean state) {}

    public void onSpecifyPerspectiveChanged(SpecifyMemberPerspectiveLayout specifyMemberPerspectiveLayout) {}

    public void onAttendeeJoin(String content) {}

    public void onWhiteBoardSwitch(final SwitchWhiteBoardEntity whiteBoardEntity) {}

    public void onUserLeave(String data) {}

    public void onTransNumDefect(TransNumDefectEntity transNumDefectEntity) {}

    public void onJoinResult(WsResultEntity result) {}

    public void onNameChanged(ChangeName changeName) {}

    public void onDurationChanged(long second) {}

    /**
     * onLoginElsewhere and onRemoteLogin both take no arguments and are separate methods.
     */
    public void onLoginElsewhere() {}

    /**
     * The flags of onMeetingClosed and onNtyMeetingClosed belong to two independent methods, and
     * this class gives neither a meaning.
     */
    public void onMeetingClosed(boolean isNeedLogout) {}

    public void onCustomLayoutChanged(MeetingCustomLayoutEntity entity) {}

    public void onRoomStatusCheck() {}

    /**
     * Overloaded with onOperationResult(MemberOpreationResultEntity) further down. Java picks the
     * overload by the argument's static type at the call, so an override must use the parameter
     * type of the call it is meant to catch.
     */
    public void onOperationResult(WsResultEntity data) {}

    public void onMemberRemoved(MemberOpreationResultEntity entity) {}

    public void onMeetingInfo(MeetinginfoEntity entity) {}

    public void onInvitedUsers(List<InvitedUserEntity> list) {}

    public void onLastCountCheck() {}

    public void onSetCloudRecordLayoutResult(WsResultEntity entity) {}

    public void onFocusVideoCancelled(FocusVideoEntity entity) {}

    public void onSubtitlePermissionResult(WsResultEntity entity) {}

    /**
     * onRoleChangeResult and onRoleChanged both take RoleChangeEntity. Likewise, onFocusVideoSet,
     * onFocusVideoUpdated and onFocusVideoCancelled share FocusVideoEntity.
     */
    public void onRoleChangeResult(RoleChangeEntity entity) {}

    public void onMeetingStartInfo(MeetingStartInfo info) {}

    public void onStartCloudRecordResult(RespStartRecordEntity entity) {}

    public void onNotifyEnterMeeting(NotifyEnterMeetingEntity entity) {}

    public void onWsResult(WsResultEntity entity) {}

    public void onReconnectError(String message) {}

    public void onWhiteboardShareResult(WsResultEntity entity) {}

    public void onRoleChanged(RoleChangeEntity roleChangeEntity) {}

    public void onOperationResult(MemberOpreationResultEntity entity) {}

    public void onFocusVideoUpdated(FocusVideoEntity focusVideoEntity) {}

    public void onFocusVideoSet(FocusVideoEntity focusVideoEntity) {}

    public void onWbCollaborationSwitch(SwitchWbCollaborationEntity switchWbCollaborationEntity) {}

    public void onSwitchSubtitle(SwitchSubtitleBean switchSubtitleBean) {}

    public void onNtyMeetingClosed(boolean manual) {}

    public void onNtyEnterMeeting(NotifyEnterMeetingEntity message) {}

    public void onNtyWarnMessage(WarnMessageInfo info) {}

    public void onRemoteLogin() {}

    public void onNtyEndMeeting() {}

    public void onNtyReconnectError(String message) {}

    /**
     * Overload of the no-argument onConnected. The two have no link in this class, so a subclass
     * wanting both paths overrides both.
     */
    public void onConnected(boolean isMuted) {}

    public void onNtyRemoveWaitingRoom(NotifyEnterMeetingEntity message) {}
}
