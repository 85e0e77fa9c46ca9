/*
 * Declares the remote calls for meeting records, appointments, invitations, meeting rooms,
 * enterprise directories and account data, each as an interface method naming a relative path.
 * Each argument carries the name the server receives, which can differ from the Java parameter
 * name. Methods that take a body receive one okhttp3 RequestBody that the caller has already
 * built. Every result is wrapped in BaseResponse, whose success flag, codes and desc
 * MeetingResultObserver reads. Several paths are shared by two methods that send different
 * arguments or expect different result types.
 */
package com.elsavia.meetingrecordmodule.api;

import b.a.k;

import com.elsavia.meetingrecordmodule.entity.AppointMeetingRoomTimeEntity;
import com.elsavia.meetingrecordmodule.entity.MemberIsVisibleEntity;
import com.elsavia.cloudmeetingsdk.entity.BaseEntity;
import com.elsavia.meetingrecordmodule.entity.response.BaseL1Entity;
import com.elsavia.meetingrecordmodule.entity.response.BaseResponse;
import com.elsavia.meetingrecordmodule.entity.response.BookMeetingDetailEntity;
import com.elsavia.meetingrecordmodule.entity.response.BookMeetingEntity;
import com.elsavia.meetingrecordmodule.entity.response.ExistMeetingInfo;
import com.elsavia.meetingrecordmodule.entity.response.GetAccountInfoBean;
import com.elsavia.meetingrecordmodule.entity.response.InvitationRecordEntity;
import com.elsavia.meetingrecordmodule.entity.response.MeetingAppointmentRowEntity;
import com.elsavia.meetingrecordmodule.entity.response.MeetingInfoEntity;
import com.elsavia.meetingrecordmodule.entity.response.MeetingRecodRowEntity;
import com.elsavia.meetingrecordmodule.entity.response.MeetingRoomEntity;
import com.elsavia.meetingrecordmodule.entity.response.OfflineTransEntity;
import com.elsavia.meetingrecordmodule.entity.response.SecretEntity;
import com.elsavia.meetingrecordmodule.entity.response.VersionEntity;
import com.elsavia.personalmodule.bean.EnterpriseInfoBean;

import e.c.a_2;
import e.c.f_2;
import e.c.o;
import e.c.s;
import e.c.t;

import java.util.List;

import okhttp3.RequestBody;

public interface MeetingApiService {
    @f_2("summary/app/queryMeetingInfo")
    k<BaseResponse<MeetingInfoEntity>> queryMeetingInfo(@t("mid") long mid);

    /**
     * Shares its path with queryInvitationRecordsById, which sends only id and meetingType; this
     * variant also sends meetingId.
     */
    @f_2("L1_mtp/app/appoint/invitationRecords")
    k<BaseResponse<InvitationRecordEntity>> queryInvitationRecords(@t("id") long id, @t("meetingId") long meetingId, @t("meetingType") int meetingType);

    /**
     * The Java parameter tag goes out under the name id, and type is sent as a value separate from
     * meetingType.
     */
    @f_2("L1_mtp/app/appoint/queryTodoOrHistoryMeetingDetail")
    k<BaseResponse<BookMeetingDetailEntity>> queryTodoOrHistoryMeetingDetail(@t("id") String tag, @t("meetingId") String meetingId, @t("meetingType") int meetingType, @t("type") int type);

    @o("summary/app/queryMeetingRecord")
    k<BaseResponse<MeetingRecodRowEntity>> queryMeetingRecord(@a_2 RequestBody body);

    /**
     * The depId argument fills the {enterpriseId} path segment; queryEnterpriseBookVersion builds
     * its path the same way.
     */
    @f_2("enterprise/app/department/{enterpriseId}/member/book")
    k<BaseResponse<SecretEntity>> queryEnterpriseMemberBook(@s("enterpriseId") long depId);

    @f_2("enterprise/app/department/{enterpriseId}/book/version")
    k<BaseResponse<VersionEntity>> queryEnterpriseBookVersion(@s("enterpriseId") long depId);

    @f_2("L1_mtp/app/meetingRoom/queryAppointMeetingRoomTime")
    k<BaseResponse<AppointMeetingRoomTimeEntity>> queryAppointMeetingRoomTime(@t("appointId") long appointId);

    @f_2("/enterprise/app/enterprise/{enterpriseId}/memberIsVisible")
    k<BaseResponse<MemberIsVisibleEntity>> queryMemberIsVisible(@s("enterpriseId") long id);

