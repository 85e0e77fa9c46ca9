/*
 * Declares one remote lookup of meeting permissions by device type, returning
 * MeetingPermissionEntity directly rather than inside BaseResponse.
 */
package com.elsavia.meetingrecordmodule.api;

import b.a.k;

import com.elsavia.meetingrecordmodule.entity.response.MeetingPermissionEntity;

import e.c.f_2;
import e.c.t;

public interface MeetingPermissionService {

    @f_2("L1_mtp/app/getMeetingPermission")
    k<MeetingPermissionEntity> fetchMeetingPermission(@t("deviceType") String deviceType);
}
