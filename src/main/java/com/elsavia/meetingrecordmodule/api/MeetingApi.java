/*
 * Declares the Retrofit endpoints for meetings, appointments, meeting records, meeting rooms,
 * enterprise data and account details. Each method returns an RxJava Observable of a BaseResponse
 * wrapping the entity type, so it can be consumed by BaseResultObserver. GET methods take query or
 * path parameters, and POST methods take a ready-made OkHttp RequestBody. Several paths are shared
 * with different parameters or response types: invitationRecords, historyInvitationRecords and
 * updateMeetingRecoredName. Paths resolve against the Retrofit base URL, except
 * getMemberIsVisible, whose leading slash resolves it against the host root.
 */
package com.elsavia.meetingrecordmodule.api;

import io.reactivex.Observable;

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

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.List;

import okhttp3.RequestBody;

/**
 * 会议相关接口
 */
public interface MeetingApi {

    /**
     * 查询会议内成员
     */
    @GET("L1_mtp/app/appoint/invitationRecords")
    Observable<BaseResponse<InvitationRecordEntity>> getInvitationRecords(@Query("id") long id, @Query("meetingId") long meetingId, @Query("meetingType") int meetingType);


    /**
     * Queries a meeting record by posting a body rather than using query parameters. As with the
     * other POST endpoints here, the caller builds the RequestBody's content and media type, and
     * Retrofit sends it as given.
     */
    @POST("summary/app/queryMeetingRecord")
    Observable<BaseResponse<MeetingRecodRowEntity>> queryMeetingRecord(@Body RequestBody key);

    /**
     * get enterprise member book
     */
    @GET("enterprise/app/department/{enterpriseId}/member/book")
    Observable<BaseResponse<SecretEntity>> getEnterpriseMemberBook(@Path("enterpriseId") long enterpriseId);

    /**
     * get enterprise book version
     */
    @GET("enterprise/app/department/{enterpriseId}/book/version")
    Observable<BaseResponse<VersionEntity>> getEnterpriseBookVersion(@Path("enterpriseId") long enterpriseId);

    /**
     * 查询已经被占用的时段
     */
    @GET("L1_mtp/app/meetingRoom/queryAppointMeetingRoomTime")
    Observable<BaseResponse<AppointMeetingRoomTimeEntity>> getAppointMeetingRoomTime(@Query("appointId") long appointId);

    /**
     * get enterprise member visible
     */
    @GET("/enterprise/app/enterprise/{enterpriseId}/memberIsVisible")
    Observable<BaseResponse<MemberIsVisibleEntity>> getMemberIsVisible(@Path("enterpriseId") long enterpriseId);

    /**
     * 获取空闲时段的会议室
     */
    @GET("L1_mtp/app/meetingRoom/appointFrees")
    Observable<BaseResponse<List<MeetingRoomEntity>>> getFreeMeetingRooms(@Query("startTime") String startTime, @Query("endTime") String endTime, @Query("appointId") long appointId);

    /**
     * 查询会议室
     */
    @GET("L1_mtp/app/meetingRoom/frees")
    Observable<BaseResponse<List<MeetingRoomEntity>>> getMeetingRooms();

    /**
     * 删除会议纪要
     */
    @POST("summary/app/deleteMeetingRecord")
    Observable<BaseResponse<BaseL1Entity>> deleteMeetingRecord(@Body RequestBody key);

    /**
     * 更新会议纪要名称
     */
    @POST("summary/app/updateMeetingRecoredName")
    Observable<BaseResponse<BaseL1Entity>> updateMeetingRecordName(@Body RequestBody key);

    /**
     * 会议详情
     */
    @GET("L1_mtp/app/appoint/queryTodoOrHistoryMeetingDetail")
    Observable<BaseResponse<BookMeetingDetailEntity>> queryTodoOrHistoryMeetingDetail(@Query("id") String id, @Query("meetingId") String meetingId, @Query("meetingType") int meetingType, @Query("type") int type);