    /**
     * startTime and endTime are sent exactly as the caller formats them; nothing here parses or
     * checks them.
     */
    @f_2("L1_mtp/app/meetingRoom/appointFrees")
    k<BaseResponse<List<MeetingRoomEntity>>> queryAppointFreeRooms(@t("startTime") String startTime, @t("endTime") String endTime, @t("appointId") long appointId);

    @o("summary/app/deleteMeetingRecord")
    k<BaseResponse<BaseL1Entity>> deleteMeetingRecord(@a_2 RequestBody body);

    /**
     * Shares its path with saveMeetingRecordName; this one expects a BaseL1Entity result and that
     * one expects a BaseEntity.
     */
    @o("summary/app/updateMeetingRecoredName")
    k<BaseResponse<BaseL1Entity>> renameMeetingRecord(@a_2 RequestBody body);

    /**
     * The value comes back as a plain String inside BaseResponse rather than as an entity, so any
     * structure inside it is left to the caller.
     */
    @f_2("L1_mtp/device/getSysConfig")
    k<BaseResponse<String>> getSysConfig(@t("configKey") String configKey);

    @o("L1_mtp/app/appoint/meeting")
    k<BaseResponse<BookMeetingEntity>> appointMeeting(@a_2 RequestBody body);

    @o("L1_mtp/app/appoint/meeting/record/update")
    k<BaseResponse<BaseEntity>> updateAppointMeetingRecord(@a_2 RequestBody body);

    @f_2("L1_mtp/app/appoint/invitationRecords")
    k<BaseResponse<InvitationRecordEntity>> queryInvitationRecordsById(@t("id") long id, @t("meetingType") int meetingType);

    @o("L1_mtp/app/appoint/meeting/cancel")
    k<BaseResponse<BaseEntity>> cancelAppointMeeting(@a_2 RequestBody body);

    /**
     * Keyed by the value sent as id; queryHistoryInvitationRecordsByMeeting calls the same path
     * keyed by meetingId instead.
     */
    @f_2("L1_mtp/app/appoint/historyInvitationRecords")
    k<BaseResponse<InvitationRecordEntity>> queryHistoryInvitationRecords(@t("id") long historyMeetingId, @t("meetingType") int meetingType);

    @o("L1_mtp/app/appoint/deleteTodoOrHistoryMeeting")
    k<BaseResponse<BaseEntity>> deleteTodoOrHistoryMeeting(@a_2 RequestBody body);

    @f_2("L1_mtp/app/appoint/historyInvitationRecords")
    k<BaseResponse<InvitationRecordEntity>> queryHistoryInvitationRecordsByMeeting(@t("meetingId") long meetingId, @t("meetingType") int meetingType);

    @o("L1_mtp/app/reJoinCheckExistMeeting")
    k<BaseResponse<ExistMeetingInfo>> reJoinCheckExistMeeting(@a_2 RequestBody body);

    @o("summary/app/updateMeetingRecoredName")
    k<BaseResponse<BaseEntity>> saveMeetingRecordName(@a_2 RequestBody body);

    @o("summary/app/renovateMeetingPassword")
    k<BaseResponse<BaseEntity>> renovateMeetingPassword(@a_2 RequestBody body);

    @o("summary/app/attendee/save")
    k<BaseResponse<BaseEntity>> saveAttendee(@a_2 RequestBody body);

    /**
     * pageCount is sent as pageSize; queryHistoryMeetings takes the same paging pair but sends
     * showType where this sends type.
     */
    @f_2("L1_mtp/app/appoint/todoMeetings")
    k<BaseResponse<MeetingAppointmentRowEntity>> queryTodoMeetings(@t("pageNo") int pageNo, @t("pageSize") int pageCount, @t("type") int type);

    @o("summary/offline/status")
    k<BaseResponse<OfflineTransEntity>> queryOfflineTransStatus(@a_2 RequestBody body);

    @f_2("L1_mtp/app/appoint/historyMeetings")
    k<BaseResponse<MeetingAppointmentRowEntity>> queryHistoryMeetings(@t("pageNo") int pageNo, @t("pageSize") int pageCount, @t("showType") int showType);

    /**
     * getAccountInfo and getAccountDetail both take no arguments but call different paths and
     * return different result types.
     */
    @f_2("L1_mtp/app/getAccountInfo")
    k<BaseResponse<GetAccountInfoBean>> getAccountInfo();

    @f_2("user/app/account/detail")
    k<BaseResponse<EnterpriseInfoBean>> getAccountDetail();

    /**
     * Unlike queryAppointFreeRooms, this sends no time window and no appointId.
     */
    @f_2("L1_mtp/app/meetingRoom/frees")
    k<BaseResponse<List<MeetingRoomEntity>>> queryMeetingRoomFrees();
}
