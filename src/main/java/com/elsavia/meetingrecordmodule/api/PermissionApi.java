/*
 * Declares one Retrofit GET endpoint that returns the meeting permission for a given device type.
 */
package com.elsavia.meetingrecordmodule.api;

import io.reactivex.Observable;

import com.elsavia.meetingrecordmodule.entity.response.MeetingPermissionEntity;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 权限相关api接口
 */
public interface PermissionApi {

    /**
     * The entity is returned directly, not wrapped in BaseResponse, so BaseResultObserver cannot
     * consume it.
     */
    @GET("L1_mtp/app/getMeetingPermission")
    Observable<MeetingPermissionEntity> getMeetingPermission(@Query("deviceType") String deviceType);
}