    /**
     * create meeting
     */
    @POST("L1_mtp/app/appoint/meeting")
    Observable<BaseResponse<BookMeetingEntity>> createMeeting(@Body RequestBody object);

    /**
     * update meeting record
     */
    @POST("L1_mtp/app/appoint/meeting/record/update")
    Observable<BaseResponse<BaseEntity>> updateMeetingRecordStatus(@Body RequestBody object);

    /**
     * 查询会议纪要信息
     */
    @GET("summary/app/queryMeetingInfo")
    Observable<BaseResponse<MeetingInfoEntity>> queryMeetingInfo(@Query("mid") long mid, @Query("versionFlag") int isAttendee);

    /**
     * cancel meeting
     */
    @POST("L1_mtp/app/appoint/meeting/cancel")
    Observable<BaseResponse<BaseEntity>> cancelMeeting(@Body RequestBody object);

    /**
     * 获取会议记录类型人员列表
     */
    @GET("L1_mtp/app/appoint/invitationRecords")
    Observable<BaseResponse<InvitationRecordEntity>> getInvitationRecordsByType(@Query("id") long id, @Query("meetingType") int isAttendee);


    /**
     * delete Meeting
     */
    @POST("L1_mtp/app/appoint/deleteTodoOrHistoryMeeting")
    Observable<BaseResponse<BaseEntity>> deleteTodoOrHistoryMeeting(@Body RequestBody object);

    /**
     * 获取历史会议成员
     */
    @GET("L1_mtp/app/appoint/historyInvitationRecords")
    Observable<BaseResponse<InvitationRecordEntity>> getHistoryInvitationRecords(@Query("id") long id, @Query("meetingType") int isAttendee);

    /**
     * 检查是否有正在进行的会议
     */
    @POST("L1_mtp/app/reJoinCheckExistMeeting")
    Observable<BaseResponse<ExistMeetingInfo>> reJoinCheckExistMeeting(@Body RequestBody object);

    /**
     * 获取历史会议成员
     */
    @GET("L1_mtp/app/appoint/historyInvitationRecords")
    Observable<BaseResponse<InvitationRecordEntity>> getHistoryInvitationRecordsByMeeting(@Query("meetingId") long meetingId, @Query("meetingType") int isAttendee);

    /**
     * 重命名会议纪要
     */
    @POST("summary/app/updateMeetingRecoredName")
    Observable<BaseResponse<BaseEntity>> renameMeetingRecord(@Body RequestBody object);

    /**
     * 重置会议密码
     */
    @POST("summary/app/renovateMeetingPassword")
    Observable<BaseResponse<BaseEntity>> renewMeetingPassword(@Body RequestBody object);

    /**
     * 查询待处理的邀请会议
     */
    @GET("L1_mtp/app/appoint/todoMeetings")
    Observable<BaseResponse<MeetingAppointmentRowEntity>> getTodoMeetings(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("type") int isAttendee);

    /**
     * 保存参会人
     */
    @POST("summary/app/attendee/save")
    Observable<BaseResponse<BaseEntity>> saveAttendee(@Body RequestBody params);

    /**
     * 查询历史会议
     */
    @GET("L1_mtp/app/appoint/historyMeetings")
    Observable<BaseResponse<MeetingAppointmentRowEntity>> getHistoryMeetings(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("showType") int isAttendee);


    /**
     * 查询离线转写状态
     */
    @POST("summary/offline/status")
    Observable<BaseResponse<OfflineTransEntity>> queryOfflineTransStatus(@Body RequestBody params);

    /**
     * 查询账号信息
     */
    @GET("L1_mtp/app/getAccountInfo")
    Observable<BaseResponse<GetAccountInfoBean>> getAccountInfo();

    /**
     * 查询企业信息
     */
    @GET("user/app/account/detail")
    Observable<BaseResponse<EnterpriseInfoBean>> getEnterpriseInfo();
}
