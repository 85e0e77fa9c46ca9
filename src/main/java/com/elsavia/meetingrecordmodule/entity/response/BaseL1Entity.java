package com.elsavia.meetingrecordmodule.entity.response;

/**
 * Adds no members to BaseEntity. ExistMeetingInfo extends this type.
 */
public class BaseL1Entity extends BaseEntity {


}
